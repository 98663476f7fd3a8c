package com.iflytek.jzapp.cloud.listener;

import android.view.View;

/**
 * viewType tells item layouts apart. A long click returns true when it consumes the event.
 */
public interface OnItemClickListener<T> {

    /**
     * 条目点击监听
     * @param view
     * @param viewType
     * @param data
     */
    void onItemClick(View view, int viewType, T data);

    /**
     * 条目长按点击监听
     * @param view
     * @param viewType
     * @param data
     * @return
     */
    boolean onItemLongClick(View view, int viewType, T data);
}
