/*
 * Picture constants for paging, grid columns and the camera request; ALL and UNSET share the value
 * -1.
 */
package com.iflytek.jzapp.utils.config;

/**
 * 图片常量类
 */
public class PictureConfig {
    //默认每页数量
    public static final int MAX_PAGE_SIZE = 60;

    public static final int DEFAULT_SPAN_COUNT = 4;

    public static final int ALL = -1;
    /**
     * 请求相机
     */
    public static final int REQUEST_CAMERA = 909;
    public static final int UNSET = -1;


}
