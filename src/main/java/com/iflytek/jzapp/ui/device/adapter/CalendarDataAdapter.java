/*
 * Feeds the day-calendar RecyclerView. It keeps its own copy of CalendarDateInfo items and picks
 * one of three layouts from each item's type. Binding is delegated to CalendarViewHolder, which
 * receives the position, the item, a shared holder list and mType. The listener reaches a holder
 * only through its constructor, so setNotifyCalendarUiListener must be called before holders are
 * created.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;
import com.iflytek.jzapp.ui.device.model.CalendarViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历的（日日历）adapter适配器
*/
@SuppressLint("NotifyDataSetChanged")
public class CalendarDataAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
    private static final String TAG = CalendarDataAdapter.class.getSimpleName();
    private Context mContext;
    private List<CalendarDateInfo> mList;
    //判断时间日历是哪一种类型
    private int mType;
    /**
     * The same list instance goes to every holder's bind; the adapter itself never adds to it.
     */
    private List<CalendarViewHolder> viewHolderList = new ArrayList<>();
    private NotifyCalendarUiListener mNotifyCalendarUiListener;

    public CalendarDataAdapter(Context context, List<CalendarDateInfo> dateInfoList, int type) {
        mContext = context;
        mList = new ArrayList<>();
        // The entries are copied into a new list, so later structural changes to the caller's list
        // do not affect the adapter until changeList is called.
        mList.addAll(dateInfoList);
        mType = type;
        mNotifyCalendarUiListener = null;
    }

    /**
     * Maps the view type to a layout: blank, title (header) or normal day cell. Any other value
     * leaves the view null.
     */
    private View initViewType(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case CalendarDateInfo.TYPE_DATE_BLANK:
                view = LayoutInflater.from(mContext).inflate(R.layout.calendar_blank_item_layout, parent, false);
                break;
            case CalendarDateInfo.TYPE_DATE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.calendar_head_item_layout, parent, false);
                break;
            case CalendarDateInfo.TYPE_DATE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.calendar_content_item_layout, parent, false);
                break;
            default:
                break;
        }
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void changeList(List<CalendarDateInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        holder.bind(position,mList.get(position),viewHolderList,mType);
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = initViewType(parent, viewType);
        // Uses the parent's measured width at creation time; this is 0 if the parent has not been
        // measured yet.
        int fatherWidth = parent.getMeasuredWidth();
        return new CalendarViewHolder(view, mContext, fatherWidth, mNotifyCalendarUiListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type constant, which onCreateViewHolder passes on to
        // initViewType.
        if (position != -1) {
            return mList.get(position).getType();
        }

        return -1;
    }

    public void setNotifyCalendarUiListener(NotifyCalendarUiListener notifyCalendarUiListener) {
        this.mNotifyCalendarUiListener = notifyCalendarUiListener;
    }
}
