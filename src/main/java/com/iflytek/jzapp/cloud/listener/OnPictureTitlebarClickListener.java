/*
 * Title-bar listener for a picture view. It adds a delete callback with the picture path to the
 * inherited back tap.
 */
package com.iflytek.jzapp.cloud.listener;

import android.view.View;

public interface OnPictureTitlebarClickListener extends OnBackClickListener {

    /**
     * 点击删除按钮监听
     *
     * @param view
     * @param path
     */
    void onPictureDelete(View view, String path);
}
