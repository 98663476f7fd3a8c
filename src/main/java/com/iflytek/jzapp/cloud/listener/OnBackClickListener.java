/*
 * Callback for a back button tap; the other listeners here extend it.
 */
package com.iflytek.jzapp.cloud.listener;

import android.view.View;

public interface OnBackClickListener {

    /**
     * 点击回退按钮监听
     *
     * @param view
     */
    void onBackClick(View view);
}
