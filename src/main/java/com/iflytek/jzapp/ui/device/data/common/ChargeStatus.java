/*
 * Charging states, each mapped to an integer code: 0 uncharged, 1 charging, 2 charged.
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum ChargeStatus {
    UNCHARGED(0), //未充电
    CHARGING(1), //正在充电
    CHARGED(2), //充电完毕
    ;

    private Integer status; //记录状态

    ChargeStatus(Integer status) {
        this.status = status;
    }

    private void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
