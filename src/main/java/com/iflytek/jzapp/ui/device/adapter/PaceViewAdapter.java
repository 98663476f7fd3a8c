/*
 * Feeds a ListView with pace values, one row per value, drawn in reverse of the order given. The
 * largest value is kept as the scale for every row's bar and is recomputed whenever the list is
 * replaced. Each row binds its value and that maximum through PaceViewHolder. The last row, which
 * holds the first value passed in, and a lone single row are bound with -1 instead of a value.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.PaceViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配速页面listview适配器
 **/
public class PaceViewAdapter extends BaseAdapter {
    private List<Integer> mPaceList = new ArrayList<>();
    private Context mContext;

    //配速列表中最大的配速值，用来构建配速棒的范围
    private int mMaxPaceValue;

    public PaceViewAdapter(Context context, List<Integer> data) {
        mPaceList.addAll(data);
        // Reversed so the last value passed in is the first row.
        Collections.reverse(mPaceList);

        mContext = context.getApplicationContext();

        mMaxPaceValue = getMaxPaceValue(mPaceList);
    }

    /**
     * Sorts a copy so the displayed order is untouched and returns the largest value, for example
     * 9 for [3, 9, 5]; an empty list gives 0.
     */
    private int getMaxPaceValue(List<Integer> paceList) {
        if (paceList.size() == 0) {
            return 0;
        }

        List<Integer> list = new ArrayList<>();
        list.addAll(paceList);
        Collections.sort(list);

        return list.get(list.size() - 1);
    }

    @Override
    public int getCount() {
        return mPaceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaceViewHolder holder = null;

        // Inflates and caches a holder only for a new row; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.paceview_item_layout, parent,false);
            holder = new PaceViewHolder(mContext,convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaceViewHolder) convertView.getTag();
        }
        int pace = -1;

        // With input [a, b, c] the rows are [c, b, a], and position 2 (value a) is bound with -1;
        // that value still counts toward the maximum.
        if(mPaceList.size() == 1 || mPaceList.size() - 1 == position) {
            // 此时只有一条配速数据，或者当前的是最后一条配速数据
            pace = -1;
        }else{
            pace = mPaceList.get(position);
        }
        holder.bindView(pace, mMaxPaceValue);

        return convertView;
    }


    /**
     * Repeats the constructor's steps: copy, reverse, recompute the maximum, then redraw.
     */
    public void updatePaceViewList(List<Integer> paceList) {
        mPaceList.clear();
        mPaceList.addAll(paceList);

        Collections.reverse(mPaceList);

        mMaxPaceValue = getMaxPaceValue(mPaceList);

        notifyDataSetChanged();
    }
}
