/*
 * Feeds the year-level RecyclerView, with one row per CalendarMonthInfo taken from a copied list.
 * Each CalendarYearViewHolder is created with the listener current at that moment. On bind it
 * receives its month and a map shared by every holder. changeData swaps the contents and refreshes
 * every row.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.model.CalendarMonthInfo;
import com.iflytek.jzapp.ui.device.model.CalendarYearViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日历的年份 adapter 的适配器
*/
@SuppressLint("NotifyDataSetChanged")
public class CalendarYearAdapter extends RecyclerView.Adapter<CalendarYearViewHolder>  {
    private List<CalendarMonthInfo> mList;
    private Context mContext;
    private NotifyCalendarUiListener mNotifyCalendarUiListener;
    private static  final  String TAG = CalendarYearAdapter.class.getSimpleName();
    /**
     * Keyed by holder and shared by all holders; the adapter only creates it and passes it along.
     */
    private HashMap<CalendarYearViewHolder, CalendarMonthInfo> yearHolderMap;
    public CalendarYearAdapter(Context context , List<CalendarMonthInfo> list){
        mContext = context;
        mList = new ArrayList<>();
        yearHolderMap = new HashMap<>();
        mList.addAll(list);
    }

    public void changeData(List<CalendarMonthInfo> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CalendarYearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_year_item_layout, parent, false);
        // The listener is read here, so setNotifyCalendarUiListener must run before the
        // RecyclerView creates holders.
        return new CalendarYearViewHolder(view,mContext,mNotifyCalendarUiListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarYearViewHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder: ");
       holder.bind(mList.get(position), yearHolderMap);
    }

    @Override
    public int getItemCount() {
        // The empty case returns 0, the same value as size().
        if(mList.size() == 0){
            return 0;
        }
        return mList.size();
    }

    public void setNotifyCalendarUiListener(NotifyCalendarUiListener notifyCalendarUiListener) {
        this.mNotifyCalendarUiListener = notifyCalendarUiListener;
    }
}
