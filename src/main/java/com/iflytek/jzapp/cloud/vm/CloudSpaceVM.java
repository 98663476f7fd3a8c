package com.iflytek.jzapp.cloud.vm;

/**
 * model入口
 */
public interface CloudSpaceVM extends BaseCloudVM {


    /**
     * 编辑文件名称
     */
    void renameFile(String id, String fileName, String showName, int position, String type);

}
