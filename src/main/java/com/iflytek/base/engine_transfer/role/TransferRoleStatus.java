package com.iflytek.base.engine_transfer.role;

/**
 * 功能描述 : TransferRoleStatus
 */

public interface TransferRoleStatus {
    /**
     * Stored as the role row status. Only DOING rows are reloaded for polling.
     */
    int DOING = 0;//进行中
    int SUCCESS = 1;//成功
    int FAIL = 2;//失败
}
