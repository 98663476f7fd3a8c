/*
 * Shows one day's sleep record. When the base class triggers lazyLoad, it reads the selected time
 * from the hosting activity and builds that day's 0:00 to 24:00 window. The sleep manager's work
 * records then narrow this to a sleep window, and the sleep records inside it are fetched. Leading
 * and trailing work or awake entries are trimmed, and per-stage durations are summed. updateUi
 * then draws the histogram, circle chart, total title and start/end times, or an empty view when
 * deep plus light time is zero. mSleepDayList and the three sums are shared state:
 * initializeSleepData resets them before each query and updateUi reads them afterwards.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SleepRecordActivity;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.model.SleepDayInfo;
import com.iflytek.jzapp.ui.device.view.CircleScaleView;
import com.iflytek.jzapp.ui.device.view.SleepDayHistogrameView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Day tab of the sleep record screen; many views it fills (circleScaleView, mEmptyDate,
 * mCircleLayout and so on) are inherited from SleepBaseFragment.
 */
public class SleepDayRecordFragment extends SleepBaseFragment {

    private static final String TAG = SleepDayRecordFragment.class.getSimpleName();
    private FrameLayout mEmptyLayout;
    private LinearLayout mDayLayout;
    private SleepDayHistogrameView sleepDayHistogrameView;
    /**
     * Ordered records kept after trimming; updateUi takes the first start time and the last end
     * time from it as the displayed range.
     */
    private ArrayList<SleepDayInfo> mSleepDayList;
    /**
     * Per-stage totals in milliseconds (updateUi divides by 1000 for seconds); awake time feeds
     * the circle chart but is not counted in the total sleep title.
     */
    private long sumAwakeTime;
    private long sumDeepTime;
    private long sumLightTime;
    private TextView total_sleep_time_tv;
    private TextView date_tv;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView enter_iv;

    private TextView endDateView;
    private TextView startDateView;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.d(TAG, "onCreateView: ");
        View mView = inflater.inflate(R.layout.fragment_sleep_day_record, container, false);
        initView(mView);
        // On a fresh instance the sums are still zero, so this call takes the empty-state branch
        // and returns before reading mSleepDayList, which is still null at that point.
        updateUi();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
    }

    private String buildSleepTip(long timeStemp, String status) {
        // Work records get no tip text; any other unknown status still yields the bare time.
        if (status.equals("work_sleep")) {
            return "";
        }
        // Index 11 of the "yyyy-MM-dd HH:mm" pattern starts the "HH:mm" part, so only the clock
        // time is kept.
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeStemp)).substring(11);
        if (status.equals("clear")) {
            str = mContext.getString(R.string.circle_awake_title) + str;
        } else if (status.equals("light_sleep")) {
            str = mContext.getString(R.string.circle_light_title) + str;
        } else if (status.equals("deep_sleep")) {
            str = mContext.getString(R.string.circle_deep_title) + str;
        }
        return str;
    }

    @Override
    public void lazyLoad() {
        // Data loading starts here rather than in onCreateView, so queries run when the base class
        // decides the tab should load.
        Logger.d(TAG, "Day--------lazyLoad: ");
        initData();
    }

    @Override
    public void onClick(View v) {
        // Tags the clicked view with the day calendar constant before the shared base handler
        // receives it.
        v.setTag(CalendarConstant.CALENDAR_DAY);
        super.onClick(v);
    }

    private void initView(View mView) {
        circleScaleView = (CircleScaleView) mView.findViewById(R.id.circleScaleView);
        deepSleepTv = (TextView) mView.findViewById(R.id.deep_duration);
        lightSleepTv = (TextView) mView.findViewById(R.id.light_duration);
        awakeSleepTv = (TextView) mView.findViewById(R.id.awake_duration);
        mCircleLayout = (LinearLayout) mView.findViewById(R.id.circle_layout);
        mCircleInfoLayout = (LinearLayout) mView.findViewById(R.id.circle_info);
        circleDeepTitle = mView.findViewById(R.id.deep_text);
        circleLightTitle = mView.findViewById(R.id.light_text);
        circleAwakeTitle = mView.findViewById(R.id.awake_text);
        mEmptyDate = mView.findViewById(R.id.empty_date);
        mEmptyCalendarIcon = mView.findViewById(R.id.empty_calendar);
        mDayLayout = mView.findViewById(R.id.day_layout);
        enter_iv = mView.findViewById(R.id.enter_calendar);
        date_tv = mView.findViewById(R.id.date);
        total_sleep_time_tv = mView.findViewById(R.id.total_sleep_time);
        startDateView = mView.findViewById(R.id.start_date);
        startTimeView = mView.findViewById(R.id.start_time);
        endDateView = mView.findViewById(R.id.end_date);
        endTimeView = mView.findViewById(R.id.end_time);
        sleepDayHistogrameView = mView.findViewById(R.id.sleep_histograme_view);
        mEmptyLayout = mView.findViewById(R.id.empty_view);
        mEmptyDate.setOnClickListener(this);
        mEmptyCalendarIcon.setOnClickListener(this);
        enter_iv.setOnClickListener(this);
        date_tv.setOnClickListener(this);
        // updateViewByData checks this flag, so it refreshes the UI only after these views are
        // bound.
        isInitView = true;

    }

    private void initializeSleepData() {
        // A fresh list and zeroed sums are needed before every query; otherwise switching days
        // would add new records on top of the previous day's.
        mSleepDayList = new ArrayList<>();
        sumAwakeTime = 0L;
        sumDeepTime = 0L;
        sumLightTime = 0L;
    }

    private void loadSleepStatusTime(String status, long sleepTime) {
        Logger.d(TAG, "loadSleepStatusTime: " + sleepTime);
        // Only awake, light and deep statuses add to a total; work records and other statuses are
        // ignored.
        if (status.equals("clear")) {
            sumAwakeTime += sleepTime;
        } else if (status.equals("light_sleep")) {
            sumLightTime += sleepTime;
        } else if (status.equals("deep_sleep")) {
            sumDeepTime += sleepTime;
        }
    }

    private void queryAllDaySleepInfo(long startTime, long endTime) {
        List<Sleep> sleeps = mSleepManager.getSleeps(deviceManager.getConnectedDevice(), startTime, endTime);
        // The arguments go in end-then-start order to match setSleepData's (sleeps, end, start)
        // parameter order.
        setSleepData(sleeps, endTime, startTime);
    }

    /**
     * 查询用户睡眠起止时间
     */
    private DayBeanInfo queryStartSleepInfo(DayBeanInfo dayBeanInfo) {
        // Fills the sleep start and end of dayBeanInfo from work records; a value of 0 marks a
        // bound that was not found.
        String connectedDevice = deviceManager.getConnectedDevice();
        Sleep firstSleep = mSleepManager.lastSleepEndTime(connectedDevice);

        long startTime = dayBeanInfo.getCurrentStartTime();
        long endTime = dayBeanInfo.getCurrentEndTime();

        // With no sleep record at all for the connected device, both bounds stay 0.
        if (firstSleep == null) {
            dayBeanInfo.setSleepStartTime(0);
            dayBeanInfo.setSleepEndTime(0);
            return dayBeanInfo;
        }

        long firstSleepEndTime = firstSleep.getEndTime();
        // The latest record ended before this day began, so the day has no sleep and both bounds
        // are 0.
        if (firstSleepEndTime < startTime) {
            dayBeanInfo.setSleepStartTime(0);
            dayBeanInfo.setSleepEndTime(0);
            return dayBeanInfo;
        } else {
            // The sleep window opens where the first work record from the day start ends; if there
            // is none, the start is 0.
            Sleep startSleep = mSleepManager.getCurrentFirstWorkRecord(connectedDevice, startTime, "work_sleep");
            Logger.d(TAG, "queryStartSleepInfo:11111 " + startSleep);
            if (startSleep == null) {
                dayBeanInfo.setSleepStartTime(0);
            } else {
                dayBeanInfo.setSleepStartTime(startSleep.getEndTime());
            }

            // 如果当前时间在startTime和endTime之间，则以当前时间为结束点
            long currentTime = System.currentTimeMillis();
            // For today the window is cut at the current time instead of searching for a closing
            // work record.
            if (currentTime >= startTime && currentTime <= endTime) {
                dayBeanInfo.setSleepEndTime(System.currentTimeMillis());
                return dayBeanInfo;
            }

            // For a past day, the window closes where the last work record up to the day's end
            // begins.
            Sleep lastWorkRecord = mSleepManager.getCurrentLastWorkRecord(connectedDevice, endTime, "work_sleep");
            if (lastWorkRecord == null) {
                dayBeanInfo.setSleepEndTime(0);
                return dayBeanInfo;
            }

            long endSleepStartTime = lastWorkRecord.getStartTime();

            Logger.d(TAG, "queryStartSleepInfo2222: " + lastWorkRecord + " endSleep.startTime: " + endSleepStartTime + " currentTime: " + startTime);
            // If that work record began before this day, the day end becomes the bound, unless the
            // latest sleep record ends after the day, which gives 0. Example: for a day window of
            // 00:00–24:00, a work record started the previous evening and the latest record ended
            // at 07:00 that day, so the end is 24:00.
            if (endSleepStartTime < startTime) {
                if (firstSleepEndTime > endTime) {
                    dayBeanInfo.setSleepEndTime(0);
                } else {
                    dayBeanInfo.setSleepEndTime(endTime);
                }
                return dayBeanInfo;
            } else {
                dayBeanInfo.setSleepEndTime(endSleepStartTime);
            }
        }
        return dayBeanInfo;
    }

    private void setSleepData(List<Sleep> sleeps, long end, long start) {
        long endTime;
        long startTime;
        String status;
        long durationTime;
        SleepDayInfo mSleepDayInfo;
        // 去除首尾的工作或清醒记录
        if (sleeps.size() > 0) {
            String firstRecordStatus = sleeps.get(0).getStatus();
            if (firstRecordStatus.equals("work_sleep") || firstRecordStatus.equals("clear")) {
                sleeps.remove(0);
            }

            if (sleeps.size() > 0) {
                String lastRecordStatus = sleeps.get(sleeps.size() - 1).getStatus();
                if (lastRecordStatus.equals("work_sleep") || lastRecordStatus.equals("clear")) {
                    sleeps.remove(sleeps.size() - 1);
                }
            }
        }
        // Each kept record adds its duration to its stage total and appends a SleepDayInfo
        // carrying its start tip, keeping the order of the query.
        for (int i = 0; i < sleeps.size(); i++) {
            Sleep sleep = sleeps.get(i);
            endTime = Long.valueOf(sleep.getEndTime());
            startTime = Long.valueOf(sleep.getStartTime());
            durationTime = Long.valueOf(sleep.getDurationTime());
            Logger.d(TAG, "endTime: " + endTime + " end: " + end);
            status = sleep.getStatus();
            loadSleepStatusTime(sleep.getStatus(), durationTime);
            mSleepDayInfo = new SleepDayInfo(durationTime, Long.valueOf(sleep.getStartTime()), Long.valueOf(sleep.getEndTime()), status);
            mSleepDayInfo.setStartText(buildSleepTip(Long.valueOf(sleep.getStartTime()), status));
            mSleepDayList.add(mSleepDayInfo);
        }
    }

    private void updateSleepTitle(int sleepHour, int sleepMin) {
        // The span offsets assume the title prefix is four characters, so the hour digits start at
        // index 4.
        SpannableStringBuilder message = new SpannableStringBuilder(getString(R.string.sleep_day_text));
        message.append(sleepHour + "h").append(sleepMin + "min");
        if (String.valueOf(sleepHour).length() == 1) {
            // Example: 7h30min gives a hour digit at 4–5, "h" at 5 and minutes at 6–8. For 12h5min
            // the hours are at 4–6, "h" at 6 and the minute at 7–8.
            message.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (String.valueOf(sleepMin).length() == 1) {
                message.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 6, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                message.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            message.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (String.valueOf(sleepMin).length() == 1) {
                message.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 7, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                message.setSpan(new TextAppearanceSpan(mContext, R.style.sleep_per_text_style), 7, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        total_sleep_time_tv.setText(message);
    }

    private void updateStartAndEndTimeView(long beginTime, long endTime) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startTimeText = mSimpleDateFormat.format(beginTime);
        String endTimeText = mSimpleDateFormat.format(endTime);
        // From "yyyy-MM-dd HH:mm", characters 5–10 give "MM-dd" and 11 onward give "HH:mm".
        startDateView.setText(startTimeText.substring(5, 10));
        endDateView.setText(endTimeText.substring(5, 10));
        startTimeView.setText(startTimeText.substring(11));
        endTimeView.setText(endTimeText.substring(11));
    }

    private void updateUi() {
        SimpleDateFormat formatNext = new SimpleDateFormat("yyyy年MM月dd日");
        // Only deep and light time count, so a day holding only awake records shows the empty
        // view.
        long sumTime = sumDeepTime + sumLightTime;
        if (sumTime > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mDayLayout.setVisibility(View.VISIBLE);
            mCircleLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.GONE);
            mCircleLayout.setVisibility(View.INVISIBLE);
            // In the empty state the selected date still appears on the empty view, which is
            // clickable like the date label.
            mEmptyDate.setText(formatNext.format(mCurrentMillTime));
            return;
        }

        // The list is non-empty here: a positive sum means the loop added at least one light or
        // deep record.
        long endTime = mSleepDayList.get(mSleepDayList.size() - 1).getEndTime();
        long startTime = mSleepDayList.get(0).getStartTime();
        Logger.d(TAG, "updateUi: " + mSleepDayList.size());
        sleepDayHistogrameView.setSleepInfo(mSleepDayList, startTime, endTime);

        long sleepTime = sumDeepTime + sumLightTime;
        // Example: 27,000,000 ms gives 27,000 s, which is 7 hours, and (27,000 % 3600) / 60 is 30
        // minutes, so the title reads 7h30min.
        int sleepTimeSecond = (int) (sleepTime / 1000);
        int sleepHour = (sleepTimeSecond / 60) / 60;
        int sleepMin = (sleepTimeSecond % 3600) / 60;
        Logger.d(TAG, " hour: " + sleepHour + " min: " + sleepMin + " sleepSumTime: " + sleepTime);
        updateSleepTitle(sleepHour, sleepMin);
        date_tv.setText(formatNext.format(mCurrentMillTime));
        updateCircleView(sumAwakeTime, sumLightTime, sumDeepTime, 0);
        updateStartAndEndTimeView(startTime, endTime);
    }

    public void updateViewByData() {
        // The cast requires the fragment to be attached to a SleepRecordActivity; a different host
        // throws ClassCastException.
        mCurrentMillTime = ((SleepRecordActivity) this.getActivity()).getCurrentMillTime();
        Logger.d(TAG, "updateViewByData: " + mCurrentMillTime);
        // 当天0点时间戳
        long TodayStartTime = mSleepControllerManager.day0TimeInMillis(mCurrentMillTime);
        // 当天24点时间戳
        long TodayEndTime  = mSleepControllerManager.day24TimeInMillis(mCurrentMillTime);
        // Holds the selected time and the day bounds; queryStartSleepInfo adds the sleep bounds to
        // the same object and returns it.
        DayBeanInfo dayBeanInfo = new DayBeanInfo(mCurrentMillTime, TodayStartTime, TodayEndTime);
        // 数据初始化
        initializeSleepData();
        DayBeanInfo dayBeanDateInfo = queryStartSleepInfo(dayBeanInfo);
        long sleepStartTime = dayBeanDateInfo.getSleepStartTime();
        long sleepEndTime = dayBeanDateInfo.getSleepEndTime();
        Logger.d(TAG, "sleepStartTime: " + sleepStartTime + " sleepEndTime: " + sleepEndTime);
        // The sleep window from the work records, not the calendar day, bounds the record query,
        // so sleep that started the previous evening can be included.
        queryAllDaySleepInfo(sleepStartTime, sleepEndTime);
        // When data arrives before the views are bound, the sums and list are kept and
        // onCreateView's updateUi call renders them later.
        if (isInitView) {
            updateUi();
        }
    }

    /**
     * 当天24小时时间戳
     */
    public class DayBeanInfo {
        private long currentTime; // 当前点击时间
        /**
         * Both sleep bounds stay 0 when queryStartSleepInfo finds no matching record.
         */
        private long sleepStartTime; //睡眠起始时间
        private long sleepEndTime; //睡眠结束时间
        private long currentStartTime; // 当天起始时间 00:00
        private long currentEndTime; // 当天结束时间

        /**
         * Leaves every field at 0.
         */
        public DayBeanInfo() {
        }

        public DayBeanInfo(long currentMillTime, long currentDay0Time, long currentDay24Time) {
            this.currentTime = currentMillTime;
            this.currentStartTime = currentDay0Time;
            this.currentEndTime = currentDay24Time;
        }

        public long getCurrentEndTime() {
            return currentEndTime;
        }

        public long getCurrentStartTime() {
            return currentStartTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public long getSleepEndTime() {
            return sleepEndTime;
        }

        public long getSleepStartTime() {
            return sleepStartTime;
        }

        public void setSleepEndTime(long sleepEndTime) {
            this.sleepEndTime = sleepEndTime;
        }

        public void setSleepStartTime(long sleepStartTime) {
            this.sleepStartTime = sleepStartTime;
        }
    }

    private void initData() {
        // lazyLoad reaches the query and refresh path only through this method.
        updateViewByData();
    }

}
