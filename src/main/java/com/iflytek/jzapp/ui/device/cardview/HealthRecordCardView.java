/*
 * Health record card showing today's activity summary for the connected device. While attached it
 * observes PhysicalActivityManager, and each update runs updateHealthInfo. That method reads the
 * saved goal on a worker thread, sums today's records and posts the totals to updateUI. It then
 * starts loadLastDayData, which reports yesterday's totals at most once per stored day. A tap
 * opens the motion detail screen when the activation value is device_active_success, and otherwise
 * shows a toast.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.MotionValueActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.PhysicalActivityManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.PhysicalActivityObserver;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;
import com.iflytek.jzapp.ui.device.view.MotionHomePageView;

import java.util.List;

/***
 * 健康记录
 */
public class HealthRecordCardView extends CardView {

    private static final String TAG = HealthRecordCardView.class.getSimpleName();

    private MotionHomePageView pageView;
    private TextView motionText;

    /**
     * Preferences key holding the start time of the last day whose totals were reported.
     */
    private static final String SPORT_TIME = "sport_time";

    /**
     * Name of the private preferences file that holds SPORT_TIME.
     */
    private static final String STORAGE_LAST_DAY_PHYSICAL_DATA = "storage_physical_data";

    private PhysicalActivityManager physicalActivityManager;

    public HealthRecordCardView(Context context) {
        super(context);
    }

    public HealthRecordCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_health_record;
    }

    @Override
    public void initCardView() {
        pageView = findViewById(R.id.motion_home_page_view);
        motionText = findViewById(R.id.motion_cardview_text);
        // Assigned during the base constructor; the field has no initializer, so the value
        // survives the subclass initialization that follows.
        physicalActivityManager = PhysicalActivityManager.getInstance(mContext);
    }

    @Override
    public void initCardData() {
        setImageTitle(R.drawable.ic_health_record_301, R.string.health_record_title);
    }

    @Override
    public void initCardListener() {
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterObserver in onDetachedFromWindow. The observer field is only
        // initialized after the base constructor, so registering here rather than in
        // initCardListener means the field already holds its observer.
        physicalActivityManager.registerObserver(physicalActivityObserver);
    }

    @Override
    public void onCardViewClick(View view) {
        String deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System activeState = SystemManager.getInstance(mContext).getSetting(
                deviceId, Key.DEVICE_ACTIVE_STATE
        );
        // Three outcomes: the success value opens MotionValueActivity, any other stored value
        // shows the error text that DeviceActiveStatus maps it to, and a missing setting shows the
        // no-record toast.
        if (activeState != null && "device_active_success".equals(activeState.value)) {
            Intent intent = new Intent(mContext, MotionValueActivity.class);
            mContext.startActivity(intent);
        } else if (activeState != null) {
            showToast(DeviceActiveStatus.getErrorContent(activeState.value));
        } else {
            showToast(R.string.toast_device_no_record_301);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        physicalActivityManager.unregisterObserver(physicalActivityObserver);
    }

    /**
     * Every notification triggers a full reload of today's data and the once-a-day report check;
     * the message itself is not inspected.
     */
    private PhysicalActivityObserver physicalActivityObserver = new PhysicalActivityObserver() {

        @Override
        public void update(String message) {
            Logger.d(TAG, "update: updateHealthInfo");
            updateHealthInfo();
        }
    };

    /***
     * 更新健康数据
     */
    public void updateHealthInfo() {
        Logger.d(TAG, "updateHealthInfo");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                //这里更新界面
                float steps = 0;
                float distance = 0;
                float calories = 0;
                //获取自定的运动目标
                com.iflytek.jzapp.ui.device.data.entity.System setting =
                        SystemManager.getInstance(getContext()).getSetting(
                                DeviceManager.getInstance(getContext()).getConnectedDevice(), Key.MOTION_VALUE_GOAL);
                // The goal is stored as three comma-separated integers, and setMax receives the
                // second, third and first in that order, so "8000,300,5" becomes setMax(300, 5,
                // 8000). A value with fewer than three parts, or parts that are not integers,
                // throws inside the task.
                if (setting != null) {
                    String value = setting.value;
                    String[] numbers = value.split(",");
                    pageView.setMax(Integer.parseInt(numbers[1]), Integer.parseInt(numbers[2]), Integer.parseInt(numbers[0]));
                }
                //查询当前日期的手环运动数据

                List<PhysicalActivity> physicalActivities = PhysicalActivityManager.getInstance(getContext()).getPhysicalActivities(
                        DeviceManager.getInstance(getContext()).getConnectedDevice(),
                        DeviceDateUtils.getDayStart(System.currentTimeMillis()).getTimeInMillis(),
                        DeviceDateUtils.getDayEnd(System.currentTimeMillis()).getTimeInMillis()
                );

                // Today's window runs from the day start to the day end of the current time. The
                // record fields are strings summed as floats, so a non-numeric value throws
                // NumberFormatException and aborts the update.
                for (PhysicalActivity physicalActivity : physicalActivities) {
                    steps += Float.parseFloat(physicalActivity.currentSteps);
                    calories += Float.parseFloat(physicalActivity.currentCalories);
                    distance += Float.parseFloat(physicalActivity.currentDistances);
                }
                // All three sums at zero count as no data. This switches the text to the
                // placeholder while still setting the progress view to zero.
                if (steps == 0 && calories == 0 && distance == 0) {
                    //没有数据
                    Logger.d(TAG, "run: null");
                    // steps, distance and calories are reassigned in the loop, so they are copied
                    // into final locals before the lambda can capture them.
                    float finalSteps = steps;
                    float finalDistance = distance;
                    float finalCalories = calories;
                    post(() -> updateUI(false, finalSteps, finalDistance, finalCalories));
                } else {
                    //有正确的数据
                    Logger.d(TAG, "run: steps = " + steps + ", calories = " + calories + ", distance = " + distance);
                    float finalSteps1 = steps;
                    float finalDistance1 = distance;
                    float finalCalories1 = calories;
                    post(() -> updateUI(true, finalSteps1, finalDistance1, finalCalories1));
                }

            }
        });
        // Runs right after the submit, not after the task finishes, so the report check proceeds
        // alongside today's summary.
        loadLastDayData();
    }

    private void loadLastDayData() {
        // A new thread is started per call. The class-level lock makes concurrent calls, from any
        // card instance, run one after another, so the later call sees the time written by the
        // earlier one and returns early.
        new Thread(() -> {
            synchronized (HealthRecordCardView.class) {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    STORAGE_LAST_DAY_PHYSICAL_DATA, Context.MODE_PRIVATE);
            long sportTime = preferences.getLong(SPORT_TIME, 0);

            //前一天的开始时间
            long lastDayTime = DeviceDateUtils.getDayStart(System.currentTimeMillis() - 24 * 60 * 60 * 1000).getTimeInMillis();

            // Yesterday is found by stepping back 86,400,000 ms from now and taking that day's
            // start. A match with the stored time means the totals were already reported, while
            // the default 0 on first run never matches.
            if (sportTime == lastDayTime) {
                //已经是最新的同步的时间
                Logger.d(TAG, "已经是最新同步时间");
                return;
            }

            //前一天的结束时间
            long lastEndTime = DeviceDateUtils.getDayEnd(System.currentTimeMillis() - 24 * 60 * 60 * 1000).getTimeInMillis();

            Logger.d(TAG, "lastDayTime: " + lastDayTime + " lastEndTime: " + lastEndTime);

            // Queries yesterday's records for the currently connected device id.
            List<PhysicalActivity> physicalActivities = PhysicalActivityManager.getInstance(mContext)
                    .getPhysicalActivities(
                            DeviceManager.getInstance(mContext).getConnectedDevice(),
                            lastDayTime,
                            lastEndTime
                    );
            Logger.d(TAG, "loadLastDayData: " + physicalActivities.size());
            long calories = 0;
            long steps = 0;
            float distance = 0;
            for (PhysicalActivity physicalActivity : physicalActivities) {
                // Calories and steps parse as whole longs, so a decimal string such as "12.5"
                // throws NumberFormatException here and nothing is reported or stored; distance
                // parses as a float.
                calories = calories + Long.parseLong(physicalActivity.currentCalories);
                steps = steps + Long.parseLong(physicalActivity.currentSteps);
                distance = distance + Float.parseFloat(physicalActivity.currentDistances);
            }
            //上报
            DataReportUtils.reportLastTotalCalories(calories);
            DataReportUtils.reportLastTotalDistance(distance);
            // The day is stored only after all three reports, so a failure before this point
            // leaves the check open for the next call.
            DataReportUtils.reportLastTotalSteps(steps);

            //存储时间记录
            preferences.edit().putLong(SPORT_TIME, lastDayTime).apply();
            }

        }).start();
    }

    /**
     * Runs on the UI thread, reached through post from the worker task.
     */
    private void updateUI(boolean isHaveData, float steps, float distance, float calories) {
        if (isHaveData) {
            // The format string receives steps truncated to an int, so 1234.9 shows as 1234.
            motionText.setText(String.format(getResources().getString(R.string.motion_card_view_title), (int) steps));
        } else {
            motionText.setText("暂无记录");
        }
        // setProgress takes steps, calories, then distance, unlike this method's steps, distance,
        // calories order.
        pageView.setProgress(steps, calories, distance);
    }


}
