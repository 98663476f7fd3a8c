/*
 * Shows sleep records in a RecyclerView, keeping its own copy of them that updateSleepData
 * replaces. Each holder is created with the type given to the constructor and with the
 * RecyclerView's measured height at that moment. Binding passes the position, the record and a
 * single list of holders that every bind receives; nothing in this file adds to that list.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SleepInfoBean;
import com.iflytek.jzapp.ui.device.model.SleepViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠所有数据页面的recyclerView适配器
 */

public class SleepDataAdapter extends RecyclerView.Adapter<SleepViewHolder> {
    private static final String TAG = "SleepDataAdapter";

    private Context mContext;
    /**
     * A single list handed to every bind call; it starts empty here.
     */
    private ArrayList<SleepViewHolder> list;

    private List<SleepInfoBean> mSleepInfoList;

    /**
     * Fixed at construction and passed to every holder this adapter creates.
     */
    private int mType;

    public SleepDataAdapter(Context context,int type) {
        mType = type;
        mSleepInfoList = new ArrayList<>();
        mContext = context;
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount(){
        Logger.d(TAG,"getItemCount: "+mSleepInfoList.size());
        return mSleepInfoList.size();
    }

    /**
     * 更新RecyclerView的睡眠数据
     */
    public void updateSleepData(List<SleepInfoBean> sleepInfoList) {
        // Copies the entries, so later changes to the caller's list show only after the next
        // update.
        mSleepInfoList.clear();
        mSleepInfoList.addAll(sleepInfoList);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(SleepViewHolder holder, int position) {
        holder.bind(position, mSleepInfoList.get(position),list);
    }


    @Override
    public SleepViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //获取RecyclerView的测量高度
        int viewHeight = viewGroup.getMeasuredHeight();

        // Passes the parent with false so its layout params apply without attaching the view;
        // RecyclerView adds it itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.sleep_recyclerview_item_layout, viewGroup, false);

        SleepViewHolder sleepViewHolder = new SleepViewHolder(itemView,mContext,mType,viewHeight);

        return sleepViewHolder;
    }


}
