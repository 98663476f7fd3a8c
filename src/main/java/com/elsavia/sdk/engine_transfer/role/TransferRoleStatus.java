/*
 * Integer role task states: in progress, succeeded, or failed.
 */
package com.elsavia.sdk.engine_transfer.role;

/**
 * 功能：角色分离状态
 */
public interface TransferRoleStatus {

    int DOING = 0;

    int SUCCESS = 1;

    int FAIL = 2;
}
