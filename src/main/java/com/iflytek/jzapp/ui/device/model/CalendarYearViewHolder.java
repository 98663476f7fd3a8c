/*
 * Binds one year cell of a year picker and handles taps on it. Holders share a map supplied
 * through bind. Binding the current year highlights it and adds the holder; binding any other year
 * styles it plain, at half opacity for later years, and removes the holder, so a recycled holder
 * does not stay tracked. A tap resets every tracked holder to plain, highlights and records the
 * tapped one, then passes the listener the midnight timestamp of the tapped CalendarMonthInfo.
 */
package com.iflytek.jzapp.ui.device.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CalendarYearViewHolder extends RecyclerView.ViewHolder {
    private static final  String TAG = "CalendarYearViewHolder";
    private Context mContext;
    private NotifyCalendarUiListener mListener;
    private TextView mYearView;
    /**
     * Shared across holders by bind. It holds the holders that were bound as the current year
     * and the holder that was last tapped.
     */
    private HashMap<CalendarYearViewHolder, CalendarMonthInfo> mViewHolderMap;


    public CalendarYearViewHolder(@NonNull View itemView, Context context, NotifyCalendarUiListener listener) {
        super(itemView);
        mContext = context;
        mYearView = itemView.findViewById(R.id.year_tv);
        mListener = listener;
    }

    /**
     * Calendar months are zero-based, so a month value of 3 becomes index 2. set(year, month,
     * date) keeps the time of day from getInstance, so the four fields are zeroed after it, giving
     * local midnight of that date in milliseconds. The formatter only feeds the debug log.
     */
    private Long changeCurrentStartTime(CalendarMonthInfo monthInfo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(monthInfo.getYear(), monthInfo.getMonth() - 1, monthInfo.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.d(TAG, "getStartMonthTime: " + simpleDateFormat.format(startTime));
        return startTime;
    }

    /**
     * isFeature true gives half opacity for years after the current one; both branches reset the
     * text colour and background.
     */
    private void hideCurrentView(TextView viewHolder, boolean isFeature) {
        if (isFeature) {
            viewHolder.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            viewHolder.setBackgroundColor(Color.WHITE);
            viewHolder.setAlpha(0.5f);
        } else {
            viewHolder.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            viewHolder.setBackgroundColor(Color.WHITE);
            viewHolder.setAlpha(1.0f);
        }
    }

    private void showCurrentView(TextView viewHolder) {
        viewHolder.setTextColor(Color.WHITE);
        viewHolder.setBackgroundResource(R.drawable.press_single_calendar_shape);
        viewHolder.setAlpha(1.0f);
    }

    /**
     * Relies on bind having run first, since it reads the CalendarMonthInfo from the view's tag
     * and uses the shared map, both set there.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CalendarMonthInfo monthInfo = (CalendarMonthInfo)view.getTag();
            Set<Map.Entry<CalendarYearViewHolder,CalendarMonthInfo>> set = mViewHolderMap.entrySet();
            Iterator<Map.Entry<CalendarYearViewHolder,CalendarMonthInfo>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<CalendarYearViewHolder,CalendarMonthInfo> entry = iterator.next();
                CalendarYearViewHolder viewHolder = entry.getKey();
                CalendarMonthInfo info = entry.getValue();
                // Each entry is styled from its own stored info, so a later year that was tapped
                // before goes back to half opacity.
                hideCurrentView(viewHolder.mYearView, info.isAfterCurrentYear());
            }
            showCurrentView(mYearView);
            // The tapped holder stays in the map so the next tap can clear it.
            mViewHolderMap.put(CalendarYearViewHolder.this, monthInfo);
            if (mListener != null) {
                mListener.startOtherActivity(changeCurrentStartTime(monthInfo));
            }
        }
    };

    public void bind(CalendarMonthInfo monthInfo, HashMap<CalendarYearViewHolder, CalendarMonthInfo> viewHolderHashMap) {
        mViewHolderMap = viewHolderHashMap;
        mYearView.setText(String.valueOf(monthInfo.getYear()));
        mYearView.setTag(monthInfo);
        mYearView.setOnClickListener(onClickListener);
        if (monthInfo.isCurrentYear()) {
            showCurrentView(mYearView);
            mViewHolderMap.put(this, monthInfo);
        } else {
            hideCurrentView(mYearView, monthInfo.isAfterCurrentYear());
            mViewHolderMap.remove(this);
        }
    }

}
