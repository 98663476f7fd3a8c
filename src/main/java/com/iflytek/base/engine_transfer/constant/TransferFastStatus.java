package com.iflytek.base.engine_transfer.constant;

/**
 * 任务加速状态说明
 */
public interface TransferFastStatus {
    /*
    等待加速
     */
    int FAST_WAIT = 1;
    /*
    加速成功
     */
    int FAST_SUCCESS = 2;
    /*
    已加速
     */
    int FAST_ALREADY = 3;
    /*
    加速失败
     */
    int FAST_FAIL = 4;
    /**
     * 未加速
     */
    int IDLE = 0;

}
