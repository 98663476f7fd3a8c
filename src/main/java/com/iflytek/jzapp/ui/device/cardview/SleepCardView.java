/*
 * Home-page card that totals the sleep recorded for the connected device from the end of an
 * earlier "work_sleep" record up to now or a later one, and shows it as hours and minutes or as a
 * no-record view. A SleepObserver, registered only while the card is attached, triggers
 * updateSleepInfo. On the thread pool, updateSleepInfo resets the list and sum, builds today's
 * window with queryStartSleepInfo and loads it through queryAllDaySleepInfo, which falls back to
 * the day of the earlier work_sleep record when the total is zero. setSleepData fills
 * mSleepDayList and mSumTime, and updateView renders them on the UI thread under the same lock. A
 * tap opens the sleep record list and logs an event only for an activated device.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SleepRecordActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SleepManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.SleepObserver;
import com.iflytek.jzapp.ui.device.model.SleepDayInfo;
import com.iflytek.jzapp.ui.device.utils.SleepControllerManager;
import com.iflytek.jzapp.ui.device.view.SleepView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepCardView extends CardView {

    private static final String TAG = SleepCardView.class.getSimpleName();

    private TextView mTimeView;
    private ImageView mSleepView;
    private SleepView mHasSleepView;
    private SleepControllerManager mSleepControllerManager;
    private SleepManager mSleepManager;
    private DeviceManager mDeviceManager;
    /**
     * Milliseconds of sleep, summed from durations whose status is neither clear nor work_sleep;
     * zero means there is nothing to show.
     */
    private long mSumTime;
    /**
     * Holds every record kept after trimming, including clear and work_sleep ones. updateView
     * reads the last entry's end time.
     */
    private ArrayList<com.iflytek.jzapp.ui.device.model.SleepDayInfo> mSleepDayList;
    private com.iflytek.jzapp.ui.device.model.SleepDayInfo mLastDayInfo;
    /**
     * Guards mSumTime and mSleepDayList between the background fill and the UI-thread read in
     * updateView, and keeps overlapping refreshes from interleaving.
     */
    private final Object mSleepLock = new Object();

    private SleepObserver sleepObserver = new SleepObserver() {
        @Override
        public void update(String convId) {
            Logger.d(TAG, "update: updateSleepInfo");
            updateSleepInfo();
        }
    };

    public SleepCardView(Context context) {
        super(context);
    }

    public SleepCardView(Context context,
                         @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.card_sleep;
    }

    @Override
    public void initCardView() {
        mTimeView = findViewById(R.id.tv_sum_time);
        mSleepView = findViewById(R.id.custom_sleep_view);
        mHasSleepView = findViewById(R.id.has_record_view);
        mSleepControllerManager = SleepControllerManager.getInstance(mContext);
        mSleepManager = SleepManager.getInstance(mContext);
        mDeviceManager = DeviceManager.getInstance(mContext);
    }

    @Override
    public void initCardData() {
        setImageTitle(
                R.drawable.ic_sleep_301,
                R.string.sleep_title);
    }

    @Override
    public void initCardListener() {
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Within this class sleepObserver is the only caller of updateSleepInfo, so the card
        // changes only after the manager notifies it.
        mSleepManager.registerObserver(sleepObserver);
    }

    @Override
    public void onCardViewClick(View v) {
        //跳转睡眠记录页面。设备未激活时提示
        String connectedDevice =
                DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System ats =
                SystemManager.getInstance(mContext)
                        .getSetting(connectedDevice, Key.DEVICE_ACTIVE_STATE);
        // Only the exact success status opens the list and reports the click. Otherwise the toast
        // comes from DeviceActiveStatus when the setting exists, or is the generic no-record
        // string when it is absent.
        if (ats != null
                && "device_active_success".equals(ats.value)) {
            //如果设备激活成功，进记录列表页
            mContext.startActivity(new Intent(mContext, SleepRecordActivity.class));
            reportSleepLaunched();
        } else {
            //展示提示
            if (ats != null) {
                showToast(DeviceActiveStatus.getErrorContent(ats.value));
            } else {
                showToast(R.string.toast_device_no_record_301);
            }
        }
    }

    /**
     * 更新睡眠数据
     */
    public void updateSleepInfo() {
        Logger.d(TAG, "updateSleepInfo");
        // The queries run on the executor while holding mSleepLock. The view update is posted
        // afterwards and takes the lock again, so it waits for any later refresh that has already
        // started filling the list.
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (mSleepLock) {
                    // Replaces the list and zeroes the sum so each refresh starts empty; the
                    // fallback pass in queryAllDaySleepInfo adds to these without resetting them.
                    initializeSleepData();
                    long dayStartTime =
                            mSleepControllerManager.day0TimeInMillis(System.currentTimeMillis());
                    long dayEndTime =
                            mSleepControllerManager.day24TimeInMillis(System.currentTimeMillis());
                    SleepCardInfo startSleepInfo = queryStartSleepInfo(dayStartTime, dayEndTime);
                    queryAllDaySleepInfo(startSleepInfo);
                }
                post(() -> {
                    synchronized (mSleepLock) {
                        updateView();
                    }
                });
            }
        });
    }

    private void initializeSleepData() {
        mSleepDayList = new ArrayList<>();
        mSumTime = 0;
    }

    /**
     * Builds the query window for one day. The start is the end time of the work_sleep record
     * returned for dayStartTime, or 0 when there is none. If the current time lies inside the day,
     * the end is now. Otherwise the end is the start of the work_sleep record returned for
     * dayEndTime, or 0 when that record is missing or began before the day.
     */
    private SleepCardInfo queryStartSleepInfo(long dayStartTime, long dayEndTime) {
        SleepCardInfo sleepCardInfo = new SleepCardInfo(dayStartTime);
        Sleep sleep =
                mSleepManager.getCurrentFirstWorkRecord(
                        mDeviceManager.getConnectedDevice(), dayStartTime, "work_sleep");
        if (sleep == null) {
            sleepCardInfo.setStartSleepTime(0);
        } else {
            sleepCardInfo.setStartSleepTime(sleep.getEndTime());
            sleepCardInfo.setFirstWorkStartTime(sleep.getStartTime());
        }

        //判断睡眠是否在进行
        if (System.currentTimeMillis() >= dayStartTime && System.currentTimeMillis() <= dayEndTime) {
            sleepCardInfo.setEndSleepTime(System.currentTimeMillis());
        } else {
            Sleep lastSleep =
                    mSleepManager.getCurrentLastWorkRecord(
                            mDeviceManager.getConnectedDevice(), dayEndTime, "work_sleep");
            if (lastSleep == null) {
                sleepCardInfo.setEndSleepTime(0);
                return sleepCardInfo;
            }
            long lastStartTime = lastSleep.getStartTime();
            if (lastStartTime < dayStartTime) {
                sleepCardInfo.setEndSleepTime(0);
                return sleepCardInfo;
            }
            sleepCardInfo.setEndSleepTime(lastStartTime);
        }
        return sleepCardInfo;
    }

    private void queryAllDaySleepInfo(SleepCardInfo sleepCardInfo) {
        long sleepCardStart = sleepCardInfo.getStartSleepTime();
        long sleepEndTime = sleepCardInfo.getEndSleepTime();
        Logger.d(TAG, "sleepCardStart: " + sleepCardStart + " sleepEndTime: " + sleepEndTime);
        List<Sleep> sleepList = mSleepManager.getSleeps(mDeviceManager.getConnectedDevice(), sleepCardStart, sleepEndTime);
        if (sleepList != null && sleepList.size() != 0) {
            setSleepData(sleepList);
        }
        // A zero total means the window held no countable sleep, so the day containing the earlier
        // work_sleep record's start is tried instead. When no record was found, firstWorkStartTime
        // stays 0 and the day is taken from time 0.
        if (mSumTime == 0) {
            long firstWorkStartTime = sleepCardInfo.getFirstWorkStartTime();
            long day0Time = mSleepControllerManager.day0TimeInMillis(firstWorkStartTime);
            long day24Time = mSleepControllerManager.day24TimeInMillis(firstWorkStartTime);
            SleepCardInfo nextSleepCard = queryStartSleepInfo(day0Time, day24Time);
            long startEndTime = nextSleepCard.getStartSleepTime();
            long nextSleepEndTime = nextSleepCard.getEndSleepTime();
            secondAllDaySleepInfo(startEndTime, nextSleepEndTime);
        }
    }

    private void secondAllDaySleepInfo(long startEndTime, long nextSleepEndTime) {
        List<Sleep> sleepList =
                mSleepManager.getSleeps(mDeviceManager.getConnectedDevice(), startEndTime,
                        nextSleepEndTime);
        if (sleepList.size() != 0) {
            setSleepData(sleepList);
        }
    }

    private boolean judgeClearSleep(String status) {
        return (status.equals("clear") || status.equals(
                "work_sleep"));
    }

    /**
     * Drops at most one leading and one trailing record whose status is work_sleep or clear, which
     * changes the caller's list. It then appends every remaining record and adds its duration to
     * mSumTime unless the status is clear or work_sleep. For statuses [work_sleep, A, clear, B,
     * work_sleep] with A at 3,600,000 ms and B at 1,800,000 ms, the two ends are dropped, three
     * entries are added and mSumTime grows by 5,400,000.
     */
    private void setSleepData(List<Sleep> sleepList) {
        if (sleepList.size() > 0) {
            String status = sleepList.get(0).getStatus();
            if (status.equals("work_sleep") || status.equals("clear")) {
                sleepList.remove(0);
            }
            if (sleepList.size() > 0) {
                String status1 = sleepList.get(sleepList.size() - 1).getStatus();
                if (status1.equals("work_sleep") || status1.equals("clear")) {
                    sleepList.remove(sleepList.size() - 1);
                }
            }
        }
        for (int i = 0; i < sleepList.size(); i++) {
            Sleep sleep = sleepList.get(i);
            long sleepEndTime = Long.valueOf(sleep.getEndTime());
            long sleepTime = Long.valueOf(sleep.getDurationTime());
            String status = sleep.getStatus();
            Logger.d(TAG, "endSleepTime: " + sleepEndTime);
            if (!judgeClearSleep(status)) {
                mSumTime += sleepTime;
            }
            com.iflytek.jzapp.ui.device.model.SleepDayInfo sleepDayInfo =
                    new com.iflytek.jzapp.ui.device.model.SleepDayInfo(sleepTime,
                            Long.valueOf(sleep.getStartTime()),
                            Long.valueOf(sleep.getEndTime()), status);
            mSleepDayList.add(sleepDayInfo);
        }
    }

    private void updateView() {
        Logger.d(TAG, "sumTime: " + mSumTime);
        // mSumTime only grows as records are appended, so a positive total means mSleepDayList is
        // non-empty for the get below.
        if (mSumTime <= 0) {
            mTimeView.setText(mContext.getString(R.string.no_record));
            mHasSleepView.setVisibility(GONE);
            mSleepView.setVisibility(VISIBLE);
        } else {
            int hour;
            int min;
            // Converts milliseconds to seconds, then takes whole hours and leftover minutes by
            // integer division, dropping leftover seconds. For example, 5,400,000 ms gives 5,400
            // s, which is 1 hour and 30 minutes.
            long sumTen = mSumTime / 1000;
            hour = (int) sumTen / 60 / 60;
            min = Math.round(sumTen / 60 % 60);
            updateSleepTitle(hour, min);
            long endSleepTime =
                    mSleepDayList.get(mSleepDayList.size() - 1).getEndTime();
            // updateCurrentText only logs the end time. Its substring(5) drops the first five
            // characters, which with a four-digit year are the year and 年.
            updateCurrentText(endSleepTime);
            mHasSleepView.setVisibility(VISIBLE);
            mSleepView.setVisibility(GONE);
            mHasSleepView.setSleepData();
        }
    }

    private void updateCurrentText(long endSleepTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月dd日 HH:mm");
        String endTime = format.format(endSleepTime);
        Logger.d(TAG, "updateCurrentText: " + endTime.substring(5));
    }

    private void updateSleepTitle(int hour, int min) {
        // The title is tv_time_tip followed by the hour count, the hour unit, the minute count and
        // the minute unit. For example, 1 and 30 give tip + "1" + hour + "30" + min.
        StringBuilder stringBuilder = new StringBuilder(mContext.getString(R.string.tv_time_tip));
        stringBuilder.append(hour + mContext.getString(R.string.hour))
                .append(min + mContext.getString(R.string.min));
        mTimeView.setText(stringBuilder);
    }

    /**
     * 睡眠模块点击打点
     */
    private void reportSleepLaunched() {
        FlowerCollector.recordEvent("FD2106012002");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSleepManager.unregisterObserver(sleepObserver);
    }

    /**
     * Query window passed from queryStartSleepInfo to the sleep lookups. A start or end of 0 marks
     * a bound for which no work_sleep record was found, and firstWorkStartTime picks the fallback
     * day.
     */
    public class SleepCardInfo {

        public long startMillTime;
        public long endMillTime;
        public long startSleepTime;
        public long endSleepTime;
        public long firstWorkStartTime;

        public SleepCardInfo(long startMillTime) {
            this.startMillTime = startMillTime;
        }

        public long getEndSleepTime() {
            return endSleepTime;
        }

        public long getFirstWorkStartTime() {
            return firstWorkStartTime;
        }

        public long getStartSleepTime() {
            return startSleepTime;
        }

        public void setEndSleepTime(long endSleepTime) {
            this.endSleepTime = endSleepTime;
        }

        public void setFirstWorkStartTime(long firstWorkStartTime) {
            this.firstWorkStartTime = firstWorkStartTime;
        }

        public void setStartSleepTime(long startSleepTime) {
            this.startSleepTime = startSleepTime;
        }
    }
}
