/*
 * Callback receiving the new Date when the time selection changes.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    public void onTimeSelectChanged(Date date);

}
