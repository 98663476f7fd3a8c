/*
 * Shows a three-column grid of years around the selected year and passes a tapped year back to the
 * host activity. initData reads the selected time from CalendarSelectionActivity, builds
 * mCurrentYearInfo, sets up the adapter and grid, and posts runnable to mHandler. loadCalendar
 * fills mList and sends LOAD_COMPLETE, whose handler scrolls to the selected year and passes the
 * list to the adapter.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.CalendarSelectionActivity;
import com.iflytek.jzapp.ui.device.adapter.CalendarYearAdapter;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;
import com.iflytek.jzapp.ui.device.model.CalendarMonthInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 多年展示页面,加载相关日历
 */
public class CalendarYearFragment extends CalendarBaseFragment {

    private static final String TAG = CalendarMonthFragment.class.getSimpleName();

    private static final int LOAD_COMPLETE = 1;
    private List<CalendarMonthInfo> mList;
    private RecyclerView mRecyclerview;
    private CalendarYearAdapter mAdapter;
    private CalendarMonthInfo mCurrentYearInfo;

    /**
     * 加载完日历后跳转到当前时间对应的年
     */
    public final Handler mHandler = new Handler() {

        // The no-argument Handler uses the looper of the thread that creates the fragment. arg1 is
        // the selected year's index.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_COMPLETE) {
                int y = msg.arg1;
                mRecyclerview.scrollToPosition(y);
                mAdapter.changeData(mList);
            }
        }
    };

    /**
     * 多年展示按钮点击监听
     */
    public NotifyCalendarUiListener notifyCalendarUiListener = new NotifyCalendarUiListener() {
        @Override
        public void updateWeekUi(int position, CalendarDateInfo calendarDateInfo) {

        }

        // Forwards the tapped timestamp with the year mode constant; the cast needs the host to be
        // CalendarSelectionActivity.
        @Override
        public void startOtherActivity(long timestamp) {
            ((CalendarSelectionActivity) getActivity()).startThirdPartActivity(timestamp, CalendarConstant.CALENDAR_YEAR);
        }
    };

    /**
     * 加载Runnable
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadCalendar();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.calendar_year_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerview = view.findViewById(R.id.year_recyclerview);
    }

    private void initData() {
        // Read first, because buildCurrentYearInfo converts this time into year, month and day.
        mCurrentMillTime = ((CalendarSelectionActivity) getActivity()).getCurrentMillTime();

        mCurrentYearInfo = buildCurrentYearInfo();
        mList = new ArrayList<>();
        mAdapter = new CalendarYearAdapter(mContext, mList);
        mAdapter.setNotifyCalendarUiListener(notifyCalendarUiListener);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mHandler.post(runnable);
    }

    /**
     * Calendar months start at 0, so one is added to get 1 to 12.
     */
    private CalendarMonthInfo buildCurrentYearInfo() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCurrentMillTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        Logger.d(TAG, "year: " + year + "month: " + month + " date: " + date);
        return new CalendarMonthInfo(mCurrentMillTime, year, month, date);
    }

    private void loadCalendar() {
        int nowYear = getNowYear();
        int currentYear = mCurrentYearInfo.getYear();
        int currentPosition = 0;
        // The 100 years before the selected one are added first, each carrying the selected month
        // and day.
        for (int i = currentYear - 100; i < currentYear ; i++) {
            CalendarMonthInfo calendarMonthInfo = new CalendarMonthInfo();
            calendarMonthInfo.setYear(i);
            calendarMonthInfo.setMonth(mCurrentYearInfo.getMonth());
            calendarMonthInfo.setDate(mCurrentYearInfo.getDate());
            mList.add(calendarMonthInfo);
        }
        // The selected year and the 100 after it follow, 201 entries in all. With mList empty at
        // the start, currentPosition comes out as 100.
        for (int i = currentYear; i <= currentYear + 100; i++) {
            CalendarMonthInfo calendarMonthInfo = new CalendarMonthInfo();
            if (i == currentYear) {
                currentPosition = mList.size();
                calendarMonthInfo.setCurrentYear(true);
            } else if(i > nowYear){
                calendarMonthInfo.setAfterCurrentYear(true);
            }
            calendarMonthInfo.setYear(i);
            calendarMonthInfo.setMonth(mCurrentYearInfo.getMonth());
            calendarMonthInfo.setDate(mCurrentYearInfo.getDate());
            mList.add(calendarMonthInfo);
        }
        Message message = mHandler.obtainMessage();
        message.what = LOAD_COMPLETE;
        message.arg1 = currentPosition;
        mHandler.sendMessage(message);
    }

    /**
     * Every position takes one of the three columns.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    /**
     * The real year from the device clock, not the selected one, decides which years count as
     * after the present.
     */
    private int getNowYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }
}
