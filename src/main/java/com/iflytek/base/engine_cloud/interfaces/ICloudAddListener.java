/*
 * Reports the outcome of adding cloud records: per-file failures as CloudAddErrorInfo, or the
 * resulting file ids.
 */
package com.iflytek.base.engine_cloud.interfaces;

import com.iflytek.base.engine_cloud.entities.CloudAddErrorInfo;

import java.util.List;

public interface ICloudAddListener {

    void onError(List<CloudAddErrorInfo> list);

    void onResult(List<String> fileIdList);

}
