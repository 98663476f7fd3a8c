/*
 * Device information card showing how much of the connected device's storage is used. Both refresh
 * and a connection change with status 105 call updateDeviceInfo. That method reads the stored
 * DeviceInfo on the shared executor and posts the numbers back to the UI thread. There
 * refreshDeviceInfoUI turns the reported free space into a used figure and a percentage bar, while
 * any other connection status resets the text to a dash placeholder and the bar to zero. The card
 * registers itself as home-page callback and connection listener at construction and on attach,
 * and unregisters both on detach.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.DeviceInfo;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.view.ChargingView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/***
 * 设备信息
 */
public class DeviceInfoCardView extends CardView implements DeviceDataManager.DeviceConnectStatusListener {

    private final static String TAG = DeviceInfoCardView.class.getSimpleName();

    private TextView tvStorge;
    private ProgressBar progressbar;
    private ChargingView chargingView;
    private TextView tvCapacity;
    private static final int NOT_CHARGING = 0;
    private static final int CHARGING = 1;
    private static final int CHARGING_FINISH = 2;

    private final int LOW_POWER_LEVEL;
    private final int MAX_POWER_LEVEL;
    /**
     * Inclusive upper bounds of the five power levels: a percentage up to 20 is level 1, up to 40
     * is level 2, and so on.
     */
    private final int POWER_LEVEL_GRADE[] = {20, 40, 60, 80, 100};

    /**
     * 根据电量百分比跟新电量等级
     */
    private int powerLevelFromPercentage(int electricity) {

        // Returns the first grade whose bound is not exceeded. For example, 35 stops at index 1
        // (bound 40) and returns 2, and any value at or below 20, negatives included, returns 1.
        for (int i = 0; i < POWER_LEVEL_GRADE.length; i++)
            if (electricity <= POWER_LEVEL_GRADE[i])
                return i + 1;
        // Reached only above 100; for example, 150 maps to MAX_POWER_LEVEL, which is 5.
        return MAX_POWER_LEVEL;
    }

    private void reFreshViewUi(int electricity, boolean chargeStatusState) {

    }

    private void refreshDeviceInfoUI(int electricity, int chargeStatus, int storge) {
        Logger.d(TAG, "refreshDeviceInfoUI: electricity = " + electricity + " chargeStatus = " + chargeStatus + " storge = " + storge);
        int power_level = powerLevelFromPercentage(electricity);
        // Locale.US forces a dot separator, so the formatted text parses back with Double.valueOf
        // and Float.valueOf whatever the device locale. The pattern keeps two decimals and can
        // drop the leading zero, as in .66, which still parses.
        DecimalFormat deciFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double total_usage = 14848.0;   //总容量
        // storge is scaled by 100 to compare it with total_usage; for example, storge 50 gives
        // 5000.
        int remount_usage = storge * 100;   //剩余容量

        Logger.d(TAG, "refreshDeviceInfoUI: remount_usage = " + remount_usage + " total_usage = " + total_usage);

        double usage = total_usage - remount_usage; //已使用容量

        // At 10 or less the card shows 0 and an empty bar. This happens when storge is 149 or more
        // (14900 remaining), and also when the remaining value exceeds the total and usage goes
        // negative.
        if(usage <= 10){
            tvStorge.setText(mContext.getString(R.string.storage_uasge_301, "0"));
            progressbar.setProgress(0);
        } else {
            //最终结果保留 2 位小数点
            usage = Double.valueOf(deciFormat.format(usage / 1024));
            Logger.d(TAG, "refreshDeviceInfoUI: usage = " + usage);
            tvStorge.setText(mContext.getString(R.string.storage_uasge_301, String.valueOf(usage)));

            //存储百分比
            float tmp = Float.valueOf(deciFormat.format(usage / 14.5));
            float progress_usage = tmp * 100;

            Logger.d(TAG, "initCardData: progress = " + progress_usage);

            // The cast truncates toward zero, and with the two-decimal rounding above, the bar
            // moves in whole-percent steps.
            progressbar.setProgress((int)progress_usage);
        }

    }


    /**
     * The power-level bounds are final, so both constructors must assign them; this happens after
     * the base constructor has already run the init hooks.
     */
    public DeviceInfoCardView(Context context) {
        super(context);
        LOW_POWER_LEVEL = 1;
        MAX_POWER_LEVEL = 5;
    }

    public DeviceInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LOW_POWER_LEVEL = 1;
        MAX_POWER_LEVEL = 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_devices_info;
    }

    @Override
    public void initCardView() {
        tvStorge = findViewById(R.id.tv_storage);
        progressbar = findViewById(R.id.progressbar);
    }

    @Override
    public void initCardData() {
        setImageTitle(R.drawable.ic_device_info_icon_301, R.string.device_info_title);
    }

    @Override
    public void initCardListener() {
        Logger.d(TAG, "initCardListener: ");
        // Card taps go through the base onClick gate, and onCardViewClick here does nothing with
        // them.
        setOnClickListener(this);
        // Registration happens at construction and again on every attach, matching the removal
        // on every detach.
        DeviceDataManager.getInstance(mContext).setHomePageCallBack(this);
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    @Override
    public void onCardViewClick(View view) {

    }

    @Override
    public void onBraceletStatus(int status) {
    }

    @Override
    public void onConnectStatusChanged() {
        // Reads the current status from the manager instead of receiving it, so each notification
        // reflects the state at the time it is handled.
        int status = DeviceDataManager.getInstance(mContext).getBleStatus();
        Logger.d(TAG, "onConnectStatusChanged: status = " + status);
        // 105: 已连接
        if (status == 105) {
            updateDeviceInfo();
        } else {
            tvStorge.setText("- -");
            progressbar.setProgress(0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DeviceDataManager.getInstance(mContext).setHomePageCallBack(this);
        // Removing before setting keeps this card from being added a second time next to the
        // registration made in initCardListener.
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes both registrations made on attach and in initCardListener.
        DeviceDataManager.getInstance(mContext).removeHomePageCallBack();
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        Logger.d(TAG, "refresh: ");
        updateDeviceInfo();
    }

    public void updateDeviceInfo() {
        // When not connected nothing is changed, so the display keeps whatever the last refresh or
        // disconnect wrote.
        if (!DeviceDataManager.getInstance(getContext()).isConnect()) {
            return;
        }
        // The device lookup runs off the UI thread, and post hands the three values back to this
        // view's UI thread because refreshDeviceInfoUI touches views.
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final String deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
                DeviceInfo deviceinfo = DeviceManager.getInstance(mContext).getDeviceInfo(deviceId);
                Logger.d(TAG, "updateDeviceInfo: deviceinfo = " + deviceinfo + " deviceId = " + deviceId);
                // A missing record leaves the display untouched.
                if (deviceinfo != null) {
                    final int electricity = deviceinfo.getQuantityElectricity();
                    final int chargeStatus = deviceinfo.getChargeStatus();
                    final int storge = deviceinfo.getStoreSpace();
                    post(() -> refreshDeviceInfoUI(electricity, chargeStatus, storge));
                }
            }
        });
    }
}
