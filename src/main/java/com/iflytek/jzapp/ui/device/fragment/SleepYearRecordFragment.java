/*
 * Builds the year page of the sleep record screen. It takes the time selected in the host
 * activity, works out that calendar year's bounds and the window of stored records to query,
 * splits the records into months 1 to 12, and turns each month into per-day averages of awake,
 * light and deep time. updateViewByData drives the data path: year info, leap flag, query window,
 * month split in setSleepMonthData, then averaging in forEachMonthData. updatePerSumTimeView then
 * charts the monthly list, averages it over the months that have sleep, and fills the summary text
 * and circle, or shows the empty layout. mCurrentMonthInfo, mMonthMap and mSleepDayInfoList carry
 * state between these steps, so the steps must run in that order.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.iflytek.jzapp.ui.device.model.SleepMonthInfoBean;
import com.iflytek.jzapp.ui.device.utils.SleepControllerManager;
import com.iflytek.jzapp.ui.device.view.SleepScrollHistogramView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备健康页面，睡眠记录年视图
 */
public class SleepYearRecordFragment extends SleepBaseFragment {

    private static final String TAG = SleepYearRecordFragment.class.getSimpleName();

    /**
     * Snapshot of the selected year: bounds, 1-based month, day of year, leap flag and query
     * window. It is rebuilt from the activity's time in onCreateView and in every
     * updateViewByData, and queryStartSleepInfo fills its sleep window.
     */
    private CurrentMonthInfo mCurrentMonthInfo;

    private static final int TWELVE_MONTH = 12;
    /**
     * Month lengths in milliseconds, used to step the month-end boundary. THIRTY_ONE_DAY is 31 ×
     * 86,400,000 − 1, so the year start plus it is the last millisecond of January; later 31-day
     * months add it plus 1, which is a full 31 days. The other three constants are exact 29, 30
     * and 28 day spans.
     */
    private static final long THIRTY_ONE_DAY = 2678399999L;
    private static final long TWENTY_NINE_DAY = 2505600000L;
    private static final long THIRTY_DAY = 2592000000L;
    private static final long TWENTY_EIGHT_DAY = 2419200000L;

    private TextView mPerSumTimeView;
    private RecyclerView mSleepRecyclerView;
    private SleepDataAdapter mSleepAdapter;
    /**
     * Maps month number 1 to 12 to that month's raw segment list and is rebuilt on every
     * updateViewByData. Months after the last one reached by setSleepMonthData hold null, which
     * forEachMonthData turns into an all-zero entry.
     */
    private HashMap<Integer, ArrayList<SleepMonthInfoBean>> mMonthMap;

    private TextView date_tv;
    private ImageView enter_iv;

    private String[] mMonths = new String[]{};

    /**
     * Holds the same twelve labels as mMonths, with index 0 for month 1, and is passed to the
     * histogram.
     */
    private ArrayList<String> mMonthList;

    private SleepScrollHistogramView mSleepScrollHistogramView;

    /**
     * Holds one SleepInfoBean per month with that month's per-day averages. It stays null until
     * forEachMonthData runs, so a view update before the first load takes the empty-state path.
     */
    private ArrayList<SleepInfoBean> mSleepDayInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be SleepRecordActivity. The year info is computed before
        // the layout so that updateDateView has a year to show.
        mCurrentMillTime = ((SleepRecordActivity) getActivity()).getCurrentMillTime();
        mCurrentMonthInfo = getCurrentYearInfo(mCurrentMillTime);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sleep_year_record, container, false);
        initView(view);
        // Runs before lazyLoad has queried anything, so unless data already exists the sum is zero
        // and the empty layout shows with the year label filled in.
        updatePerSumTimeView();
        return view;
    }

    private void initView(View view) {
        circleScaleView = view.findViewById(R.id.circleScaleView);
        deepSleepTv = view.findViewById(R.id.deep_duration);
        lightSleepTv = view.findViewById(R.id.light_duration);
        awakeSleepTv = view.findViewById(R.id.awake_duration);

        mCircleLayout = view.findViewById(R.id.circle_layout);
        circleDeepTitle = view.findViewById(R.id.deep_text);
        circleLightTitle = view.findViewById(R.id.light_text);
        circleAwakeTitle = view.findViewById(R.id.awake_text);

        mYearLayout = view.findViewById(R.id.year_layout);
        mEmptyLayout = view.findViewById(R.id.empty_view);
        mEmptyDate = view.findViewById(R.id.empty_date);
        mEmptyCalendarIcon = view.findViewById(R.id.empty_calendar);

        mSleepScrollHistogramView = view.findViewById(R.id.year_bar_view);
        mPerSumTimeView = view.findViewById(R.id.sum_time);

        enter_iv = view.findViewById(R.id.enter_calendar);
        date_tv = view.findViewById(R.id.date);
        mEmptyDate.setOnClickListener(this);
        mEmptyCalendarIcon.setOnClickListener(this);
        date_tv.setOnClickListener(this);
        enter_iv.setOnClickListener(this);
        // updateViewByData checks this flag and skips view updates while the views above are still
        // unbound.
        isInitView = true;
    }

    /**
     * Base-class lazy-load hook: builds the month labels first, because updatePerSumTimeView hands
     * mMonthList to the histogram, and then queries and redraws the year.
     */
    @Override
    public void lazyLoad() {
        Logger.d(TAG, "Year--------lazyLoad: ");
        initData();

    }

    private void initData() {

        initMonthStr();

        updateViewByData();

    }

    private void initMonthStr() {
        // Month resource strings for months 1 to 12 in order, so array position equals month − 1.
        String[] months = new String[]{getString(R.string.one_month),
                getString(R.string.two_month),getString(R.string.three_month),getString(R.string.four_month),getString(R.string.five_month),getString(R.string.six_month),
                getString(R.string.seven_month),getString(R.string.eight_month),getString(R.string.nine_month),getString(R.string.ten_month),getString(R.string.eleven_month),
                getString(R.string.twelve_month)};

        mMonths = months;

        mMonthList = new ArrayList<>();
        for (int i = 0; i < mMonths.length; i++) {
            String month = mMonths[i];
            mMonthList.add(month);
        }
    }

    @Override
    public void onClick(View v) {

        // Stamps the view with the year calendar tag, so the base handler receives it with that
        // tag already set.
        v.setTag(CalendarConstant.CALENDAR_YEAR);

        super.onClick(v);
    }


    /**
     * Summarises the year from mSleepDayInfoList, where each entry already holds one month's
     * per-day averages. It totals the entries, counts the months that have light or deep sleep,
     * and shows the per-day average over those months. When light plus deep totals zero, it shows
     * the empty layout instead.
     */
    private void updatePerSumTimeView() {
        // 该年睡眠总时间;醒来时间;深睡时间和浅睡时间
        long sumAwake = 0;
        long sumLight = 0;
        long sumDeep = 0;
        // 遍历计算
        int sumMonths = 0;
        if (mSleepDayInfoList != null && mSleepDayInfoList.size() != 0) {

            // Entries are built from HashMap iteration, which is not in month order, so they are
            // sorted by SleepInfoBean's own ordering before the histogram receives them.
            Collections.sort(mSleepDayInfoList);

            //设置柱状图数据
            mSleepScrollHistogramView.setSleepData(mMonthList, mSleepDayInfoList);


            for (SleepInfoBean sleepInfo : mSleepDayInfoList) {
                long monthAwakeNum = sleepInfo.getAwakeTime();
                long monthLightNum = sleepInfo.getLightTime();
                long monthDeepNum = sleepInfo.getDeepTime();
                sumAwake = sumAwake + monthAwakeNum;
                sumLight = sumLight + monthLightNum;
                sumDeep = sumDeep + monthDeepNum;
                // Only months with light or deep sleep count toward the divisor, so an awake-only
                // or empty month does not lower the average.
                if (monthLightNum != 0 || monthDeepNum != 0) sumMonths = sumMonths + 1;

            }
        }

        Logger.d(TAG,"sumMonths: " + sumMonths + "sumAwake: " + sumAwake + " sumDeep: " + sumDeep);

        // The year label is filled on both paths, including the empty state.
        updateDateView();

        // Total sleep counts light and deep time only; awake time is left out of both the headline
        // figure and the empty-state test.
        long sum = sumLight + sumDeep;

        if (sum <= 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mYearLayout.setVisibility(View.GONE);

            mCircleLayout.setVisibility(View.INVISIBLE);

        } else {

            mEmptyLayout.setVisibility(View.GONE);
            mYearLayout.setVisibility(View.VISIBLE);

            mCircleLayout.setVisibility(View.VISIBLE);

            //计算总平均值

            float sumSeconds = sum / 1000;
            float sumMonthsFloat = sumMonths * 1.0f;
            // sum / 1000 is long division, so milliseconds are dropped before the float average.
            // Example: two months with per-day averages of 7 h and 8 h give sum = 54,000,000 ms,
            // which is 54,000 s; the average is 27,000 s, so hour = 7 and minute = 27,000 % 3600 /
            // 60 = 30.
            float avgTime = sumSeconds / sumMonthsFloat;
            int avgSeconds = (int) avgTime;
            int hour = avgSeconds / 60 / 60;
            int minute = avgSeconds % 3600 / 60;
            Logger.d(TAG, " avgTime: " + avgTime + " hour: " + hour + " min: " + minute);

            updatePerSumTimeTitle(hour, minute);

            // Awake, light and deep totals are averaged over the same month count and passed to
            // the base class's updateCircleView.
            float avgAwake = sumAwake / sumMonthsFloat;
            float avgLight = sumLight / sumMonthsFloat;
            float avgDeep = sumDeep / sumMonthsFloat;

            updateCircleView(avgAwake, avgLight, avgDeep, 3);
        }

    }

    private void updateDateView() {
        long startYearTime = mCurrentMonthInfo.getStartYearTime();
        // Formats the year start as the year number followed by 年. The same text goes to both the
        // normal date label and the empty-state date label.
        SimpleDateFormat monthTimeFormat = new SimpleDateFormat("yyyy年");
        String yearTime = monthTimeFormat.format(startYearTime);
        date_tv.setText(yearTime);
        mEmptyDate.setText(yearTime);
    }

    /**
     * Appends hour + "h" + minute + "min" to the prefix string and styles the digits at fixed
     * offsets that start at 6, which assumes the prefix is six characters long. Example: 7 h 5 min
     * appends "7h5min", styling index 6 to 7 and 8 to 9. 12 h 30 min appends "12h30min", styling 6
     * to 8 and 9 to 11.
     */
    private void updatePerSumTimeTitle(int hour, int minute) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.sleep_per_text));
        spannableStringBuilder.append(hour + "h").append(minute + "min");
        if (String.valueOf(hour).length() == 1) {
            spannableStringBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 6, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (String.valueOf(minute).length() == 1) {
                spannableStringBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 8, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableStringBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (String.valueOf(minute).length() == 1) {
                spannableStringBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 9, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 9, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        mPerSumTimeView.setText(spannableStringBuilder);
    }

    /**
     * 根据当前年的睡眠数据更新视图
     */
    public void updateViewByData() {

        // Starts out as month 1's list; setSleepMonthData swaps in a fresh list each time it
        // closes a month.
        ArrayList<SleepMonthInfoBean> monthRecords = new ArrayList<SleepMonthInfoBean>();
        mMonthMap = new HashMap<Integer, ArrayList<SleepMonthInfoBean>>();

        //获取当前年份的信息
        mCurrentMillTime = ((SleepRecordActivity) getActivity()).getCurrentMillTime();
        mCurrentMonthInfo = getCurrentYearInfo(mCurrentMillTime);

        //判断当前年是闰年还是平年
        int year = mCurrentMonthInfo.getYear();
        // Must run before the month split, which reads isLeapYear to size February.
        judgeIsLeapYear(year, mCurrentMonthInfo);
        //判断睡眠状态
        mCurrentMonthInfo = queryStartSleepInfo(mCurrentMonthInfo);

        //查询当前年的睡眠信息
        long sleepStartTime = mCurrentMonthInfo.getSleepStartTime();
        long sleepEndTime = mCurrentMonthInfo.getSleepEndTime();

        Logger.d(TAG,"sleepStartTime: " + sleepStartTime + " sleepEndTime: " + sleepEndTime);

        queryAllMonth(sleepStartTime, sleepEndTime, monthRecords);

        // If this is called before onCreateView, the views are unbound and the flag skips the
        // refresh.
        if (isInitView) updatePerSumTimeView();

    }

    /**
     * Loads the connected device's records inside the window and aggregates them.
     * setSleepMonthData fills mMonthMap and forEachMonthData reads it, so the two calls must stay
     * in this order.
     */
    private void queryAllMonth(long startTime, long endTime, ArrayList<SleepMonthInfoBean> monthRecords) {

        List<Sleep> sleepList = mSleepManager.getSleeps(deviceManager.getConnectedDevice(), startTime, endTime);

        long startYearTime = mCurrentMonthInfo.getStartYearTime();

        setSleepMonthData(sleepList, startYearTime, monthRecords);
        forEachMonthData();

    }

    /**
     * Decides the query window for the year. With no stored record, or a last record ending before
     * the year starts, the window is 0 to 0. Otherwise the start is the end of the first
     * work_sleep record the manager returns for the year start, or 0 if there is none. The end is
     * now when now lies inside the year. Otherwise the end is the start of the last work_sleep
     * record returned for the year end, or the year end when that record starts before the year.
     * It is 0 when there is no such record, or when it starts before the year and the last sleep
     * ends after the year.
     */
    private CurrentMonthInfo queryStartSleepInfo(CurrentMonthInfo mCurrentMonthInfo) {

        String connectedDevice = deviceManager.getConnectedDevice();

        Sleep sleep = mSleepManager.lastSleepEndTime(connectedDevice);

        long startYearTime = mCurrentMonthInfo.getStartYearTime();
        long endYearTime = mCurrentMonthInfo.getEndYearTime();

        if (sleep != null) {

            //最后一条睡眠记录结束时间
            long newLastEndTime = sleep.getEndTime();

            //如果最后一条睡眠记录结束时间小于当前年开始时间
            if (newLastEndTime < startYearTime) {

                mCurrentMonthInfo.setSleepStartTime(0);
                mCurrentMonthInfo.setSleepEndTime(0);

                return mCurrentMonthInfo;
            }

            Sleep workRecord = mSleepManager.getCurrentFirstWorkRecord(connectedDevice, startYearTime, "work_sleep");
            if (workRecord == null) {
                mCurrentMonthInfo.setSleepStartTime(0);
            } else {
                //取第一条work_sleep的结束时间为睡眠开始时间
                long endTime = workRecord.getEndTime();
                mCurrentMonthInfo.setSleepStartTime(endTime);
            }

            //设置睡眠结束时间
            long currentTimeMillis = System.currentTimeMillis();

            Sleep currentLastWorkRecord = mSleepManager.getCurrentLastWorkRecord(connectedDevice, endYearTime, "work_sleep");

            // For a past or future year, the current time cannot bound the window, so a stored
            // work_sleep record supplies the end instead.
            if (currentTimeMillis < startYearTime || currentTimeMillis > endYearTime) {
                //取最后一条work_sleep的开始时间为睡眠结束时间
                if (currentLastWorkRecord == null) {
                    mCurrentMonthInfo.setSleepEndTime(0);

                    return mCurrentMonthInfo;
                }
                long startTime = currentLastWorkRecord.getStartTime();
                if (startTime < startYearTime) {
                    if (newLastEndTime > endYearTime) {
                        mCurrentMonthInfo.setSleepEndTime(0);
                    } else {
                        mCurrentMonthInfo.setSleepEndTime(endYearTime);
                    }
                    return mCurrentMonthInfo;
                }
                mCurrentMonthInfo.setSleepEndTime(startTime);
            } else {
                //当前时间在该年内，取当前时间为睡眠结束时间
                mCurrentMonthInfo.setSleepEndTime(currentTimeMillis);
            }

        } else {
            //无睡眠记录
            mCurrentMonthInfo.setSleepStartTime(0);
            mCurrentMonthInfo.setSleepEndTime(0);
        }

        return mCurrentMonthInfo;
    }

    /**
     * Gregorian rule: a year is leap if divisible by 4 and not by 100, or divisible by 400. The
     * single & evaluates both sides but gives the same result as &&, and it binds tighter than ||,
     * so the 400 test stands alone.
     */
    private void judgeIsLeapYear(int year, CurrentMonthInfo info) {
        boolean isLeapYear = false;
        if ((year % 4 == 0)&(year %100 != 0) || year % 400 == 0) {
            isLeapYear = true;
            info.setLeapYear(isLeapYear);
        } else {
            info.setLeapYear(isLeapYear);
        }
    }

    /**
     * The month is shifted to 1 to 12, and day is the day of the year, not of the month. The year
     * bounds come from the default-time-zone helpers below.
     */
    private CurrentMonthInfo getCurrentYearInfo(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        //获取当前年开始结束时间
        long startYearTime = getCurrentYearStartTime(year);
        long endYearTime = getCurrentYearEndTime(year);
        Logger.d(TAG,"getCurrentYearInfo: " + year + " month: " + month + " day: " + day);
        CurrentMonthInfo currentMonthInfo = new CurrentMonthInfo(year, month, startYearTime,endYearTime,currentTimeMillis);
        currentMonthInfo.setDay(day);
        return currentMonthInfo;
    }

    /**
     * 获取当前年的结束时间
     * @return
     */
    private Long getCurrentYearEndTime(int currentYear){

        // Sets a cleared calendar to December 31, 23:59:59.999 in the default time zone; this is
        // the upper bound that queryStartSleepInfo uses. HOUR is the 12-hour field, but with the
        // cleared AM marker the default lenient calendar reads 23 as 11 PM.
        Calendar calendar= Calendar.getInstance();
        calendar.clear();

        calendar.set(Calendar.YEAR, currentYear);
        calendar.set(Calendar.MONTH, 11);

        calendar.set(Calendar.DAY_OF_MONTH,31);
        calendar.set(Calendar.HOUR,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        calendar.set(Calendar.MILLISECOND, 999);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(calendar.getTime());
        Logger.d(TAG, "getEndMonthTime: " + format);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取当前年的开始时间
     * @return
     */
    private Long getCurrentYearStartTime(int currentYear){

        // clear() zeroes the time fields, so the result is midnight on January 1 in the default
        // time zone. setSleepMonthData adds month lengths to this value.
        Calendar calendar= Calendar.getInstance();
        calendar.clear();

        calendar.set(Calendar.YEAR, currentYear);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(calendar.getTime());
        Logger.d(TAG, "getStartMonthTime: " + format);
        return calendar.getTimeInMillis();
    }

    /**
     * Turns each month's raw segments into a SleepInfoBean. Awake, light and deep durations are
     * summed by status and divided by the number of distinct days with sleep. Each bean is tagged
     * with its month, that day count, and whether it is the selected month. A month with a null or
     * empty list becomes an all-zero bean with a day count of 0.
     */
    private void forEachMonthData() {

        // With an empty map, the previous mSleepDayInfoList is left unchanged.
        if (mMonthMap.size() == 0) return;

        mSleepDayInfoList = new ArrayList<SleepInfoBean>();

        for (Map.Entry<Integer, ArrayList<SleepMonthInfoBean>> entry : mMonthMap.entrySet()) {

            ArrayList<SleepMonthInfoBean> monthInfoBeans = entry.getValue();
            int month = entry.getKey();

            Logger.d(TAG,"forEachMonthData: month " + month + "list: " + monthInfoBeans);

            if (monthInfoBeans == null || monthInfoBeans.size() == 0) {

                SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(0, 0, 0, mContext);

                sleepInfoBean.setCurrentPosition(month);
                sleepInfoBean.setDayOfMonth(0);
                int currentMonth = mCurrentMonthInfo.getMonth();

                // The selected time's month is flagged on the bean, for zero months and filled
                // months alike.
                if (currentMonth == month) {
                    sleepInfoBean.setCurrentDay(true);
                }

                mSleepDayInfoList.add(sleepInfoBean);
                continue;
            }

            Logger.d(TAG,"month: " + month + "list:" + monthInfoBeans + " list.size :" + monthInfoBeans.size());

            // i counts distinct days with sleep. currentEndTime is the end of the latest segment
            // that is not work_sleep, and lastDayOfMonth is the last day index counted.
            int i = 0;
            long sumAwakeTime = 0;
            long sumLightTime = 0;
            long sumDeepTime = 0;
            long currentEndTime = 0;
            long lastDayOfMonth = 0;

            for (SleepMonthInfoBean bean : monthInfoBeans) {
                long endTime = bean.getEndTime();
                long durationTime = bean.getDurationTime();
                String status = bean.getStatus();

                 if (status.equals("clear")) {
                    sumAwakeTime = sumAwakeTime + durationTime;
                } else if (status.equals("light_sleep")) {
                    sumLightTime = sumLightTime + durationTime;
                } else if (status.equals("deep_sleep")) {
                    sumDeepTime = sumDeepTime + durationTime;
                }

                //按work_sleep记录统计有睡眠的天数
                if (status.equals("work_sleep")) {

                    // A work_sleep marker closes a session, and the session is counted on the day
                    // of the segment just before the marker; a marker with no segment before it is
                    // skipped.
                    if (currentEndTime == 0) {
                        Logger.d(TAG,"currentEndTime 等于 0");

                        continue;
                    }

                    //一天当中有两段及以上记录时只计一天
                    long dayOfMonth = SleepControllerManager.getInstance(mContext).getIndexOfMonth(currentEndTime);
                    Logger.d(TAG,"forEachMonthData: dayOfMonth " + dayOfMonth + " i---" + i);

                    if (lastDayOfMonth < dayOfMonth) {
                        //different day
                        i = i + 1;

                        lastDayOfMonth = dayOfMonth;

                    }

                } else {
                    // Every status other than work_sleep, including clear and any unlisted one,
                    // moves the day reference forward.
                    currentEndTime = endTime;
                }


            }

            // Segments after the last work_sleep marker still get their day counted here.
            if (lastDayOfMonth < SleepControllerManager.getInstance(mContext).getIndexOfMonth(currentEndTime)) {
                i = i+1;
            }

            Logger.d(TAG,"i: " + i);

            // Uses integer division, so each total becomes a truncated per-day average; for
            // example, 25,000,000 ms of light sleep over 3 days gives 8,333,333.
            sumAwakeTime = sumAwakeTime/i;
            sumLightTime = sumLightTime/i;
            sumDeepTime = sumDeepTime/i;

            //平均时间
            SleepInfoBean sleepInfoBean = SleepInfoBean.buildSleepInfoBean(sumAwakeTime, sumLightTime, sumDeepTime, mContext);

            sleepInfoBean.setCurrentPosition(month);
            sleepInfoBean.setDayOfMonth(i);

            int currentMonth = mCurrentMonthInfo.getMonth();
            if (currentMonth == month) {
                sleepInfoBean.setCurrentDay(true);
            }

            mSleepDayInfoList.add(sleepInfoBean);



        }

    }



    /**
     * Walks the year's records in list order and distributes them into mMonthMap by month.
     * Segments that are not work_sleep collect in currentPendingList until a work_sleep marker
     * closes the session. Closing moves the session to pendingList and sets tempMonth from the
     * marker's start. Sessions stay pending until a record ends past currentMonthEndTime. Then the
     * pending sessions are committed to the current month if tempMonth matches it, that month's
     * list is stored, and the boundary steps forward by the next month's length.
     */
    private void setSleepMonthData(List<Sleep> sleepList, long startYearTime, ArrayList<SleepMonthInfoBean> monthRecords) {

        //设置第一个月份
        int indexOfMonth = 1;

        // Month that the latest closed session belongs to; it is -1 until a session closes.
        int tempMonth = -1;

        //筛选结果
        ArrayList<SleepMonthInfoBean> pendingList = new ArrayList<>();
        ArrayList<SleepMonthInfoBean> currentPendingList = new ArrayList<>();

        long currentMonthEndTime = startYearTime + THIRTY_ONE_DAY;

        int is = sleepList.size();
        if (is > 0) {
            Sleep firstSleep = sleepList.get(0);
            String status = firstSleep.getStatus();
            // A leading work_sleep or clear record is dropped, and the same test is applied to the
            // last record below. remove() changes the list the caller passed in.
            if (status.equals("work_sleep") || status.equals("clear")) {
                //移除第一个休眠结束状态
                sleepList.remove(0);
            }
            if (sleepList.size() > 0) {
                Sleep lastSleep = sleepList.get(sleepList.size() - 1);
                String status2 = lastSleep.getStatus();
                if (status2.equals("work_sleep") || status2.equals("clear")) {
                    //移除最后一个休眠结束状态
                    sleepList.remove(sleepList.size() - 1);
                }
            }

        }

        for (int i = 0; i < sleepList.size(); i++) {

            Sleep sleep = sleepList.get(i);
            long sleepStartTime = Long.valueOf(sleep.getStartTime());
            long sleepDuration = Long.valueOf(sleep.getDurationTime());
            String status = sleep.getStatus();
            long sleepEndTime = Long.valueOf(sleep.getEndTime());
            Logger.d(TAG,"sleepStartTime: " + sleepStartTime + " sleepEndTime: " + sleepEndTime);

            // Applies only to the first record: months before its month are stored empty. The
            // first pass stores the caller's list for month 1, and each later pass stores a fresh
            // empty list.
            if (i == 0 && sleepStartTime >= startYearTime) {
                int currentMonthByMillTime = getCurrentMonthByMillTime(sleepStartTime);
                Logger.d(TAG,"第一条记录的月份 " + currentMonthByMillTime);

                while (indexOfMonth < currentMonthByMillTime) {

                    mMonthMap.put(indexOfMonth, monthRecords);

                    //新建一个月的集合
                    monthRecords = new ArrayList<SleepMonthInfoBean>();

                    indexOfMonth++;

                    // Boundary steps: February adds 28 or 29 days, 31-day months add
                    // THIRTY_ONE_DAY + 1 (exactly 31 days), and the rest add 30. The boundary
                    // therefore stays on the last millisecond of the month that indexOfMonth now
                    // names.
                    if (indexOfMonth == 2 && mCurrentMonthInfo.isLeapYear()) {
                        currentMonthEndTime = currentMonthEndTime + TWENTY_NINE_DAY;
                    } else if (indexOfMonth == 2 && !mCurrentMonthInfo.isLeapYear()) {
                        currentMonthEndTime = currentMonthEndTime + TWENTY_EIGHT_DAY;
                    } else if (indexOfMonth == 1 || indexOfMonth == 3 || indexOfMonth == 5 ||
                            indexOfMonth == 7 || indexOfMonth == 8 || indexOfMonth == 10 || indexOfMonth == 12) {
                        currentMonthEndTime = currentMonthEndTime + THIRTY_ONE_DAY + 1;
                    } else {
                        currentMonthEndTime = currentMonthEndTime + THIRTY_DAY;
                    }
                }
            }

            if (status.equals("work_sleep")) {
                //如果当前睡眠结束时间大于当前月份结束时间
                Logger.d(TAG, "setSleepMonthData: -------------" + sleepEndTime + " end---" + currentMonthEndTime);
                // The marker ends past the current month, so pending sessions are settled and the
                // month index advances until it reaches the month the marker ends in.
                if (sleepEndTime > currentMonthEndTime) {

                    int indexOfMonth1 = getCurrentMonthByMillTime(sleepEndTime);
                    Logger.d(TAG,"indexOfMonth: " + indexOfMonth1 + " i:" + indexOfMonth);

                    if (currentPendingList.size() != 0) {

                        Calendar calendar = buildCalendar(sleepStartTime);
                        long monthStartTime = calendar.getTimeInMillis();
                        //起始月份时间如果相等则分月计算
                        tempMonth = calendar.get(Calendar.MONTH) + 1;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // A start exactly at midnight on the 1st is assigned to the previous
                        // month; for example, a start at 00:00:00.000 on the 1st of month 3 gives
                        // tempMonth 2. The marker itself is kept only when that month equals the
                        // month the marker ends in.
                        if (monthStartTime == sleepStartTime) {
                            tempMonth = tempMonth - 1;
                        }
                        int indexOfMonth2 = getCurrentMonthByMillTime(sleepEndTime);
                        if (tempMonth == indexOfMonth2) {
                            currentPendingList.add(new SleepMonthInfoBean(sleepDuration, status, sleepStartTime, sleepEndTime));
                        }

                        String format = sdf.format(monthStartTime);
                        Logger.d(TAG, "getStartMonthTime: " + format + " tempMonth: " + tempMonth);
                        pendingList.addAll(currentPendingList);
                        currentPendingList = new ArrayList<SleepMonthInfoBean>();
                    }

                    while (indexOfMonth1 > indexOfMonth) {

                        Logger.d(TAG,"超过一个月睡眠: ");

                        // Pending sessions go to the month being closed only when their tempMonth
                        // matches it. Otherwise the month is stored with whatever monthRecords
                        // already holds, and pendingList carries over to a later month.
                        if (tempMonth == indexOfMonth) {
                            monthRecords.addAll(pendingList);
                            pendingList = new ArrayList<>();
                        } else {
                            monthRecords.addAll(new ArrayList<SleepMonthInfoBean>());
                        }

                        mMonthMap.put(indexOfMonth, monthRecords);

                        monthRecords = new ArrayList<SleepMonthInfoBean>();

                        indexOfMonth++;

                        if (indexOfMonth == 2 && mCurrentMonthInfo.isLeapYear()) {
                            currentMonthEndTime = currentMonthEndTime + TWENTY_NINE_DAY;
                        } else if (indexOfMonth == 2 && !mCurrentMonthInfo.isLeapYear()) {
                            currentMonthEndTime = currentMonthEndTime + TWENTY_EIGHT_DAY;
                        } else if (indexOfMonth == 1 || indexOfMonth == 3 || indexOfMonth == 5 ||
                                indexOfMonth == 7 || indexOfMonth == 8 || indexOfMonth == 10 || indexOfMonth == 12) {
                            currentMonthEndTime = currentMonthEndTime + THIRTY_ONE_DAY + 1;
                        } else {
                            currentMonthEndTime = currentMonthEndTime + THIRTY_DAY;
                        }
                    }
                } else {

                    // Marker inside the current month: it joins its session, the session moves to
                    // pendingList, and tempMonth takes the marker's start month with the same
                    // midnight-on-the-1st rule.
                    currentPendingList.add(new SleepMonthInfoBean(sleepDuration, status, sleepStartTime, sleepEndTime));
                    pendingList.addAll(currentPendingList);

                    Calendar calendar = buildCalendar(sleepStartTime);
                    long monthStartTime = calendar.getTimeInMillis();
                    //起始月份时间如果相等则分月计算
                    tempMonth = calendar.get(Calendar.MONTH) + 1;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (monthStartTime == sleepStartTime) {
                        tempMonth = tempMonth - 1;
                    }
                    String format = sdf.format(monthStartTime);
                    Logger.d(TAG, "getStartMonthTime: " + format + " tempMonth: " + tempMonth);

                    currentPendingList = new ArrayList<SleepMonthInfoBean>();
                }

            } else {

                // A segment that is not a marker and ends past the boundary closes the current
                // month only when the pending sessions belong to it. A trailing work_sleep is then
                // dropped, the sessions are stored, and the boundary advances by exactly one
                // month. The segment itself then starts a new session below.
                if (sleepEndTime > currentMonthEndTime) {

                    if (tempMonth == indexOfMonth) {

                        if (pendingList.size() != 0) {
                            if (pendingList.get(pendingList.size() - 1).getStatus().equals("work_sleep")) {
                                pendingList.remove(pendingList.size() - 1);
                            }
                        }

                        monthRecords.addAll(pendingList);
                        pendingList = new ArrayList<SleepMonthInfoBean>();

                        mMonthMap.put(indexOfMonth, monthRecords);

                        //新建一个月的集合
                        monthRecords = new ArrayList<SleepMonthInfoBean>();
                        indexOfMonth++;

                        if (indexOfMonth == 2 && mCurrentMonthInfo.isLeapYear()) {
                            currentMonthEndTime = currentMonthEndTime + TWENTY_NINE_DAY;
                        } else if (indexOfMonth == 2 && !mCurrentMonthInfo.isLeapYear()) {
                            currentMonthEndTime = currentMonthEndTime + TWENTY_EIGHT_DAY;
                        } else if (indexOfMonth == 1 || indexOfMonth == 3 || indexOfMonth == 5 ||
                                indexOfMonth == 7 || indexOfMonth == 8 || indexOfMonth == 10 || indexOfMonth == 12) {
                            currentMonthEndTime = currentMonthEndTime + THIRTY_ONE_DAY + 1;
                        } else {
                            currentMonthEndTime = currentMonthEndTime + THIRTY_DAY;
                        }

                    }

                }
                currentPendingList.add(new SleepMonthInfoBean(sleepDuration, status, sleepStartTime, sleepEndTime));
            }
        }


        // After the walk, the unfinished session and all pending sessions go to the month reached
        // last.
        if (currentPendingList.size() != 0) {
            pendingList.addAll(currentPendingList);
            currentPendingList = new ArrayList<SleepMonthInfoBean>();
        }

        monthRecords.addAll(pendingList);
        mMonthMap.put(indexOfMonth, monthRecords);

        Logger.d(TAG,"i-----: " + indexOfMonth);

        // The months after it are stored as null, so every month up to 12 has a key.
        if (indexOfMonth < 12) {
            int j = indexOfMonth + 1;
            while (j <= 12) {
                mMonthMap.put(j, null);
                j++;
            }
        }
    }

    /**
     * Floors a time to midnight on the 1st of its month in the default time zone.
     * setSleepMonthData compares the result with the raw start to detect starts that fall exactly
     * on a month boundary.
     */
    private Calendar buildCalendar(long monthStartTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthStartTime);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the month, 1 to 12, of a time in the default time zone; the formatted date is used
     * only for logging.
     */
    private int getCurrentMonthByMillTime(long sleepStartTime) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.clear();

        nowCalendar.setTimeInMillis(sleepStartTime);

        int month = nowCalendar.get(Calendar.MONTH) + 1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(nowCalendar.getTimeInMillis());
        Logger.d(TAG, "getCurrentMonthByMillTime: " + format + " month: " + month);

        return month;
    }


    /**
     * Mutable holder for the selected year. Bounds and time are fixed at construction, day and
     * leap flag are set right after, and queryStartSleepInfo sets the sleep window.
     */
    public class CurrentMonthInfo {

        public long startYearTime;
        public long endYearTime;
        public long currentMillTime;
        private int year;
        /**
         * 1-based month of the selected time; forEachMonthData compares it with the map keys to
         * flag the current month.
         */
        private int currentMonth = 0;
        /**
         * Day of the year, not of the month.
         */
        public int day;
        /**
         * Window passed to getSleeps; both bounds stay 0 when queryStartSleepInfo finds no records
         * for the year.
         */
        public long sleepStartTime;
        public long sleepEndTime;

        /**
         * 是否是闰年
         */
        private boolean isLeapYear = false;

        public CurrentMonthInfo(int year, int month, long startYearTime, long endYearTime, long currentMillTime) {
            this.year = year;
            this.currentMonth = month;
            this.startYearTime = startYearTime;
            this.endYearTime = endYearTime;
            this.currentMillTime = currentMillTime;
        }

        public long getCurrentMillTime() {
            return currentMillTime;
        }

        public int getDay() {
            return day;
        }

        public long getEndYearTime() {
            return endYearTime;
        }

        public int getMonth() {
            return currentMonth;
        }

        public long getSleepEndTime() {
            return sleepEndTime;
        }

        public long getSleepStartTime() {
            return sleepStartTime;
        }

        public long getStartYearTime() {
            return startYearTime;
        }

        public int getYear() {
            return year;
        }

        public boolean isLeapYear() {
            return isLeapYear;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setLeapYear(boolean leapYear) {
            isLeapYear = leapYear;
        }

        public void setSleepEndTime(long sleepEndTime) {
            this.sleepEndTime = sleepEndTime;
        }

        public void setSleepStartTime(long sleepStartTime) {
            this.sleepStartTime = sleepStartTime;
        }

        @Override
        public String toString() {
            return "CurrentDayInfo{" +
                    "year=" + year +
                    ", month=" + currentMonth +
                    '}';
        }

    }

    /**
     * Gives every grid position a span size of 1, so each item takes a single column.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup =
            new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    return 1;
                }
            };

}
