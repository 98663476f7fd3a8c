/*
 * Shows an empty-data layout through data binding and passes clicks on its back-to-all text to a
 * listener set with setOnClick. All four constructors run the same init.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.databinding.ViewCloudAllDataEmptyBinding;

/**
 * Describe: 全部数据为空
 */
public class CloudAllDataEmpty extends LinearLayout {

    /**
     * This stays null until setOnClick is called; clicks are ignored until then.
     */
    private OnClickListener onClickListener;

    public CloudAllDataEmpty(Context context) {
        super(context);
        init(context);
    }

    public CloudAllDataEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloudAllDataEmpty(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CloudAllDataEmpty(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        ViewCloudAllDataEmptyBinding viewCloudAllDataEmptyBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_cloud_all_data_empty, this, true);
        // This handler is installed once and reads the field when each click happens, so
        // setOnClick can be called at any time or called again to replace the listener.
        viewCloudAllDataEmptyBinding.tvBackToAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Passing null stops clicks from being forwarded.
     */
    public void setOnClick(OnClickListener listener) {
        onClickListener = listener;
    }
}
