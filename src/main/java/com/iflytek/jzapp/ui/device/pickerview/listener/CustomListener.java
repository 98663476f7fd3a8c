/*
 * Callback handed a view so the caller can build a custom layout.
 */
package com.iflytek.jzapp.ui.device.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
