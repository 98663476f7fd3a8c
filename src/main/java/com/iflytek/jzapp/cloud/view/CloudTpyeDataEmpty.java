/*
 * Inflates the empty-state layout for a single record type and relays taps on its tvBackToAll view
 * to the listener set through setOnClick.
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
import com.iflytek.jzapp.databinding.ViewCloudTypeDataEmptyBinding;

/**
 * 某个type记录为空控件
 */
public class CloudTpyeDataEmpty extends LinearLayout {

    public CloudTpyeDataEmpty(Context context) {
        super(context);
        init(context);
    }

    public CloudTpyeDataEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloudTpyeDataEmpty(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CloudTpyeDataEmpty(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        ViewCloudTypeDataEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_cloud_type_data_empty, this, true);
        // The binding lives only in this local. tvBackToAll is the only view given a listener, and
        // its taps do nothing until setOnClick is called.
        binding.tvBackToAll.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    private OnClickListener onClickListener;

    /**
     * This is separate from setOnClickListener, so taps elsewhere in the layout never reach this
     * listener. Passing null detaches it.
     */
    public void setOnClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
