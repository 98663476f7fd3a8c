/*
 * Shows a settings card only while a device is connected, and on click makes sure the device is
 * activated and has cloud space before opening the settings screen. With a network, a device not
 * yet recorded goes through a chain of server calls: activation, then a cloud-space check, then,
 * if no space is active, a dialog that lets the user claim it. Each step stores its outcome under
 * DEVICE_ACTIVE_STATE or DEVICE_RECORD_STATE through SystemManager. Without a network, the stored
 * active state alone decides. The isClicked flag blocks repeat clicks while the chain runs, and
 * mDeviceAddress and deviceSN carry the device identity between the asynchronous steps.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.GiftIsActive;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SettingsActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;

public class SettingsCardView extends CardView implements DeviceDataManager.DeviceConnectStatusListener {

    private static final String TAG = SettingsCardView.class.getSimpleName();

    /**
     * This single dialog instance doubles as a guard against showing a second copy, and it is
     * dismissed when the card detaches so it does not outlive the view.
     */
    private Dialog mCloudSpaceDialog;
    private String mDeviceAddress;
    private String deviceSN;

    /**
     * Set from a click until the current flow reaches an end point, and each terminal branch
     * clears it; a new branch that never clears it would leave the card ignoring all later clicks.
     */
    private boolean isClicked = false;

    public SettingsCardView(Context context) {
        super(context);
    }

    public SettingsCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener registered here is removed in onDetachedFromWindow. Visibility is set at
        // once from the current connection, so the card is right before any status change arrives.
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
        if (DeviceDataManager.getInstance(mContext).isConnect()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onBraceletStatus(int status) {

    }

    @Override
    public void onConnectStatusChanged() {
        int bleStatus = DeviceDataManager.getInstance(mContext).getBleStatus();
        // 105 is the connected BLE status
        if (bleStatus == 105) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
        if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
            mCloudSpaceDialog.dismiss();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.card_settings;
    }

    @Override
    public void initCardView() {

    }

    @Override
    public void initCardListener() {
        this.setOnClickListener(this);
    }

    @Override
    public void initCardData() {

    }

    @Override
    public void onCardViewClick(View view) {
        // Ignores clicks while the network flow of an earlier click is still pending.
        if (isClicked) {
            return;
        }
        isClicked = true;

        mDeviceAddress = DeviceManager.getInstance(mContext).getConnectedDevice();

        // The cached active state read here is used only by the offline branch below.
        com.iflytek.jzapp.ui.device.data.entity.System system = SystemManager.getInstance(mContext).getSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE);

        if (isNetworkConnected()) {
            boolean isDeviceRecord = DeviceActiveStatus.isDeviceRecorded(mDeviceAddress, mContext);

            // A device already recorded opens settings directly, without any server request.
            if (isDeviceRecord) {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent);
                isClicked = false;
            } else {
                // For an unrecorded device, isClicked stays set here; the asynchronous callbacks
                // clear it.
                checkCloudSpace();
            }
        } else {
            // Offline, the cached active state decides: device_active_success opens settings,
            // another stored value shows its mapped error text, and no stored value shows the
            // no-record toast.
            if (system != null && "device_active_success".equals(system.value)) {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent);
            } else if (system != null) {
                showToast(DeviceActiveStatus.getErrorContent(system.value));
            } else {
                showToast(R.string.toast_device_no_record_301);
            }

            isClicked = false;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        // A null active network counts as offline.
        return netWorkInfo != null && netWorkInfo.isAvailable();
    }

    private void checkCloudSpace() {
        Logger.d(TAG, "checkCloudSpace: mDeviceAddress = " + mDeviceAddress);
        // The serial number is looked up from the address and kept in deviceSN for the activation,
        // query and claim requests that follow.
        deviceSN = DeviceManager.getInstance(mContext).getSN(mDeviceAddress);
        activeCloudSpace();
    }

    private void activeCloudSpace() {
        Logger.d(TAG, "activeCloudSpace: deviceSN = " + deviceSN);
        RequestApi.getInstance().getDeviceActivation(deviceSN).subscribe(new BaseRxObserver<ResultV1<Object>>() {
            private static final String DEVICE_ACTIVE_SUCCESS = "000000";
            private static final String DEVICE_IS_ACTIVE = "400013";
            private static final String DEVICE_IS_NOT_RECORDED = "110000";

            @Override
            public void onError(ResponeThrowable throwable) {
                Logger.d(TAG, "onError: activeCloudSpace scode = " + throwable.getScode() + " message = " + throwable.getMessage());
                // Code 400013 is handled like success: the device is marked recorded and the flow
                // moves on to the cloud-space check. The early return keeps isClicked set until
                // that check ends.
                if (DEVICE_IS_ACTIVE.equals(throwable.getScode())) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_success");
                    queryCloudSpace();
                    return;
                } else if (DEVICE_IS_NOT_RECORDED.equals(throwable.getScode())) {
                    showToast(R.string.toast_device_no_record_301);
                    if (!TextUtils.isEmpty(mDeviceAddress)) {
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_not_recorded");
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_fail");
                    }
                } else {
                    showToast(R.string.toast_device_server_error_301);
                    if (!TextUtils.isEmpty(mDeviceAddress)) {
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "server_error");
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_fail");
                    }
                }

                isClicked = false;
            }

            @Override
            public void onSuccess(ResultV1<Object> o) {
                Logger.d(TAG, "onSuccess: activeCloudSpace response code = " + o.getCode());
                // On code 000000 the activation is reported, the cloud space is queried and the
                // device is marked recorded, and the query keeps isClicked set until it finishes.
                // Any other code only clears the flag, with no message.
                if (DEVICE_ACTIVE_SUCCESS.equals(o.getCode())) {
                    reportDeviceActivated();
                    queryCloudSpace();
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_success");
                } else {
                    isClicked = false;
                }
            }
        });
    }

    private void queryCloudSpace() {
        RequestApi.getInstance().getCheckParrotActions(deviceSN).subscribe(new BaseRxObserver<ResultV1<GiftIsActive>>() {
            private static final String CLOUD_SPACE_IS_NOT_ENABLED = "310000";

            @Override
            public void onError(ResponeThrowable throwable) {
                String scode = throwable.getScode();
                Logger.d(TAG, "onError: queryCloudSpace scode = " + throwable.getScode() + " message = " + throwable.getMessage());
                // For code 310000 the stored no_cloud_space_configured state means the offline
                // path later shows the matching error text instead of a server error.
                if (CLOUD_SPACE_IS_NOT_ENABLED.equals(scode)) {
                    showToast(R.string.toast_no_space_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "no_cloud_space_configured");
                } else {
                    showToast(R.string.toast_device_server_error_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "server_error");
                }

                isClicked = false;
            }

            @Override
            public void onSuccess(ResultV1<GiftIsActive> giftIsActiveResultV1) {
                GiftIsActive data = giftIsActiveResultV1.getData();
                int isActive = data.getIsActive();
                String desc = data.getDesc();
                Logger.d(TAG, "onSuccess: queryCloudSpace isActive = " + isActive + " desc = " + desc);

                // isActive 1 stores the active state and opens settings, 0 offers the claim
                // dialog, and any other value only clears the flag. In each case the flag is
                // cleared, so the dialog's claim request runs with clicks unlocked.
                if (isActive == 1) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_active_success");
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    mContext.startActivity(intent);
                } else if (isActive == 0) {
                    showCloudSpaceDialog();
                }

                isClicked = false;
            }
        });
    }

    private void getCloudSpace() {
        RequestApi.getInstance().getV1ParrotActions(deviceSN).subscribe(new BaseRxObserver<ResultV1<Object>>() {
            private static final String CLOUD_SPACE_RECEIVE_SUCCESS = "000000";
            private static final String CLOUD_SPACE_HAS_RECEIVED = "600003";
            private static final String CLOUD_SPACE_HAS_NOT_CREATED = "310000";

            @Override
            public void onError(ResponeThrowable throwable) {
                Logger.d(TAG, "onError: getCloudSpace code = " + throwable.getScode() + " message = " + throwable.getMessage());
                // Code 600003 (space already received) is handled like a successful claim: the
                // active state is stored, the dialog is closed and settings opens.
                if (TextUtils.equals(CLOUD_SPACE_HAS_RECEIVED, throwable.getScode())) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_active_success");
                    if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
                        mCloudSpaceDialog.dismiss();
                    }
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(CLOUD_SPACE_HAS_NOT_CREATED, throwable.getScode())) {
                    if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
                        mCloudSpaceDialog.dismiss();
                    }
                    showToast(R.string.toast_no_space_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "no_cloud_space_configured");
                } else {
                    showToast(R.string.toast_device_server_error_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "server_error");
                }
            }

            @Override
            public void onSuccess(ResultV1<Object> o) {
                Logger.d(TAG, "onSuccess: getCloudSpace code = " + o.getCode());
                // Only code 000000 completes the claim; any other success code leaves the dialog
                // open and stores nothing.
                if (CLOUD_SPACE_RECEIVE_SUCCESS.equals(o.getCode())) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_active_success");
                    if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
                        mCloudSpaceDialog.dismiss();
                    }
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void showCloudSpaceDialog() {
        // Returns early so that a later query result cannot stack a second dialog over a visible
        // one.
        if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
            Logger.d(TAG, "showCloudSpaceDialog: mCloudSpaceDialog is showing");
            return;
        }
        mCloudSpaceDialog = new Dialog(mContext, R.style.BottomDialog);
        mCloudSpaceDialog.setCanceledOnTouchOutside(false);
        mCloudSpaceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
                    mCloudSpaceDialog.dismiss();
                }
                return true;
            }
        });

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cloud_space_301, null);
        mCloudSpaceDialog.setContentView(dialogView);

        TextView tvReceiveSpace = dialogView.findViewById(R.id.tv_receive_space);
        CheckBox checkBox = dialogView.findViewById(R.id.checkbox);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim button works only while the checkbox is ticked. Unticking makes it
                // unclickable, which stops its listener from firing even though the listener stays
                // attached.
                if (checkBox.isChecked()) {
                    tvReceiveSpace.setBackgroundResource(R.drawable.bg_dialog_textview2_301);
                    tvReceiveSpace.setClickable(true);
                    tvReceiveSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCloudSpace();
                        }
                    });
                } else {
                    tvReceiveSpace.setBackgroundResource(R.drawable.bg_dialog_textview1_301);
                    tvReceiveSpace.setClickable(false);
                }
            }
        });

        if (mCloudSpaceDialog.isShowing()) {
            mCloudSpaceDialog.dismiss();
        }

        WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = systemService.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = mCloudSpaceDialog.getWindow().getAttributes();
        // The dialog takes 80% of the display width, centred; for example, a 1080-pixel-wide
        // display gives 864 pixels.
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
        layoutParams.gravity = Gravity.CENTER;
        mCloudSpaceDialog.getWindow().setAttributes(layoutParams);

        mCloudSpaceDialog.show();
    }

    private void reportDeviceActivated() {
        // The activation event carries the device address and serial number as extras.
        FlowerCollector.recordEvent("FD2106001002", EventExtraBuilder.newBuilder().setExtra("deviceId", mDeviceAddress).setExtra("d_snnumber", deviceSN).build());
    }

}
