/*
 * Shows a list with one CalendarMonthInfo per year, centred on a year with 20 years on each side,
 * and recentres the whole list when the user scrolls to either end. initData reads the selected
 * time from the activity, builds mCalendarInfo from it and posts the first LoadRunnable.
 * loadCalendar refills mList and sends LOAD_COMPLETE with the row to show. mHandler rebinds the
 * adapter, selects that row and passes the data on. mLoadNewestRunnable keeps an edge that stays
 * in view from posting more than one recentring load.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.CalendarSelectionActivity;
import com.iflytek.jzapp.ui.device.adapter.CalendarMonthAdapter;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;
import com.iflytek.jzapp.ui.device.model.CalendarMonthInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarMonthFragment extends CalendarBaseFragment {
    /**
     * Years loaded on each side of the centre year, so each load holds 2 * 20 + 1 = 41 items.
     */
    private static final int ADD_ITEM_COUNT = 20;//添加20条数据
    private static final int LOAD_COMPLETE = 1;
    private final static String TAG = CalendarMonthFragment.class.getSimpleName();
    /**
     * Pending or finished edge load; it is cleared only once both ends of the list are out of
     * view.
     */
    private LoadRunnable mLoadNewestRunnable;
    /**
     * Years of the first and last visible rows, refreshed on every onScroll.
     */
    private int mFirstItemYear = 0, mLastItemYear = 0;
    private CalendarMonthAdapter mAdapter;
    private List<CalendarMonthInfo> mList;
    private ListView mListView;
    /**
     * Selected date from the activity's time; supplies the month set on its own year's item and
     * the date copied onto every item.
     */
    private CalendarMonthInfo mCalendarInfo;

    public final class LoadRunnable implements Runnable {
        private int year;
        private String tag;

        public LoadRunnable(int year, String tag) {
            this.year = year;
            this.tag = tag;
        }

        @Override
        public void run() {
            loadCalendar(year, tag);
        }
    }


    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment, so posted
     * loads and LOAD_COMPLETE both run there.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_COMPLETE) {
                int selection = msg.arg1;
                Logger.d(TAG, "handleMessage: " + selection);
                // The adapter is set again before the row is selected, then given the rebuilt
                // list.
                mListView.setAdapter(mAdapter);
                mListView.setSelection(selection);
                mAdapter.changeData(mList);
            }
        }
    };

    /**
     * 获取当前日期对应信息构建CalendarInfo
     *
     * @param millTime
     * @return
     */
    private CalendarMonthInfo getCurrentCalendarInfo(long millTime) {
        CalendarMonthInfo currentItem = null;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(millTime);
        int year = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the month number stored in
        // CalendarMonthInfo.
        int month = currentDate.get(Calendar.MONTH) + 1;
        int date = currentDate.get(Calendar.DATE);
        Logger.d(TAG, "year: " + year + " month:" + month + " date: " + date);
        currentItem = new CalendarMonthInfo(millTime, year, month, date);

        return currentItem;
    }

    private void initData() {
        mList = new ArrayList<>();
        mCurrentMillTime = ((CalendarSelectionActivity) getActivity()).getCurrentMillTime();
        mCalendarInfo = getCurrentCalendarInfo(mCurrentMillTime);
        //初始加载日历组件
        mAdapter = new CalendarMonthAdapter(mContext, mList);
        mAdapter.setNotifyCalendarUiListener(notifyCalendarUiListener);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(onScrollListener);
        mHandler.post(new LoadRunnable(mCalendarInfo.getYear(), "init_calendar"));
    }

    /**
     * 加载新日历数据
     *
     * @param year 加载中心年份
     * @param tag  标志位
     */
    private void loadCalendar(int year, String tag) {
        // Refills mList in year order: begin through year-1 first, then year through end.
        mList.clear();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // cityYear is the selected date's year; only that year's item gets the selected month.
        int cityYear = mCalendarInfo.getYear();
        int dayOfYear = now.get(Calendar.YEAR);
        int dayOfMonth = now.get(Calendar.MONTH) + 1;

        int begin = year - ADD_ITEM_COUNT;
        int end = year + ADD_ITEM_COUNT;

        /**
         * 加载中心年份之前的数据
         */
        for (int k = begin; k < year; k++) {
            CalendarMonthInfo item = new CalendarMonthInfo();
            item.setYear(k);
            item.setDate(mCalendarInfo.getDate());
            if (k == cityYear) {
                item.setMonth(mCalendarInfo.getMonth());
            }
            // Items from the real current year onward are flagged as not yet past.
            if (k >= dayOfYear) {
                item.setAfterCurrentYear(true);
            }
            item.setNowMonth(dayOfMonth);
            item.setNowYear(dayOfYear);

            mList.add(item);
        }
        int position = 0;
        /**
         * 加载日历主要数据
         */
        for (int i = year; i <= end; i++) {
            CalendarMonthInfo item = new CalendarMonthInfo();

            if (i == cityYear) {
                item.setMonth(mCalendarInfo.getMonth());
            }

            if (i >= dayOfYear) {
                item.setAfterCurrentYear(true);
            }

            // position is the index of the centre year, 20 after the first loop; a scroll-started
            // reload whose centre is not the current year selects one row later, index 21.
            if (year != dayOfYear && year == i) {
                position = mList.size();
                if (tag.equals("load_calendar")) {
                    position += 1;
                }
            } else if (year == dayOfYear && i == year) {
                position = mList.size();
            }
            item.setNowMonth(dayOfMonth);
            item.setNowYear(dayOfYear);
            item.setYear(i);
            item.setDate(mCalendarInfo.getDate());
            mList.add(item);
        }

        Message message = mHandler.obtainMessage();
        message.what = LOAD_COMPLETE;
        message.arg1 = position;
        mHandler.sendMessage(message);
    }

    public final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // At the start of a touch scroll, runs onScroll with the current positions so an edge
            // already in view starts a load.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                int firstVisibleItem = view.getFirstVisiblePosition();
                int visibleItemCount = view.getChildCount();
                int totalItemCount = view.getCount();
                this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Nothing to index until the first load has filled mList and the list shows rows.
            if (mList == null || mList.size() == 0 || visibleItemCount == 0) {
                return;
            }

            int firstPos = firstVisibleItem;
            int lastPos = view.getLastVisiblePosition();

            mFirstItemYear = mList.get(firstPos).getYear();
            mLastItemYear = mList.get(lastPos).getYear();

            /**
             * 判断加载新日期：日期向前加载
             */
            if (mFirstItemYear == mList.get(0).getYear() && mLoadNewestRunnable == null) {
                mLoadNewestRunnable = new LoadRunnable(mFirstItemYear, "load_calendar");
                mHandler.post(mLoadNewestRunnable);

            } else if (mLastItemYear == mList.get(mList.size() - 1).getYear() && mLoadNewestRunnable == null) {
                /**
                 *判断加载新日期：日期向后加载
                 */
                mLoadNewestRunnable = new LoadRunnable(mFirstItemYear, "load_calendar");
                // The bottom-edge reload is also centred on the first visible year, not the last,
                // so that year becomes the selected row of the new list.
                mHandler.post(mLoadNewestRunnable);
            } else if (mLoadNewestRunnable != null && mFirstItemYear != mList.get(0).getYear()
                    && mLastItemYear != mList.get(mList.size() - 1).getYear()) {
                // Away from both ends: cancel a pending load and clear the guard so the next edge
                // can start another.
                mHandler.removeCallbacks(mLoadNewestRunnable);
                mLoadNewestRunnable = null;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.calendar_month_layout, container, false);
        // initView has to run first so mListView exists when initData sets its adapter and scroll
        // listener.
        initView(view);
        initData();
        return view;
    }


    /**
     * Passes a tapped item's time to the activity along with CALENDAR_MONTH; week updates do
     * nothing in this view.
     */
    public NotifyCalendarUiListener notifyCalendarUiListener = new NotifyCalendarUiListener() {
        @Override
        public void startOtherActivity(long time) {
            ((CalendarSelectionActivity) getActivity()).startThirdPartActivity(time, CalendarConstant.CALENDAR_MONTH);
        }

        @Override
        public void updateWeekUi(int position, CalendarDateInfo dateInfo) {
        }
    };

    private void initView(View view) {
        mListView = view.findViewById(R.id.month_listview);
    }
}
