/*
 * Callback with no arguments, run when the selected time changes.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

public interface ISelectTimeCallback {

    /**
     * 实现时间变化时的回调接口
     */
    public void onTimeSelectChanged();
}
