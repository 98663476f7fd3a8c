package com.elsavia.sdk.engine_cloud.constant;

/**
 * @ModuleName 服务器返回状态
 * @ModuleDescription
 */
public interface CloudStatus {

    /**
     * Failure variants are 4 to 6; UPLOAD_COMPLETE = 7 is the only finished state here.
     */
    int UPLOAD_WAIT = 0;  // 等待上传
    int UPLOAD_DOING = 1;  // 正在上传
    int UPLOAD_PAUSE_HAND = 2;  // 暂停上传
    int UPLOAD_PAUSE_SELF = 3;  // 暂停上传-另一个云正在上传
    int UPLOAD_FAIL = 4;  // 上传失败
    int UPLOAD_FAIL_NET = 5;  // 上传失败-无网
    int UPLOAD_FAIL_SPACE = 6;  // 上传失败-服务器满了
    int UPLOAD_COMPLETE = 7;  // 上传完成

}
