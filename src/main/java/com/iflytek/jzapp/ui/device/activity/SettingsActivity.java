/*
 * Shows and edits the stored settings of the currently connected device, with every value kept in
 * SystemManager as a string keyed by that device's id. onResume fills in defaults for missing
 * settings and syncs the switches and labels to the stored values. Switch toggles flow through
 * onChecked into updateSetting, which writes the value and records an analytics event, while the
 * screen-time picker goes through updateScreenTime. Unbind and factory restore are sent to
 * DeviceDataManager with this activity as the result listener, and a connection-status listener
 * closes the screen once the reported status is no longer 105.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ota.OTAActivity;
import com.iflytek.jzapp.ota.OTAHelp;
import com.iflytek.jzapp.ota.OTAListener;
import com.iflytek.jzapp.sr302.MyDevice302Activity;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;
import com.iflytek.jzapp.ui.device.service.SourceNotificationListenerService;
import com.iflytek.jzapp.ui.device.view.EasySwitchButton;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 设置界面<br>
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        DeviceDataManager.UnbindStatusListener, DeviceDataManager.DeviceConnectStatusListener, EasySwitchButton.OnOpenedListener {
    /**
     * Log tag, also passed to every Logger call in this class.
     */
    public String TAG = SettingsActivity.class.getSimpleName();
    private SRItemPicker itemScreenTime;
    private EasySwitchButton switchLiftScreen;
    private EasySwitchButton switchRecord;
    private SRItemPicker itemUnbind;
    private SRItemPicker itemRestore;
    private OptionsPickerView screenTimePick;
    private SRItemPicker itemNotificationTip;
    private SRItemPicker itemUndisturbTip;
    private SRItemPicker itemDeviceUpdate;
    private SRItemPicker itemDeviceInfo;
    /**
     * Id of the connected device, captured once in initData and used as the key for every setting
     * read and write below.
     */
    private String deviceId;
    private DeviceManager mDeviceManager;
    private EasySwitchButton switchRecordLiftScreen;
    private RelativeLayout rlRecordLiftScreen;
    private EasySwitchButton switchRecordWarm;
    private EasySwitchButton switchBleDisconnectWarm;
    /**
     * Device record for deviceId; its ota_version string is parsed to decide which
     * firmware-dependent rows are shown.
     */
    public Device mDevice;
    private RelativeLayout rl_ble_disconnect_warm;
    private LinearLayout ll_record_warm;

    @Override
    public int getBodyLayoutId() {
        return R.layout.settings_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onParseIntent() {

    }


    /**
     * Settings store; getDefaultValues and every update path require it and deviceId to be
     * assigned before they run.
     */
    private SystemManager mDBManager;
    /**
     * Settings records fetched in getDefaultValues, kept only to test whether each setting exists
     * yet; the UI always rereads the store after seeding.
     */
    private com.iflytek.jzapp.ui.device.data.entity.System mBrightScreenTime;
    private com.iflytek.jzapp.ui.device.data.entity.System mRecorderAutoSync;
    private com.iflytek.jzapp.ui.device.data.entity.System mNotificationSettings;
    private com.iflytek.jzapp.ui.device.data.entity.System mSwitchDonMode;
    private com.iflytek.jzapp.ui.device.data.entity.System mRaiseWristAndBrightScreen;
    private com.iflytek.jzapp.ui.device.data.entity.System mSwitchRecordLiftScreen;
    private com.iflytek.jzapp.ui.device.data.entity.System mSwitchRecordWarm;
    private com.iflytek.jzapp.ui.device.data.entity.System mSwitchBleDisconnectWarm;


    /**
     * Managers are fetched before deviceId and mDevice because both lookups go through them;
     * update() then starts the asynchronous OTA check for the same device.
     */
    @Override
    public void initData() {
        mDBManager = SystemManager.getInstance(mContext);
        mDeviceManager = DeviceManager.getInstance(mContext);
        deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
        mDevice = mDeviceManager.getDevice(deviceId);
        update();
        Logger.d(TAG, "initData: version =" + DeviceManager.getInstance(mContext).getVersion(deviceId));
    }

    /**
     * All five switches report to onChecked and all seven items to onClick; the connect-status
     * listener registered here is removed in onDestroy.
     */
    @Override
    public void initListener() {
        itemScreenTime.setOnClickListener(this);
        itemUnbind.setOnClickListener(this);
        itemRestore.setOnClickListener(this);
        itemUndisturbTip.setOnClickListener(this);
        itemNotificationTip.setOnClickListener(this);
        itemDeviceUpdate.setOnClickListener(this);
        itemDeviceInfo.setOnClickListener(this);
        switchLiftScreen.setOnCheckChangedListener(this);
        switchRecordLiftScreen.setOnCheckChangedListener(this);
        switchRecordWarm.setOnCheckChangedListener(this);
        switchBleDisconnectWarm.setOnCheckChangedListener(this);
        switchRecord.setOnCheckChangedListener(this);
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    /**
     * The update item starts with an empty right-hand label, which the OTA check in update() later
     * fills or clears.
     */
    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.device_wristband_setting));
        itemScreenTime = findViewById(R.id.item_screen_time);
        switchLiftScreen = findViewById(R.id.switch_lift_screen);
        rlRecordLiftScreen = findViewById(R.id.rl_record_lift_screen);
        switchRecordLiftScreen = findViewById(R.id.switch_record_lift_screen);
        switchRecordWarm = findViewById(R.id.switch_record_warm);
        switchBleDisconnectWarm = findViewById(R.id.switch_ble_disconnect_warm);
        itemNotificationTip = findViewById(R.id.item_notification_tip);
        itemUndisturbTip = findViewById(R.id.item_undisturb_tip);
        switchRecord = findViewById(R.id.switch_sound_record);
        itemUnbind = findViewById(R.id.item_unbind);
        itemRestore = findViewById(R.id.item_restore);
        itemDeviceUpdate = findViewById(R.id.item_device_update);
        itemDeviceInfo = findViewById(R.id.item_device_info);
        rl_ble_disconnect_warm = findViewById(R.id.rl_ble_disconnect_warm);
        ll_record_warm = findViewById(R.id.ll_record_warm);
        // Cleared so no version text shows until checkOTA answers.
        itemDeviceUpdate.setRightSth("");
    }

    /**
     * Maps the toggled switch to its storage Key, the analytics extra name and the event id, then
     * hands all three to updateSetting.
     */
    @Override
    public void onChecked(View v, boolean isChecked) {
        Logger.d(TAG, "onChecked: " + isChecked);
        switch (v.getId()) {
            case R.id.switch_record_lift_screen:
                updateSetting(isChecked, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN, "recordWristGesture", "FD2106006009");
                break;
            case R.id.switch_lift_screen:
                // The record-lift-screen row appears only when lift-screen is on and the firmware
                // version parses above 10087, the same rule getDefaultValues applies; for example
                // "10088" shows it, while "10087" leaves it hidden.
                if (isChecked) {
                    if (Integer.parseInt(mDevice.ota_version) > 10087) {
                        rlRecordLiftScreen.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Turning lift-screen off hides the dependent row but leaves its stored value
                    // as it was.
                    rlRecordLiftScreen.setVisibility(View.GONE);
                }
                updateSetting(isChecked, Key.RAISE_WRIST_AND_BRIGHT_SCREEN, "wristGesture", "FD2106006002");
                break;
            case R.id.switch_record_warm:
                updateSetting(isChecked, Key.RECODE_LONG_TIME_WARN, "recodeLongTime", "FD2106006008");
                break;
            case R.id.switch_ble_disconnect_warm:
                updateSetting(isChecked, Key.BLE_DISCONNECT_WARN, "bleDisconnect", "FD2106006010");
                break;
            case R.id.switch_sound_record:
                updateSetting(isChecked, Key.RECORDER_AUTO_SYNC, "recordAutoSync", "FD2106006004");
                break;
        }
    }

    /**
     * Looks up the connected device's serial number and OTA version and asks OTAHelp whether newer
     * firmware exists; the local deviceId shadows the field but holds the same id.
     */
    private void update() {
        String deviceId = DeviceManager.getInstance(getContext()).getConnectedDevice();
        String sn = DeviceManager.getInstance(getContext()).getSN(deviceId);
        String version = DeviceManager.getInstance(getContext()).getOTAVersion(deviceId);
        Logger.e(deviceId);
        Logger.e(sn);
        Logger.e(version);
        OTAHelp.getInstance().checkOTA(sn, version, new OTAListener() {
            @Override
            public void error(String errmsg) {
            }

            @Override
            public void last(String errmsg) {
                // No newer version, so the update label is cleared.
                itemDeviceUpdate.setRightSth("");
            }

            @Override
            public void success(OtaUpdateBean updateBean) {
                //版本更新了
                itemDeviceUpdate.setRightSth(getString(R.string.find_version_301, updateBean.getLatestVersion()));
            }
        });
    }

    /**
     * 熄屏时间：5s,10s,15s
     */
    private void showScreenTimeOptionPicker() {
        // The three choices are kept as strings so the picked entry can be stored and compared
        // directly against the stored BRIGHT_SCREEN_TIME value.
        final ArrayList<String> timeList = new ArrayList<>();
        String[] times = new String[]{"5", "10", "15"};
        int length = times.length;
        for (int i = 0; i < length; i++) {
            timeList.add(times[i]);
        }
        screenTimePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes timeList; picking index 2 gives "15", shown as "15" plus the
                // seconds suffix and passed to updateScreenTime("15").
                String tx = timeList.get(options1) + getString(R.string.second_301);
                itemScreenTime.setRightSth(tx);
                updateScreenTime(timeList.get(options1));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tv_title = view.findViewById(R.id.tv_title);
                Button btn_ok = view.findViewById(R.id.bt_ok);
                Button btn_cancel = view.findViewById(R.id.bt_cancel);
                tv_title.setText("亮屏时间");
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData hands the current wheel position to the select listener
                        // above; cancel only dismisses, so nothing is stored.
                        screenTimePick.returnData();
                        screenTimePick.dismiss();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        screenTimePick.dismiss();
                    }
                });
            }
        })
                .setLabels("秒", "", "")
                .setCyclic(false, false, false)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .setItemVisibleCount(3)
                .isAlphaGradient(true)
                .setLineSpacingMultiplier(3f)
                .isDialog(true)
                .build();
        screenTimePick.setPicker(timeList);
        // Preselects the stored value, e.g. "10" gives index 1; a stored value outside the list
        // makes indexOf return -1.
        screenTimePick.setSelectOptions(timeList.indexOf(mDBManager.getSetting(deviceId, Key.BRIGHT_SCREEN_TIME).value));

        // Turns the picker dialog into a full-width bottom sheet with a slide animation and half
        // dimming.
        Window dialogWindow = screenTimePick.getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            dialogWindow.setDimAmount(0.5f);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        // The container also needs bottom gravity and zero side margins, or the content would not
        // span the width.
        screenTimePick.getDialogContainerLayout().setLayoutParams(params);
        screenTimePick.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_device_update:
                OTAActivity.actionLaunch(getContext());
                break;
            case R.id.item_screen_time:
                showScreenTimeOptionPicker();
                break;
            case R.id.item_notification_tip: //消息通知提示
                // The notification page opens only when this app is an enabled notification
                // listener; otherwise the user is asked to grant that access first.
                if (!checkNotifySetting()) {
                    showNotificationDialog();
                } else {
                    mContext.startActivity(new Intent(this, NotificationActivity.class));
                }
                break;
            case R.id.item_undisturb_tip:
                mContext.startActivity(new Intent(this, DoNotDisturbActivity.class));
                break;
            case R.id.item_unbind:
                showUnbindDialog();
                break;
            case R.id.item_restore:
                showRestoreDialog();
                break;
            case R.id.item_device_info:
                mContext.startActivity(new Intent(this, DeviceInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 帮助用户是否正常打开通知权限
     */
    private void showNotificationDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText(R.string.dialog_notification_title_301);
        dialog.setNegative(R.string.dialog_notification_ignore_301);
        dialog.setPositive(R.string.dialog_notification_open_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                Intent intent = new Intent(
                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        // Dismisses before showing, so a call on an already showing dialog ends with a single
        // visible dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Confirming calls unBindDevice with this activity as listener, so the outcome arrives in
     * onUnBindSuccess or onUnBindFail.
     */
    private void showUnbindDialog() {
        GlobalDialog unBindDialog = new GlobalDialog(this);
        unBindDialog.setTitleText(R.string.unbind_dec_301)
                .setNegative(R.string.cancel_301)
                .setPositive(R.string.unbind)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        DeviceDataManager.getInstance(mContext).unBindDevice(SettingsActivity.this);
                        unBindDialog.dismiss();
                    }

                    @Override
                    public void onClickNegative() {
                        unBindDialog.dismiss();
                    }
                });
        if (unBindDialog.isShowing()) {
            unBindDialog.dismiss();
        }
        unBindDialog.show();
    }

    /**
     * Factory restore reports through the same unbind callbacks; a failed restore is told apart by
     * error code 107 in onUnBindFail.
     */
    private void showRestoreDialog() {
        GlobalDialog restoreDialog = new GlobalDialog(this);
        restoreDialog.setTitleText(R.string.restore_dec_301)
                .setPositive(R.string.confirm_301)
                .setNegative(R.string.cancel_301)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        DeviceDataManager.getInstance(mContext).recoveryDevice(SettingsActivity.this);
                        restoreDialog.dismiss();
                    }

                    @Override
                    public void onClickNegative() {
                        restoreDialog.dismiss();
                    }
                });
        if (restoreDialog.isShowing()) {
            restoreDialog.dismiss();
        }
        restoreDialog.show();
    }

    /**
     * Runs after unbind or restore succeeds and decides where to go next from how many devices
     * remain in DeviceManager.
     */
    @Override
    public void onUnBindSuccess() {
        List<Device> devices = DeviceManager.getInstance(mContext).getDevices();
        Logger.d(TAG, "onUnBindSuccess devices size = " + devices.size());
        SharedPreferences bluetooth_status = getSharedPreferences("show_bluetooth_status", MODE_PRIVATE);
        // Sets a flag in the "show_bluetooth_status" preferences before leaving this screen.
        bluetooth_status.edit().putBoolean("intercept_bluetooth_status", true).apply();
        // With no devices left, the cached bound-device list is scanned, and the first SR302
        // device found leads to its device page instead of the main screen.
        if (devices.size() == 0) {
            List<BundedDevice> bundedDevices = DeviceCacheUtils.Companion.getInstance().getDevices();
            for (BundedDevice bundedDevice : bundedDevices) {
                String name = bundedDevice.getName();
                if (JzBluetoothDeviceUtil.isSR302(name)) {
                    //302设备
                    Intent intent = new Intent(this, MyDevice302Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    // Returning here skips the main-screen launch and the finish call at the end
                    // of the method.
                    return;
                }
            }
            // No SR302 device cached: posts an OtaUpdateBean with force "0" on the EventBus and
            // opens MainActivity with code 109.
            OtaUpdateBean otaBean = new OtaUpdateBean();
            otaBean.setForce("0");
            EventBus.getDefault().post(otaBean);
            MainActivity.actionLaunch(mContext, 109);
        } else {
            // Devices remain: the first one in the list is marked CONNECTED before the device page
            // opens.
            DeviceManager.getInstance(mContext).updateDeviceStatus(devices.get(0).id, DeviceStatus.CONNECTED);
            Intent intent = new Intent(this, MyDevice302Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Both the no-device path without an SR302 device and the remaining-devices path close
        // this screen here.
        finish();
    }

    @Override
    public void onUnBindFail(int error) {
        Logger.d(TAG, "onUnBindFail errorCode = " + error);
        if (error == 106) {
            Toast.makeText(mContext, "解除绑定失败", Toast.LENGTH_SHORT).show();
        } else if (error == 107) {
            Toast.makeText(mContext, "恢复出厂设置失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks whether this package is among the enabled notification listeners and, if so, starts
     * the listener service as a side effect before returning true.
     */
    private boolean checkNotifySetting() {
        Set<String> packageNames = NotificationManagerCompat.
                getEnabledListenerPackages(getContext());
        if (packageNames.contains(getContext().getPackageName())) {
            Logger.d(TAG, "checkNotifySetting: startNotificationLisenerServer");
            startNotificationLisenerServer();
            return true;
        }

        return false;
    }

    private void startNotificationLisenerServer() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(getContext(), SourceNotificationListenerService.class);
        getContext().startService(serviceIntent);
    }

    /**
     * For each setting it reads the record, writes a default if none exists, then rereads from the
     * store to drive the UI, so a first visit shows the defaults just written.
     */
    private void getDefaultValues() {
        mBrightScreenTime = mDBManager.getSetting(deviceId, Key.BRIGHT_SCREEN_TIME);
        if (mBrightScreenTime == null) {
            // The default screen time is "10", which matches the middle entry of the picker list.
            mDBManager.updateSetting(deviceId, Key.BRIGHT_SCREEN_TIME, "10");
        }
        itemScreenTime.setRightSth(mDBManager.getSetting(deviceId, Key.BRIGHT_SCREEN_TIME).value + getString(R.string.second_301));

        mRaiseWristAndBrightScreen = mDBManager.getSetting(deviceId, Key.RAISE_WRIST_AND_BRIGHT_SCREEN);
        if (mRaiseWristAndBrightScreen == null) {
            mDBManager.updateSetting(deviceId, Key.RAISE_WRIST_AND_BRIGHT_SCREEN, "true");
        }
        // Values are compared with the literal "true", so any other stored string reads as off.
        boolean isOn = mDBManager.getSetting(deviceId, Key.RAISE_WRIST_AND_BRIGHT_SCREEN).value.equals("true");

        switchLiftScreen.setStatus(isOn);
        // Firmware above 10087 gets the record-lift, long-recording and disconnect warnings; older
        // firmware hides those rows and the device-info item.
        if (Integer.parseInt(mDevice.ota_version) > 10087) {
            if (isOn) {
                mSwitchRecordLiftScreen = mDBManager.getSetting(deviceId, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN);
                if (mSwitchRecordLiftScreen == null) {
                    mDBManager.updateSetting(deviceId, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN, "true");
                }
                switchRecordLiftScreen.setStatus(mDBManager.getSetting(deviceId, Key.RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN).value.equals("true"));
                rlRecordLiftScreen.setVisibility(View.VISIBLE);
            } else {
                rlRecordLiftScreen.setVisibility(View.GONE);
            }
            mSwitchRecordWarm = mDBManager.getSetting(deviceId, Key.RECODE_LONG_TIME_WARN);
            if (mSwitchRecordWarm == null) {
                mDBManager.updateSetting(deviceId, Key.RECODE_LONG_TIME_WARN, "true");
            }
            switchRecordWarm.setStatus(mDBManager.getSetting(deviceId, Key.RECODE_LONG_TIME_WARN).value.equals("true"));
            mSwitchBleDisconnectWarm = mDBManager.getSetting(deviceId, Key.BLE_DISCONNECT_WARN);
            if (mSwitchBleDisconnectWarm == null) {
                // The disconnect warning is the only switch in this branch that defaults to off.
                mDBManager.updateSetting(deviceId, Key.BLE_DISCONNECT_WARN, "false");
            }
            switchBleDisconnectWarm.setStatus(mDBManager.getSetting(deviceId, Key.BLE_DISCONNECT_WARN).value.equals("true"));
        } else {
            itemDeviceInfo.setVisibility(View.GONE);
            rlRecordLiftScreen.setVisibility(View.GONE);
            rl_ble_disconnect_warm.setVisibility(View.GONE);
            ll_record_warm.setVisibility(View.GONE);
        }
        mRecorderAutoSync = mDBManager.getSetting(deviceId, Key.RECORDER_AUTO_SYNC);
        if (mRecorderAutoSync == null) {
            mDBManager.updateSetting(deviceId, Key.RECORDER_AUTO_SYNC, "true");
        }
        switchRecord.setStatus(mDBManager.getSetting(deviceId, Key.RECORDER_AUTO_SYNC).value.equals("true"));

        mNotificationSettings = mDBManager.getSetting(deviceId, Key.NOTIFICATION_SETTING);
        if (mNotificationSettings == null) {
            mDBManager.updateSetting(deviceId, Key.NOTIFICATION_SETTING, "false");
        }
        itemNotificationTip.setRightSth(mDBManager.getSetting(deviceId, Key.NOTIFICATION_SETTING).value.equals("true") ? getString(R.string.turned_on_301) : getString(R.string.not_open_301));

        mSwitchDonMode = mDBManager.getSetting(deviceId, Key.DND_MODE);
        // The DND start and end times are seeded only together with a missing DND mode, so times
        // already stored are never overwritten here.
        if (mSwitchDonMode == null) {
            mDBManager.updateSetting(deviceId, Key.DND_MODE, "false");
            mDBManager.updateSetting(deviceId, Key.DND_START, "22:00");
            mDBManager.updateSetting(deviceId, Key.DND_END, "07:00");
        }
        // Shown as on or not open; editing happens in DoNotDisturbActivity, and onResume refreshes
        // this label on return.
        itemUndisturbTip.setRightSth(mDBManager.getSetting(deviceId, Key.DND_MODE).value.equals("true") ? getString(R.string.turned_on_301) : getString(R.string.not_open_301));
    }

    /**
     * String.valueOf stores "true" or "false", the exact strings getDefaultValues compares
     * against, then reports the change as ON or OFF.
     */
    private void updateSetting(boolean isChecked, Key key, String settingName, String eventID) {
        Logger.d(TAG, "updateSetting " + settingName + " isChecked = " + isChecked);
        mDBManager.updateSetting(deviceId, key, String.valueOf(isChecked));
        reportSetting(isChecked, settingName, eventID);
    }

    /**
     * Writes and reports only when the choice differs from the stored value; picking "10" while
     * "10" is stored does nothing.
     */
    private void updateScreenTime(String time) {
        Logger.d(TAG, "updateScreenTime = " + time);
        if (!time.equals(mDBManager.getSetting(deviceId, Key.BRIGHT_SCREEN_TIME).value)) {
            mDBManager.updateSetting(deviceId, Key.BRIGHT_SCREEN_TIME, time);
            reportScreenOnSetting(time);
        }
    }


    /**
     * Any status other than 105 closes this screen.
     */
    @Override
    public void onConnectStatusChanged() {
        Logger.d(TAG, "onConnectStatusChanged: " + DeviceDataManager.getInstance(this).getBleStatus());
        if (DeviceDataManager.getInstance(this).getBleStatus() != 105) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initListener, so DeviceDataManager no longer calls
        // back into a destroyed activity.
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up changes made in the notification, DND or device-info
        // screens.
        super.onResume();
        getDefaultValues();
    }


    /**
     * Records the event with the setting name as extra key and "ON" or "OFF" as its value.
     */
    private void reportSetting(boolean isOpen, String method, String eventId) {
        if (isOpen) {
            FlowerCollector.recordEvent(eventId, EventExtraBuilder.newBuilder().setExtra(method, "ON").build());
        } else {
            FlowerCollector.recordEvent(eventId, EventExtraBuilder.newBuilder().setExtra(method, "OFF").build());
        }
    }

    private void reportScreenOnSetting(String value) {
        // The extra value gets a unit suffix, e.g. "5" becomes "5 seconds".
        FlowerCollector.recordEvent("FD2106006005", EventExtraBuilder.newBuilder().setExtra("screenOn", String.format("%s seconds", value)).build());
    }

    @Override
    public void onBraceletStatus(int braceletStatus) {

    }
}
