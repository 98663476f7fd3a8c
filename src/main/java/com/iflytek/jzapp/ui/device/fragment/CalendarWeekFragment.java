/*
 * Shows a scrolling grid of days, seven columns wide, laid out month by month, and highlights one
 * Monday-to-Sunday week around a selected day. Loading is done by a LoadCalendarRunnable posted to
 * mHandler. loadCalendarData rebuilds the shared mList for two consecutive years and sends
 * LOAD_COMPLETE, whose handler scrolls the grid and passes the list to the adapter. The scroll
 * listener posts a load for an earlier or later span when the grid reaches its top or bottom, and
 * mCalendarRunnable stops it from posting twice. A tap reported through notifyCalendarUiListener
 * reflags the week in place and passes the week's start time to the host activity.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.iflytek.jzapp.ui.device.utils.CalendarManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarWeekFragment extends CalendarBaseFragment {

    private static final String TAG = CalendarWeekFragment.class.getSimpleName();

    /**
     * Holds the posted load and blocks new edge loads while it is non-null. It is not cleared when
     * the load finishes, only by the listener's third branch once the grid has left both ends.
     */
    private LoadCalendarRunnable mCalendarRunnable;
    private int mTop;
    /**
     * Offset applied after a forward (tag 2) load: the bottom of the first attached child plus its
     * bottom padding, taken just before that load is posted.
     */
    private int mBottom;

    /**
     * 最近一周的开始位置
     */
    public class RecentWeek {
        /**
         * Day of month of the week's Monday, and how many following days are still to flag. Only
         * the day number is compared, so days that run into the next month still match, because
         * they share that Monday.
         */
        private int startDate;
        private int recentCount;

        public RecentWeek(int startDate, int recentCount) {
            this.startDate = startDate;
            this.recentCount = recentCount;
        }

        public int getRecentCount() {
            return recentCount;
        }

        public int getStartDate() {
            return startDate;
        }

        public void setRecentCount(int recentCount) {
            this.recentCount = recentCount;
        }
    }

    /**
     * 滑动监听
     */
    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mList != null && mList.size() > 0) {
                int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                // Near the top, load from the year before the first visible item's year with tag
                // 1. That builds the earlier year plus the visible one, so the view can be put
                // back on January of the visible year.
                if ((firstVisibleItemPosition == 1 || firstVisibleItemPosition == 0) && mCalendarRunnable == null) {
                    int year = mList.get(firstVisibleItemPosition).getYear();
                    mCalendarRunnable = new LoadCalendarRunnable(year - 1, 1);
                    mHandler.post(mCalendarRunnable);
                } else if (lastCompletelyVisibleItemPosition == mList.size() - 1 && mCalendarRunnable == null) {
                    // At the very last item, reload from that item's year with tag 2, which gives
                    // that year and the next.
                    int year = mList.get(lastCompletelyVisibleItemPosition).getYear();
                    mBottom = mLayoutManager.getChildAt(0).getBottom() + mLayoutManager.getChildAt(0).getPaddingBottom();
                    mCalendarRunnable = new LoadCalendarRunnable(year, 2);
                    mHandler.post(mCalendarRunnable);
                } else if (mCalendarRunnable != null && firstVisibleItemPosition != 0 && firstVisibleItemPosition != 1
                        && lastCompletelyVisibleItemPosition != mList.size() - 1) {
                    // A load is pending or done and the grid is away from both edges. Drop it
                    // (removeCallbacks does nothing if it already ran) so the next visit to an
                    // edge can load again.
                    mHandler.removeCallbacks(mCalendarRunnable);
                    mCalendarRunnable = null;
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // When the grid already sits at an end, a drag cannot move it and no onScrolled
                // follows, so the edge checks are run by hand with zero deltas.
                onScrolled(recyclerView, 0, 0);
            }
        }
    };

    /**
     * 更新UI监听
     */
    public NotifyCalendarUiListener notifyCalendarUiListener = new NotifyCalendarUiListener() {
        @Override
        public void updateWeekUi(int position, CalendarDateInfo calendarDateInfo) {

            int nowDate = calendarDateInfo.getDate();
            // nowMaxDays and startMaxDays hold month numbers from getMonth(). They are compared
            // with each item's month below.
            int nowMaxDays = calendarDateInfo.getMonth();
            int nowYear = calendarDateInfo.getYear();
            // The start info is the Monday of the tapped day's week, set on every date cell by
            // buildStatDateInfo during loading.
            int startDate = calendarDateInfo.getStartDateInfo().getDate();
            int startYear = calendarDateInfo.getStartDateInfo().getYear();
            int startMaxDays = calendarDateInfo.getStartDateInfo().getMonth();
            RecentWeek recentWeek = null;
            Logger.d(TAG, "nowDate: " + nowDate + " startDate: " + startDate + "year: " + calendarDateInfo.getYear());
            //更新日期选中状态
            for (CalendarDateInfo info : mList) {
                // Title and blank cells keep their state and do not use up any of the six days
                // that follow the Monday.
                if (info.getType() != CalendarDateInfo.TYPE_DATE_NORMAL) {
                    continue;
                }
                int year = info.getYear();
                int month = info.getMonth();
                int date = info.getDate();
                int maxDays = info.getMaxDays();
                boolean reSetValue = true;

                //标记周开始后的剩余日期
                if (recentWeek != null && recentWeek.getRecentCount() != 0) {
                    CalendarDateInfo nowStartDateInfo = info.getStartDateInfo();
                    Logger.d(TAG, "nowStartDateInfo: " + nowStartDateInfo + " startDate: " + recentWeek.getStartDate());
                    // A different Monday means the tracked week is over. This item is cleared and
                    // tracking stops.
                    if (nowStartDateInfo.getDate() != recentWeek.getStartDate()) {
                        info.setCurrentDay(false);
                        info.setStartDate(false);
                        info.setEndDate(false);
                        info.setRecentDay(false);
                        recentWeek = null;
                        continue;
                    }
                    int recentCount = recentWeek.getRecentCount();

                    if (recentCount == 1) {
                        info.setEndDate(true);
                        if (info.getDate() == 1) {
                            info.setStartOfMonth(true);
                        }
                    } else {
                        if (maxDays == date) {
                            info.setEndOfMonth(true);
                        } else if (date == 1) {
                            info.setStartOfMonth(true);
                        }
                        info.setRecentDay(true);
                    }
                    recentCount--;
                    recentWeek.setRecentCount(recentCount);
                    reSetValue = false;
                }

                info.setCurrentDay(false);
                if (startYear == year && startMaxDays == month && startDate == date) {
                    // Six more days follow this Monday; the counter drops by one per date cell
                    // until it reaches zero.
                    recentWeek = new RecentWeek(startDate, 6);
                    info.setStartDate(true);
                    if (info.getDate() == maxDays) {
                        info.setEndOfMonth(true);
                    }
                    reSetValue = false;
                }

                // The tapped day keeps its current-day flag even when it also falls inside the
                // week.
                if (nowYear == year && nowMaxDays == month && nowDate == date) {
                    info.setCurrentDay(true);
                    reSetValue = false;
                }

                // A date that is neither in the week nor the tapped day loses its four selection
                // flags.
                if (reSetValue) {
                    info.setCurrentDay(false);
                    info.setStartDate(false);
                    info.setEndDate(false);
                    info.setRecentDay(false);
                }

            }
            // The list is redrawn first. CalendarManager then turns the tapped day into a start
            // time, which goes to the host activity with the week mode constant; the cast needs
            // the host to be CalendarSelectionActivity.
            mAdapter.changeList(mList);
            CalendarManager instance = CalendarManager.getInstance(mContext);
            long startTime = instance.changeCurrentStartTime(calendarDateInfo);
            ((CalendarSelectionActivity) getActivity()).startThirdPartActivity(startTime, CalendarConstant.CALENDAR_WEEK);
        }

        @Override
        public void startOtherActivity(long timestamp) {

        }
    };

    /**
     * 处理异步加载任务，与更新UI操作
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {

        // The handler is bound to the main looper, so posted loads and this message all run on the
        // UI thread in the order they were posted.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CalendarConstant.LOAD_COMPLETE) {
                int i = msg.arg1;
                // obj carries the load tag as a boxed Integer. arg1 carries the index chosen by
                // loadCalendarData, which is the first cell after a month's title.
                int tag = (int) msg.obj;
                Logger.d(TAG, "handleMessage: " + mTop);
                // Tag 2 places October's first cell at the saved mBottom offset. Tag 0 scrolls so
                // that the item seven positions before the current month's first cell is shown.
                // Tag 1 puts January's first cell at the top.
                if (tag == 2) {
                    mLayoutManager.scrollToPositionWithOffset(i, mBottom);
                } else if (tag == 0) {
                    mLayoutManager.scrollToPosition(i - 7);
                } else {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                // The adapter is told about the rebuilt list only here, after the scroll.
                mAdapter.changeList(mList);
            }
        }
    };

    /**
     * 加载数据任务
     */
    public final class LoadCalendarRunnable implements Runnable {

        private int year;
        private int tag;

        public LoadCalendarRunnable(int year, int tag) {
            this.year = year;
            this.tag = tag;
        }

        @Override
        public void run() {
            // Runs on the main looper, so the load blocks the UI thread while it runs.
            loadCalendarData(year, tag);
        }
    }

    /**
     * 加载日期数据
     *
     * @param year 年
     * @param tag  加载数据的标志：0是首次加载当前年，1是往前加载，2是往后加载
     */
    private void loadCalendarData(final int year, final int tag) {
        List<CalendarMonthInfo> calendarMonthInfoList = new ArrayList<>();
        // mList is the list the adapter was built with. It is emptied and refilled here, and the
        // adapter hears of it only when LOAD_COMPLETE is handled.
        mList.clear();
        // Two years, year and year + 1, give 24 month entries.
        for (int i = year; i <= year + 1; i++) {
            for (int j = 1; j <= 12; j++) {
                CalendarMonthInfo calendarMonthInfo = new CalendarMonthInfo();
                calendarMonthInfo.setYear(i);
                calendarMonthInfo.setMonth(j);
                calendarMonthInfoList.add(calendarMonthInfo);
            }
        }

        // Future days are marked against the real current date; selection uses mCurrentDateInfo
        // instead.
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTime(new Date());
        int nowYear = calendarCurrent.get(Calendar.YEAR);
        int nowMonth = calendarCurrent.get(Calendar.MONTH) + 1;
        int nowDate = calendarCurrent.get(Calendar.DATE);
        // Days still to flag after the selected week's Monday, counted as in updateWeekUi.
        int foundDate = 0;

        for (CalendarMonthInfo calendarMonthInfo : calendarMonthInfoList) {
            List<CalendarDateInfo> dateList = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendarMonthInfo.getYear(), calendarMonthInfo.getMonth() - 1, 1);
            int year1 = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            int maxDays = calendar.getActualMaximum(Calendar.DATE);
            // Turns Calendar's Sunday=1..Saturday=7 into blank cells before the 1st for
            // Monday-first rows. For example, a month starting on Wednesday (4) gets 2 blanks, and
            // one starting on Sunday gets 6.
            if (weekDay == 1) {
                weekDay = 6;
            } else {
                weekDay = weekDay - 2;
            }

            // Moving to the 1st of the next month and back one day leaves the calendar on this
            // month's last day. It is reused below for the trailing blanks.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);
            int nowMaxDays = calendar.get(Calendar.DATE);

            // Blank cells carry the year and month but date 0.
            for (int i = 0; i < weekDay; i++) {
                CalendarDateInfo dateInfo = new CalendarDateInfo();
                dateInfo.setYear(year1);
                dateInfo.setMonth((month + 1));
                dateInfo.setDate(0);
                dateInfo.setType(CalendarDateInfo.TYPE_DATE_BLANK);
                dateList.add(dateInfo);
            }

            for (int i = 0; i < nowMaxDays; i++) {
                CalendarDateInfo dateInfo = new CalendarDateInfo();
                Logger.d(TAG, "getCalendarData: " + year1);
                dateInfo.setYear(year1);
                dateInfo.setMonth(month + 1);
                dateInfo.setDate(i + 1);

                //设置一周开始日期
                dateInfo.setMaxDays(maxDays);
                // Every date cell stores its week's Monday; updateWeekUi relies on this to detect
                // where a week ends.
                CalendarDateInfo build = buildStatDateInfo(dateInfo);
                dateInfo.setStartDateInfo(build);
                // Read from mCurrentDateInfo, so it is the same for every cell.
                int startDate = mCurrentDateInfo.getStartDateInfo().getDate();

                // Count 1 marks the week's end. Larger counts mark in-between days, with month
                // start and end flags where the week crosses a month; i == 0 is the 1st.
                if (foundDate != 0) {
                    if (foundDate == 1) {
                        dateInfo.setEndDate(true);
                        if (dateInfo.getDate() == 1) {
                            dateInfo.setStartOfMonth(true);
                        }
                    } else {
                        if (maxDays == dateInfo.getDate()) {
                            dateInfo.setEndOfMonth(true);
                        } else if (i == 0) {
                            dateInfo.setStartOfMonth(true);
                        }
                        dateInfo.setRecentDay(true);
                    }
                    foundDate--;
                }

                //判断是否是周开始
                if (mCurrentDateInfo.getStartDateInfo().getYear() == dateInfo.getYear()
                        && mCurrentDateInfo.getStartDateInfo().getMonth() == dateInfo.getMonth()
                        && startDate == dateInfo.getDate()) {
                    dateInfo.setStartDate(true);
                    if (dateInfo.getDate() == maxDays) {
                        dateInfo.setEndOfMonth(true);
                    }
                    // This Monday starts the six-day countdown that the next cells use.
                    foundDate = 6;
                }

                //判断是否是当前日期
                if (dateInfo.getYear() == mCurrentDateInfo.getYear()
                        && dateInfo.getMonth() == mCurrentDateInfo.getMonth()
                        && dateInfo.getDate() == mCurrentDateInfo.getDate()) {
                    dateInfo.setCurrentDay(true);
                }

                // A later month in the same year, or a later day in the same month, or any later
                // year counts as after today.
                if ((dateInfo.getYear() == nowYear)) {
                    if (dateInfo.getMonth() == nowMonth && dateInfo.getDate() > nowDate) {
                        dateInfo.setAfterCurrentDate(true);
                    } else if (dateInfo.getMonth() > nowMonth) {
                        dateInfo.setAfterCurrentDate(true);
                    }
                } else if (dateInfo.getYear() > nowYear) {
                    dateInfo.setAfterCurrentDate(true);
                }

                dateInfo.setType(CalendarDateInfo.TYPE_DATE_NORMAL);
                dateList.add(dateInfo);
            }


            // DAY_OF_WEEK of the month's last day. If it is not a Sunday, 7 minus that value blank
            // cells are appended.
            int weekDay2 = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekDay2 != 1) {
                int addLength = 7 - weekDay2;
                for (int i = 0; i < addLength; i++) {
                    CalendarDateInfo dateInfo = new CalendarDateInfo();
                    dateInfo.setYear(year1);
                    dateInfo.setMonth((month + 1));
                    dateInfo.setDate(0);
                    dateInfo.setType(CalendarDateInfo.TYPE_DATE_BLANK);
                    dateList.add(dateInfo);
                }
            }

            calendarMonthInfo.setDateList(dateList);
        }

        // i tracks each title's list index plus one. m keeps the index of the first cell after the
        // chosen month's title.
        int i = 0;
        int m = 0;
        for (CalendarMonthInfo calendarMonthInfo : calendarMonthInfoList) {
            CalendarDateInfo dateInfo = new CalendarDateInfo();
            int month = calendarMonthInfo.getMonth();
            dateInfo.setYear(calendarMonthInfo.getYear());
            dateInfo.setMonth(month);
            dateInfo.setType(CalendarDateInfo.TYPE_DATE_TITLE);
            dateInfo.setGroupName(mMonths[month - 1]);
            mList.add(dateInfo);
            i++;

            // Tag 1 picks January of the second year. Tag 2 picks October of the first year. Tag 0
            // picks mCurrentDateInfo's month; m stays 0 if nothing matches.
            if (calendarMonthInfo.getYear() == year + 1 && tag == 1 && month == 1) {
                Logger.d(TAG, "year: " + calendarMonthInfo.getYear() + " month: " + month + " i: " + i);
                m = i;
            } else if ((calendarMonthInfo.getYear() == year && tag == 2 && month == 10)
                    || ((calendarMonthInfo.getYear() == mCurrentDateInfo.getYear() && mCurrentDateInfo.getMonth() == month) && tag == 0)) {
                m = i;
            }

            mList.addAll(calendarMonthInfo.getDateList());
            i += calendarMonthInfo.getDateList().size();
        }


        // The tag and index go to handleMessage, which does the scrolling and notifies the
        // adapter.
        Message message = mHandler.obtainMessage();
        message.what = CalendarConstant.LOAD_COMPLETE;
        message.obj = tag;
        message.arg1 = m;
        mHandler.sendMessage(message);
    }

    /**
     * 计算出所在周周一的日期数值
     * @param calendarDateInfo 日期信息
     * @return 周一的日期信息
     */
    private CalendarDateInfo buildStatDateInfo(CalendarDateInfo calendarDateInfo) {
        // A Sunday first steps back to Saturday, so it joins the week of the preceding Monday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendarDateInfo.getYear(), calendarDateInfo.getMonth() - 1, calendarDateInfo.getDate());
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == firstDayOfWeek) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK does not depend on setFirstDayOfWeek, so this is MONDAY (2) minus the day's
        // value. For example, a Thursday (5) moves back 3 days. A Sunday becomes Saturday (7) and
        // then moves back 5 more, six days in all.
        int needSubtract = calendar.getFirstDayOfWeek() - firstDayOfWeek;
        calendar.add(Calendar.DATE, needSubtract);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        return new CalendarDateInfo(year, month, date);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.calendar_day_layout, container, false);
        // Must be read before initData, since buildCurrentDate is given mCurrentMillTime there.
        mCurrentMillTime = ((CalendarSelectionActivity) getActivity()).getCurrentMillTime();
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerview = view.findViewById(R.id.calendar_recyclerview_id);
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new CalendarDataAdapter(mContext, mList, 1);
        mAdapter.setNotifyCalendarUiListener(notifyCalendarUiListener);
        mRecyclerview.setAdapter(mAdapter);
        // Seven columns, one per weekday; the span of each item comes from the inherited
        // spanSizeLookup.
        mLayoutManager = new GridLayoutManager(mContext, 7);
        mLayoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.addOnScrollListener(onScrollListener);
        mCurrentDateInfo = buildCurrentDate(mCurrentMillTime, 1);
        // The first load uses tag 0, which builds the selected year and the next and scrolls
        // toward the selected month.
        mHandler.post(new LoadCalendarRunnable(mCurrentDateInfo.getYear(), 0));
    }

}
