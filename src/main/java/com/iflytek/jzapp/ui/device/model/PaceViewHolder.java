/*
 * Finds the PaceView with id pace_view inside the given item view and forwards a maximum count and
 * a current value to its setData on each bindView call. It is a plain holder, not a
 * RecyclerView.ViewHolder.
 */
package com.iflytek.jzapp.ui.device.model;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.view.PaceView;

/**
 * @describe 设备节奏状态 ViewHolder 数据绑定
 */
public class PaceViewHolder {

    private Context mContext;
    private PaceView mPaceView;


    public PaceViewHolder(Context ct, @NonNull View itemView) {
        mContext = ct;
        mPaceView = itemView.findViewById(R.id.pace_view);
    }

    public void bindView(int maxCount, int data) {
        mPaceView.setData(maxCount, data);
    }
}
