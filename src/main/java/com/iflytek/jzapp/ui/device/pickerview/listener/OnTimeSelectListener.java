/*
 * Callback receiving the selected Date together with a view.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    public void onTimeSelect(Date date, View v);

}
