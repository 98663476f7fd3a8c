package com.elsavia.sdk.engine_cloud.interfaces;

import com.elsavia.sdk.engine_cloud.entities.CloudAddErrorInfo;

import java.util.List;

/**
 * 上传到云端的回调接口
 */
public interface ICloudAddListener {
    /**
     * 添加到云端的回调
     *
     * @param fileIds
     */
    void onResult(List<String> fileIds);

    /**
     * 添加到云端异常回调
     * @param errorInfos
     */
    void onError(List<CloudAddErrorInfo> errorInfos);
}
