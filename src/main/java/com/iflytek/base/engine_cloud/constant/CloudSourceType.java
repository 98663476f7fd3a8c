/*
 * Upload record source codes, cloud 0 and share 1; ShareManager reports share.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudSourceType {

    int UPLOAD_SOURCE_CLOUD = 0;
    int UPLOAD_SOURCE_SHARE = 1;

}
