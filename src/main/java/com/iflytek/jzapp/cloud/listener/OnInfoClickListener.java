package com.iflytek.jzapp.cloud.listener;

import android.view.View;

/**
 * The delete callback carries both the file id and its name, besides the inherited back click.
 */
public interface OnInfoClickListener extends OnBackClickListener {

    /**
     * 文件被删除
     *
     * @param view
     * @param fileId
     * @param fileName
     */
    void onFileDeleteClick(View view, String fileId, String fileName);
}
