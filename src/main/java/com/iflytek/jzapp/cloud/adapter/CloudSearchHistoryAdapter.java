/*
 * Binds search history entries into the search_history_item layout; inflation, binding and the
 * item click listener are inherited unchanged from BaseCloudAdapter.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public class CloudSearchHistoryAdapter<T> extends BaseCloudAdapter<T> {

    public CloudSearchHistoryAdapter(Context context, OnItemClickListener<T> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_history_item;
    }
}
