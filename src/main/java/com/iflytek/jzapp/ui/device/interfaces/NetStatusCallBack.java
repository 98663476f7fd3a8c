/*
 * Callback interface that passes a single integer network status to its implementer.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public  interface NetStatusCallBack {
    public void onNetStatus(int netStatus);
}
