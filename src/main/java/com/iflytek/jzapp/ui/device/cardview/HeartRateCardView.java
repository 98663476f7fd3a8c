/*
 * Shows today's most recent normal heart-rate reading for the connected device on a home-page
 * card, and opens the heart-rate screen on click when the device is activated. While attached, the
 * card subscribes to HeartRateManager. Each observer update reloads the day's readings on a pool
 * thread and posts the result back to the view through updateUI. initCardView must have run before
 * the card is attached, because the attach and detach callbacks use the manager it stores.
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
import com.iflytek.jzapp.ui.device.activity.HeartRateActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.HeartRateObserver;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class HeartRateCardView extends CardView {

    private static final String TAG = HeartRateCardView.class.getSimpleName();

    private TextView value;
    private ImageView homePageView;

    private HeartRateManager heartRateManager;
    private DeviceDataManager deviceDataManager;
    /**
     * Every update notification triggers a full reload of today's readings, and the string it
     * carries is ignored.
     */
    private HeartRateObserver heartRateObserver = new HeartRateObserver() {
        @Override
        public void update(String heartRateUpdate) {
            Logger.d(TAG, "update: updateHeartRateInfo");
            updateHeartRateInfo();
        }
    };

    public HeartRateCardView(Context context) {
        super(context);
    }

    public HeartRateCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the unregister in onDetachedFromWindow, so the observer
        // gets updates only while the card is attached.
        heartRateManager.registerObserver(heartRateObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        heartRateManager.unregisterObserver(heartRateObserver);
    }

    private void reportHeartrateLaunched() {
        FlowerCollector.recordEvent("FD2106011002");
    }

    public void updateHeartRateInfo() {
        Logger.d(TAG, "updateHeartRateInfo");
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // The query runs from the start to the end of the current day, so readings from
                // earlier days never show; a null or empty result takes the no-record branch.
                List<HeartRate> heartRates = HeartRateManager.getInstance(getContext()).getHeartRates(DeviceManager.getInstance(getContext()).getConnectedDevice(), DeviceDateUtils.getDayStart(System.currentTimeMillis()).getTimeInMillis(), DeviceDateUtils.getDayEnd(System.currentTimeMillis()).getTimeInMillis(), HeartRateType.NORMAL);
                if (heartRates == null || heartRates.isEmpty()) {
                    Logger.d(TAG, "run: null");
                    post(() -> updateUI(false, "暂无记录", ""));
                } else {
                    // The last element of the returned list is taken as the latest reading, as the
                    // log line below reports it.
                    HeartRate heartRate = heartRates.get(heartRates.size() - 1);
                    Logger.d(TAG, "latest heart rate : " + heartRate.toString());
                    // post returns to the view's thread, since the views must not be touched from
                    // the pool thread; the timestamp is formatted as month, day and 24-hour time,
                    // for example 3月5日 08:07.
                    post(() -> updateUI(true, String.format(getResources().getString(R.string.heart_rate_card_view_latest_value_title), heartRate.value), new SimpleDateFormat("M月d日 HH:mm").format(heartRate.timestamp)));
                }
            }
        });
    }

    private void updateUI(boolean hasData, String value, String date) {
        this.value.setText(value);
        // The background image switches between the data and no-data drawables depending on
        // whether a reading was found.
        homePageView.setBackground(hasData ? getResources().getDrawable(R.drawable.ic_heart_rate_card_view) : getResources().getDrawable(R.drawable.ic_heart_rate_card_view_no_data));
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_heart_rate;
    }

    @Override
    public void initCardView() {
        value = findViewById(R.id.heart_rate_cardview_text);
        homePageView = findViewById(R.id.heart_rate_home_page_view);
        heartRateManager = HeartRateManager.getInstance(mContext);
        deviceDataManager = DeviceDataManager.getInstance(mContext);
    }

    @Override
    public void initCardListener() {
        this.setOnClickListener(this);
    }

    @Override
    public void initCardData() {
        setImageTitle(R.drawable.ic_heart_rate_301, R.string.heart_rate_title);
    }

    @Override
    public void onCardViewClick(View view) {
        String address = DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System setting = SystemManager.getInstance(mContext).getSetting(address, Key.DEVICE_ACTIVE_STATE);
        // Only a stored active state of device_active_success opens the heart-rate screen and
        // records the launch event. Any other stored state shows its mapped error text, and a
        // missing setting shows the no-record toast.
        if (setting != null && "device_active_success".equals(setting.value)) {
            Intent intent = new Intent(mContext, HeartRateActivity.class);
            mContext.startActivity(intent);
            reportHeartrateLaunched();
        } else if (setting != null) {
            showToast(DeviceActiveStatus.getErrorContent(setting.value));
        } else {
            showToast(R.string.toast_device_no_record_301);
        }
    }
}
