/*
 * Callback receiving the three selected option indices together with a view.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    public void onOptionsSelect(int options1, int option2, int options3, View v);
}
