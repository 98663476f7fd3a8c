/*
 * Runs a Bluetooth device search screen. It registers a scan listener on the shared
 * DeviceDataManager and starts a scan when data is initialised, and removes the listener and stops
 * the scan on destroy. Scan callbacks switch to the UI thread to show the first result, show the
 * nearby-devices row when more than one device is found, or show a retry dialog when the search
 * fails. The connect button first needs READ_PHONE_STATE, then opens ConnectDeviceActivity with
 * the chosen device's address and name. A spinning search image runs while scanning, and a dialog
 * offers to turn Bluetooth on when it is off.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.util.List;

public class SearchDeviceActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = SearchDeviceActivity.class.getSimpleName();
    /**
     * Request code passed with the READ_PHONE_STATE request; onRequestPermissionsResult does not
     * check it.
     */
    private static final int PHONE_STATE_REQUEST_CODE = 12;
    private TextView tvSearchDeviceName, tvSearchDeviceDec, tvStartConn;
    private RelativeLayout rlSearchDeviceNearby;
    private FrameLayout flImage;
    private ImageView imgSearchDevice, imgDevice301;
    /**
     * Once a no-results dialog has been created this stays non-null, so onResume never restarts
     * the spinner after a failed search.
     */
    private GlobalDialog mNoResultsDialog;
    /**
     * Set when the user declines the Bluetooth dialog, so focus changes stop showing it again. It
     * is cleared on every resume.
     */
    private boolean mBleDialogDeclined;

    private RotateAnimation mRotate;

    /**
     * First scan result, set by refreshUI. The connect paths read its device address and name.
     */
    private ScanResult mResult;
    private DeviceDataManager.DeviceScanListener mListener;

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_search_device;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.search_device));
        // Runs on the scan's callback thread, so every UI change is posted through runOnUiThread.
        mListener = new DeviceDataManager.DeviceScanListener() {
            @Override
            public void onScanResult() {
                int size = DeviceDataManager.getInstance(mContext).getScanResults().size();
                Logger.d(TAG, "getScanResults size = " + size);
                // The nearby row appears only for two or more results. The main card is refreshed
                // for any result count.
                if (size > 1) {
                    runOnUiThread(() -> refreshNearByUI(true));
                }
                runOnUiThread(() -> refreshUI(true));
            }

            @Override
            public void onScanResult(List<ScanResult> results) {
            }

            @Override
            public void onScanFailed(int errorCode) {
                Logger.d(TAG, "onScanFailed errorCode = " + errorCode);
                // Only error code 9 with an empty result list shows the failure dialog. Other
                // codes are only logged.
                if (errorCode == 9) {
                    if (DeviceDataManager.getInstance(mContext).getScanResults().size() == 0) {
                        runOnUiThread(() -> refreshUI(false));
                    }
                }
            }
        };
        // The listener is registered before the scan starts, so results from the start of the scan
        // reach it.
        DeviceDataManager.getInstance(mContext).setDeviceScanListener(mListener);
        DeviceDataManager.getInstance(mContext).startScan();
    }

    @Override
    public void initListener() {
        tvStartConn.setOnClickListener(this);
        rlSearchDeviceNearby.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tvStartConn = findViewById(R.id.search_device_conn);
        tvSearchDeviceDec = findViewById(R.id.search_device_dec);
        tvSearchDeviceName = findViewById(R.id.search_device_name);
        rlSearchDeviceNearby = findViewById(R.id.search_device_nearby);
        imgSearchDevice = findViewById(R.id.search_img);
        imgDevice301 = findViewById(R.id.search_img_301);
        flImage = findViewById(R.id.image);
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_device_conn:
                /**
                 * 申请权限
                 */
                if (!checkPhoneStatePermission()) {
                    requestPermission();
                } else {
                    Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                    intent.putExtra("address", mResult.getDevice().getAddress());
                    intent.putExtra("name", mResult.getDevice().getName());
                    intent.putExtra("isBind", true);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.search_device_nearby:
                // Opening the nearby list needs Bluetooth on. Otherwise the same enable dialog as
                // on focus is shown.
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Intent searchDeviceIntent = new Intent(mContext, NearbyDeviceActivity.class);
                    mContext.startActivity(searchDeviceIntent);
                } else {
                    showOpenBleDialog();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener and stopping the scan keep the shared manager from calling back
        // into a destroyed activity.
        DeviceDataManager.getInstance(mContext).removeDeviceScanListener(mListener);
        DeviceDataManager.getInstance(mContext).stopScan();
        mListener = null;
    }

    /**
     * Builds the spinner animation once and reuses it on later calls.
     */
    private RotateAnimation getRotateAnimation() {
        if (null != mRotate) {
            return mRotate;
        }
        // Pivot points of 0.5 relative to self rotate the image about its own centre.
        mRotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Each 1000 ms turn eases in and out, and repeats until clearAnimation is called.
        mRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setFillAfter(true);
        return mRotate;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner while paused. onResume restarts it under its own conditions.
        imgSearchDevice.clearAnimation();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Checked on each focus gain, so the dialog reappears after other windows close unless
            // the user declined it since the last resume.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled() && !mBleDialogDeclined) {
                showOpenBleDialog();
            }
        }
    }

    private void showOpenBleDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText("蓝牙已关闭，打开蓝牙重新搜索");
        // Passes 0 to setNegative.
        dialog.setNegative(0);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                mBleDialogDeclined = true;
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // After asking the adapter to enable, this screen is replaced by AddDeviceActivity
                // instead of rescanning here.
                BluetoothAdapter.getDefaultAdapter().enable();
                Intent intent = new Intent();
                intent.setClass(SearchDeviceActivity.this, AddDeviceActivity.class);
                // CLEAR_TOP removes activities above an existing AddDeviceActivity in the task.
                // finish() then closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBleDialogDeclined = false;
        if (imgSearchDevice.getVisibility() == View.VISIBLE && null == mNoResultsDialog) {
            // Clears the found-device background that refreshUI may have set before spinning
            // again.
            flImage.setBackground(null);
            imgSearchDevice.startAnimation(getRotateAnimation());
        }

    }

    private void refreshNearByUI(boolean result) {
        if (result) {
            rlSearchDeviceNearby.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True means results exist and the first is shown. False means the scan failed with nothing
     * found.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void refreshUI(boolean result) {
        if (result) {
            List<ScanResult> list = DeviceDataManager.getInstance(mContext).getScanResults();
            mResult = list.get(0);
            imgSearchDevice.clearAnimation();
            String name = mResult.getDevice().getName();
            if (name != null) {
                String nameShort = name;
                // Only the last four characters are shown. For example "ABCD1234" has length 8, so
                // substring(4, 8) gives "1234". A name such as "AB" is kept whole.
                if (name.length() >= 4) {
                    nameShort = name.substring(name.length() - 4, name.length());
                }
                // Swaps the spinner for the device image and card, and shows the connect button.
                imgSearchDevice.setVisibility(View.GONE);
                flImage.setBackground(getResources().getDrawable(R.drawable.background_search_device));
                imgDevice301.setVisibility(View.VISIBLE);
                String device301Name = getString(R.string.device_name_301, nameShort);
                tvSearchDeviceName.setText(device301Name);
                tvSearchDeviceDec.setVisibility(View.INVISIBLE);
                tvStartConn.setVisibility(View.VISIBLE);
                Logger.d(TAG, "refreshUI connect success name = " + mResult.getDevice().getName() + " address = " + mResult.getDevice().getAddress());
            } else {
                // A first result with no name is handled like a failed search.
                showNoDeviceDialog();
            }
        } else {
            imgSearchDevice.clearAnimation();
            showNoDeviceDialog();
        }
    }

    private void showNoDeviceDialog() {
        // Close a dialog left from an earlier failed search before showing a new one
        if (mNoResultsDialog != null && mNoResultsDialog.isShowing()) {
            mNoResultsDialog.dismiss();
        }
        mNoResultsDialog = new GlobalDialog(this);
        mNoResultsDialog.setTitleText(R.string.search_device_error_301);
        mNoResultsDialog.setNegative(R.string.search_device_cancel_301).setPositive(R.string.retry_301).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                // Retry restarts the scan on the same registered listener and spins the image
                // again.
                DeviceDataManager.getInstance(mContext).startScan();
                mNoResultsDialog.dismiss();
                imgSearchDevice.startAnimation(getRotateAnimation());
            }

            @Override
            public void onClickNegative() {
                mNoResultsDialog.dismiss();
                // Cancel closes the search screen.
                finish();
            }
        });
        mNoResultsDialog.show();
        mNoResultsDialog.setCancelable(false);
    }

    private boolean checkPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only READ_PHONE_STATE is requested, so at most one result is expected. A denial returns
        // before any launch.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // With no rationale to show after a denial, asking again will not prompt the user.
                // So a dialog sends them to the permission settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    showPermissonsDenyFinish();
                }
                return;
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                /**
                 * 权限申请通过
                 */
                Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                // Same extras as the direct connect path in onClick, so ConnectDeviceActivity gets
                // the same input either way.
                intent.putExtra("address", mResult.getDevice().getAddress());
                intent.putExtra("name", mResult.getDevice().getName());
                intent.putExtra("isBind", true);
                mContext.startActivity(intent);
            }
        }
    }

    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog mCommonTipDialog = new CommonTipChoiceDialog();
        mCommonTipDialog.setText(getString(R.string.permission_request), getString(R.string.permission_set), getString(R.string.permission_cancel));
        // Cancelling the settings dialog does nothing further.
        mCommonTipDialog.setOnCancleListener(() -> {
        });
        // The dialog's settings button calls goIntentSetting.
        mCommonTipDialog.setOnButtonListener(this::goIntentSetting);
        mCommonTipDialog.show(getSupportFragmentManager());
    }

    private void goIntentSetting() {
        // Opens the system page where the user can grant the permission by hand.
        PermissionPageUtils mPermissionUtil = new PermissionPageUtils(this);
        mPermissionUtil.jumpPermissionPage();
    }


}
