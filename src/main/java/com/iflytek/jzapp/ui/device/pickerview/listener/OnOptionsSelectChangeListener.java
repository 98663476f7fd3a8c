/*
 * Callback receiving the three option indices when the options selection changes.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    public void onOptionsSelectChanged(int options1, int option2, int options3);
}
