/*
 * Integer error codes for upload failures: a missing file, no network, or an unrecognised
 * response.
 */
package com.iflytek.base.lib_app.net.upload.exception;

/**
 * 错误代码
 */

public class UploadErrorCode {
    public static final int FILE_NOT_EXIST = -1001; // 文件不存在
    public static final int FAIL_NOT_NET = -1002; // 上传未有网络
    public static final int RESPONSE_UNKONW = -2001;
}
