package com.elsavia.sdk.engine_transfer.constant;

/**
 * 加速转写的状态
 */

public interface TransferFastStatus {
    int IDLE = 0;//空闲
    int FAST_WAIT = 1;//正在申请加速
    int FAST_SUCCESS = 2;//加速成功
    /**
     * FAST_ALREADY differs from FAST_SUCCESS: once it is reached, no further quicken request is
     * allowed.
     */
    int FAST_ALREADY = 3;//加速过了 不允许再请求
    int FAST_FAIL = 4;//加速申请失败了
}
