/*
 * Binds items into the cloud_info_item layout; inflation, binding and click handling are inherited
 * unchanged from BaseCloudAdapter.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public class CloudInfoAdapter<T> extends BaseCloudAdapter<T> {
    public CloudInfoAdapter(Context context, OnItemClickListener<T> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_info_item;
    }


}
