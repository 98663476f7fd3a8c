/*
 * Hosts the device home screen: it shows the Bluetooth state of the stored connected device, a
 * sync-progress strip, the data cards, and drives device activation and cloud-space claiming on
 * the server. init() runs initView and then initData, which registers this fragment with
 * DeviceDataManager and RealtimeTransliterationManager, paints the current link state, tries to
 * reconnect and binds DeviceCompanionService, whose binder reports sync progress back through
 * SyncStatusCallback. Each onResume re-reads the connected address and runs the checkCloudSpace
 * chain (activate, query, dialog, claim), which writes its outcome into SystemManager settings
 * keyed by device address. onDestroy removes every registration and unbinds the service.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.GiftIsActive;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseFragment;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ota.OTAHelp;
import com.iflytek.jzapp.ota.OTAListener;
import com.iflytek.jzapp.sr302.MyDevice302Activity;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.device.activity.AddDeviceActivity;
import com.iflytek.jzapp.ui.device.activity.ConnectDeviceActivity;
import com.iflytek.jzapp.ui.device.cardview.DeviceInfoCardView;
import com.iflytek.jzapp.ui.device.cardview.HealthRecordCardView;
import com.iflytek.jzapp.ui.device.cardview.HeartRateCardView;
import com.iflytek.jzapp.ui.device.cardview.SleepCardView;
import com.iflytek.jzapp.ui.device.cardview.SounderRecordCardView;
import com.iflytek.jzapp.ui.device.cardview.SportCardView;
import com.iflytek.jzapp.ui.device.data.common.CloudSpaceStatus;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.interfaces.FileSyncManager;
import com.iflytek.jzapp.ui.device.interfaces.SyncStatusCallback;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.jzapp.ui.device.view.ScrollHeader;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Receives clicks from its own views, sync progress from the companion service binder, link
 * changes from DeviceDataManager and recording changes from RealtimeTransliterationManager.
 * Several of these may arrive off the main thread, which is why some handlers post work with
 * runOnUiThread.
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener , SyncStatusCallback,
        DeviceDataManager.DeviceConnectStatusListener, RealtimeTransliterationManager.RecordStatusCallBack {
    /**
     * Each of the three Bluetooth permission request codes selects a different follow-up in
     * onRequestPermissionsResult: 22 retries the reconnect, 23 opens the connect screen and 24
     * opens the device list.
     */
    private static final int BLUETOOTH_CONNECT_REQUEST_CODE = 22;
    private static final int BLUETOOTH_CONNECT_REQUEST_CODE_FOR_CONNECT = 23;
    private static final int BLUETOOTH_CONNECT_REQUEST_CODE_FOR_DEVICE_LIST = 24;
    private String TAG =  DeviceFragment.class.getSimpleName() + "301";
    /**
     * These three UI states are the only values reFreshBluetoothStateUI handles; any other value
     * paints nothing.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * Records the last state painted. onConnectStatusChanged compares against it to skip repaints,
     * and the disconnected branch reads it to tell a real drop from a first paint.
     */
    private int currentStatus = STATE_DISCONNECTED;
    /**
     * Held so that showCloudSpaceDialog can refuse to stack a second copy, and so that
     * getCloudSpace can close it after the claim is settled.
     */
    private Dialog mCloudSpaceDialog;
    /**
     * Set only in checkCloudSpace from the stored address. All three server requests send it, so
     * they must run after checkCloudSpace has filled it.
     */
    private String deviceSN;
    /**
     * Used as the key for every settings write. It is refreshed in initData, onResume and
     * startConnectActivity.
     */
    private String mDeviceAddress;
    private String mDeviceName;
    /**
     * Filled only by the device dialog's loop and passed to startConnectActivity. It stays empty
     * until that dialog has been opened once, so the reconnect button finds no fallback device
     * before then.
     */
    private String mDeviceId = "";
    /**
     * Kept so that onStop can cancel a toast that is still on screen.
     */
    private Toast mToast;
    private TextView tvDeviceName;
    private RelativeLayout rlDevice;
    private TextView tvBleConnect;
    private ImageView imgBleConnect;
    private TextView tvReConnect;
    private RelativeLayout rlSync;
    private TextView tvSync;
    private ImageView imgLoading;
    /**
     * The device dialog. Its child views are only assigned inside showDeviceDialog, so the
     * device_mine and device_add click cases assume this dialog already exists.
     */
    private Dialog mDialog;
    private TextView btnDeviceAdd;
    private TextView btnDeviceMine;
    private TextView tvDeviceConnect;
    private TextView tvDialogConn;
    private ImageView imgDialogBlue;
    private View inflate;
    private RefreshLayout refreshLayout;
    private ScrollHeader mRefreshHeader;
    private SleepCardView sleepCardView;
    private HeartRateCardView heartRateCardView;
    private HealthRecordCardView healthRecordCardView;
    private SportCardView sportCardView;
    private SounderRecordCardView sounderRecordCardView;
    private DeviceInfoCardView deviceInfoCardView;
    private TextView tvDeviceNametext;
    
    /**
     * Null until the service connects. The refresh callback and onDestroy both check for null
     * before using it.
     */
    private DeviceCompanionService.SyncManagerBinder binder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Registers for sync callbacks on bind and starts a sync at once when a device is
            // already connected, so the first sync needs no pull gesture.
            binder = (DeviceCompanionService.SyncManagerBinder)iBinder;
            binder.setCallback(DeviceFragment.this);
            boolean connected = DeviceDataManager.getInstance(mContext).isConnect();
            if(connected){
                binder.syncData();
            }
            binder.setCallback(DeviceFragment.this);
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Written by the sync callbacks. onResume and recordStatus read it to restore the syncing
     * strip after the screen returns or a recording ends.
     */
    private boolean isSyncing = false;

    public static DeviceFragment newInstance() {
        return new DeviceFragment();
    }

    /**
     * 激活设备
     */
    private void activeCloudSpace() {
        // Asks the server to activate deviceSN. A success code marks the record state successful,
        // sends the analytics event and continues to queryCloudSpace. Other success codes write
        // nothing.
        Logger.d(TAG, "activeCloudSpace: deviceSN = " + deviceSN + "mDeviceAddress: " + mDeviceAddress);
        RequestApi.getInstance().getDeviceActivation(deviceSN).subscribe(new BaseRxObserver<ResultV1<Object>>() {
            private static final String DEVICE_ACTIVE_SUCCESS = "000000";
            private static final String DEVICE_IS_ACTIVE = "400013";
            private static final String DEVICE_IS_NOT_RECORDED = "110000";
            @Override
            public void onError(ResponeThrowable throwable) {
                Logger.d(TAG, "onError: activeCloudSpace scode = " + throwable.getScode() + " message = " + throwable.getMessage());
                // An already-active device is handled like a success: the record state is marked
                // successful and the flow moves on to the cloud-space query.
                if (DEVICE_IS_ACTIVE.equals(throwable.getScode())) {
                    //已录入
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_success");
                    queryCloudSpace();
                } else if (DEVICE_IS_NOT_RECORDED.equals(throwable.getScode())) {
                    showToast(R.string.toast_device_no_record_301);
                    if (!TextUtils.isEmpty(mDeviceAddress)) {
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_not_recorded");
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_fail");
                    }
                }else if (isNetworkConnected()) {
                    showToast(R.string.toast_device_server_error_301);
                    if (!TextUtils.isEmpty(mDeviceAddress)) {
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "server_error");
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_fail");
                    }
                } else {
                    //无网络
                    if (!TextUtils.isEmpty(mDeviceAddress)) {
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "no_network");
                        SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_fail");
                    }
                }
            }

            @Override
            public void onSuccess(ResultV1<Object> v) {
                Logger.d(TAG, "onSuccess: activeCloudSpace response code = " + v.getCode());
                // Only this exact code counts as activated. Any other code in a successful
                // response leaves the stored states unchanged.
                if (DEVICE_ACTIVE_SUCCESS.equals(v.getCode())) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_RECORD_STATE, "device_record_success");
                    reportDeviceActivated();
                    queryCloudSpace();
                }
            }
        });
    }

    private void checkCloudSpace() {
        // Decides which server step is needed. If the device is recorded and its cloud space is
        // not active, it queries the space. If it is not recorded, it activates it, and activation
        // chains into the query. If it is recorded and active, no request is made, so repeated
        // resumes cost no traffic once both states are stored.
        Logger.d(TAG, "checkCloudSpace: mDeviceAddress = " + mDeviceAddress);
        deviceSN = DeviceManager.getInstance(mContext).getSN(mDeviceAddress);
        // Publishes the serial number to the shared JZHelp holder before any request is made.
        JZHelp.getInstance().setR1_SN(deviceSN);
        if (DeviceActiveStatus.isDeviceRecorded(mDeviceAddress,mContext)) {
            if (!CloudSpaceStatus.isCloudSpaceActive(mDeviceAddress,mContext)) {
                queryCloudSpace();
            }
        } else {
            activeCloudSpace();
        }
    }

    /**
     * Acts only when a connected-device id is stored.
     */
    private void connectBlueToot301() {
        String connectedId = DeviceManager.getInstance(mContext).getConnectedDevice();
        Logger.d(TAG, "connectBlueToot301: address = " + connectedId);
        if (connectedId != null) {
            // When a permission request has just been sent, it returns here; the grant result with
            // code 22 calls this method again.
            if(requestBluetoothPermissions()){
                return;
            }
            Device connectedDevice = DeviceManager.getInstance(mContext).getDevice(connectedId);
            Logger.d(TAG, "connectBlueToot301: device = " + connectedDevice);
            if (connectedDevice != null) {
                boolean ret = DeviceDataManager.getInstance(mContext).isConnect();
                // An existing link is left alone. Otherwise any previous session is stopped before
                // connecting again by stored name and id.
                if (!ret) {
                    DeviceDataManager.getInstance(mContext).stop();
                    String connectName = connectedDevice.name;
                    DeviceDataManager.getInstance(mContext).connectDevice(connectName, connectedId);
                }
            }
        }
    }

    /**
     * Builds a new rotation animation on each call, using a linear interpolator so the spinner
     * turns at a constant speed.
     */
    private Animation getAnimation() {
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.devices_connect_load);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        return rotate;
    }
    
    /**
     * Counts bound devices from both sources added together. For example, 2 cached devices plus 1
     * managed device shows 3 in the "device mine" label.
     */
    private int getBoundDevices() {
        List<?> cacheDeviceList = DeviceCacheUtils.Companion.getInstance().getDevices();
        List<Device> list301Device = DeviceManager.getInstance(mContext).getDevices();
        int bindedCount = cacheDeviceList.size() + list301Device.size();
        Logger.d(TAG, "cache device size :" + cacheDeviceList.size() + ",list301Device:" + list301Device);
        return bindedCount;
    }

    /**
     * Claims the cloud space. It runs from the dialog's receive button. A success code, or the
     * already-claimed error code, both store the active state and close the dialog.
     */
    private void getCloudSpace() {
        RequestApi.getInstance().getV1ParrotActions(deviceSN).subscribe(new BaseRxObserver<ResultV1<Object>>() {
            private static final String CLOUD_SPACE_HAS_RECEIVED = "600003";
            private static final String CLOUD_SPACE_RECEIVE_SUCCESS = "000000";
            private static final String CLOUD_SPACE_HAS_NOT_CREATED = "310000";

            @Override
            public void onError(ResponeThrowable throwable) {
                Logger.d(TAG, "onError: getCloudSpace code = " + throwable.getScode() + " message = " + throwable.getMessage());
                if (TextUtils.equals(CLOUD_SPACE_HAS_RECEIVED, throwable.getScode())) {
                    //已领取网盘空间
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_active_success");
                    //隐藏弹窗
                    if(mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()){
                        mCloudSpaceDialog.dismiss();
                    }
                } else if (TextUtils.equals(CLOUD_SPACE_HAS_NOT_CREATED, throwable.getScode())) {
                    //网盘空间没有空间
                    //隐藏弹窗
                    if(mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()){
                        mCloudSpaceDialog.dismiss();
                    }
                    showToast(R.string.toast_no_space_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress,Key.DEVICE_ACTIVE_STATE,"no_cloud_space_configured");
                } else {
                    showToast(R.string.toast_device_server_error_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "server_error");
                }
            }

            @Override
            public void onSuccess(ResultV1<Object> v) {
                Logger.d(TAG, "onSuccess: getCloudSpace code = " + v.getCode());
                if (CLOUD_SPACE_RECEIVE_SUCCESS.equals(v.getCode())) {
                    //领取空间成功
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_active_success");
                    //隐藏弹窗
                    if(mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()){
                        mCloudSpaceDialog.dismiss();
                    }
                }
            }
        });
    }

    private void goIntentSetting() {
        PermissionPageUtils pageUtils = new PermissionPageUtils(getContext());
        pageUtils.jumpPermissionPage();
    }

    private void initData() {
        // The device name label always starts from the generic "add device" text, whatever device
        // is stored.
        mDeviceAddress = DeviceManager.getInstance(mContext).getConnectedDevice();
        Logger.d(TAG,"DeviceManager get device CONNECTED id  = "+ DeviceManager.getInstance(mContext).getConnectedDevice());
        tvDeviceName.setText(R.string.add_device_name_301);
        // Listeners are registered before the first paint, so a change that happens right after
        // the paint is not lost.
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
        RealtimeTransliterationManager.getInstance(mContext).setRecordStatusCallBack(this);
        if (DeviceDataManager.getInstance(mContext).isConnect()) {
            reFreshBluetoothStateUI(STATE_CONNECTED);
        } else {
            reFreshBluetoothStateUI(STATE_DISCONNECTED);
        }
        connectBlueToot301();
        // BIND_AUTO_CREATE starts the companion service if it is not already running. Sync begins
        // in onServiceConnected.
        getActivity().bindService(new Intent(mContext, DeviceCompanionService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        // Must run before initData, because initData paints into the views looked up here.
        rlDevice = getView().findViewById(R.id.rl_device);
        rlDevice.setOnClickListener(this);
        tvDeviceName = getView().findViewById(R.id.tv_device);
        tvBleConnect = getView().findViewById(R.id.home_buletooth_conn);
        imgBleConnect = getView().findViewById(R.id.home_bluetooth_img);
        tvReConnect = getView().findViewById(R.id.btn_conn);
        rlSync = getView().findViewById(R.id.rl_sync);
        tvSync = getView().findViewById(R.id.sync_dec);
        imgLoading = getView().findViewById(R.id.sync_loading);
        refreshLayout = (RefreshLayout) getView().findViewById(R.id.refreshLayout);
        mRefreshHeader = new ScrollHeader(mContext);
        refreshLayout.setRefreshHeader(mRefreshHeader);
        // The pull gesture finishes right away. The real work happens in the header callback
        // below, which starts a sync only when the binder exists and a device is connected.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });
        mRefreshHeader.setCallback(new ScrollHeader.Callback() {
            @Override
            public void refreshLoadingUI() {
                Logger.d(TAG, "refreshLoadingUI: binder = " + binder);
                if(binder != null){
                    boolean ret = DeviceDataManager.getInstance(mContext).isConnect();
                    if(ret){
                        binder.setCallback(DeviceFragment.this);
                        binder.syncData();
                    }
                }
            }
        });
        // An exception from any card lookup is printed, and that card and the ones after it stay
        // null. onResume null-checks each card for this reason.
        try {
            sleepCardView = getView().findViewById(R.id.sleep_cardview);
            heartRateCardView = getView().findViewById(R.id.heart_rate_cardview);
            healthRecordCardView = getView().findViewById(R.id.health_record_cardview);
            sportCardView = getView().findViewById(R.id.sport_cardview);
            sounderRecordCardView = getView().findViewById(R.id.sounder_record_cardview);
            deviceInfoCardView = getView().findViewById(R.id.deviceinfo_cardview);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the context, the connectivity service or an active network is missing.
     * Otherwise it returns the active network's isAvailable flag. Callers use it to tell a server
     * error from being offline.
     */
    private boolean isNetworkConnected() {
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * Asks whether the cloud-space gift is active. Two keys are written: DEVICE_ACTIVE_STATE in
     * lowercase values and CLOUD_SPACE_STATE in uppercase ones.
     */
    private void queryCloudSpace() {
        RequestApi.getInstance().getCheckParrotActions(deviceSN).subscribe(new BaseRxObserver<ResultV1<GiftIsActive>>() {
            private static final String CLOUD_SPACE_IS_NOT_ENABLED = "310000";

            @Override
            public void onError(ResponeThrowable throwable) {
                String scode = throwable.getScode();
                Logger.d(TAG, "onError: queryCloudSpace scode = " + throwable.getScode() + " message = " + throwable.getMessage());
                // A "not enabled" error stores no-cloud-space under both keys. Other errors are
                // split into server error or offline using isNetworkConnected.
                if (CLOUD_SPACE_IS_NOT_ENABLED.equals(scode)) {
                    showToast(R.string.toast_no_space_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "no_cloud_space_configured");
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.CLOUD_SPACE_STATE, "NO_CLOUD_SPACE_CONFIGURED");
                } else if (isNetworkConnected()) {
                    showToast(R.string.toast_device_server_error_301);
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "server_error");
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.CLOUD_SPACE_STATE, "SERVER_ERROR");
                } else {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "no_network");
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.CLOUD_SPACE_STATE, "NO_NETWORK");
                }
            }
            @Override
            public void onSuccess(ResultV1<GiftIsActive> resultBean) {
                GiftIsActive giftIsActive = resultBean.getData();
                int isActive = giftIsActive.getIsActive();
                String desc = giftIsActive.getDesc();
                Logger.d(TAG, "onSuccess: queryCloudSpace isActive = " + isActive + " desc = " + desc);
                // isActive 1 marks both keys active, 0 stores inactive and offers the claim
                // dialog, and 3 stores disabled. Any other value writes nothing.
                if (isActive == 1) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.DEVICE_ACTIVE_STATE, "device_active_success");
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.CLOUD_SPACE_STATE, "CLOUD_SPACE_ACTIVE");
                } else if (isActive == 0) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.CLOUD_SPACE_STATE, "CLOUD_SPACE_INACTIVE");
                    showCloudSpaceDialog();
                } else if (isActive == 3) {
                    SystemManager.getInstance(mContext).updateSetting(mDeviceAddress, Key.CLOUD_SPACE_STATE, "CLOUD_SPACE_DISABLE");
                }
            }
        });
    }

    /**
     * Each state sets the label, the icon, the reconnect button and the sync strip. It touches the
     * device dialog only while that dialog is showing, then records currentStatus.
     */
    private void reFreshBluetoothStateUI(int state) {
        Logger.d(TAG, "reFreshBluetoothStateUI status " + state);
        switch (state) {
            case STATE_CONNECTED:
                tvBleConnect.setText(R.string.bluetooth_connected_301);
                tvBleConnect.setTextColor(Color.WHITE);
                imgBleConnect.setImageResource(R.drawable.ic_home_blue_tooth_connected);
                tvReConnect.setVisibility(View.GONE);
                rlSync.setVisibility(View.INVISIBLE);
                if (mDialog != null && mDialog.isShowing()) {
                    tvDialogConn.setText(R.string.bluetooth_connected_301);
                    tvDeviceConnect.setVisibility(View.INVISIBLE);
                }
                // The connected and connecting states hide the sync strip with INVISIBLE, which
                // keeps its space. The disconnected state uses GONE.
                currentStatus = STATE_CONNECTED;
                break;
            case STATE_CONNECTING:
                tvBleConnect.setText(R.string.connect_device_result_301);
                tvBleConnect.setTextColor(Color.WHITE);
                imgBleConnect.setImageResource(R.drawable.ic_home_blue_tooth_connected);
                tvReConnect.setVisibility(View.GONE);
                rlSync.setVisibility(View.INVISIBLE);
                if (mDialog != null && mDialog.isShowing()) {
                    tvDialogConn.setText(R.string.connect_device_result_301);
                    tvDeviceConnect.setVisibility(View.VISIBLE);
                }
                currentStatus = STATE_CONNECTING;
                break;

            case STATE_DISCONNECTED:
                tvBleConnect.setText(R.string.bluetooth_no_conneted_301);
                tvBleConnect.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
                imgBleConnect.setImageResource(R.drawable.ic_home_blue_tooth_disconnected);
                tvReConnect.setVisibility(View.VISIBLE);
                // Re-attaches the click listener on every disconnect, so the reconnect button
                // always routes to onClick.
                tvReConnect.setOnClickListener(this::onClick);
                rlSync.setVisibility(View.GONE);
                if (mDialog != null && mDialog.isShowing()) {
                    tvDialogConn.setText(R.string.bluetooth_no_conneted_301);
                    tvDeviceConnect.setVisibility(View.VISIBLE);
                }
                // The toast is suppressed when the preference intercept_bluetooth_status is true.
                // It fires only on a connected-to-disconnected change, not on the first paint at
                // startup.
                SharedPreferences reConnectSp = getContext().getSharedPreferences("show_bluetooth_status", Context.MODE_PRIVATE);//显示蓝牙状态
                boolean isOpenReconnect = reConnectSp.getBoolean("intercept_bluetooth_status", false);//true为拦截提示
                if (!isOpenReconnect) {
                    if (currentStatus == STATE_CONNECTED) {//先前的状态是connect，现在变为断开
                        Logger.d(TAG, "reFreshBluetoothStateUI: show toast");
                        showToast(R.string.bluetooth_off_301);
                    }
                }
                // currentStatus is updated only after the check above, because the check reads the
                // previous value.
                currentStatus = STATE_DISCONNECTED;
                // Every disconnect posts an update bean with force "0" on the event bus, the same
                // event sent when OTA reports the firmware as latest.
                OtaUpdateBean updateBean = new OtaUpdateBean();
                updateBean.setForce("0");
                EventBus.getDefault().post(updateBean);
                break;
        }
    }

    /**
     * Draws nothing unless a device is connected. true shows the spinning loader with the syncing
     * text; false shows the error icon and the failure text rather than hiding the strip.
     * onSyncSuccess hides the strip itself.
     */
    private void refreshSyncDataUI(boolean isSyncing) {
        if (DeviceDataManager.getInstance(mContext).isConnect()) {
            if (isSyncing) {
                rlSync.setVisibility(View.VISIBLE);
                imgLoading.setImageResource(R.mipmap.ic_sync_loading_301);
                Animation operatingAnim = getAnimation();
                imgLoading.startAnimation(operatingAnim);
                tvSync.setText(R.string.data_syncing_301);
            } else {
                rlSync.setVisibility(View.VISIBLE);
                imgLoading.clearAnimation();
                imgLoading.setImageResource(R.drawable.ic_device_sync_error_301);
                tvSync.setText(R.string.data_sync_fail_sync);
            }
        }
        Logger.d(TAG, "refreshSyncDataUI: isSyncing = " + isSyncing);
    }

    /**
     * Sends an analytics event carrying the device address and serial number. It is called only
     * after a successful activation.
     */
    private void reportDeviceActivated() {
        // 激活成功，上传埋点
        FlowerCollector.recordEvent("FD2106001002",
                EventExtraBuilder.newBuilder().setExtra("deviceId",mDeviceAddress).setExtra("d_snnumber", deviceSN).build());
    }
    
    @Override
    public int layoutId() {
        return R.layout.fragment_devices;
    }

    /**
     * The order matters: the views must exist before initData paints them.
     */
    @Override
    public void init() {
        initView();
        initData();
    }


    /**
     * Reads the system location mode, and returns false when the setting cannot be found. It is
     * called only once location permission is held.
     */
    public boolean isLocationEnabled() {
        boolean isLocationEnabled = false;
        try {
            int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            isLocationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isLocationEnabled;
    }
    

    /**
     * Shows the claim dialog at most once at a time. Touching outside does not close it. The back
     * key closes it and consumes the event.
     */
    private void showCloudSpaceDialog() {
        if (mCloudSpaceDialog != null && mCloudSpaceDialog.isShowing()) {
            Logger.d(TAG, "showCloudSpaceDialog: mCloudSpaceDialog is showing");
            return;
        }
        mCloudSpaceDialog = new Dialog(getActivity(), R.style.BottomDialog);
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
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_cloud_space_301, null);
        mCloudSpaceDialog.setContentView(inflate);
        TextView tvReceiveSpace = (TextView) inflate.findViewById(R.id.tv_receive_space);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);
        // The receive button becomes clickable only while the agreement box is checked, and
        // checking attaches the claim handler. A claim runs only with a network; otherwise a
        // no-network toast appears.
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    tvReceiveSpace.setBackgroundResource(R.drawable.bg_dialog_textview2_301);
                    tvReceiveSpace.setClickable(true);
                    tvReceiveSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isNetworkConnected()){
                                getCloudSpace();
                            }else{
                                showToast(R.string.toast_device_no_network_error_301);
                            }
                        }
                    });
                }else{
                    tvReceiveSpace.setBackgroundResource(R.drawable.bg_dialog_textview1_301);
                    tvReceiveSpace.setClickable(false);
                }
            }
        });
        if (mCloudSpaceDialog.isShowing()) {
            mCloudSpaceDialog.dismiss();
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = mCloudSpaceDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width. For example, a 1080-pixel-wide display gives 864
        // pixels.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.gravity = Gravity.CENTER;
        mCloudSpaceDialog.getWindow().setAttributes(layoutParams);
        mCloudSpaceDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_device:
                showDeviceDialog();
                break;
            // Reconnect needs the permissions first. With Bluetooth on it opens the connect screen
            // for mDeviceId; otherwise it asks the user to switch Bluetooth on.
            case R.id.btn_conn:
                if(requestBluetoothPermissionsForConnect()){
                    return;
                }
                boolean bluetoothEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
                if(bluetoothEnabled){
                    startConnectActivity(mDeviceId);
                }else{
                    showOpenBleDialog();
                }
                break;

            case R.id.device_mine:
                // When the permissions are missing, the dialog closes and the device list opens
                // later from the result for code 24.
                if(requestBluetoothPermissionsForDeviceList()){
                    mDialog.dismiss();
                    return;
                }
                getActivity().startActivityForResult(new Intent(mContext, MyDevice302Activity.class), 0);
                mDialog.dismiss();
                break;

            case R.id.device_add:
                // Assumes the host is MainActivity. Adding a device needs location permission and
                // the location switch; each missing one shows its own prompt and leaves the dialog
                // open.
                boolean checkLocationPermissions = ((MainActivity)getActivity()).checkLocationPermissions();
                if(checkLocationPermissions){
                    //已有定位权限 判读定位开关
                    if(!isLocationEnabled()){
                        showOpenGpsDialog();
                        return;
                    }
                }else{
                    ((MainActivity)getActivity()).showRequestLocationPermissionsDialog();
                    return;
                }
                mContext.startActivity(new Intent(mContext,AddDeviceActivity.class));
                mDialog.dismiss();
                break;

        }
    }

    /**
     * The three permission helpers differ only in request code. On API 31 or higher they require
     * both BLUETOOTH_SCAN and BLUETOOTH_CONNECT. true means a request was sent and the caller must
     * stop. Below 31 they always return false, since those runtime permissions do not exist there.
     */
    private boolean requestBluetoothPermissions(){
        if(Build.VERSION.SDK_INT >= 31){
            boolean ret1 =  PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN);
            boolean ret2 =  PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT);
            if(!ret1 || !ret2){
                // 申请蓝牙权限
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                        BLUETOOTH_CONNECT_REQUEST_CODE);
                return true;
            }else{
                // 已经获取了相应权限;
                return false;
            }
        }
        return false;
    }

    /**
     * Same check as requestBluetoothPermissions, but the result returns with code 23, which
     * continues into startConnectActivity.
     */
    private boolean requestBluetoothPermissionsForConnect(){
        if(Build.VERSION.SDK_INT >= 31){
            boolean ret1 =  PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN);
            boolean ret2 =  PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT);
            if(!ret1 || !ret2){
                // 申请蓝牙权限
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                        BLUETOOTH_CONNECT_REQUEST_CODE_FOR_CONNECT);
                return true;
            }else{
                // 已经获取了相应权限;
                return false;
            }
        }
        return false;
    }
    /**
     * Same check, but the result returns with code 24, which continues into the device list
     * screen.
     */
    private boolean requestBluetoothPermissionsForDeviceList(){
        if(Build.VERSION.SDK_INT >= 31){
            boolean ret1 =  PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN);
            boolean ret2 =  PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT);
            if(!ret1 || !ret2){
                // 申请蓝牙权限
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                        BLUETOOTH_CONNECT_REQUEST_CODE_FOR_DEVICE_LIST);
                return true;
            }else{
                // 已经获取了相应权限;
                return false;
            }
        }
        return false;
    }

    /**
     * Builds a new device dialog on each call. It fills the bound count, the device name suffix
     * and the connection state.
     */
    private void showDeviceDialog() {
        mDialog = new Dialog(mContext, R.style.BottomDialog);
        inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_settings_device_connect, null);
        mDialog.setContentView(inflate);
        btnDeviceAdd = (TextView) inflate.findViewById(R.id.device_add);
        btnDeviceMine = (TextView) inflate.findViewById(R.id.device_mine);
        tvDeviceConnect = (TextView) inflate.findViewById(R.id.device_connect);
        tvDialogConn = (TextView) inflate.findViewById(R.id.dialog_conn);
        imgDialogBlue = (ImageView) inflate.findViewById(R.id.image);
        btnDeviceMine.setText(getString(R.string.device_mine_301, getBoundDevices()));
        tvDeviceNametext = (TextView) inflate.findViewById(R.id.tvDeviceNametext);
        List<Device> list = DeviceManager.getInstance(mContext).getDevices();
        List<Device> deviceConnected = DeviceManager.getInstance(mContext).getDevices(DeviceStatus.CONNECTED);
        String address = "";

        // Only the first device reported as CONNECTED supplies the address used for matching
        // below.
        if (deviceConnected.size() > 0) {
            Device device = deviceConnected.get(0);
            address = device.id;
        }
        String deviceName = null;
        if (list != null && list.size() > 0) {
            // Stops at the device whose id matches the connected address. With no match, the loop
            // ends on the last device in the list, so mDeviceId and the shown name come from that
            // last device.
            for (Device device : list) {
                mDeviceId = device.id;
                deviceName = device.name;
                if (!TextUtils.isEmpty(mDeviceId) && mDeviceId.equals(address)) {
                    break;
                }
            }
        }
        if (deviceName != null) {
            // Shows only the last four characters, for example "Watch-A1B2" becomes "A1B2". Names
            // shorter than four characters are shown whole.
            String tempName = deviceName.length() >= 4 ? deviceName.substring(deviceName.length() - 4, deviceName.length()) : deviceName;
            tvDeviceNametext.setText(getString(R.string.device_name_301, tempName));
        }

        boolean ret = DeviceDataManager.getInstance(mContext).isConnect();
        if (ret) {
            tvDialogConn.setText(R.string.bluetooth_connected_301);
            tvDialogConn.setTextColor(getResources().getColor(R.color.dialog_blue_tooth_connected));
            imgDialogBlue.setImageResource(R.drawable.ic_dialog_blue_tooth_connected);
            tvDeviceConnect.setVisibility(View.INVISIBLE);
        } else {
            tvDialogConn.setText(R.string.bluetooth_no_conneted_301);
            tvDialogConn.setTextColor(getResources().getColor(R.color.dialog_blue_tooth_disconnected));
            imgDialogBlue.setImageResource(R.drawable.ic_dialog_blue_tooth_disconnected);
            tvDeviceConnect.setVisibility(View.VISIBLE);
        }
        // Behaves the same as the btn_conn branch of onClick: permission first, then the connect
        // screen or the Bluetooth prompt.
        tvDeviceConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(requestBluetoothPermissionsForConnect()){
                    return;
                }
                boolean bluetoothEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
                if(bluetoothEnabled){
                    startConnectActivity(mDeviceId);
                }else{
                    showOpenBleDialog();
                }
            }
        });

        btnDeviceAdd.setOnClickListener(this);
        btnDeviceMine.setOnClickListener(this);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The dialog is anchored to the top, padded 36 px on each side and pushed 170 px down.
        window.getDecorView().setPadding(36, 0, 36, 0);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 170;
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Allow switches the adapter on directly and starts no connection. The link change then
     * arrives through onConnectStatusChanged. The dialog cannot be cancelled with the back key.
     */
    private void showOpenBleDialog(){
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setTitleText(R.string.dialog_open_bluetooth_dec_301);
        dialog.setPositive(R.string.allow_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                BluetoothAdapter.getDefaultAdapter().enable();
                dialog.dismiss();

            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Confirming closes the dialog and opens the system location settings. The add-device action
     * must then be started again.
     */
    private void showOpenGpsDialog(){
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setTitleText(getResources().getString(R.string.gps_request_content));
        dialog.setPositive(R.string.dialog_notification_open_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offered after a permanent denial. "Set" opens the app's permission page, and "cancel" does
     * nothing further.
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog  dialog = new CommonTipChoiceDialog();
        dialog.setText(getString(R.string.permission_request_bluetooth_connect), getString(R.string.permission_set), getString(R.string.permission_cancel));
        dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {

            }
        });
        dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                PermissionPageUtils pageUtils = new PermissionPageUtils(getContext());
                pageUtils.jumpPermissionPage();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Each request code runs the same grant check and then resumes its own action. -1 is
     * PERMISSION_DENIED. An empty result array leaves allGranted true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == BLUETOOTH_CONNECT_REQUEST_CODE){
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    allGranted = false;
                } else {
                    allGranted = allGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if(allGranted){
                // 已获取权限
                connectBlueToot301();
            }else {
                // 用户点了永久拒绝，需要传蓝牙权限设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_SCAN)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                ) {
                    showPermissonsDenyFinish();
                }
            }
        }else if(requestCode == BLUETOOTH_CONNECT_REQUEST_CODE_FOR_CONNECT){
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    allGranted = false;
                } else {
                    allGranted = allGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if(allGranted){
                // 已获取权限
                startConnectActivity(mDeviceId);
            }else {
                // 用户点了永久拒绝，需要传蓝牙权限设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_SCAN)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                ) {
                    showPermissonsDenyFinish();
                }
            }
        }else if(requestCode == BLUETOOTH_CONNECT_REQUEST_CODE_FOR_DEVICE_LIST){
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    allGranted = false;
                } else {
                    allGranted = allGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if(allGranted){
                // 已获取权限
                getActivity().startActivityForResult(new Intent(mContext,MyDevice302Activity.class),0);
            }else {
                // 用户点了永久拒绝，需要传蓝牙权限设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_SCAN)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                ) {
                    showPermissonsDenyFinish();
                }
            }
        }
    }

    /**
     * Shows nothing while the fragment is detached, because getString needs an attached fragment.
     * Each call builds a new centred custom toast at 80% opacity and replaces the stored
     * reference.
     */
    private void showToast(int resId) {
        Logger.d(TAG, " isAdded: "+isAdded());
        if(isAdded()){
            String text = getString(resId);
            Logger.d(TAG, "showToast: text = " + text);
            mToast = new Toast(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.toast_tip, null);
            TextView tvToastText = view.findViewById(R.id.toast_message);
            tvToastText.setText(resId);
            view.setAlpha(0.8f);

            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * The stored connected device takes priority, and the deviceId argument is used only when none
     * is stored. If the stored id has no Device record, or no device matches the argument, nothing
     * is launched. isBind false is always sent.
     */
    private void startConnectActivity(String deviceId) {
        Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
        mDeviceAddress = DeviceManager.getInstance(mContext).getConnectedDevice();
        if (mDeviceAddress != null) {
            Device device = DeviceManager.getInstance(mContext).getDevice(mDeviceAddress);
            if (device != null) {
                mDeviceName = device.name;
                intent.putExtra("name", mDeviceName);
                intent.putExtra("address", mDeviceAddress);
                intent.putExtra("isBind", false);
                mContext.startActivity(intent);
            }
        } else {
            if(!TextUtils.isEmpty(deviceId)){
                for(Device device : DeviceManager.getInstance(mContext).getDevices()){
                    if(device.id.equals(deviceId)){
                        intent.putExtra("name", device.name);
                        intent.putExtra("address", device.id);
                        intent.putExtra("isBind", false);
                        mContext.startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs after a successful sync. It checks OTA using the connected device's serial number and
     * firmware version. "Latest" posts a non-forced bean, an available update posts the returned
     * bean, and errors are ignored.
     */
    private void update() {
        String currentDevice = DeviceManager.getInstance(getContext()).getConnectedDevice();
        String sn = DeviceManager.getInstance(getContext()).getSN(currentDevice);
        String version = DeviceManager.getInstance(getContext()).getOTAVersion(currentDevice);
        Logger.e(currentDevice);
        Logger.e(sn);
        Logger.e(version);
        OTAHelp.getInstance().checkOTA(sn, version, new OTAListener() {
            @Override
            public void last(String msg) {
                OtaUpdateBean updateBean = new OtaUpdateBean();
                updateBean.setForce("0");
                EventBus.getDefault().post(updateBean);
            }

            @Override
            public void error(String msg) {

            }

            @Override
            public void success(OtaUpdateBean otaUpdateBean) {
                showDeviceUpdate(otaUpdateBean);
            }
        });
    }

    /**
     * Forwards the update bean on the event bus for other screens to act on.
     */
    private void showDeviceUpdate(OtaUpdateBean otaUpdateBean) {
        EventBus.getDefault().post(otaUpdateBean);
    }

    /**
     * May be called off the main thread, so every repaint is posted with runOnUiThread. Status 105
     * paints connected, 103 paints disconnected, and every other value paints connecting. The last
     * two also hide the sync strip.
     */
    @Override
    public void onConnectStatusChanged() {
        int status = DeviceDataManager.getInstance(mContext).getBleStatus();
        Logger.d(TAG,"onConnectStatusChanged: status = "+status+" currentStatus = "+currentStatus);
        switch (status){
            case 105:
                if (currentStatus != STATE_CONNECTED) {
                    getActivity().runOnUiThread(() -> reFreshBluetoothStateUI(STATE_CONNECTED));
                }
                break;
            case 103:
                if (currentStatus != STATE_DISCONNECTED) {
                    getActivity().runOnUiThread(() -> reFreshBluetoothStateUI(STATE_DISCONNECTED));
                }
                if (rlSync != null) {
                    getActivity().runOnUiThread(() -> rlSync.setVisibility(View.GONE));
                }
                break;
            default:
                if (currentStatus != STATE_CONNECTING) {
                    getActivity().runOnUiThread(() -> reFreshBluetoothStateUI(STATE_CONNECTING));
                }
                if (rlSync != null) {
                    getActivity().runOnUiThread(() -> rlSync.setVisibility(View.GONE));
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes every registration made in initData and initView, then unbinds the service bound
        // there.
        RealtimeTransliterationManager.getInstance(mContext).removeRecordStatusCallBack();
        if(binder != null){
            binder.removeCallBack();
        }
        if(mRefreshHeader != null){
            mRefreshHeader.removeCallback();
        }
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String address = DeviceManager.getInstance(mContext).getConnectedDevice();
        // Clears the sounder-recorder callback on FileSyncManager each time this screen returns.
        FileSyncManager.getInstance(mContext).unRegisterSounderRecorderCallBack();
        Logger.d(TAG, "onResume: mDeviceAddress = " + mDeviceAddress + " address = " + address);
        // Both branches leave mDeviceAddress equal to the stored connected address.
        if (address != null && !address.equals(mDeviceAddress)) {
            mDeviceAddress = address;
        } else if (address == null) {
            mDeviceAddress = null;
        }
        boolean isRecording = RealtimeTransliterationManager.getInstance(mContext).getRecording();
        // While recording, the sync strip is hidden, and the cloud-space check still runs when an
        // address exists.
        if (isRecording) {
            Logger.d(TAG, "onResume: isRecording");
            rlSync.setVisibility(View.INVISIBLE);
            if (mDeviceAddress != null) {
                checkCloudSpace();
            }
        } else {
            if (mDeviceAddress != null) {
                checkCloudSpace();
                //是否正在同步文件
                if (isSyncing) {
                    refreshSyncDataUI(isSyncing);
                }
            }
        }
        // Every card present refreshes its own data on each resume.
        if(sleepCardView != null){
            sleepCardView.updateSleepInfo();
        }
        if(heartRateCardView != null){
            heartRateCardView.updateHeartRateInfo();
        }
        if(healthRecordCardView != null){
            healthRecordCardView.updateHealthInfo();
        }
        if(sportCardView != null){
            sportCardView.updateSportData();
        }
        if(sounderRecordCardView != null){
            sounderRecordCardView.initRecorderFileData();
        }
        if(deviceInfoCardView != null){
            deviceInfoCardView.updateDeviceInfo();
        }
    }

    @Override
    public void onStop() {
        Logger.d(TAG, "onStop: ");
        super.onStop();
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBraceletStatus(int status) {

    }

    /**
     * Clears the flag and shows the failure strip. The retry count is not used.
     */
    @Override
    public void onSyncFail(int retryCount) {
        Logger.d(TAG,"onSyncFail: ");
        isSyncing = false;
        refreshSyncDataUI(isSyncing);
    }

    @Override
    public void onSyncStart() {
        Logger.d(TAG,"onSyncStart");
        // Setting the flag first lets onResume and recordStatus restore the strip later.
        isSyncing = true;
        refreshSyncDataUI(isSyncing);
    }

    @Override
    public void onSyncSuccess() {
        Logger.d(TAG,"onSyncSuccess: ");
        // Hides the strip directly, then starts the OTA check, so OTA runs only after a successful
        // sync.
        isSyncing = false;
        imgLoading.clearAnimation();
        rlSync.setVisibility(View.INVISIBLE);
        update();
    }

    @Override
    public void recordStatus(boolean isRecording) {
        Logger.d(TAG,"recordStatus: "+isRecording);
        Logger.i(TAG,"recordStatus: "+Thread.currentThread().getName());
        // When a recording stops during a sync, the syncing strip comes back. If getActivity()
        // returns null, the resulting exception is caught and printed.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isRecording){
                        Logger.d(TAG, "recordStatus: isSyncing" + isSyncing);
                        if(isSyncing){
                            refreshSyncDataUI(true);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
