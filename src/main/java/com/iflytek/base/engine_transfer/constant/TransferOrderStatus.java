/*
 * Client-side task states as ints: upload stages run from 0 to 5, then 6 is waiting for
 * transcription, 7 is failure and 8 is success. Both 2 and 3 are pause states.
 */
package com.iflytek.base.engine_transfer.constant;

public interface TransferOrderStatus {
    /*
    等待上传
     */
    int UPLOAD_WAIT = 0;
    /*
    上传中
     */
    int UPLOAD_DOING = 1;
    /*
    暂停上传
     */
    int UPLOAD_PAUSE_HAND = 2;
    /*
    暂停上传
     */
    int UPLOAD_PAUSE_SELF = 3;
    /*
    上传失败
     */
    int UPLOAD_FAIL = 4;
    /*
    网络异常无法上传
     */
    int UPLOAD_FAIL_NET = 5;
    /*
    任务上传完成等待转写
     */
    int ORDER_WAIT = 6;
    /*
    转写失败
     */
    int ORDER_FAIL = 7;
    /*
    转写成功
     */
    int ORDER_COMPLETE = 8;
}
