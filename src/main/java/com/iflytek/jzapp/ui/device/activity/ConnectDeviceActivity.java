/*
 * Runs one Bluetooth bind or connect attempt for the device named in the intent extras and shows
 * its progress and result. onParseIntent reads the address, name and isBind flag. initListener
 * registers this screen with the DeviceDataManager singleton. initData shows the connecting view
 * and starts the attempt, unless Android 12+ permissions must be requested first, in which case
 * onRequestPermissionsResult starts it. The manager's bind callbacks switch the view to success or
 * failure and write preference flags, and a status change can close the screen after a plain
 * connect. The title bar's back arrow doubles as state: it is shown while connecting and hidden
 * once a result appears.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

public class ConnectDeviceActivity extends BaseActivity implements DeviceDataManager.DeviceBindStatusListener,
        DeviceDataManager.DeviceConnectStatusListener {

    private static final String TAG = "ConnectDeviceActivity";

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the Bluetooth permission
     * prompt.
     */
    private static final int BLUETOOTH_CONNECT_REQUEST_CODE = 12;

    private TextView tvConnectDec;
    private TextView tvConnectResult;
    private TextView tvDeviceName;
    private ImageView imgConnectLoad;
    private RelativeLayout rlNext;
    private RelativeLayout rlDeviceConnecting;
    private LinearLayout llDeviceBind;
    private FrameLayout flDeviceBindImg;
    private ImageView imgDeviceBindResult;
    private TextView tvDeviceBindResult;

    /**
     * Chooses between bindDevice and connectDevice. It also decides whether a status change closes
     * the screen and whether a bind success resets the personal-info flag.
     */
    private boolean isBind;
    private String bleAdrress;
    private String name;
    /**
     * Set to true by showBindSuccess and to false by showBindFail.
     */
    private boolean isConnectSuccess = false;

    /**
     * Loads a fresh devices_connect_load animation on each call and gives it a linear
     * interpolator, so the loading image moves at a constant speed instead of easing.
     */
    private Animation getAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.devices_connect_load);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        return animation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_connect_device;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.connect_device_301));
        // The connecting view is shown before the permission check, so the screen reads as
        // connecting even while the system prompt is open.
        showConnecting();
        Logger.d(TAG, "initData: isBind = " + isBind);
        // When permissions had to be requested, the attempt is left to onRequestPermissionsResult,
        // which starts it only if every permission was granted.
        if (requestBluetoothPermissions()) {
            return;
        }
        // The shared manager is stopped before each new attempt, so the bind or connect starts
        // from a halted state.
        DeviceDataManager.getInstance(mContext).stop();
        if (isBind) {
            DeviceDataManager.getInstance(mContext).bindDevice(name, bleAdrress);
        } else {
            DeviceDataManager.getInstance(mContext).connectDevice(name, bleAdrress);
        }
    }

    private void refreshUI(boolean isOk) {
        Logger.d(TAG, "refreshUI = " + isOk);
        if (isOk) {
            showBindSuccess();
        } else {
            showBindFail();
        }
    }

    /**
     * Returns true only on API 31+ when BLUETOOTH_SCAN or BLUETOOTH_CONNECT is not yet granted,
     * after asking for both at once. On older versions it returns false, because these runtime
     * permissions do not exist there.
     */
    private boolean requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            String[] permissionList = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
            requestPermissions(permissionList, BLUETOOTH_CONNECT_REQUEST_CODE);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed: isLeftBackVisible = " + !getTitleBar().isLeftBackVisible());
        // The back arrow is hidden once a result is shown. A back press is then ignored, and the
        // user must leave through the retry or next button.
        if (!getTitleBar().isLeftBackVisible()) {
            return;
        }
        Logger.d(TAG, "onBackPressed: DeviceDataManager stop");
        // Stops the running attempt before the screen closes.
        DeviceDataManager.getInstance(mContext).stop();
        super.onBackPressed();
    }

    @Override
    public void initListener() {
        // Registered as both bind and connect listener. Both are removed in onDestroy.
        DeviceDataManager.getInstance(mContext).setDeviceBindStatusListener(this);
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    @Override
    public void initView() {
        tvConnectDec = findViewById(R.id.connect_device_dec);
        tvConnectResult = findViewById(R.id.connect_device_result);
        imgConnectLoad = findViewById(R.id.connect_load_img);
        tvDeviceName = findViewById(R.id.connect_device_name);
        rlNext = findViewById(R.id.rl_connect_device);
        rlDeviceConnecting = findViewById(R.id.rl_connecting);
        llDeviceBind = findViewById(R.id.ll_device_bind);
        flDeviceBindImg = findViewById(R.id.fl_device_bind_img);
        tvDeviceBindResult = findViewById(R.id.device_bind_result);
        imgDeviceBindResult = findViewById(R.id.device_bind_img);
    }

    @Override
    public void onParseIntent() {
        Bundle bundle = getIntent().getExtras();
        Logger.d(TAG, "onParseIntent bundle = " + bundle);
        // With no extras, the address and name stay null and isBind stays false.
        if (null != bundle) {
            bleAdrress = bundle.getString("address");
            name = bundle.getString("name");
            isBind = bundle.getBoolean("isBind");
        }
        Logger.d(TAG, "onParseIntent bleAdrress = " + bleAdrress + " name = " + name);
    }

    private void showConnecting() {
        // Showing the back arrow re-enables back presses while connecting (see onBackPressed).
        getTitleBar().showLeftBack();
        llDeviceBind.setVisibility(View.GONE);
        flDeviceBindImg.setVisibility(View.GONE);
        rlDeviceConnecting.setVisibility(View.VISIBLE);
        imgConnectLoad.setVisibility(View.VISIBLE);
        // Only the last four characters of the name are shown. For example, "Band-A1B2" (9 chars)
        // gives substring(5, 9) = "A1B2". A name shorter than four characters is shown whole.
        String nameLast4 = name;
        if (nameLast4.length() >= 4) {
            int length = nameLast4.length();
            nameLast4 = name.substring(nameLast4.length() - 4, length);
        }
        tvDeviceName.setText(getString(R.string.device_name_301, nameLast4));
        tvConnectResult.setText(getString(R.string.connect_device_result_301));
        tvConnectDec.setText(getString(R.string.connect_device_dec_301));
        imgConnectLoad.startAnimation(getAnimation());
    }

    private void showBindFail() {
        // Hiding the back arrow makes onBackPressed ignore back until a retry brings the
        // connecting view back.
        getTitleBar().hideLeftBack();
        isConnectSuccess = false;
        imgConnectLoad.clearAnimation();
        imgConnectLoad.setVisibility(View.INVISIBLE);
        rlDeviceConnecting.setVisibility(View.GONE);
        llDeviceBind.setVisibility(View.VISIBLE);
        tvDeviceBindResult.setText(getString(R.string.connect_device_bind_fail_301));
        tvDeviceBindResult.setTextColor(getResources().getColor(R.color.color_E2454E));
        flDeviceBindImg.setVisibility(View.VISIBLE);
        imgDeviceBindResult.setImageDrawable(getDrawable(R.drawable.ic_device_bind_fail_301));
        tvConnectResult.setText(getString(R.string.retry_301));
        // This replaces any earlier click listener on rlNext. It turns the button into a retry
        // that stops the manager, calls bindDevice again and shows the connecting view.
        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDataManager.getInstance(mContext).stop();
                DeviceDataManager.getInstance(mContext).bindDevice(name, bleAdrress);
                showConnecting();
            }
        });
    }

    private void showBindSuccess() {
        // Same view switch as showBindFail, but with success text, colour and icon, and a "next"
        // button.
        getTitleBar().hideLeftBack();
        isConnectSuccess = true;
        imgConnectLoad.clearAnimation();
        imgConnectLoad.setVisibility(View.INVISIBLE);
        rlDeviceConnecting.setVisibility(View.GONE);
        llDeviceBind.setVisibility(View.VISIBLE);
        tvDeviceBindResult.setText(getString(R.string.connect_device_bind_success_301));
        tvDeviceBindResult.setTextColor(getResources().getColor(R.color.color_55D05F));
        flDeviceBindImg.setVisibility(View.VISIBLE);
        imgDeviceBindResult.setImageDrawable(getDrawable(R.drawable.ic_device_bind_success_301));
        tvConnectResult.setText(getString(R.string.next_301));
        // Opens PersonalInfoActivity and finishes this screen, so pressing back there does not
        // return to the result view.
        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PersonalInfoActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the singleton manager from calling into this destroyed screen.
        DeviceDataManager.getInstance(mContext).removeDeviceBindStatusListener(this);
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
    }

    @Override
    public void onConnectStatusChanged() {
        // The callback carries no status, so the current one is read from the manager.
        int status = DeviceDataManager.getInstance(mContext).getBleStatus();
        Logger.d(TAG, "onConnectStatusChanged: status = " + status + " isBind = " + isBind);
        // On status 105 the intercept flag is cleared. A plain connect (isBind false) closes the
        // screen here, while a bind waits for onBindSuccess or onBindFail.
        if (status == 105) {
            getSharedPreferences("show_bluetooth_status", MODE_PRIVATE).edit().putBoolean("intercept_bluetooth_status", false).apply();
            if (!isBind) {
                finish();
            }
        }
    }

    @Override
    public void onBraceletStatus(int status) {
    }

    @Override
    public void onBindSuccess() {
        Logger.d(TAG, "onBindSuccess");
        getSharedPreferences("show_bluetooth_status", MODE_PRIVATE).edit()
                .putBoolean("intercept_bluetooth_status", false).apply();
        // runOnUiThread makes the view changes run on the main thread, whichever thread delivers
        // the callback. The preference writes around it run on the calling thread.
        runOnUiThread(() -> refreshUI(true));
        // Only a bind resets is_personal_info_finish to false. onBindFail sets it to true whatever
        // isBind is.
        if (isBind) {
            getSharedPreferences("personal_info", MODE_PRIVATE).edit()
                    .putBoolean("is_personal_info_finish", false).apply();
        }
    }

    @Override
    public void onBindFail() {
        Logger.d(TAG, "onBindFail");
        runOnUiThread(() -> refreshUI(false));
        getSharedPreferences("personal_info", MODE_PRIVATE).edit().putBoolean("is_personal_info_finish", true).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause clears the animation, so it is restarted here, but only while the loading image
        // is visible. After a result the image is INVISIBLE and stays still.
        if (imgConnectLoad.getVisibility() == View.VISIBLE) {
            imgConnectLoad.startAnimation(getAnimation());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        imgConnectLoad.clearAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BLUETOOTH_CONNECT_REQUEST_CODE) {
            boolean permissionGranted = true;
            // A single denied entry among the results marks the whole request as not granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionGranted = false;
                }
            }
            if (permissionGranted) {
                // Same stop-then-bind-or-connect sequence as initData, run now that the
                // permissions exist.
                DeviceDataManager.getInstance(mContext).stop();
                if (isBind) {
                    DeviceDataManager.getInstance(mContext).bindDevice(name, bleAdrress);
                } else {
                    DeviceDataManager.getInstance(mContext).connectDevice(name, bleAdrress);
                }
            } else {
                // The dialog appears only when either permission would show no rationale. If both
                // still allow a rationale, nothing happens and the screen stays in the connecting
                // view.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                if (!showRationale) {
                    showPermissonsDenyFinish();
                }
            }
        }
    }

    /**
     * Builds a two-button dialog: cancel just closes it, and the confirm button opens the app's
     * permission settings page.
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog commonTipChoiceDialog = new CommonTipChoiceDialog();
        commonTipChoiceDialog.setText(getString(R.string.permission_request_bluetooth_connect), getString(R.string.permission_set), getString(R.string.permission_cancel));
        commonTipChoiceDialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            public void onClick() {
            }
        });
        commonTipChoiceDialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            public void onClick() {
                goIntentSetting();
            }
        });
        commonTipChoiceDialog.show(getSupportFragmentManager());
    }

    /**
     * Opens the system permission page for this app through PermissionPageUtils.
     */
    private void goIntentSetting() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getContext());
        permissionPageUtils.jumpPermissionPage();
    }
}
