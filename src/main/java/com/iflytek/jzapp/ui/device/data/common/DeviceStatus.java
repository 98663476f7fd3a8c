/*
 * Device connection states with integer codes: connected is 1, unconnected is 0. The codes do not
 * follow declaration order, so they differ from ordinal().
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum DeviceStatus {
    CONNECTED(1), //已连接
    UNCONNECTED(0), //未连接
    ;

    private Integer status; //记录状态

    DeviceStatus(Integer status) {
        this.status = status;
    }

    private void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
