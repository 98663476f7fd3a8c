/*
 * Upload state codes running from wait 0 to complete 7, with pause and failure variants between
 * them.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudStatus {

    int UPLOAD_WAIT = 0;
    int UPLOAD_DOING = 1;
    int UPLOAD_PAUSE_HAND = 2; // 记录仪暂停
    int UPLOAD_PAUSE_SELF = 3;// 失败的存在
    int UPLOAD_FAIL = 4;
    int UPLOAD_FAIL_NET = 5;//网络失败暂停
    int UPLOAD_FAIL_SPACE = 6;
    int UPLOAD_COMPLETE = 7;
}
