/*
 * Feeds a grid of months within a year through the classic BaseAdapter and convertView recycling.
 * It keeps a copy of the CalendarMonthInfo list. Each CalendarMonthViewHolder is created once per
 * inflated view and kept as the view's tag. On every getView the holder is rebound with the
 * current month and one shared map.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.model.CalendarMonthInfo;
import com.iflytek.jzapp.ui.device.model.CalendarMonthViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日历中月份视图（一年中包含多个月份）的适配器
*/
@SuppressLint("NotifyDataSetChanged")
public class CalendarMonthAdapter extends BaseAdapter {
    private List<CalendarMonthInfo> mList = new ArrayList<>();
    private Context mContext;
    private NotifyCalendarUiListener mNotifyCalendarUiListener;
    /**
     * Created here but never read by the adapter; the same instance is handed to every holder's
     * bindView.
     */
    private HashMap<CalendarMonthInfo, CalendarMonthViewHolder> mMap = new HashMap<>();

    public CalendarMonthAdapter(Context context , List<CalendarMonthInfo> list){
        // The entries are copied, so the caller's list can change without affecting the adapter.
        mList.addAll(list);
        mContext = context;

    }

    /**
     * 更新列表
     * @param list 需要更新到的列表
    */
    public void changeData(List<CalendarMonthInfo> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; any other out-of-range position throws.
        if(mList.size() == 0){
            return null;
        }

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarMonthViewHolder viewHolder;
        //convertView复用 ViewHolder
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_month_item_layout, parent, false);
            // The listener is captured at construction, so it must be set before the first
            // getView.
            viewHolder = new CalendarMonthViewHolder(convertView,mContext,mNotifyCalendarUiListener);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (CalendarMonthViewHolder) convertView.getTag();
        }
        viewHolder.bindView(mList.get(position), mMap);
        return convertView;
    }

    public void setNotifyCalendarUiListener(NotifyCalendarUiListener notifyCalendarUiListener) {
        this.mNotifyCalendarUiListener = notifyCalendarUiListener;
    }
}
