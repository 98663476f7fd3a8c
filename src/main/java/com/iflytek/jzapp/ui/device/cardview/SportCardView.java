/*
 * Shows a sport card with the latest usable movement of the connected device. A movement observer,
 * registered while the card is attached, triggers updateSportData. That method scans the movements
 * up to now on a pool thread, starting from the end of the list, and picks the first entry with a
 * usable distance (or calories for type 4). It then posts the result into the public fields, and
 * updateView renders them or shows a no-record state. A tap opens the sports activity only when
 * the device's active-state setting equals "device_active_success".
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
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SportsActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.MovementManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.MovementObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 运动卡片
 */
public class SportCardView extends CardView {

    private static final String TAG = SportCardView.class.getSimpleName();

    private TextView mSumStepsView;
    private ImageView mSportView;

    /**
     * Set in initCardListener. onAttachedToWindow registers on it, so initCardListener must run
     * first.
     */
    private MovementManager mMovementManager;

    /**
     * These fields are computed on the pool thread, then written and read by updateView on the main
     * thread after post().
     */
    public String mDistance = "";
    public String mCalories = "";
    public int mSportType = 0;
    public long mStartTime = 0;

    public SportCardView(Context context) {
        super(context);
    }

    public SportCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initCardListener() {
        mMovementManager = MovementManager.getInstance(mContext);
        setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_sport;
    }

    @Override
    public void initCardData() {
        setImageTitle(R.drawable.ic_sport_301, R.string.sport_title);
    }

    @Override
    public void onCardViewClick(View v) {
        // 跳转页面前先判断一下弹游设备的激活状态
        String connectedDevice = DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System systemSetting = SystemManager.getInstance(mContext).getSetting(connectedDevice, Key.DEVICE_ACTIVE_STATE);
        if (systemSetting != null && "device_active_success".equals(systemSetting.value)) {
            Intent intent = new Intent(mContext, SportsActivity.class);
            mContext.startActivity(intent);
        } else if (systemSetting != null) {
            showToast(DeviceActiveStatus.getErrorContent(systemSetting.value));
        } else {
            showToast(R.string.toast_device_no_record_301);
        }
    }

    /**
     * Treats null, empty and the literal "0" as no value; "0.0" counts as a value.
     */
    private boolean isEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("0");
    }

    /**
     * Only logs the formatted time from index 5 on, which drops the four-digit year and the
     * character after it. The card's text is not changed.
     */
    private void updateCurrentText(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月dd日 HH:mm");
        Date date = new Date(timestamp);
        String time = formatter.format(date);
        Logger.d(TAG, "updateCurrentText: " + time.substring(5));
    }

    private void updateView() {
        // Type 4 needs calories, every other type needs a distance, and all need a non-zero start
        // time. For example, type 1 with distance "0" shows no record.
        if ((mSportType != 4 && isEmpty(mDistance))
                || mStartTime == 0
                || (mSportType == 4 && isEmpty(mCalories))) {
            mSumStepsView.setText(mContext.getString(R.string.no_record));
            mSportView.setImageDrawable(mContext.getDrawable(R.drawable.ic_sport_no_record));
        } else {
            String[] typeNames = mContext.getResources().getStringArray(R.array.sports_type_name);
            StringBuilder distance = new StringBuilder();
            // Only types 0 to 4 index the name array; any other type gets the literal "null"
            // prefix.
            if (mSportType >= 0 && mSportType <= 4) {
                distance.append(typeNames[mSportType]);
            } else {
                distance.append("null");
            }
            // 该类型显示卡路里而非距离
            if (mSportType == 4) {
                // Calories are shown as stored with two decimals, for example "123.4" becomes
                // "123.40".
                distance.append(String.format("%.2f", Float.valueOf(mCalories)));
                mSumStepsView.setText(mContext.getString(R.string.first_sport_card_calories, distance.toString()));
            } else {
                // The distance is divided by 100 before formatting, for example "250" becomes
                // "2.50".
                distance.append(String.format("%.2f", Float.valueOf(mDistance) / 100));
                mSumStepsView.setText(mContext.getString(R.string.first_sport_card, distance.toString()));
            }
            Logger.d(TAG, "distance: " + distance.toString());
            updateCurrentText(mStartTime);
            mSportView.setImageDrawable(mContext.getDrawable(R.drawable.ic_sport_record));
        }
    }

    @Override
    public void initCardView() {
        mSumStepsView = findViewById(R.id.tv_sum_km);
        mSportView = findViewById(R.id.sport_view);
    }

    /**
     * Any movement change triggers a full rescan rather than an incremental update.
     */
    private MovementObserver movementObserver = new MovementObserver() {
        @Override
        public void update(String str) {
            Logger.d(TAG, "update: updateSportData");
            updateSportData();
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 监听运动数据变化
        mMovementManager.registerObserver(movementObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMovementManager.unregisterObserver(movementObserver);
    }

    /**
     * 更新运动数据
     */
    public void updateSportData() {
        Logger.d(TAG, "updateSportData");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                String distance = "";
                String calories = "";
                // Starts from the current type so that the type is kept when nothing usable is
                // found. Distance, calories and start time reset, so updateView then shows no
                // record.
                int sportType = mSportType;
                long startTime = 0;
                List<Movement> movements = mMovementManager.getMovements(DeviceManager.getInstance(mContext).getConnectedDevice(), 0L, System.currentTimeMillis());
                // Walks backward from the last entry and stops at the first one with a usable
                // value for its type, skipping entries whose value is empty.
                for (int i = movements.size() - 1; i >= 0; i--) {
                    Movement movement = movements.get(i);
                    int type = movement.type;
                    if (type == 4) {
                        if (isEmpty(movement.calories))
                            continue;
                        calories = movement.calories;
                    } else {
                        if (isEmpty(movement.distance))
                            continue;
                        distance = movement.distance;
                    }
                    sportType = type;
                    startTime = movement.startTime;
                    break;
                }
                final String resultDistance = distance;
                final String resultCalories = calories;
                final int resultSportType = sportType;
                final long resultStartTime = startTime;
                // All four fields are written together on the main thread just before updateView
                // reads them, so a render never mixes two scans.
                post(() -> {
                    mDistance = resultDistance;
                    mCalories = resultCalories;
                    mSportType = resultSportType;
                    mStartTime = resultStartTime;
                    updateView();
                });
            }
        });
    }
}
