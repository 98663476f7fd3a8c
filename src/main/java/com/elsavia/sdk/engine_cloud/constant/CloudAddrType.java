package com.elsavia.sdk.engine_cloud.constant;

/**
 * @ModuleName 云存储地址
 * @ModuleDescription
 */
public interface CloudAddrType {

    /**
     * Also compared with CloudInfo.getUploadType(), where 0 marks a local task.
     */
    int UPLOAD_TASK_PRIVATE = 0;    // 私有云
    int UPLOAD_ADDR_PUBLIC = 1;     // 公有云

}
