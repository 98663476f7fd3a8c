/*
 * Builds a month view of sleep records for the connected device: one histogram bar per day,
 * monthly totals, a per-day average duration title and an averaged ring. After the view exists,
 * lazyLoad builds the day labels and calls updateViewByData. updateViewByData recomputes the month
 * window from the host activity's time and resets the totals. queryStartSleepInfo then narrows the
 * query window, and setSleepData splits the queried records into one SleepInfoBean per day.
 * updateAvgTimeView chooses between the empty layout and the data layouts. The month totals,
 * mSleepInfoList and mCurrentDayInfo are shared fields rewritten on every refresh, so each refresh
 * must reset them before querying.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.iflytek.jzapp.ui.device.utils.SleepControllerManager;
import com.iflytek.jzapp.ui.device.view.SleepScrollHistogramView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The host must be a SleepRecordActivity, because onCreateView and updateViewByData cast
 * getActivity() to read the displayed time.
 */
public class SleepMonthRecordFragment extends SleepBaseFragment {


    private static final String TAG = SleepMonthRecordFragment.class.getSimpleName();
    private List<SleepInfoBean> mSleepInfoList;
    private RecyclerView mSleepRecyclerView;
    private SleepDataAdapter mSleepAdapter;
    private TextView mAvgTimeView;
    private SleepScrollHistogramView mSleepScrollHistogramView;
    private TextView date_tv;
    private ImageView enter_iv;
    /**
     * Month totals in milliseconds for each status, zeroed by initializeSleepData and summed by
     * loadSleepStatusData; deep plus light decides whether data is shown.
     */
    private long sumDeepTime, sumLightTime, sumAwakeTime;
    /**
     * Histogram labels, one per day of the month, taken from the first mSumDays entries of
     * mMonths.
     */
    private ArrayList<String> mMonthList;
    private FrameLayout mEmptyLayout;

    /**
     * Month window and day facts for the displayed time; replaced on every refresh and then given
     * the sleep window by queryStartSleepInfo.
     */
    private CurrentDayInfo mCurrentDayInfo;

    /**
     * 86,400,000 minus 1 = 86,399,999, so month start plus this is 23:59:59.999 of day 1; each
     * later day adds the same amount.
     */
    private static final int ONE_DAY_MILLISECOND = 24 * 60 * 60 * 1000 - 1;
    /**
     * Days in the displayed month (28 to 31); it bounds the label list and the padding of empty
     * days in setSleepData.
     */
    private int mSumDays;
    private long mSumTime;

    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    /**
     * Holds one label for each possible day, 31 in all; it stays empty until initDayStr runs,
     * which needs a context for getString.
     */
    private String[] mMonths = new String[]{};

    public SleepMonthRecordFragment(){

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The month length is needed before the view is built, so the time is read and mSumDays
        // set first.
        long currentMillTime = ((SleepRecordActivity)getActivity()).getCurrentMillTime();
        mCurrentMillTime = currentMillTime;
        mCurrentDayInfo = getCurrentInfo(currentMillTime);
        mSumDays = mCurrentDayInfo.getMaxDays();
        Logger.d(TAG, "initView: " + mSumDays);
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class's returned view is not used; this fragment's own layout is returned
        // instead.
        View view = inflater.inflate(R.layout.fragment_sleep_month_record, container, false);
        initView(view);
        // On a first creation the totals are still zero, so this shows the empty layout and the
        // month title until lazyLoad loads data.
        updateAvgTimeView();
        return view;
    }

    /**
     * Collects day of month, days in month and the month bounds. For a time on 15 February of a
     * leap year it gives date 15 and actualMaximum 29.
     */
    private CurrentDayInfo getCurrentInfo(long currentMillTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillTime);
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
        long startMonthTime = getStartMonthTime(currentMillTime);

        long endMonthTime = getEndMonthTime(currentMillTime);

        CurrentDayInfo currentDayInfo = new CurrentDayInfo(currentMillTime, startMonthTime, endMonthTime, date, actualMaximum);


        Logger.d(TAG, "currentDayInfo: " + currentDayInfo);
        return currentDayInfo;
    }


    /**
     * Moves to the last day of the same month and sets 23:59:59.999; for any time in April this is
     * 30 April 23:59:59.999 in the default time zone.
     */
    private long getEndMonthTime(long currentMillTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(currentMillTime);
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.d(TAG, "getEndMonthTime: " + simpleDateFormat.format(calendar.getTime()));
        return calendar.getTimeInMillis();
    }

    /**
     * Labels must be built before the refresh, and the list must exist before updateViewByData
     * calls initializeSleepData, which clears it.
     */
    private void initData() {
        initDayStr();
        mSleepInfoList = new ArrayList<>();
        updateViewByData();
    }

    private void initDayStr() {
        mMonths = new String[]{getString(R.string.one_day), getString(R.string.two_day), getString(R.string.three_day),
                getString(R.string.four_day), getString(R.string.five_day), getString(R.string.six_day),
                getString(R.string.seven_day), getString(R.string.eight_day), getString(R.string.nine_day),
                getString(R.string.ten_day), getString(R.string.eleven_day), getString(R.string.twelve_day),
                getString(R.string.thirteen_day), getString(R.string.fourteen_day), getString(R.string.fifteen_day),
                getString(R.string.sixteen_day), getString(R.string.seventeen_day), getString(R.string.eighteen_day),
                getString(R.string.nineteen_day), getString(R.string.twenty_day), getString(R.string.twenty_one_day),
                getString(R.string.twenty_two_day), getString(R.string.twenty_three_day), getString(R.string.twenty_four_day),
                getString(R.string.twenty_five_day), getString(R.string.twenty_six_day), getString(R.string.twenty_seven_day),
                getString(R.string.twenty_eight_day), getString(R.string.twenty_nine_day), getString(R.string.thirty_day),
                getString(R.string.thirty_one_day)};
        mMonthList = new ArrayList<>();
        // mSumDays is at most 31, so the index stays inside the 31 labels.
        for (int i = 0; i < mSumDays; i++) {
            mMonthList.add(mMonths[i]);

        }

    }

    /**
     * Binds the inherited ring and duration views as well as this fragment's views, and sends
     * clicks on the title, arrow, empty-state date and icon to onClick.
     */
    private void initView(View view) {
        circleScaleView = view.findViewById(R.id.circleScaleView);
        deepSleepTv = view.findViewById(R.id.deep_duration);
        lightSleepTv = view.findViewById(R.id.light_duration);
        awakeSleepTv = view.findViewById(R.id.awake_duration);
        mCircleLayout = view.findViewById(R.id.circle_layout);
        circleDeepTitle = view.findViewById(R.id.deep_text);
        circleLightTitle = view.findViewById(R.id.light_text);
        circleAwakeTitle = view.findViewById(R.id.awake_text);
        mEmptyDate = view.findViewById(R.id.empty_date);
        mEmptyCalendarIcon = view.findViewById(R.id.empty_calendar);

        mSleepScrollHistogramView = view.findViewById(R.id.month_bar_view);
        enter_iv = view.findViewById(R.id.enter_calendar);
        date_tv = view.findViewById(R.id.date);
        mAvgTimeView = view.findViewById(R.id.sum_time);
        mMonthLayout = view.findViewById(R.id.month_layout);
        mEmptyLayout = view.findViewById(R.id.empty_view);

        enter_iv.setOnClickListener(this);
        date_tv.setOnClickListener(this);
        mEmptyDate.setOnClickListener(this);
        mEmptyCalendarIcon.setOnClickListener(this);
        // Set last, so updateViewByData only calls updateAvgTimeView once every view used there is
        // bound.
        isInitView = true;

    }

    /**
     * Zeroes the totals and empties the day list so a refresh never adds to the previous month's
     * values.
     */
    private void initializeSleepData() {
        mSumTime = 0;
        sumAwakeTime = 0;
        sumDeepTime = 0;
        sumLightTime = 0;
        mSleepInfoList.clear();
    }

    /**
     * Statuses other than the three listed, such as "work_sleep", add nothing to the totals.
     */
    private void loadSleepStatusData(String status, long millTime) {
        if (status.equals("clear")) {
            sumAwakeTime += millTime;
        } else if (status.equals("light_sleep")) {
            sumLightTime += millTime;
        } else if (status.equals("deep_sleep")) {
            sumDeepTime += millTime;
        }
    }

    @Override
    public void lazyLoad() {
        Logger.d(TAG, "Month--------lazyLoad: ");
        // Runs the full load: labels, a new list, then the query and the UI update.
        initData();
    }

    @Override
    public void onClick(View v) {
        // The tag is set before delegating, so the base handler sees this as the month view.
        v.setTag(CalendarConstant.CALENDAR_MONTH);
        super.onClick(v);
    }


    /**
     * 查询本月睡眠信息
     */
    private void queryCurrentMonth(long startMonthTime, long endMonthTime) {
        // The query uses the sleep window, but day splitting is anchored at the month start, so
        // day numbers count from the first of the month.
        String address = deviceManager.getConnectedDevice();

        List<Sleep> sleepList = mSleepManager.getSleeps(address, startMonthTime, endMonthTime);
        setSleepData(sleepList, mCurrentDayInfo.getStartMonthTime());
    }

    /**
     * 查询当月睡眠开始时间 和结束时间
     */
    private CurrentDayInfo queryStartSleepInfo(CurrentDayInfo currentDayInfo) {
        String address = deviceManager.getConnectedDevice();

        // Both sleep bounds stay 0 when the device has no last record, or when that record ended
        // before the month began.
        Sleep lastSleep = mSleepManager.lastSleepEndTime(address);
        long startSleepMonthTime = 0;
        long endSleepMonthTime = 0;
        long startMonthTime = currentDayInfo.getStartMonthTime();
        long endMonthTime = currentDayInfo.getEndMonthTime();

        if (lastSleep != null) {
            long endTime = lastSleep.getEndTime();
            if (endTime < startMonthTime) {

                currentDayInfo.setSleepStartTime(endSleepMonthTime);
                currentDayInfo.setSleepEndTime(endSleepMonthTime);
                return currentDayInfo;

            }
            // The window starts at the end time of the first "work_sleep" record found from the
            // month start, or at 0 when none exists.
            Sleep sleep = mSleepManager.getCurrentFirstWorkRecord(address, startMonthTime, "work_sleep");
            if (sleep == null) {
                startSleepMonthTime = 0;
            } else {
                startSleepMonthTime = sleep.getEndTime();
            }
            long currentTimeMillis = System.currentTimeMillis();
            Sleep lastSleep1 = mSleepManager.getCurrentLastWorkRecord(address, endMonthTime, "work_sleep");
            // For the month that contains now, the window ends at the current time; for other
            // months it comes from the last "work_sleep" record.
            if (currentTimeMillis >= startMonthTime && currentTimeMillis <= endMonthTime) {
                endSleepMonthTime = currentTimeMillis;
            } else {

                if (lastSleep1 == null) {
                    endSleepMonthTime = 0;
                } else {
                    endSleepMonthTime = lastSleep1.getStartTime();
                    // If that record started before this month, the end becomes 0 when the last
                    // record ended after the month, otherwise the month end.
                    if (endSleepMonthTime < startMonthTime) {
                        if (endTime > endMonthTime) {
                            endSleepMonthTime = 0;
                        } else {
                            endSleepMonthTime = endMonthTime;
                        }
                    }
                }
            }
        }
        // These values are read back by updateViewByData as the bounds for queryCurrentMonth.
        currentDayInfo.setSleepStartTime(startSleepMonthTime);
        currentDayInfo.setSleepEndTime(endSleepMonthTime);

        return currentDayInfo;

    }


    /**
     * 设置睡眠数据
     */
    private void setSleepData(List<Sleep> sleepList, long startMonthTime) {
        // Boundary of the day being filled. For a month starting at midnight, day 1 ends at
        // 23:59:59.999.
        long endDayTime1 = startMonthTime + ONE_DAY_MILLISECOND;

        long clearTime = 0;
        long deepTime = 0;
        long lightTime = 0;
        //首尾为起床或清醒的片段不计入睡眠
        if (sleepList.size() > 0) {
            // At most one record is dropped at each end, and the caller's list is changed. For
            // example, [clear, light, deep, work_sleep] becomes [light, deep].
            String firstSleepStatus = sleepList.get(0).getStatus();
            if (firstSleepStatus.equals("work_sleep") || firstSleepStatus.equals("clear")) {
                sleepList.remove(0);
            }
            String lastSleepStatus;
            if (sleepList.size() > 0) {
                lastSleepStatus = sleepList.get(sleepList.size() - 1).getStatus();
                if (lastSleepStatus.equals("work_sleep") || lastSleepStatus.equals("clear")) {
                    sleepList.remove(sleepList.size() - 1);
                }
            }
        }

        //当前处理到本月第几天
        int i = 1;
        // A day's bean that has been built but not yet added; its day number decides when it is
        // added.
        SleepInfoBean currentSleepBean = null;
        for (int j = 0; j < sleepList.size(); j++) {

            Sleep sleep = sleepList.get(j);
            long thenWakeTime = Long.valueOf(sleep.getStartTime());
            long millTime = Long.valueOf(sleep.getDurationTime());
            long endTime = sleep.getEndTime();
            String status = sleep.getStatus();
            if (j == 0) {
                // Days before the first record's index get empty beans, so the list position still
                // matches the day number.
                if (thenWakeTime >= startMonthTime) {
                    long indexOfWeek = SleepControllerManager.getInstance(mContext).getIndexOfMonth(endTime);
                    Logger.d(TAG, "第一条index: " + indexOfWeek);
                    while (i < indexOfWeek) {
                        SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(0L, 0L, 0L, mContext);

                        if (i == mCurrentDayInfo.getDate()) {
                            sleepInfoBean.setCurrentDay(true);
                        }

                        mSleepInfoList.add(sleepInfoBean);
                        i++;
                        //当前这一天的结束
                        endDayTime1 += ONE_DAY_MILLISECOND;

                    }
                }
            }
            // Month totals and the per-cycle sums below are kept apart: the per-cycle sums are
            // reset or reduced as days are added, but the month totals are not.
            loadSleepStatusData(status, millTime);
            //一个睡眠周期里的清醒时间的总和
            if (status.equals("clear")) {
                clearTime += Long.valueOf(sleep.getDurationTime());
            } else if (status.equals("light_sleep")) {
                lightTime += Long.valueOf(sleep.getDurationTime());
            } else if (status.equals("deep_sleep")) {
                deepTime += Long.valueOf(sleep.getDurationTime());
            }

            // A "work_sleep" record closes a sleep cycle, so the sums gathered so far are turned
            // into a bean.
            if (status.equals("work_sleep")) {

                // The cycle ended within the current day, so the bean is kept as currentSleepBean
                // and the sums are not reset yet.
                if ((endTime <= endDayTime1)) {
                    SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(clearTime, lightTime, deepTime, mContext);
                    // Only when the start is an exact multiple of the month start; a record
                    // starting exactly at the month start gives 1 - 1 = 0.
                    if (thenWakeTime % startMonthTime == 0) {
                        sleepInfoBean.setCurrentDateOfMonth(thenWakeTime / startMonthTime - 1);
                    } else {
                        sleepInfoBean.setCurrentDateOfMonth(SleepControllerManager.getInstance(mContext).getIndexOfMonth(thenWakeTime));
                    }
                    Logger.d(TAG, "CurrentDateOfMonth: " + sleepInfoBean.getCurrentDateOfMonth());
                    currentSleepBean = sleepInfoBean;

                } else {
                    // The cycle ends past the current day boundary, so days up to the end record's
                    // index are filled in one by one.
                    long indexOfWeek = SleepControllerManager.getInstance(mContext).getIndexOfMonth(endTime);
                    Logger.d(TAG, "indexOfWeek: " + indexOfWeek + " i:" + i);
                    if (clearTime != 0 || lightTime != 0 || deepTime != 0) {
                        SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(clearTime, lightTime, deepTime, mContext);
                        if (thenWakeTime % startMonthTime == 0) {
                            sleepInfoBean.setCurrentDateOfMonth(thenWakeTime / startMonthTime - 1);
                        } else {
                            sleepInfoBean.setCurrentDateOfMonth(SleepControllerManager.getInstance(mContext).getIndexOfMonth(thenWakeTime));
                        }
                        Logger.d(TAG, "CurrentDateOfMonth: " + sleepInfoBean.getCurrentDateOfMonth());
                        currentSleepBean = sleepInfoBean;

                    }

                    // Only the day matching currentSleepBean receives the cycle sums, which are
                    // then zeroed; all other skipped days get empty beans.
                    while (indexOfWeek > i) {
                        Logger.d(TAG, "超过一天睡眠: ");
                        SleepInfoBean sleepInfoBean;
                        if (currentSleepBean == null) {
                            sleepInfoBean = SleepInfoBean.buildSleepInfoBean(0L, 0L, 0L, mContext);

                        } else if (currentSleepBean.getCurrentDateOfMonth() == i) {
                            // Resetting here keeps the same cycle time from being added to a later
                            // day.
                            sleepInfoBean = SleepInfoBean.buildSleepInfoBean(clearTime, lightTime, deepTime, mContext);
                            clearTime = lightTime = deepTime = 0;
                        } else {
                            sleepInfoBean = SleepInfoBean.buildSleepInfoBean(0L, 0L, 0L, mContext);
                        }


                        if (i == mCurrentDayInfo.getDate()) {
                            sleepInfoBean.setCurrentDay(true);
                        }

                        Logger.d(TAG, "setSleepData: ---" + (sleepInfoBean.getDeepTime() + sleepInfoBean.getLightTime()));
                        mSleepInfoList.add(sleepInfoBean);
                        i++;
                        endDayTime1 += ONE_DAY_MILLISECOND;

                    }

                }

            }

            // Any record that crosses the day boundary adds the pending bean for day i, if it
            // belongs to that day.
            if ((endTime >= endDayTime1) && currentSleepBean != null) {

                if (currentSleepBean.getCurrentDateOfMonth() == i) {
                    SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(currentSleepBean.getAwakeTime(), currentSleepBean.getLightTime(),
                            currentSleepBean.getDeepTime(), mContext);
                    // The added amounts are subtracted, so only time after that bean carries on
                    // into the next day.
                    clearTime -= sleepInfoBean.getAwakeTime();
                    lightTime -= sleepInfoBean.getLightTime();
                    deepTime -= sleepInfoBean.getDeepTime();

                    if (i == mCurrentDayInfo.getDate()) {
                        sleepInfoBean.setCurrentDay(true);
                    }

                    mSleepInfoList.add(sleepInfoBean);
                    i++;
                    endDayTime1 += ONE_DAY_MILLISECOND;

                }

            }

        }

        // Whatever remains in the sums is added for day i, even when it is zero.
        SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(clearTime, lightTime, deepTime, mContext);

        if (i == mCurrentDayInfo.getDate()) {
            sleepInfoBean.setCurrentDay(true);
        }
        mSleepInfoList.add(sleepInfoBean);

        Logger.d(TAG, "setSleepData:i----- " + i + " sum: " + (deepTime + lightTime));
        //加空数据
        if (i < mSumDays) {
            // Fills the rest of the month. For an empty list in a 30-day month, day 1 gets a zero
            // bean and days 2 to 30 are padded, giving 30 entries.
            for (int j = i + 1; j <= mSumDays; j++) {
                SleepInfoBean sleepInfoBean1 = SleepInfoBean.buildSleepInfoBean(0L, 0L, 0L, mContext);
                if (j == mCurrentDayInfo.getDate()) {
                    sleepInfoBean1.setCurrentDay(true);
                }
                mSleepInfoList.add(sleepInfoBean1);
            }
        }

    }


    /**
     * Awake time is left out of the check, so a month with only "clear" records shows the empty
     * layout.
     */
    private void updateAvgTimeView() {
        updateDateView();
        long sleepTime = sumDeepTime + sumLightTime;
        if (sleepTime > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mMonthLayout.setVisibility(View.VISIBLE);
            mCircleLayout.setVisibility(View.VISIBLE);
            mSleepScrollHistogramView.setSleepData(mMonthList, mSleepInfoList);

        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mMonthLayout.setVisibility(View.GONE);
            mCircleLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // The division is integer division on milliseconds before the float conversion, so
        // sub-second parts are dropped.
        float totalSeconds = (sleepTime / 1000);
        int CountDays = 0;
        // Only beans with tip content count as recorded days, so zero-padded days do not lower the
        // average.
        for (SleepInfoBean sleepInfoBean : mSleepInfoList) {
            if (!TextUtils.isEmpty(sleepInfoBean.getTipContent())) {
                CountDays++;
            }
        }

        // For example, 15 h over 2 counted days is 54,000 s / 2 = 27,000 s, which gives hour 7 and
        // min 30 below.
        float avgTime = (totalSeconds) / (CountDays * 1.0f);

        int hour = (int) avgTime / 60 / 60;
        int min = (int) avgTime % (60 * 60) / 60;
        Logger.d(TAG, "updateAvgTimeView: " + CountDays + " avgTime: " + avgTime + " hour: " + hour + " min: " + min);

        updateSleepTitle(hour, min);

        // The ring receives each status's monthly total divided by the same day count, in
        // milliseconds per day.
        updateCircleView(sumAwakeTime / (float) (CountDays),  sumLightTime / (float) (CountDays), sumDeepTime / (float) (CountDays), 2);
    }

    private void updateDateView() {
        // The pattern gives the year followed by the month without zero padding, shown on both the
        // title and the empty-state label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月");
        String yearDate = simpleDateFormat.format(mCurrentDayInfo.getMillTime());
        date_tv.setText(yearDate);
        mEmptyDate.setText(yearDate);
    }

    /**
     * Inner class that holds the month window, day of month, month length and reference time from
     * getCurrentInfo, and the sleep window set later by queryStartSleepInfo.
     */
    public class CurrentDayInfo {
        private long startMonthTime;
        private long endMonthTime;
        private int date;
        private int mMaxDays;
        private long millTime;

        private long sleepStartTime;
        private long sleepEndTime;


        public CurrentDayInfo(long millTime, long startMonthTime, long endMonthTime, int date, int actualMaximum) {
            this.startMonthTime = startMonthTime;
            this.endMonthTime = endMonthTime;
            this.date = date;
            this.mMaxDays = actualMaximum;
            this.millTime = millTime;
        }

        /**
         * The sleep window is not included in the log output.
         */
        @Override
        public String toString() {
            return "CurrentDayInfo{" +
                    "startMonthTime=" + startMonthTime +
                    ", endMonthTime=" + endMonthTime +
                    ", date=" + date +
                    ", mMaxDays=" + mMaxDays +
                    ", millTime=" + millTime +
                    '}';
        }

        public long getStartMonthTime() {
            return startMonthTime;
        }


        public long getEndMonthTime() {
            return endMonthTime;
        }


        public int getDate() {
            return date;
        }


        public int getMaxDays() {
            return mMaxDays;
        }


        public long getMillTime() {
            return millTime;
        }


        public void setSleepStartTime(long sleepStartTime) {
            this.sleepStartTime = sleepStartTime;
        }


        public void setSleepEndTime(long sleepEndTime) {
            this.sleepEndTime = sleepEndTime;
        }


        public long getSleepStartTime() {
            return sleepStartTime;
        }

        public long getSleepEndTime() {
            return sleepEndTime;
        }
    }


    /**
     * 刷新UI(界面创建完isInitView后才更新视图)
     */
    public void updateViewByData() {
        // Each refresh reads the activity's current time again, so a month change in the host is
        // picked up here.
        long currentMillTime = ((SleepRecordActivity)getActivity()).getCurrentMillTime();
        mCurrentMillTime = currentMillTime;
        mCurrentDayInfo = getCurrentInfo(currentMillTime);
        // This must follow initData, which creates mSleepInfoList; clearing it before that would
        // fail.
        initializeSleepData();

        CurrentDayInfo currentDayInfo = queryStartSleepInfo(mCurrentDayInfo);
        mCurrentDayInfo = currentDayInfo;
        long startSleepMonthTime = mCurrentDayInfo.getSleepStartTime();
        long endSleepMonthTime = mCurrentDayInfo.getSleepEndTime();
        Logger.d(TAG, "startSleepMonthTime: " + startSleepMonthTime + " endSleepMonthTime:" + endSleepMonthTime);
        queryCurrentMonth(startSleepMonthTime, endSleepMonthTime);
        // Data can be loaded before the views are bound; the UI is then updated from onCreateView
        // instead.
        if (isInitView) {
            updateAvgTimeView();
        }
    }

    /**
     * The fixed offsets assume the prefix string is six characters long, so each span covers only
     * the digits. Hour 7 and min 30 give spans 6 to 7 and 8 to 10.
     */
    private void updateSleepTitle(int hour, int min) {

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.sleep_per_text));
        builder.append(hour + "h");

        builder.append(min + "min");

        // A one-digit hour puts "h" at index 7, so the minutes start at 8.
        if (String.valueOf(hour).length() == 1) {

            builder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style),
                    6 ,
                    7,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (String.valueOf(min).length() == 1){
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style),
                        8,
                        9,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }else {
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style),
                        8,
                        10,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }

        } else {
            // A two-digit hour occupies 6 to 8 and "h" is at 8, so the minutes start at 9.
            builder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style),
                   6,
                    8,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (String.valueOf(min).length() == 1){
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style),
                        9,
                        10,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }else {
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style),
                        9,
                        11,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }

        }

        mAvgTimeView.setText(builder);
    }

    /**
     * Only defers to the base lifecycle; loading happens in lazyLoad and the view is built in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
