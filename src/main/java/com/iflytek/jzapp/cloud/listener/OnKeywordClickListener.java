package com.iflytek.jzapp.cloud.listener;

import android.view.View;

/**
 * viewType tells keyword layouts apart. A long click returns true when it consumes the event.
 */
public interface OnKeywordClickListener<T> {

    /**
     * 关键词点击监听
     * @param view
     * @param viewType
     * @param data
     */
    void onKeywordClick(View view, int viewType, T data);

    /**
     * 关键词长按点击监听
     * @param view
     * @param viewType
     * @param data
     * @return
     */
    boolean onKeywordLongClick(View view, int viewType, T data);
}
