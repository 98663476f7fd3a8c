/*
 * Builds a Monday-first day grid for two consecutive years and shows it in a 7-column
 * RecyclerView, rebuilding a new two-year window when the list is scrolled to either end. initData
 * wires the adapter, layout manager and scroll listener, then posts a LoadCalendarRunnable for the
 * year of mCurrentDateInfo. loadCalendarData rebuilds mList and sends LOAD_COMPLETE with a target
 * position and the tag. ThreadHandler then scrolls to that position and hands mList to the
 * adapter. The tag selects the case: 0 for the first load, 1 for loading backward from the top, 2
 * for loading forward from the bottom. mCalendarRunnable doubles as a guard so that one edge
 * starts only one load.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.CalendarSelectionActivity;
import com.iflytek.jzapp.ui.device.adapter.CalendarDataAdapter;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;
import com.iflytek.jzapp.ui.device.model.CalendarMonthInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * CalendarDayFragment 日历选择-天视图
 */
public class CalendarDayFragment extends CalendarBaseFragment {
    private final static String TAG = CalendarDayFragment.class.getSimpleName();
    /**
     * Last load posted by the scroll listener; while non-null it blocks further edge loads until
     * the list has left both edges.
     */
    private LoadCalendarRunnable mCalendarRunnable;
    /**
     * Pixel offset kept for a forward (tag 2) load, taken from the first child's bottom edge plus
     * its bottom padding when the end was reached.
     */
    private int mBottom;

    /**
     * Receives LOAD_COMPLETE from loadCalendarData; arg1 is the adapter position just after the
     * target month's title and obj is the load tag.
     */
    public final class ThreadHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CalendarConstant.LOAD_COMPLETE) {
                int selection = msg.arg1;
                int tag = (int) msg.obj;
                // Forward load: the new window starts one year later, so October of its first year
                // is placed at the saved offset.
                if (tag == 2) {
                    mLayoutManager.scrollToPositionWithOffset(selection, mBottom);
                } else if (tag == 0) {
                    mLayoutManager.scrollToPosition(selection - 7);
                } else {
                    // Backward load: January of the former top year is placed at the very top
                    // after the earlier year has been prepended.
                    mLayoutManager.scrollToPositionWithOffset(selection, 0);
                }
                // The adapter gets the rebuilt list after the scroll request; RecyclerView applies
                // the scroll on its next layout pass.
                mAdapter.changeList(mList);
            }
        }

        // 使用创建线程的默认Looper，传入的looper未被使用
        public ThreadHandler(Looper looper) {
        }
    }

    /**
     * Created in initData; it both runs LoadCalendarRunnable jobs and delivers their LOAD_COMPLETE
     * results.
     */
    private ThreadHandler mHandler;

    private int mTop;

    /**
     * Carries the year and tag for one call to loadCalendarData; kept in mCalendarRunnable so a
     * pending load can be removed with removeCallbacks.
     */
    public final class LoadCalendarRunnable implements Runnable {
        private int year, tag;

        public LoadCalendarRunnable(int year, int tag) {
            this.year = year;
            this.tag = tag;
        }

        @Override
        public void run() {
            loadCalendarData(year, tag);
        }
    }

    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mList != null && mList.size() > 0) {
                int mFirstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int mLastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();

                // Near the top (first fully visible item is index 0 or 1): rebuild from the
                // previous year, e.g. top year Y loads Y-1 and Y with tag 1.
                if ((mFirstVisibleItem == 1 || mFirstVisibleItem == 0) && mCalendarRunnable == null) {
                    int year = mList.get(mFirstVisibleItem).getYear();
                    mCalendarRunnable = new LoadCalendarRunnable(year - 1, 1);
                    mHandler.post(mCalendarRunnable);
                } else if (mLastVisibleItem == (mList.size() - 1) && mCalendarRunnable == null) {
                    // At the bottom: rebuild from the bottom year, e.g. bottom year Y loads Y and
                    // Y+1 with tag 2.
                    int year = mList.get(mLastVisibleItem).getYear();
                    View view = mLayoutManager.getChildAt(0);
                    mBottom = view.getBottom() + view.getPaddingBottom();
                    mCalendarRunnable = new LoadCalendarRunnable(year, 2);
                    mHandler.post(mCalendarRunnable);
                } else if (mCalendarRunnable != null && mFirstVisibleItem != 0 && mFirstVisibleItem != 1
                        && mLastVisibleItem != mList.size() - 1) {
                    // Only once both edges are out of view is a pending load dropped and the guard
                    // cleared, so the next edge can start a new load.
                    mHandler.removeCallbacks(mCalendarRunnable);
                    mCalendarRunnable = null;
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // When a drag starts, the edge check reruns with zero deltas, so a drag at an edge
            // starts a load even before the list moves.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                onScrolled(recyclerView, 0, 0);
            }
        }
    };

    /**
     * 加载日历组件日期信息
     *
     * @param year 年
     * @param tag  标识标示作用
     */
    private void loadCalendarData(int year, int tag) {
        // Builds 24 months, January of year through December of year+1, and refills mList from
        // them; each month becomes a title item followed by whole Monday-first weeks of cells.
        List<CalendarMonthInfo> calendarInfoList = new ArrayList<>();
        // mList is emptied here and refilled below before the handler passes it to the adapter.
        mList.clear();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Real current date, used only for the after-today flag; the highlighted day comes from
        // mCurrentDateInfo instead.
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;//1月是0,下标+1
        int nowDoM = now.get(Calendar.DAY_OF_MONTH);//当前天
        for (int i = year; i <= year + 1; i++) {
            for (int j = 1; j <= 12; j++) {
                // 阳历年份，阳历月份
                CalendarMonthInfo calendarInfo = new CalendarMonthInfo();
                calendarInfo.setYear(i);
                calendarInfo.setMonth(j);
                calendarInfoList.add(calendarInfo);
            }
        }
        for (CalendarMonthInfo calendarInfo : calendarInfoList) {
            List<CalendarDateInfo> list = new ArrayList<>();
            Calendar calendarMonth = Calendar.getInstance();
            // Calendar months are zero-based, hence month - 1; day 1 fixes the weekday of the
            // first.
            calendarMonth.set(calendarInfo.getYear(), calendarInfo.getMonth() - 1, 1);
            int solarYear = calendarMonth.get(Calendar.YEAR); // 年
            int solarMonth = calendarMonth.get(Calendar.MONTH); // 月，从0开始的
            int dow = calendarMonth.get(Calendar.DAY_OF_WEEK);
            // Maps Calendar's Sunday-first constants to Monday-first column indexes 0..6, which is
            // also the count of blank cells before day 1; a month starting on Wednesday gets two
            // blanks.
            switch (dow) {
                case Calendar.MONDAY:
                    dow = 0;
                    break;
                case Calendar.TUESDAY:
                    dow = 1;
                    break;
                case Calendar.WEDNESDAY:
                    dow = 2;
                    break;
                case Calendar.THURSDAY:
                    dow = 3;
                    break;
                case Calendar.FRIDAY:
                    dow = 4;
                    break;
                case Calendar.SATURDAY:
                    dow = 5;
                    break;
                case Calendar.SUNDAY:
                    dow = 6;
                    break;
            }

            // Moving to the first of next month and back one day lands on this month's last day,
            // whose day of month is the month's length, e.g. 29 for a leap-year February.
            calendarMonth.add(Calendar.MONTH, 1);
            calendarMonth.add(Calendar.DATE, -1);
            // maxDoM 当月有多少天
            int maxDoM = calendarMonth.get(Calendar.DAY_OF_MONTH);

            // dow 一号前面的空数
            for (int i = 0; i < dow; i++) {
                CalendarDateInfo calendarDateInfo = new CalendarDateInfo();
                calendarDateInfo.setYear(solarYear);
                calendarDateInfo.setMonth(solarMonth + 1);
                calendarDateInfo.setDate(0);
                calendarDateInfo.setType(CalendarDateInfo.TYPE_DATE_BLANK);
                list.add(calendarDateInfo);
            }

            for (int i = 0; i < maxDoM; i++) {
                CalendarDateInfo calendarDateInfo = new CalendarDateInfo();
                calendarDateInfo.setYear(solarYear);
                calendarDateInfo.setMonth(solarMonth + 1);
                calendarDateInfo.setDate(i + 1);
                if (calendarDateInfo.getYear() == mCurrentDateInfo.getYear() && calendarDateInfo.getMonth() == mCurrentDateInfo.getMonth() && calendarDateInfo.getDate() == mCurrentDateInfo.getDate()) {
                    calendarDateInfo.setCurrentDay(true);
                }
                // A day counts as after today when its year is later, or its month is later in
                // this year, or its day is later in this month.
                if (calendarDateInfo.getYear() == nowYear) {
                    if (calendarDateInfo.getMonth() == nowMonth && calendarDateInfo.getDate() > nowDoM) {
                        calendarDateInfo.setAfterCurrentDate(true);
                    } else if (calendarDateInfo.getMonth() > nowMonth) {
                        calendarDateInfo.setAfterCurrentDate(true);
                    }
                } else if (calendarDateInfo.getYear() > nowYear) {
                    calendarDateInfo.setAfterCurrentDate(true);
                }
                calendarDateInfo.setType(CalendarDateInfo.TYPE_DATE_NORMAL);
                list.add(calendarDateInfo);
            }

            // Pads the last week out to Sunday: calendarMonth still sits on the last day, so a
            // month ending on Thursday (DAY_OF_WEEK 5) gets 8 - 5 = 3 blanks, and one ending on
            // Sunday gets none.
            int lastDow = calendarMonth.get(Calendar.DAY_OF_WEEK);
            if (lastDow != Calendar.SUNDAY) {
                int w = 8 - lastDow;
                for (int i = 0; i < w; i++) {
                    CalendarDateInfo calendarDateInfo = new CalendarDateInfo();
                    calendarDateInfo.setYear(solarYear);
                    calendarDateInfo.setMonth(solarMonth + 1);
                    calendarDateInfo.setDate(0);
                    calendarDateInfo.setType(CalendarDateInfo.TYPE_DATE_BLANK);
                    list.add(calendarDateInfo);
                }
            }
            calendarInfo.setDateList(list);

        }
        // selection ends as the index just after the chosen month's title; mPosition counts the
        // items added so far.
        int selection = 0;
        int mPosition = 0;
        for (CalendarMonthInfo mCalendarInfo : calendarInfoList) {
            CalendarDateInfo temp = new CalendarDateInfo();
            int month = mCalendarInfo.getMonth();
            temp.setYear(mCalendarInfo.getYear());
            temp.setMonth(month);
            temp.setType(CalendarDateInfo.TYPE_DATE_TITLE);
            temp.setGroupName(mMonths[month - 1]);
            mList.add(temp);
            mPosition += 1;
            // tag 1 targets January of year+1, the former top year; tag 2 targets October of year;
            // tag 0 targets the month of mCurrentDateInfo.
            if ((mCalendarInfo.getYear() == year + 1) && tag == 1 && month == 1) {
                Logger.d(TAG, "year: " + mCalendarInfo.getYear() + " month: " + month + " i: " + mPosition);
                selection = mPosition;
            } else if ((mCalendarInfo.getYear() == year && tag == 2 && month == 10) || (mCalendarInfo.getYear() == mCurrentDateInfo.getYear() && mCurrentDateInfo.getMonth() == month && tag == 0)) {
                selection = mPosition;
            }
            mList.addAll(mCalendarInfo.getDateList());
            mPosition += mCalendarInfo.getDateList().size();
        }
        // The result goes to mHandler, whose handleMessage does the scroll and the adapter update.
        Message message = mHandler.obtainMessage();
        message.what = CalendarConstant.LOAD_COMPLETE;
        message.obj = tag;
        message.arg1 = selection;
        mHandler.sendMessage(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.calendar_day_layout, container, false);
        // The host must be a CalendarSelectionActivity; mCurrentMillTime has to be set before
        // initData builds mCurrentDateInfo from it.
        mCurrentMillTime = ((CalendarSelectionActivity) getActivity()).getCurrentMillTime();
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new CalendarDataAdapter(mContext, mList, 0);
        mAdapter.setNotifyCalendarUiListener(notifyCalendarUiListener);
        mRecyclerview.setAdapter(mAdapter);
        // Seven spans, one per weekday; spanSizeLookup sets how many each item takes.
        mLayoutManager = new GridLayoutManager(mContext, 7);
        mLayoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.addOnScrollListener(onScrollListener);
        mCurrentDateInfo = buildCurrentDate(mCurrentMillTime, 0);
        // Started here and quit in onDestroyView.
        handlerThread = new HandlerThread("day");
        handlerThread.start();
        mHandler = new ThreadHandler(handlerThread.getLooper());
        // First load: the year of mCurrentDateInfo with tag 0.
        mHandler.post(new LoadCalendarRunnable(mCurrentDateInfo.getYear(), 0));
    }

    /**
     * Passes a tapped date's time to the activity along with CALENDAR_DAY; week updates do nothing
     * in this view.
     */
    public NotifyCalendarUiListener notifyCalendarUiListener = new NotifyCalendarUiListener() {
        @Override
        public void startOtherActivity(long time) {
            ((CalendarSelectionActivity) getActivity()).startThirdPartActivity(time, CalendarConstant.CALENDAR_DAY);
        }

        @Override
        public void updateWeekUi(int week,CalendarDateInfo calendarInfo) {

        }
    };



    private void initView(View view) {
        mRecyclerview = view.findViewById(R.id.calendar_recyclerview_id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlerThread.quit();
    }


}
