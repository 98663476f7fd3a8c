/*
 * Shows one week, Monday to Sunday, of sleep data for the connected device, for the week around
 * the time chosen in SleepRecordActivity. The flow is driven by updateViewByData.
 * getCurrentDayInfo fixes the week bounds and initializeSleepData clears the totals.
 * queryStartSleepInfo narrows the query window, then queryAllDay and setSleepData split the
 * records into per-day SleepInfoBean entries. updateAvgTimeView then draws the histogram, the
 * average-per-day title and the stage circle. The stage totals and mSleepInfoList are shared
 * fields that setSleepData fills and updateAvgTimeView reads, so rendering must follow the data
 * pass, and it only happens once initView has set isInitView.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SleepRecordActivity;
import com.iflytek.jzapp.ui.device.adapter.SleepDataAdapter;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.model.SleepInfoBean;
import com.iflytek.jzapp.ui.device.view.CircleScaleView;
import com.iflytek.jzapp.ui.device.view.SleepHistogramView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>睡眠部分周视图</p>
 */

public class SleepWeekRecordFragment extends SleepBaseFragment {
    private static final String TAG = SleepWeekRecordFragment.class.getSimpleName();
    private RecyclerView mSleepRecyclerView;
    private SleepHistogramView mSleepHistogramView;
    /**
     * 86,400,000 ms, which fits in an int; the sums with long operands below are computed in long.
     */
    private static final int ONE_DAY_MILLISECOND = 24 * 60 * 60 * 1000;
    private static final int ITEM_COUNT = 7;// 一周
    private static final int SIXTH = 6;
    private SleepDataAdapter mSleepAdapter;
    private TextView mPerTimeView;
    /**
     * One bean per day in Monday-to-Sunday order, rebuilt from scratch on every updateViewByData
     * pass and handed directly to the histogram.
     */
    private List<SleepInfoBean> mSleepInfoList;
    private String[] weeks;
    private ImageView enter_iv;
    private TextView date_tv;
    /**
     * Week being shown; set in onCreateView and again on every update, and read by
     * queryStartSleepInfo, setSleepData and updateDateView.
     */
    private SleepDayInfo mCurrentDayInfo;
    private long mSumTime;



    /**
     * 所有清醒时间总和，所有浅眠总和，所有深度睡眠总和
     */
    private long sumAwakeTime, sumLightTime, sumDeepTime;
    private FrameLayout mEmptyLayout;
    /**
     * Weekday labels handed to the histogram as its axis text; copied from weeks by
     * initWeekAxisText.
     */
    private ArrayList<String> weekList;

    /**
     * Week bounds for the selected day plus the sleep window that queryStartSleepInfo derives from
     * them; the two sleep times stay 0 until that method sets them, and toString leaves them out.
     */
    public class SleepDayInfo {
        /**
         * 当天零点时间戳
         */
        private long currentZeroTime;
        /**
         * 当天的星期 ,周一是 1，周日0是 7，
         */
        private int indexOfWeek;


        /**
         * 周头零点时间戳
         */
        private long startWeekZeroTime;

        /**
         * 周日结束时间戳
         */
        private long endWeekZeroTime;

        /**
         * 睡眠开始时间
         */
        private long sleepStartTime;
        /**
         * 睡眠结束时间
         */
        private long sleepEndTime;

        public SleepDayInfo(long currentZeroTime, int indexOfWeek, long startWeekZeroTime, long endWeekZeroTime) {
            this.currentZeroTime = currentZeroTime;
            this.indexOfWeek = indexOfWeek;
            this.startWeekZeroTime = startWeekZeroTime;
            this.endWeekZeroTime = endWeekZeroTime;
        }

        public long getCurrentZeroTime() {
            return currentZeroTime;
        }

        public long getEndWeekZeroTime() {
            return endWeekZeroTime;
        }

        public int getIndexOfWeek() {
            return indexOfWeek;
        }

        public long getSleepEndTime() {
            return sleepEndTime;
        }

        public long getSleepStartTime() {
            return sleepStartTime;
        }

        public long getStartWeekZeroTime() {
            return startWeekZeroTime;
        }

        public void setSleepEndTime(long sleepEndTime) {
            this.sleepEndTime = sleepEndTime;
        }

        public void setSleepStartTime(long sleepStartTime) {
            this.sleepStartTime = sleepStartTime;
        }

        @Override
        public String toString() {
            return "SleepDayInfo{" +
                    "currentZeroTime=" + currentZeroTime +
                    ", indexOfWeek=" + indexOfWeek +
                    ", startWeekZeroTime=" + startWeekZeroTime +
                    ", endWeekZeroTime=" + endWeekZeroTime +
                    '}';
        }
    }


    /**
     * The week bounds are recomputed first because queryStartSleepInfo reads them from
     * mCurrentDayInfo, and the totals are cleared before setSleepData adds to them, so a second
     * pass does not double-count.
     */
    public void updateViewByData() {
        mCurrentDayInfo = getCurrentDayInfo();
        Logger.d(TAG, "initData: " + mCurrentDayInfo);
        initializeSleepData();
        // Returns the same object it was given, now carrying the query window; a window of 0 to 0
        // means this week has no data to fetch.
        mCurrentDayInfo = queryStartSleepInfo(mCurrentDayInfo);
        long sleepStartTime = mCurrentDayInfo.getSleepStartTime();
        long sleepEndTime = mCurrentDayInfo.getSleepEndTime();
        Logger.d(TAG, "sleepStartTime: " + sleepStartTime + " sleepEndTime: " + sleepEndTime);
        queryAllDay(sleepStartTime, sleepEndTime);
        // View fields are null until initView runs, so rendering is skipped before that.
        if (isInitView) {
            updateAvgTimeView();
        }
    }

    /**
     * Builds the SleepDayInfo for the day holding the activity's current time; getActivity() must
     * be a SleepRecordActivity, since it is cast to one.
     */
    private SleepDayInfo getCurrentDayInfo() {

        Calendar calendar = Calendar.getInstance();
        // mCurrentMillTime is inherited from the superclass and is refreshed here from the
        // activity on every call.
        mCurrentMillTime = ((SleepRecordActivity) getActivity()).getCurrentMillTime();
        Logger.d(TAG, "getCurrentDayInfo:  " + mCurrentMillTime);
        calendar.setTimeInMillis(mCurrentMillTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startDayTime = calendar.getTimeInMillis();
        // Calendar counts Sunday as 1 and Saturday as 7; subtracting 1 and mapping 0 to 7 gives
        // Monday 1 through Sunday 7, e.g. Sunday 1 -> 0 -> 7, Wednesday 4 -> 3.
        int currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (currentWeek == 0) {
            currentWeek = 7;
        }
        Logger.d(TAG, "getStartMonthTime: " + df.format(calendar.getTime()) + " week: " + currentWeek);


        // Both helpers receive the day's midnight, which getCurrentWeekStartTime relies on because
        // it does not clear milliseconds itself.
        long startWeekZeroTime = getCurrentWeekStartTime(startDayTime);
        long endWeekZeroTime = getCurrentWeekEndTime(startDayTime);

        SleepDayInfo info = new SleepDayInfo(startDayTime, currentWeek, startWeekZeroTime, endWeekZeroTime);
        return info;
    }

    /**
     * 按周查睡眠数据
     */
    private SleepDayInfo queryStartSleepInfo(SleepDayInfo info) {
        // With no recorded sleep, or a last sleep that ended before Monday midnight, both ends
        // stay 0. Otherwise the start is the end time of the record that getCurrentFirstWorkRecord
        // returns for the week start, and the end is chosen below. The branches read the week
        // bounds from mCurrentDayInfo, which is the same object as info when called from
        // updateViewByData.
        String address = deviceManager.getConnectedDevice();
        Sleep lastSleep = mSleepManager.lastSleepEndTime(address);

        long start = info.getStartWeekZeroTime();
        long end = info.getEndWeekZeroTime();

        if (lastSleep != null) {
            long lastTime = lastSleep.getEndTime();
            if (lastTime < start) {
                //日期在睡眠数据之后，直接返回空
                info.setSleepStartTime(0);
                info.setSleepEndTime(0);
                return info;
            }

            Sleep sleepFirst;
            sleepFirst = mSleepManager.getCurrentFirstWorkRecord(address, start, "work_sleep");

            if (sleepFirst == null) {
                info.setSleepStartTime(0);
            } else {
                info.setSleepStartTime(sleepFirst.getEndTime());
            }
            Sleep sleepEnd;
            // When the shown week contains now, the window runs up to now whether or not a last
            // work record was found.
            long currentTimeMill = System.currentTimeMillis();
            sleepEnd = mSleepManager.getCurrentLastWorkRecord(address, end, "work_sleep");

            //当前时间在所选周内时特殊处理

            if (currentTimeMill >= mCurrentDayInfo.getStartWeekZeroTime() && currentTimeMill <= mCurrentDayInfo.getEndWeekZeroTime()) {
                if (sleepEnd == null) {
                    info.setSleepEndTime(currentTimeMill);
                } else {
                    info.setSleepEndTime(currentTimeMill);
                }
            } else {
                // For another week: no record gives 0. A record starting before Monday gives the
                // week end, unless the latest sleep ends after Sunday, in which case 0. Otherwise
                // the record's start time ends the window.
                if (sleepEnd == null) {
                    info.setSleepEndTime(0);
                } else {
                    if (sleepEnd.getStartTime() < mCurrentDayInfo.getStartWeekZeroTime()) {
                        if (lastTime > mCurrentDayInfo.getEndWeekZeroTime()) {
                            info.setSleepEndTime(0);
                        } else {
                            info.setSleepEndTime(mCurrentDayInfo.getEndWeekZeroTime());
                        }
                    } else {
                        info.setSleepEndTime(sleepEnd.getStartTime());
                    }
                }
            }

        } else {
            info.setSleepStartTime(0);
            info.setSleepEndTime(0);
            return info;
        }


        return info;

    }

    /**
     * Returns Monday 00:00:00 of the week holding currentTime, treating Monday as the first day.
     * Sunday (DAY_OF_WEEK 1) steps back 6 days; any other day moves by 2 - dayWeek, e.g. Wednesday
     * 4 moves -2 days to Monday. Milliseconds are kept from the input.
     */
    private long getCurrentWeekStartTime(long currentTime) {

        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(currentTime));

        int dayWeek = cal.get(Calendar.DAY_OF_WEEK); // 获得当前日期是一个星期的第几天

        if (1 == dayWeek) {

            cal.add(Calendar.DAY_OF_WEEK, -6);

        } else {

            cal.add(Calendar.DAY_OF_WEEK, 2 - cal.get(Calendar.DAY_OF_WEEK));

        }

        cal.set(Calendar.HOUR_OF_DAY, 0);

        cal.set(Calendar.MINUTE, 0);

        cal.set(Calendar.SECOND, 0);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.d(TAG, "getCurrentWeekStartTime: " + df.format(cal.getTime()));
        return cal.getTimeInMillis();

    }

    /**
     * 获得当前周- 周日 的日期
     */
    private Long getCurrentWeekEndTime(long currentTime) {

        // Finds Monday the same way as getCurrentWeekStartTime, then adds 6 days to reach Sunday;
        // the boxed Long result is unboxed by getCurrentDayInfo.
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(currentTime));

        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        if (1 == dayWeek) {

            cal.add(Calendar.DAY_OF_WEEK, -6);

        } else {

            cal.add(Calendar.DAY_OF_WEEK, 2 - dayWeek);

        }

        cal.add(Calendar.DAY_OF_WEEK, 6);
        // HOUR is the 12-hour field; for the midnight (AM) input a lenient Calendar resolves 23 to
        // 23:00, so the result is Sunday 23:59:59.999.
        cal.set(Calendar.HOUR, 23);

        cal.set(Calendar.MINUTE, 59);

        cal.set(Calendar.SECOND, 59);

        cal.set(Calendar.MILLISECOND, 999);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.d(TAG, "getCurrentWeekEndTime: " + df.format(cal.getTime()));

        return cal.getTimeInMillis();

    }

    /**
     * 清空睡眠工作数据
     */
    private void initializeSleepData() {
        // Runs before each data pass, so the sums from loadCircleData and the bean list start
        // empty.
        mSumTime = 0L;
        sumAwakeTime = 0L;
        sumDeepTime = 0L;
        sumLightTime = 0L;
        mSleepInfoList = new ArrayList<>();
    }

    /**
     * Adds one record's duration to the week-wide total for its stage; other statuses such as
     * work_sleep are ignored. setSleepData calls it once per record, so these fields become
     * whole-week totals for updateAvgTimeView.
     */
    private void loadCircleData(String type, long duration) {
        if (type.equals("clear")) {
            sumAwakeTime += duration;
        } else if (type.equals("light_sleep")) {
            sumLightTime += duration;
        } else if (type.equals("deep_sleep")) {
            sumDeepTime += duration;
        }
    }

    /**
     * Fetches the records for the window that queryStartSleepInfo chose and buckets them into days
     * counted from Monday midnight.
     */
    private void queryAllDay(long start, long end) {
        List<Sleep> tSleepList = mSleepManager.getSleeps(deviceManager.getConnectedDevice(), start, end);
        setSleepData(tSleepList, mCurrentDayInfo.getStartWeekZeroTime());
    }

    /**
     * Walks the records in order, building one bean per day. i is the 1-based index of the next
     * day to add and dayEndTime is that day's last millisecond. The local sums hold stage time not
     * yet given to a day, separate from the week totals in the fields. A work_sleep record closes
     * a session and turns the pending sums into a bean tagged with its day. The list is modified
     * in place and must not be null.
     */
    private void setSleepData(List<Sleep> tSleepList, long startTime) {
        SleepInfoBean sleepInfoBean = null;
        long sumDeep = sumDeepTime;
        long sumLight = sumLightTime;
        long sumAwake = sumAwakeTime;

        // Last millisecond of Monday: Monday 00:00 + 86,400,000 - 1.
        long dayEndTime = startTime + ONE_DAY_MILLISECOND - 1L;
        int i = 1;
        // Drops at most one leading and one trailing record whose status is work_sleep or clear.
        if (tSleepList.size() > 0) {
            String st = tSleepList.get(0).getStatus();
            if (st.equals("work_sleep") || st.equals("clear")) {
                tSleepList.remove(0);
            }
            if (tSleepList.size() > 0) {
                st = tSleepList.get(tSleepList.size() - 1).getStatus();
                if (st.equals("work_sleep") || st.equals("clear")) {
                    tSleepList.remove(tSleepList.size() - 1);
                }
            }

        }

        for (int p = 0; p < tSleepList.size(); p++) {
            Sleep sleep = tSleepList.get(p);
            final long sleepStartTime = Long.valueOf(sleep.getStartTime());
            final Long DurationTime = Long.valueOf(sleep.getDurationTime());
            final long sleepEndTime = Long.valueOf(sleep.getEndTime());
            Logger.d(TAG, "sleepStartTime: " + sleepStartTime + "startTime: " + startTime);
            final String sleepType = sleep.getStatus();

            // Days before the first record get empty beans. Example: a first record starting
            // Wednesday 02:00 gives delay = 2 whole days since Monday, so beans for i = 1 and 2
            // are added, and i becomes 3 with dayEndTime at Wednesday's end.
            if (p == 0 && sleepStartTime >= startTime) {
                long delay = (sleepStartTime - startTime) / ONE_DAY_MILLISECOND;
                while (i < (delay + 1)) {
                    SleepInfoBean sleepBean = SleepInfoBean.buildSleepInfoBean(0, 0, 0, mContext);
                    if (i == mCurrentDayInfo.getIndexOfWeek()) {
                        sleepBean.setCurrentDay(true);
                    }
                    mSleepInfoList.add(sleepBean);
                    i++;
                    dayEndTime += ONE_DAY_MILLISECOND;

                }
            }


            loadCircleData(sleepType, DurationTime);

            // Adds to the pending time for the next bean, kept apart from the week totals that
            // loadCircleData just updated.
            if (sleepType.equals("clear")) {
                sumAwake += Long.valueOf(sleep.getDurationTime());
            } else if (sleepType.equals("light_sleep")) {
                sumLight += Long.valueOf(sleep.getDurationTime());
            } else if (sleepType.equals("deep_sleep")) {
                sumDeep += Long.valueOf(sleep.getDurationTime());
            }
            if (sleepType.equals("work_sleep")) {

                // The session ends past the current day, so days up to the one it ends on are
                // filled now; e.g. ending Thursday 07:00 gives 3 full days + 1 = 4 for
                // indexOfWeek.
                if (sleepEndTime > dayEndTime) {
                    long indexOfWeek = (sleepEndTime - startTime) / ONE_DAY_MILLISECOND + 1;
                    Logger.d(TAG, "indexOfWeek: " + indexOfWeek + " i:" + i);
                    if (sumAwake != 0 || sumLight != 0 || sumDeep != 0) {

                        sleepInfoBean = (SleepInfoBean.buildSleepInfoBean(sumAwake, sumLight, sumDeep, mContext));
                        // Tags the bean with the 1-based day its session started on. A start
                        // exactly at Monday midnight takes the first branch and yields 0;
                        // otherwise, e.g., a start on Wednesday 22:00 gives 2 + 1 = 3.
                        if (sleepStartTime % startTime == 0) {
                            sleepInfoBean.setCurrentDateOfMonth((sleepStartTime / startTime) - 1);

                        } else {
                            sleepInfoBean.setCurrentDateOfMonth((sleepStartTime - startTime) / (ONE_DAY_MILLISECOND + 1L) + 1);

                        }

                    }
                    // Copies of the pending sums: they go into the day matching the bean's tag and
                    // are then zeroed; if no day in the loop matches, they carry over.
                    long tmpSumAwake = sumAwake;
                    long tmpSumLight = sumLight;
                    long tmpSumDeep = sumDeep;
                    //小于indexOfWeek的指无数据日期，补0 操作
                    for (; indexOfWeek > i; i++) {
                        Logger.d(TAG, "超过一天睡眠: ");
                        SleepInfoBean tSleep = null;
                        if (sleepInfoBean != null && sleepInfoBean.getCurrentDateOfMonth() == i) {
                            tSleep = SleepInfoBean.buildSleepInfoBean(tmpSumAwake, tmpSumLight, tmpSumDeep, mContext);
                            tmpSumAwake = 0;
                            tmpSumLight = 0;
                            tmpSumDeep = 0;
                        } else {
                            tSleep = SleepInfoBean.buildSleepInfoBean(0, 0, 0, mContext);

                        }
                        if (i == mCurrentDayInfo.getIndexOfWeek()) {
                            tSleep.setCurrentDay(true);
                        }
                        mSleepInfoList.add(tSleep);
                        dayEndTime += ONE_DAY_MILLISECOND;
                    }
                    //给预设对象赋值
                    sumAwake = tmpSumAwake;
                    sumLight = tmpSumLight;
                    sumDeep = tmpSumDeep;

                } else {
                    // The session ends inside the current day, so the bean is built from the
                    // pending sums here but only added by the check below.
                    sleepInfoBean = SleepInfoBean.buildSleepInfoBean(sumAwake, sumLight, sumDeep, mContext);
                    if (sleepStartTime % startTime == 0) {
                        sleepInfoBean.setCurrentDateOfMonth((sleepStartTime / startTime) - 1);

                    } else {
                        sleepInfoBean.setCurrentDateOfMonth((sleepStartTime - startTime) / (ONE_DAY_MILLISECOND + 1L) + 1);

                    }
                }

            }
            // Once a record reaches the current day's end, a bean tagged for day i is added as a
            // copy, its totals are subtracted from the pending sums, and the pass moves on to the
            // next day.
            if (sleepEndTime >= dayEndTime && sleepInfoBean != null) {
                if (sleepInfoBean.getCurrentDateOfMonth() == i) {
                    SleepInfoBean sleepEntity = SleepInfoBean.buildSleepInfoBean(sleepInfoBean.getAwakeTime(), sleepInfoBean.getLightTime(), sleepInfoBean.getDeepTime(), mContext);
                    sumAwake -= sleepEntity.getAwakeTime();
                    sumLight -= sleepEntity.getLightTime();
                    sumDeep -= sleepEntity.getDeepTime();
                    if (i == mCurrentDayInfo.getIndexOfWeek()) {
                        sleepEntity.setCurrentDay(true);
                    }
                    mSleepInfoList.add(sleepEntity);
                    i++;
                    dayEndTime += ONE_DAY_MILLISECOND;
                }

            }
        }

        // Whatever is still pending becomes day i's bean, which is added even when every sum is 0.
        SleepInfoBean sleepInfo = SleepInfoBean.buildSleepInfoBean(sumAwake, sumLight, sumDeep, mContext);
        if (i == mCurrentDayInfo.getIndexOfWeek()) {
            sleepInfo.setCurrentDay(true);
        }
        mSleepInfoList.add(sleepInfo);
        Logger.d(TAG, "setSleepData: --- i " + i);
        //        补齐一周数据，实际不能超过国际周，即1-7
        if (i < 7) {
            for (int p = i + 1; p <= ITEM_COUNT; p++) {
                sleepInfo = SleepInfoBean.buildSleepInfoBean(0, 0, 0, mContext);
                if (p == mCurrentDayInfo.getIndexOfWeek()) {
                    sleepInfo.setCurrentDay(true);
                }
                mSleepInfoList.add(sleepInfo);
            }
        }
    }



    /**
     * 初始化数据
     */
    private void initData() {
        // Labels run Monday to Sunday to match the 1-to-7 day index that setSleepData uses.
        weeks = new String[]{getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday), getString(R.string.thursday),
                getString(R.string.friday), getString(R.string.saturday), getString(R.string.sunday)};
        initWeekAxisText();
        updateViewByData();

    }

    /**
     * Renders the week from the shared totals. Awake time is not counted as sleep, so a week
     * holding only awake records shows the empty layout. While the totals are still 0, it returns
     * before touching mSleepInfoList.
     */
    private void updateAvgTimeView() {
        updateDateView();
        long totalSleepTime = sumDeepTime + sumLightTime;
        if (totalSleepTime <= 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mWeekLayout.setVisibility(View.GONE);
            mCircleLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mWeekLayout.setVisibility(View.VISIBLE);
            mCircleLayout.setVisibility(View.VISIBLE);
        }
        mSleepHistogramView.setSleepData(weekList, mSleepInfoList);

        // Total in whole seconds: the long division truncates before the conversion to float.
        float sumTime = totalSleepTime / 1000L;
        int count = 0;
        // Counts only the beans whose getTipContent is non-empty as days for the average.
        for (SleepInfoBean b : mSleepInfoList) {
            if (!TextUtils.isEmpty(b.getTipContent())) {
                count += 1;
            }
        }
        // Example: 14 h of sleep over 2 counted days gives 50,400 s / 2 = 25,200 s, so hour = 7
        // and min = 0.
        float avgTime = sumTime / (count * 1.0f);
        int hour = (int) avgTime / 60 / 60;
        int min = (int) (avgTime % (60 * 60)) / 60;
        Logger.d(TAG, "updateAvgTimeView: " + count + " avgTime: " + avgTime + " hour: " + hour + " min: " + min);
        updateSleepTitle(hour, min);

        Logger.d(TAG, "updateAvgTimeView: " + (sumDeepTime + sumLightTime + sumAwakeTime));
        // The circle receives per-day averages in milliseconds for each stage, using the same day
        // count.
        updateCircleView(sumAwakeTime / (count * 1.0f), sumLightTime / (count * 1.0f), sumDeepTime / (count * 1.0f), 1);
    }

    /**
     * Shows the week span in both the header and the empty layout. substring(5) drops the
     * four-digit year and the 年 character from the end date, so only month and day follow the
     * dash.
     */
    private void updateDateView() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年M月dd日");
        String start = df.format(mCurrentDayInfo.getStartWeekZeroTime());
        String end = df.format(mCurrentDayInfo.getEndWeekZeroTime());
        Logger.d(TAG, "startDate: " + start + " endDate: " + end);
        StringBuilder builder = new StringBuilder(start + "-");
        builder.append(end.substring(5));
        date_tv.setText(builder.toString());
        mEmptyDate.setText(builder.toString());
    }

    /**
     * Appends "<hour>h<min>min" to the prefix and styles the digits. The span offsets assume a
     * six-character prefix. A one-digit hour sits at 6, with its h at 7 and the minutes from 8. A
     * two-digit hour spans 6-7, with its h at 8 and the minutes from 9.
     */
    private void updateSleepTitle(int hour, int min) {
        String per = getString(R.string.sleep_per_text);
        SpannableStringBuilder sp = new SpannableStringBuilder(per);
        sp.append(hour + "h").append(min + "min");

        if (String.valueOf(hour).length() == 1) {
            sp.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 6, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 2h16min
            if (String.valueOf(min).length() == 1) {
                sp.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 2h6min
            } else {
                sp.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 8, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 2h16min
            }
        } else {
            sp.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 21h16min
            if (String.valueOf(min).length() == 1) {
                sp.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 9, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 21h6min
            } else {
                sp.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 9, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 21h16min
            }
        }
        mPerTimeView.setText(sp);
    }


    /**
     * Copies the labels from weeks in order, so weekList also runs Monday to Sunday.
     */
    private void initWeekAxisText() {

        weekList = new ArrayList<>();
        for (int i = 0; i < weeks.length; i++) {
            String text = weeks[i];
            weekList.add(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before updateAvgTimeView below, which formats the week bounds taken from
        // mCurrentDayInfo.
        mCurrentDayInfo = getCurrentDayInfo();
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.d(TAG, "week----onCreateView: ");
        View rootView = inflater.inflate(R.layout.fragment_sleep_week_record, container, false);

        // initView sets isInitView, so later updateViewByData calls render directly.
        initView(rootView);
        // If no data pass has run yet, the totals are 0 and this only shows the empty state with
        // the week dates.
        updateAvgTimeView();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "week----onActivityCreated: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: .....");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the week layout's views, including several fields inherited from SleepBaseFragment,
     * and routes clicks on the date texts and calendar icons to onClick.
     */
    private void initView(View rootView) {
        circleScaleView = (CircleScaleView) rootView.findViewById(R.id.circleScaleView);
        deepSleepTv = (TextView) rootView.findViewById(R.id.deep_duration);
        lightSleepTv = (TextView) rootView.findViewById(R.id.light_duration);
        awakeSleepTv = (TextView) rootView.findViewById(R.id.awake_duration);
        mCircleLayout = (LinearLayout) rootView.findViewById(R.id.circle_layout);
        circleDeepTitle = (TextView) rootView.findViewById(R.id.deep_text);
        circleLightTitle = (TextView) rootView.findViewById(R.id.light_text);
        circleAwakeTitle = (TextView) rootView.findViewById(R.id.awake_text);
        mEmptyDate = (TextView) rootView.findViewById(R.id.empty_date);
        mEmptyCalendarIcon = (ImageView) rootView.findViewById(R.id.empty_calendar);
        mSleepHistogramView = (SleepHistogramView) rootView.findViewById(R.id.sleep_bar_view);

        mPerTimeView = (TextView) rootView.findViewById(R.id.sum_time);
        enter_iv = (ImageView) rootView.findViewById(R.id.enter_calendar);

        date_tv = (TextView) rootView.findViewById(R.id.date);
        mEmptyLayout = (FrameLayout) rootView.findViewById(R.id.empty_view);
        mWeekLayout = (LinearLayout) rootView.findViewById(R.id.week_layout);

        mEmptyDate.setOnClickListener(this);
        mEmptyCalendarIcon.setOnClickListener(this);

        enter_iv.setOnClickListener(this);
        date_tv.setOnClickListener(this);
        isInitView = true;
    }

    @Override
    public void lazyLoad() {
        // Builds the axis labels and runs the full data refresh through initData.
        Logger.d(TAG, "Week--------lazyLoad: ");
        initData();
    }

    @Override
    public void onClick(View view) {
        // Tags the clicked view with the week calendar mode before the superclass handles the
        // click.
        view.setTag(CalendarConstant.CALENDAR_WEEK);
        super.onClick(view);
    }

    /**
     * 每个item占一格
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Every position takes one column.
            return 1;
        }
    };
}
