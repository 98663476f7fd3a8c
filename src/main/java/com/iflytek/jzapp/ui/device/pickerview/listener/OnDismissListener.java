/*
 * Callback run on dismissal, receiving the dismissed object as an Object.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
