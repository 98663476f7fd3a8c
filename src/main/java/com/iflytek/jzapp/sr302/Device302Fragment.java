/*
 * Shows the state of one paired recorder on a home screen: whether it is linked over Bluetooth and
 * logged in, plus its battery, storage and Wi-Fi, and a top dialog for connecting, adding or
 * listing devices. onResume works out which device to show through refreshConnectStatus, registers
 * an IotRecorderCallback with RecorderManager and starts a two-minute poll. refreshDevice sends a
 * timed series of queries, and their answers arrive later as Message codes in that callback, which
 * updates fields and views. Connection progress is kept in shared flags (isBluetoothConnect,
 * isLogin, the mIsConnect flags, mTimeOutFlag) and in the 15-second mConnectTimeOut timer, and the
 * disconnect handler reads those flags to pick which dialog to show. Popups go through
 * getGlobalDialog, which replaces the one on screen; pausing stops the poll and mutes most
 * callback events, and onDestroy unregisters the callback.
 */
package com.iflytek.jzapp.sr302;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseFragment;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.report.Collector302Utils;
import com.iflytek.jzapp.sr302.utils.BluetoothDeviceConverter;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.device.activity.AddDeviceActivity;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import recorder.IotRecorderCallback;
import recorder.RecorderManager;
import scheduler.android.AndroidSchedulers;

/**
 * init looks up views through requireView, so it must run after the layout from layoutId is
 * inflated. The casts to MainActivity in timer2minRefresh and refreshDevice mean the fragment only
 * works when MainActivity hosts it.
 */
public class Device302Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = Device302Fragment.class.getSimpleName();
    /**
     * Unit labels for unitOperate, whose loop stops at index 4, so sizes past the TB step stay in
     * TB and never index beyond this array.
     */
    private static final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
    private RelativeLayout rl_device;
    private TextView tv_device;
    private TextView home_bluetooth_conn;
    private TextView home_login;
    private TextView btn_conn;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView battery_size;
    private ProgressBar battery_progressbar;
    private TextView storage_size;
    private ProgressBar storage_progressbar;

    private RelativeLayout wifi_config;
    private TextView wifi_name;
    private ImageView logo_iv;
    private LinearLayout device_info;
    private LinearLayout device_info_sr1018g;
    private GlobalDialog mGlobalDialog;


    /**
     * Last access point in a Wi-Fi list message whose state is CONNECTED. It is reset to null
     * before each list is scanned, so a list with no connected entry blanks the Wi-Fi name.
     */
    private WifiAccessPoint mWifiAccessPointConnected;
    private boolean mWifiState, isNeedScan = false, isPause = false;
    /**
     * Set when the device reports that a connection attempt is under way (400/403) and cleared by
     * 401 and 406. If it is still set when the disconnect event 402 arrives, the attempt is
     * treated as failed and the can-not-connect dialog is shown.
     */
    private boolean mIsConnectByUser = false;
    /**
     * Set by the hello reply "no" and "out" respectively. The disconnect handler consumes
     * whichever is set and clears it, showing a device-refused dialog for the first and no dialog
     * for the second.
     */
    private boolean mIsConnectNoByDevice = false;
    private boolean mIsConnectOutByDevice = false;
    private boolean mIsDisConnectByUser = false;
    private boolean mIsOpenBluetooth;

    /**
     * Two-minute refresh poll. It is disposed in onPause, onDestroy, on disconnect and whenever
     * timer2minRefresh restarts it, so only one poll runs at a time.
     */
    private Disposable mSubscribe;
    /**
     * 15-second connect watchdog, started after a successful bond. While it is pending, onResume
     * skips the poll and refreshConnectStatus leaves the connecting labels alone. The events 401,
     * 402, 406 and the hello reply dispose it.
     */
    private Disposable mConnectTimeOut;
    private boolean isBluetoothConnect = false;
    private boolean isLogin = false;
    private boolean needSayHello = false;
    /**
     * Set when a storage reply arrives. Each pull-to-refresh clears it first, and if it is still
     * false when the five-second watchdog ends, the device is asked to resync.
     */
    private boolean mSyncInfoFlag = false;
    /**
     * The device this screen shows and connects to. It is set by setDevice or by a
     * service-discovery event, or resolved in refreshConnectStatus from the connected or last
     * cached device. It is cleared when it is no longer paired, or when 100/104 arrives while
     * paused.
     */
    private BluetoothDevice mBluetoothDevice;

    /**
     * Five-second watchdog for pull-to-refresh, replaced on each pull so only the latest pull's
     * timer can end the refresh.
     */
    private Disposable mGetDeviceStorageSpaceUsageConnectTimeOut;
    /**
     * The running query chain from refreshDevice; it is disposed before a new chain starts so two
     * chains never interleave their timed requests.
     */
    private Disposable refreshDevice;
    private Button mBtnDeviceMine;
    private TextView mTvDeviceConnect;
    private TextView mTvDialogConn;
    private Dialog mDialog;

    /**
     * Device count last shown on the my-device button of the device dialog, recomputed through
     * getBoundDevices each time the dialog is built or refreshed.
     */
    private int mConnectedCount;
    /**
     * Retry counter shared by the storage, battery and user-name parsers. A failed parse
     * re-requests while the count is 3 or less, so failures of any kind add up to at most four
     * retries in a row. A parsed storage or battery reply, or a non-SR101 user-name reply, resets
     * it to 0.
     */
    private int mRetryCount;
    private ImageView mDialogDeviceImg;

    private IotRecorderCallback mIotRecorderCallback;
    /**
     * Set by switchDeviceConnect when nothing is connected. The next onResume bonds
     * mBluetoothDevice and clears it, and while it is set, refreshConnectStatus keeps
     * mBluetoothDevice even if it is not yet paired.
     */
    public boolean mIsNeetBondDevice = false;
    public CommonTipChoiceDialog dialog;

    private boolean mTimeOutFlag;//默认为false 过15秒才为true

    /**
     * Entry for the shown device, whose name and address feed the dialogs, the connect watchdog
     * and refreshDialogUI. setDevice or refreshConnectStatus must set it before showDeviceDialog
     * runs.
     */
    private DeviceItemData mCurrentData;
    /**
     * True only when the device name passes isSR101 and its cached serial number passes
     * isSR101_8G. It selects the alternate info panel, the shorter query chain, the phone-number
     * account check and the skip of resync on pull.
     */
    private boolean isSR101 = false;
    private TextView batteryText;

    public static Device302Fragment newInstance() {
        return new Device302Fragment();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_302_devices;
    }

    @Override
    public void init() {
        device_info = findViewById(R.id.device_info);
        device_info_sr1018g = findViewById(R.id.device_info_sr1018g);
        rl_device = findViewById(R.id.rl_device);
        tv_device = findViewById(R.id.tv_device);
        home_bluetooth_conn = findViewById(R.id.home_bluetooth_conn);
        home_login = findViewById(R.id.home_login);
        btn_conn = findViewById(R.id.btn_conn);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);

        battery_size = findViewById(R.id.battery_size);
        battery_progressbar = findViewById(R.id.battery_progressbar);
        storage_size = findViewById(R.id.storage_size);
        storage_progressbar = findViewById(R.id.storage_progressbar);

        wifi_config = findViewById(R.id.wifi_config);
        wifi_name = findViewById(R.id.wifi_name);
        logo_iv = findViewById(R.id.iv_main_logo);
        batteryText = findViewById(R.id.battery);

        // Kept hidden until updateLoginUI decides whether the button should read connect or login.
        btn_conn.setVisibility(View.INVISIBLE);

        rl_device.setOnClickListener(this);
        btn_conn.setOnClickListener(this);
        wifi_config.setOnClickListener(this);

        // refreshConnectStatus runs first to re-resolve the device and its link, so the branch
        // below sees current state.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshConnectStatus();
            // With no link there is nothing to query, so the panel is reset and the spinner stops
            // at once.
            if (!isBluetoothConnect) {
                refreshDeviceInfo();
                mSmartRefreshLayout.finishRefresh();
                return;
            }
            Logger.d(TAG, "user pull Refresh isBluetoothConnect: " + isBluetoothConnect);
            // Cleared so the watchdog below can tell whether a storage reply came back during this
            // pull.
            mSyncInfoFlag = false;
            refreshDevice();
            if (mGetDeviceStorageSpaceUsageConnectTimeOut != null) {
                Logger.d(TAG, "user pull Refresh mGetDeviceStorageSpaceUsageConnectTimeOut dispose");
                mGetDeviceStorageSpaceUsageConnectTimeOut.dispose();
                mGetDeviceStorageSpaceUsageConnectTimeOut = null;
            }
            // Observable.timer emits once and then completes, so the completion lambda runs a
            // single time, five seconds after the pull.
            mGetDeviceStorageSpaceUsageConnectTimeOut = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                            }, Throwable::printStackTrace,
                            () -> {
                                // Replies such as storage, login state or an account mismatch can
                                // stop the spinner earlier. In that case this does nothing.
                                if (mSmartRefreshLayout.isRefreshing()) {
                                    mSmartRefreshLayout.finishRefresh();
                                    if (mSyncInfoFlag) {
                                        return;
                                    }
                                    if (mBluetoothDevice==null){
                                        Logger.d(TAG,"OnRefreshListener: mBluetoothDevice==null return. disconnectGatt fail! ");
                                        return;
                                    }
                                    Logger.i(TAG, "user pull Refresh bluetoothName:" + mBluetoothDevice.getName());
                                    // When no storage reply arrived in time, non-SR101 devices are
                                    // asked to resync by their Bluetooth name; SR101 devices are
                                    // not asked.
                                    if (!isSR101) {
                                        RecorderManager.getInstance().syncDevice(mBluetoothDevice.getName());
                                    }
                                }
                            });
        });

        // Registers the Bluetooth-state observer and builds the recorder callback; the callback is
        // attached to RecorderManager only in onResume.
        initData();
    }

    private void initData() {
        // Seeds the adapter state before the observer's first update. btn_conn and the dialog
        // buttons read it to decide whether to show the Bluetooth tip instead.
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();

        // OFF and TURNING_OFF are both handled as off, ON as on, and every other state is ignored.
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, integer -> {
            if (integer == BluetoothStateUtils.Companion.getOFF() || integer == BluetoothStateUtils.Companion.getTURNING_OFF()) {//关闭 或者 正在关闭
                mIsOpenBluetooth = false;
                // The turn-on prompt appears only when RecorderManager has no connected device;
                // the labels and panel are reset either way.
                if (RecorderManager.getInstance().getConnectedDevice() == null) {
                    Logger.d(TAG, "bluetooth OFF no connect");
                    showBluetoothTip();
                }
                isBluetoothConnect = false;
                updateLoginUI();
                refreshDeviceInfo();
            } else if (integer == BluetoothStateUtils.Companion.getON()) {
                mIsOpenBluetooth = true;
                getGlobalDialog().dismiss();
                Logger.d(TAG, "open");
                // On ON, the remembered device is reconnected one second later. On Android 12 and
                // later this stops without a message if BLUETOOTH_CONNECT is not granted.
                if (mBluetoothDevice != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//Build.VERSION_CODES.S 31 Android 12
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.BLUETOOTH_CONNECT)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                        Logger.d(TAG, "open " + " connect:" + mBluetoothDevice.getAddress());
                        RecorderManager.getInstance().connect(mBluetoothDevice);
                    });
                }
            }
        });
        // Single entry point for device events: msg.what selects the group and msg.arg1 or msg.obj
        // carries the detail. Handlers that touch views post through runOnUiThread.
        mIotRecorderCallback = new IotRecorderCallback() {
            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            @Override
            public void callback(Message msg) {
                super.callback(msg);
                Logger.d(TAG, "callback  msg.what:" + msg.what + ",msg.arg1:" + msg.arg1);
                // Events that arrive after the fragment is detached are dropped, since every
                // branch below needs the activity.
                if (getActivity() == null) {
                    Logger.d(TAG, "callback getActivity is null return. ");
                    return;
                }
                // While paused, events are ignored apart from 100/104. That case clears
                // mBluetoothDevice, so refreshConnectStatus resolves the device again on resume.
                if (isPause) {
                    Logger.d(TAG, "callback pause");
                    if (msg.what == 100 && msg.arg1 == 104) {
                        Logger.d(TAG, "callback mBluetoothDevice set null ");
                        mBluetoothDevice = null;
                    }
                    return;
                }
                switch (msg.what) {
                    case 100:
                        // Bond events carry the BluetoothDevice in msg.obj; without it nothing is
                        // done.
                        if (msg.obj == null) {
                            return;
                        }
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                        // 101 connects at once and starts the 15-second watchdog. 103 shows the
                        // connecting state with the button dimmed to alpha 50 of 255. 102 resets
                        // the labels and shows the can-not-connect dialog.
                        if (msg.arg1 == 101) {
                            Logger.d(TAG, "callback  MSG_BOND_SUCCESS");
                            RecorderManager.getInstance().connect(bluetoothDevice);
                            startCount();
                        } else if (msg.arg1 == 103) {
                            Logger.d(TAG, "callback: MSG_BOND_BONDING");
                            getActivity().runOnUiThread(() -> {
                                btn_conn.setEnabled(false);
                                btn_conn.getBackground().setAlpha(50);
                                home_bluetooth_conn.setText(R.string.connecting);
                                if (mTvDeviceConnect != null) {
                                    mTvDeviceConnect.setText(R.string.connecting);
                                }
                            });
                        } else if (msg.arg1 == 102) {
                            Logger.d(TAG, "callback: MSG_BOND_NONE");
                            getActivity().runOnUiThread(() -> {
                                updateLoginUI();
                                getGlobalDialog()
                                        .setTitleText(getString(R.string.can_not_connect_device))
                                        .show();
                            });
                        }
                        break;
                    case 400:
                        switch (msg.arg1) {
                            // 401 cancels the watchdog and clears the user-connect flag without
                            // touching the UI.
                            case 401:
                                if (mConnectTimeOut != null) {
                                    mConnectTimeOut.dispose();
                                    mConnectTimeOut = null;
                                }
                                mIsConnectByUser = false;
                                isNeedScan = true;
                                break;
                            // 403 marks an attempt as under way, so a following 402 is treated as
                            // a failed connect.
                            case 403:
                                mIsConnectByUser = true;
                                getActivity().runOnUiThread(() -> {
                                    btn_conn.setEnabled(false);
                                    btn_conn.getBackground().setAlpha(50);
                                    home_bluetooth_conn.setText(R.string.connecting);
                                    if (mTvDeviceConnect != null) {
                                        mTvDeviceConnect.setText(R.string.connecting);
                                    }
                                });
                                break;
                            // 402 stops the watchdog and the poll and resets the labels and device
                            // info. It then shows one dialog, chosen by the first flag that
                            // matches in this order: user connect attempt, device refused, device
                            // out, user disconnect, watchdog timeout, and otherwise a generic
                            // disconnect notice. The matched flag is cleared, so the next
                            // disconnect is judged afresh.
                            case 402:
                                if (mConnectTimeOut != null) {
                                    mConnectTimeOut.dispose();
                                    mConnectTimeOut = null;
                                }
                                if (mSubscribe != null) {
                                    mSubscribe.dispose();
                                    mSubscribe = null;
                                }
                                getActivity().runOnUiThread(() -> {
                                    isBluetoothConnect = false;
                                    refreshDialogUI();
                                    updateLoginUI();
                                    refreshDeviceInfo();
                                    if (mIsConnectByUser) {
                                        mIsConnectByUser = false;
                                        Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED IsConnectByUser");
                                        getGlobalDialog()
                                                .setTitleText(getString(R.string.can_not_connect_device))
                                                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClickPositive() {
                                                        getGlobalDialog().dismiss();
                                                    }

                                                    @Override
                                                    public void onClickNegative() {
                                                        // The left button opens the device help page in a
                                                        // WebView titled with the left-button text; the
                                                        // right button only closes the dialog.
                                                        String url = UrlConstant.H5_DEVICE_RESOLUTION;
                                                        Logger.e(TAG, "" + url);
                                                        WebViewActivity.actionLaunch(getContext(), url,
                                                                getString(R.string.dialog_left));
                                                        getGlobalDialog().dismiss();
                                                    }
                                                })
                                                .show();
                                    } else if (mIsConnectNoByDevice) {
                                        Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED mIsConnectNoByDevice");
                                        mIsConnectNoByDevice = false;
                                        getGlobalDialog().setTitleText(getString(R.string.connect_no_by_device,
                                                        mCurrentData.getDeviceName()))
                                                .setNegative(null)
                                                .show();
                                    } else if (mIsConnectOutByDevice) {
                                        mIsConnectOutByDevice = false;
                                        Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED IsConnectOutByDevice");
                                    } else if (mIsDisConnectByUser) {
                                        mIsDisConnectByUser = false;
                                        Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED mIsDisConnectByUser");
                                    } else if (mTimeOutFlag) {
                                        Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED mTimeOutFlag");
                                        mTimeOutFlag = false;
                                        getGlobalDialog()
                                                .setTitleText(getString(R.string.search_connect_timeout))
                                                .setPositive(getString(R.string.connect_timeout_dialog_ok))
                                                .setNegative(null).show();
                                    } else {
                                        Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED other");
                                        getGlobalDialog()
                                                .setTitleText(getString(R.string.bluetooth_disconnect))
                                                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClickPositive() {
                                                        getGlobalDialog().dismiss();
                                                    }

                                                    @Override
                                                    public void onClickNegative() {
                                                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION,
                                                                getString(R.string.dialog_left));
                                                        getGlobalDialog().dismiss();
                                                    }
                                                }).show();
                                    }

                                });
                                break;
                            // 406 is where a link is confirmed: the watchdog is cancelled and the
                            // reported device becomes mBluetoothDevice.
                            case 406:
                                Logger.d(TAG, "callback: MSG_GATT_GETSERVICE_SUCCEED needSayHello:" + needSayHello);
                                if (mConnectTimeOut != null) {
                                    mConnectTimeOut.dispose();
                                    mConnectTimeOut = null;
                                }
                                mIsConnectByUser = false;
                                isNeedScan = true;
                                mBluetoothDevice = (BluetoothDevice) msg.obj;
                                getActivity().runOnUiThread(() -> {
                                    closeAllDialog();
                                    // With needSayHello set, a notice names the device and the
                                    // link is dropped through disconnect. Otherwise the device is
                                    // cached as connected, the poll starts, and the dialog and
                                    // labels are updated.
                                    if (needSayHello) {
                                        getGlobalDialog().setTitleText(getString(R.string.connect_device_dialog_title, mCurrentData.getDeviceName()))
                                                .setNegative(null)
                                                .show();

                                        RecorderManager.getInstance().disconnect();
                                        needSayHello = false;
                                    } else {
                                        isBluetoothConnect = true;
                                        DeviceCacheUtils.Companion.getInstance().setConnectedDevice(
                                                new BundedDevice(mBluetoothDevice.getName(), mBluetoothDevice.getAddress(), null));
                                        timer2minRefresh();
                                        refreshDialogUI();
                                        updateLoginUI();
                                    }
                                });
                                break;
                            // 405 marks the link down and refreshes the labels without showing a
                            // dialog.
                            case 405:

                                isBluetoothConnect = false;
                                getActivity().runOnUiThread(() -> {
                                    updateLoginUI();
                                    refreshDialogUI();
                                });
                                Logger.d(TAG, "callback: MSG_GATT_GETSERVICE_FAIL");
                                break;
                            default:
                                return;
                        }
                        break;
                    // 5 filters the Wi-Fi list to CONNECTED entries. Each match overwrites the
                    // SSID label, so the last match is shown, and if none match, the completion
                    // handler blanks the label.
                    case 5:
                        Logger.d(TAG, "callback: --WIFI_LIST_CHANGE--");
                        if (msg.obj == null) {
                            Logger.d(TAG, "callback msg.obj == null return!");
                            return;
                        }
                        mWifiAccessPointConnected = null;
                        Observable.fromIterable((List<WifiAccessPoint>) msg.obj)
                                .filter(wifiInfo -> wifiInfo.getState() == NetworkInfo.DetailedState.CONNECTED)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        wifiAccessPoint -> {
                                            mWifiAccessPointConnected = wifiAccessPoint;
                                            wifi_name.setText(mWifiAccessPointConnected.getSsid());
                                        },
                                        Throwable::printStackTrace,
                                        () -> {
                                            if (mWifiAccessPointConnected == null) {
                                                wifi_name.setText("");
                                            }
                                        }
                                );
                        break;
                    case 1:
                        Logger.e(TAG, "callback: wifi state:" + msg.arg1);
                        // Any arg1 other than 3 counts as Wi-Fi on and requests the list, whose
                        // answer comes back as event 5. A value of 3 clears the SSID label.
                        mWifiState = msg.arg1 != 3;
                        if (mWifiState) {
                            RecorderManager.getInstance().requestWifiList();
                        } else {
                            getActivity().runOnUiThread(() -> wifi_name.setText(""));
                        }
                        break;

                    // Storage reply in the form total_remain. mSyncInfoFlag is set even for empty
                    // text, so any reply stops the pull watchdog from resyncing.
                    case 1005:
                        String message = (String) msg.obj;
                        mSyncInfoFlag = true;
                        Logger.d(TAG, "callback:storage:" + message);
                        if (TextUtils.isEmpty(message)) {
                            getActivity().runOnUiThread(() -> {
                                        if (mSmartRefreshLayout != null) {//  MSG_GET_STORAGE  刷新条消失
                                            mSmartRefreshLayout.finishRefresh();
                                        }
                                    }
                            );
                            return;
                        }
                        try {
                            // A reply that does not split into exactly two parts is ignored
                            // without a retry. A part that is not a number throws into the catch,
                            // which re-requests.
                            String[] list = message.split("_");
                            if (list.length != 2) {
                                return;
                            }
                            final long total = Long.parseLong(list[0]);
                            final long remain = Long.parseLong(list[1]);
                            getActivity().runOnUiThread(() -> {
                                // Example: "2000_4000" shows " 2.00 KB / 4.00 KB " (with
                                // unitOperate's padding) and sets progress to 2000*100/4000 = 50.
                                storage_size.setText(unitOperate(total, 1000) + "/" + unitOperate(remain, 1000));
                                storage_progressbar.setProgress((int) (total * 100 / remain));

                                if (mSmartRefreshLayout != null) { //刷新条消失
                                    mSmartRefreshLayout.finishRefresh();
                                }
                            });
                            mRetryCount = 0;
                        } catch (Exception e) {
                            Logger.e(TAG, "" + e.getLocalizedMessage());
                            if (mRetryCount > 3) return;
                            mRetryCount++;
                            Logger.e(TAG, "getDeviceStorageSpaceUsage  " + mRetryCount);
                            RecorderManager.getInstance().getDeviceStorageSpaceUsage();
                        }
                        break;
                    // Battery reply in the form percent_state. Replies without exactly two parts
                    // are dropped inside the UI task, so at the contains check below the text
                    // always holds one underscore.
                    case 1004:
                        String value = (String) msg.obj;
                        Logger.d(TAG, "callback:battery:" + value + "   " + getActivity());
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            String percent = value;
                            if (percent != null && percent.length() > 0) {
                                String[] percents = percent.split("_");
                                if (percents.length != 2) {
                                    return;
                                }
                            }
                            String normal = "";
                            if (percent.contains("_")) {
                                String[] list = percent.split("_");
                                percent = list[0];
                                String state = list[1];
                                // State "1" selects the charging texts: "100_1" shows charge
                                // complete and "60_1" shows charging. Any other state shows the
                                // remaining-capacity text.
                                if (state.equals("1")) {
                                    if (percent.equals("100")) {
                                        normal = getString(R.string.recharge_complate);
                                    } else {
                                        normal = getString(R.string.recharging);
                                    }
                                } else {
                                    normal = getString(R.string.remaining_capacity_301);
                                }
                                batteryText.setText(normal);
                            }
                            try {
                                // Above 20 the normal bar drawable is used, and at 20 or below the
                                // low one, so "20_0" gets the low bar. A percent that is not a
                                // number throws and re-requests the battery within the shared
                                // retry limit.
                                if (Integer.parseInt(percent) > 20) {
                                    battery_progressbar.setProgressDrawable(getActivity().getDrawable(R.drawable.bg_battery_info_progressbar));
                                } else {
                                    battery_progressbar.setProgressDrawable(getActivity().getDrawable(R.drawable.bg_battery_info_progressbar_20));
                                }
                                battery_size.setText(percent + "%");
                                battery_progressbar.setProgress(Integer.valueOf(percent));

                                mRetryCount = 0;
                            } catch (NumberFormatException e) {
                                Logger.e(TAG, "" + e.getLocalizedMessage());
                                if (mRetryCount > 3) return;
                                mRetryCount++;
                                Logger.e(TAG, "getDeviceBattery  " + mRetryCount);
                                RecorderManager.getInstance().getDeviceBattery();
                            }
                        });
                        break;
                    // Hello reply after connecting; it always cancels the watchdog, even when obj
                    // is null.
                    case 1001:
                        Logger.d(TAG, "callback MSG_GET_HELLO msg.obj: " + msg.obj);
                        if (mConnectTimeOut != null) {
                            mConnectTimeOut.dispose();
                            mConnectTimeOut = null;
                        }
                        if (msg.obj == null) {
                            return;
                        }
                        // "no" and "out" leave the link marked down and set the flag that the
                        // later disconnect handler reads. Any other value confirms the link,
                        // caches the device and starts the poll.
                        if (msg.obj.equals("no")) {
                            mIsConnectNoByDevice = true;
                            isBluetoothConnect = false;
                        } else if (msg.obj.equals("out")) {
                            mIsConnectOutByDevice = true;
                            isBluetoothConnect = false;
                        } else {
                            isBluetoothConnect = true;
                            DeviceCacheUtils.Companion.getInstance().setConnectedDevice(
                                    new BundedDevice(mBluetoothDevice.getName(), mBluetoothDevice.getAddress(), null));
                            timer2minRefresh();
                        }
                        getActivity().runOnUiThread(() -> {
                            refreshDialogUI();
                            updateLoginUI();
                        });
                        break;
                    // Only "T", in any case, counts as logged in. If the link is also up, the user
                    // name is requested and comes back as 1003; otherwise the spinner stops and
                    // the labels show not logged in.
                    case 1002:
                        String loginState = (String) msg.obj;
                        Logger.d(TAG, "callback: MSG_IS_LOGIN isLogin:" + loginState);
                        isLogin = "T".equalsIgnoreCase(loginState);
                        if (isLogin && isBluetoothConnect) {
                            RecorderManager.getInstance().getUserName();
                        } else {
                            getActivity().runOnUiThread(() -> {
                                if (mSmartRefreshLayout != null) {
                                    mSmartRefreshLayout.finishRefresh();
                                }
                                isLogin = false;
                                updateLoginUI();
                                refreshDialogUI();
                            });
                        }
                        break;
                    // User-name reply in the form name_userId. SR101 devices match the first part
                    // against the app's phone number, and others match the second part against the
                    // app's user id. A mismatch shows the account-error dialog and stops the
                    // spinner.
                    case 1003:
                        String userNameUserId = (String) msg.obj;
                        Logger.d(TAG, "callback username_userId : " + userNameUserId);
                        String[] usernameListByUserId = userNameUserId.split("_");
                        String userid = JZHelp.getInstance().getUserId();
                        try {
                            if (isSR101) {
                                String phoneNum = JZHelp.getInstance().getPhoneNum();
                                if (usernameListByUserId[0].equals(phoneNum)) {
                                    isLogin = true;
                                    getActivity().runOnUiThread(() -> updateLoginUI());
                                } else {
                                    isLogin = false;
                                    getActivity().runOnUiThread(() -> {
                                        updateLoginUI();
                                        getGlobalDialog()
                                                .setTitleText(getString(R.string.device_tip_account_error))
                                                .setNegative(null)
                                                .setPositive(R.string.dialog_right)
                                                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClickNegative() {
                                                        getGlobalDialog().dismiss();
                                                    }

                                                    @Override
                                                    public void onClickPositive() {
                                                        getGlobalDialog().dismiss();
                                                    }
                                                }).show();

                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.finishRefresh();
                                        }
                                    });
                                }
                            } else {
                                // For non-SR101 devices, a match sends the storage query next, so
                                // a successful account check chains into a storage refresh. A
                                // reply without an underscore throws on the index and re-requests
                                // the name within the shared retry limit.
                                if (usernameListByUserId[1].equals(userid)) {
                                    getActivity().runOnUiThread(() -> updateLoginUI());
                                    RecorderManager.getInstance().getDeviceStorageSpaceUsage();
                                    isLogin = true;
                                } else {
                                    isLogin = false;
                                    getActivity().runOnUiThread(() -> {
                                        updateLoginUI();
                                        getGlobalDialog()
                                                .setTitleText(getString(R.string.device_tip_account_error))
                                                .setNegative(null)
                                                .setPositive(R.string.dialog_right)
                                                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClickNegative() {
                                                        getGlobalDialog().dismiss();
                                                    }

                                                    @Override
                                                    public void onClickPositive() {
                                                        getGlobalDialog().dismiss();
                                                    }
                                                }).show();

                                        if (mSmartRefreshLayout != null) {
                                            mSmartRefreshLayout.finishRefresh();
                                        }
                                    });
                                }
                                mRetryCount = 0;
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "" + e.getLocalizedMessage());
                            if (mRetryCount > 3) return;
                            mRetryCount++;
                            Logger.e(TAG, "getUserName  " + mRetryCount);
                            RecorderManager.getInstance().getUserName();
                        }
                        break;
                    // 1021 marks the user logged in. 1022, 1025 and 1026 show the generic
                    // login-failure text, and 1027 shows the network-failure text. Other codes do
                    // nothing.
                    case 1020:
                        switch (msg.arg1) {
                            case 1022:
                            case 1025:
                            case 1026:
                                getActivity().runOnUiThread(() -> getGlobalDialog().setTitleText(getString(R.string.login_fail_other)).setNegative(null).show());
                                break;
                            case 1021:
                                isLogin = true;
                                getActivity().runOnUiThread(() -> updateLoginUI());
                                break;
                            case 1027:
                                getActivity().runOnUiThread(() -> getGlobalDialog().setTitleText(getString(R.string.login_fail_net)).setNegative(null).show());
                                break;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Restarts the poll: one refresh now, then one every two minutes on an io thread. It stops on
     * onPause, onDestroy, a disconnect, a restart, or when the bound activity lifecycle ends it.
     */
    private void timer2minRefresh() {
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        refreshDevice();
        // Observable.interval emits first only after one full period, so the immediate refresh
        // comes from the direct call above.
        mSubscribe = Observable.interval(2, TimeUnit.MINUTES)
                .compose(((MainActivity) getActivity()).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                    Logger.e(TAG, "connected refreshDevice()" + Thread.currentThread().getName() + "    " + aLong);
                    refreshDevice();
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Logger.d(TAG, "onClick: id:" + getResources().getResourceEntryName(id));
        // Handles the fragment's own views and also the device dialog's buttons, which
        // showDeviceDialog wires to this listener.
        switch (id) {
            case R.id.rl_device:
                showDeviceDialog();
                break;
            case R.id.wifi_config:
                Logger.d(TAG, "onClick wifi_config isBluetoothConnect:" + isBluetoothConnect + ",mWifiState:" + mWifiState);
                // Wi-Fi setup needs a live link, so with no link the tap does nothing.
                if (!isBluetoothConnect) {
                    return;
                }
                // If the device reports Wi-Fi off, the right button turns it on and then opens the
                // same Wi-Fi screen as the direct path below, with configFlag false and the
                // connected device as an extra.
                if (!mWifiState) {
                    getGlobalDialog()
                            .setTitleText(R.string.device_wifi_off)
                            .setNegative(R.string.pickerview_cancel)
                            .setPositive(R.string.dialog_turn_on)
                            .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                @Override
                                public void onClickPositive() {
                                    RecorderManager.getInstance().setWifiEnabled(true);
                                    Intent intent = new Intent(mContext, ConnectWifiActivity.class);
                                    intent.putExtra("configFlag", false);
                                    intent.putExtra("bluetooth_device", RecorderManager.getInstance().getConnectedDevice());
                                    mContext.startActivity(intent);
                                    getGlobalDialog().dismiss();
                                }

                                @Override
                                public void onClickNegative() {
                                    getGlobalDialog().dismiss();
                                }
                            }).show();
                    return;
                }
                Intent intent = new Intent(mContext, ConnectWifiActivity.class);
                intent.putExtra("configFlag", false);
                intent.putExtra("bluetooth_device", RecorderManager.getInstance().getConnectedDevice());
                mContext.startActivity(intent);
                break;
            // With Bluetooth off, this prompts to turn it on. Without a link it records the event
            // and bonds mBluetoothDevice. Linked but not logged in, it opens LoginActivity, and
            // linked and logged in it does nothing, since updateLoginUI hides the button then.
            case R.id.btn_conn:
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                if (!isBluetoothConnect) {
                    Collector302Utils.Companion.connectAtDeviceFragment();
                    if (mBluetoothDevice == null) {
                        Logger.d(TAG, "btn_conn onClick: mBluetoothDevice == null");
                        return;
                    }
                    Logger.d(TAG, mBluetoothDevice.getName() + "   " + mBluetoothDevice.getAddress());
                    bondDevice(mBluetoothDevice);
                } else if (!isLogin) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    loginIntent.putExtra("bluetooth_device", mBluetoothDevice);
                    mContext.startActivity(loginIntent);
                }
                break;
            // device_add and device_mine exist only in the device dialog, so mDialog is set when
            // they are clicked. Each starts its activity and then dismisses the dialog.
            case R.id.device_add:
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                Collector302Utils.Companion.addDeviceAtDeviceDialog();
                mContext.startActivity(new Intent(mContext, AddDeviceActivity.class));
                mDialog.dismiss();
                break;
            case R.id.device_mine: {
                // On Android 12 and later, the device list needs BLUETOOTH_CONNECT; without it the
                // settings prompt is shown instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//Build.VERSION_CODES.S 31 Android 12
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                        showPermissonsDenyFinish();
                        return;
                    }
                }
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                Collector302Utils.Companion.myDeviceAdDeviceDialog();
                Intent mineIntent = new Intent(mContext, MyDevice302Activity.class);
                mContext.startActivity(mineIntent);
                mDialog.dismiss();
                break;
            }
            // Same connect path as btn_conn, but it does nothing when already linked, and the
            // login path is not offered here.
            case R.id.device_connect:

                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                if (!isBluetoothConnect) {
                    Collector302Utils.Companion.connectAtDeviceDialog();
                    if (mBluetoothDevice == null) {
                        Logger.d(TAG, "device_connect  onClick: mBluetoothDevice == null");
                        return;
                    }
                    Logger.d(TAG, mBluetoothDevice.getName() + "   " + mBluetoothDevice.getAddress());
                    bondDevice(mBluetoothDevice);
                }
                break;
        }
    }

    /**
     * Every call dismisses a global dialog that is showing and returns a new one. The new one has
     * the can-not-discover title and two buttons that only dismiss it, and callers override what
     * they need before show().
     */
    private GlobalDialog getGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        // Listeners that call getGlobalDialog().dismiss() close the dialog on screen through the
        // showing check above, then dismiss the new one that was never shown.
        mGlobalDialog = new GlobalDialog(getActivity());
        mGlobalDialog
                .setTitleText(R.string.can_not_discovery_device)
                .setNegative(R.string.dialog_left)
                .setPositive(R.string.dialog_right)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        mGlobalDialog.dismiss();
                    }

                    @Override
                    public void onClickNegative() {
                        mGlobalDialog.dismiss();
                    }
                });
        return mGlobalDialog;
    }

    /**
     * Closes the device dialog and the global dialog and drops references to both. It runs when a
     * link is confirmed and in onDestroy.
     */
    private void closeAllDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }

    }

    /**
     * 获取已绑定设备数量
     *
     * @return 已绑定设备数量
     */
    private int getBoundDevices() {
        List<BundedDevice> devices = DeviceCacheUtils.Companion.getInstance().getDevices();
        List<?> list301Device = DeviceManager.getInstance(mContext).getDevices();

        Logger.d(TAG, "cache device size :" + (devices.size()) + ",list301Device:" + list301Device);

        // Total for the my-device label: cached devices plus DeviceManager devices, so 2 cached
        // and 1 managed gives "(3)".
        return devices.size() + list301Device.size();
    }

    /**
     * Shows the connecting state and issues the bond on the UI thread. The bond uses the
     * mBluetoothDevice field, and every caller here passes that same field. The result comes back
     * as event 100 with 101, 102 or 103.
     */
    private void bondDevice(BluetoothDevice bluetoothDevice) {
        getActivity().runOnUiThread(() -> {
            btn_conn.setEnabled(false);
            btn_conn.getBackground().setAlpha(50);
            home_bluetooth_conn.setText(R.string.connecting);
            if (mTvDeviceConnect != null) {
                mTvDeviceConnect.setText(R.string.connecting);
            }
            RecorderManager.getInstance().bond(mBluetoothDevice);
        });
    }

    /**
     * Searches the adapter's paired set by MAC address, so a different BluetoothDevice object with
     * the same address still matches.
     */
    private boolean isBondDevices(BluetoothDevice device) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> list = new ArrayList<>(mBluetoothAdapter.getBondedDevices());
        for (BluetoothDevice mDevice : list) {
            //如果该设备是已经配对的设备
            if (mDevice.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // True means BLUETOOTH_CONNECT is missing or no device is known at all. Then the callback
        // is not registered, isPause stays as it was and no poll starts.
        Boolean isPermissonsDeny = refreshConnectStatus();
        if (isPermissonsDeny) {
            return;
        }
        // Registered on every resume and removed only in onDestroy.
        RecorderManager.getInstance().addCallback(mIotRecorderCallback);

        isPause = false;
        isNeedScan = true;

        if (!mIsOpenBluetooth) {
            showBluetoothTip();
        }
        // A pending connect watchdog means an attempt is in progress, so the poll and any pending
        // bond are skipped until it ends.
        if ((mConnectTimeOut != null && !mConnectTimeOut.isDisposed())) {
            return;
        }

        Logger.d(TAG, "onResume isBluetoothConnect: " + this.isBluetoothConnect);


        //查询设备状态
        timer2minRefresh();
        // Completes a switchDeviceConnect request by bonding the device that setDevice stored.
        if (mIsNeetBondDevice) {//如果需要绑定设备 进行绑定
            bondDevice(mBluetoothDevice);
            mIsNeetBondDevice = false;
        }
    }

    /**
     * Restarts the 15-second connect watchdog. If no connection event cancels it first, it asks
     * the device to sync by the current entry's name and sets mTimeOutFlag, so a later disconnect
     * shows the timeout dialog.
     */
    private void startCount() {
        if (mConnectTimeOut != null) {
            mConnectTimeOut.dispose();
            mConnectTimeOut = null;
        }
        mConnectTimeOut = Observable.timer(15, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            Logger.i(TAG, "startCount bluetoothName:" + mBluetoothDevice.getName());
                            RecorderManager.getInstance().syncDevice(mCurrentData.getDeviceName());
                            mTimeOutFlag = true;
                        }
                );
    }

    /**
     * 更新蓝牙连接与登录状态
     */
    public void updateLoginUI() {
        // The dialog's connect label always returns to its idle text, and the login label reads
        // "--" while not linked. The main button reads connect when not linked, login when linked
        // but not logged in, and is hidden when both are true.
        if (mTvDeviceConnect != null) {
            mTvDeviceConnect.setText(R.string.connect);
        }
        this.home_bluetooth_conn.setText(this.isBluetoothConnect ? R.string.bluetooth_connected_302 : R.string.bluetooth_no_connected_302);
        if (this.isBluetoothConnect) {
            this.home_login.setText(this.isLogin ? R.string.login_302 : R.string.no_login_302);
        } else {
            this.home_login.setText("--");
        }
        if (!isBluetoothConnect) {
            btn_conn.setText(R.string.connect);
            btn_conn.setVisibility(View.VISIBLE);
            btn_conn.setEnabled(true);
            btn_conn.getBackground().setAlpha(255);
        } else if (!isLogin) {
            btn_conn.setText(R.string.login);
            btn_conn.setVisibility(View.VISIBLE);
            btn_conn.setEnabled(true);
            btn_conn.getBackground().setAlpha(255);
        } else {
            btn_conn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 重置电量、存储空间与 WiFi 显示
     */
    public void refreshDeviceInfo() {
        // Also clears isBluetoothConnect, so a call both blanks the panel and marks the link down.
        if (getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                batteryText.setText(R.string.remaining_capacity_301);
                battery_size.setText("--");
                battery_progressbar.setProgress(0);
                storage_size.setText("--");
                storage_progressbar.setProgress(0);

                wifi_name.setText("");
                isBluetoothConnect = false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        // The callback ignores events until onResume, and the two-minute poll stops. The connect
        // and pull watchdogs keep running.
        isPause = true;
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        // Detaches the callback first, then closes the dialogs and disposes the poll and connect
        // timers.
        RecorderManager.getInstance().removeCallback(mIotRecorderCallback);
        closeAllDialog();
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        if (mConnectTimeOut != null) {
            mConnectTimeOut.dispose();
            mConnectTimeOut = null;
        }

    }

    /**
     * A null entry is ignored and leaves the previous device in place. A valid entry replaces both
     * mCurrentData and mBluetoothDevice, and refreshConnectStatus later checks that device against
     * the paired list.
     */
    public void setDevice(DeviceItemData currentData) {
        if (currentData != null) {
            Logger.d(TAG, "setDevice DeviceName :" + currentData.getDeviceName());
        } else {
            Logger.d(TAG, "setDevice: return");
            return;
        }
        mCurrentData = currentData;
        this.mBluetoothDevice = currentData.getBluetoothDevice();
    }


    /**
     * Only flags a bond for the next onResume. When RecorderManager already reports a connected
     * device, the request is dropped.
     */
    public void switchDeviceConnect() {
        if (this.mBluetoothDevice != null) {
            Logger.d(TAG, "switchDeviceConnect mBluetoothDevice :" + this.mBluetoothDevice.getName());
        } else {
            Logger.d(TAG, "switchDeviceConnect mBluetoothDevice null");
        }
        //如果已有连接的设备
        if (RecorderManager.getInstance().getConnectedDevice() != null) {
            Logger.d(TAG, "switchDeviceConnect: return;");
            return;
        }
        mIsNeetBondDevice = true;
    }

    // 返回 true 时调用方不再继续（无蓝牙连接权限或没有可用设备）
    private Boolean refreshConnectStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//Android 12 及以上需要蓝牙连接权限
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissonsDenyFinish();
                return true;
            }
        }

        // Devices are resolved in this order: the current field, then the device RecorderManager
        // reports as connected, then the last cached device rebuilt from its stored bytes. A field
        // that is no longer paired is dropped unless a bond is pending.
        if (mBluetoothDevice == null) {
            mBluetoothDevice = RecorderManager.getInstance().getConnectedDevice();
        } else {
            if (!mIsNeetBondDevice && !isBondDevices(mBluetoothDevice)) {
                mBluetoothDevice = null;// 未配对，重置设备
            }
        }
        BundedDevice lastDevice = null;
        if (mBluetoothDevice == null) {
            Logger.d(TAG, "refreshConnectStatus mBluetoothDevice is null.");
            lastDevice = DeviceCacheUtils.Companion.getInstance().getLastDevice();
            // With nothing cached either, there is nothing to show, so the link is marked down and
            // true tells onResume to stop.
            if (lastDevice == null) {
                Logger.d(TAG, "refreshConnectStatus lastDevice is null.");
                isBluetoothConnect = false;
                return true;
            }
            // The cached device is checked by address, while the other branch passes the device
            // itself to isConnected. Both branches build a fresh entry of type 302 from the
            // result.
            mBluetoothDevice = BluetoothDeviceConverter.INSTANCE.byteArray2Obj(lastDevice.getBluetoothDevice());
            isBluetoothConnect = RecorderManager.getInstance().isConnected(mBluetoothDevice.getAddress());
            mCurrentData = new DeviceItemData(mBluetoothDevice, isBluetoothConnect, 302);
        } else {
            isBluetoothConnect = RecorderManager.getInstance().isConnected(mBluetoothDevice);
            mCurrentData = new DeviceItemData(mBluetoothDevice, isBluetoothConnect, 302);
        }
        Logger.d(TAG, "refreshConnectStatus mBluetoothDevice.name:" + mBluetoothDevice.getName() + "," +
                "isBluetoothConnect:" + isBluetoothConnect);
        // The device name picks the label and the logo. When the name is null, the same three
        // checks run only if the device came from the cache.
        if (mBluetoothDevice.getName() == null) {
            if (lastDevice != null) {
                if (JzBluetoothDeviceUtil.isSR302(mBluetoothDevice.getName())) {
                    tv_device.setText(R.string.tv_device_name_302);
                    logo_iv.setImageResource(R.drawable.ic_sr302);
                } else if (JzBluetoothDeviceUtil.isSR101(mBluetoothDevice.getName())) {
                    tv_device.setText(R.string.tv_device_name_101s);
                    logo_iv.setImageResource(R.drawable.ic_sr101s);
                } else if (JzBluetoothDeviceUtil.isSR201(mBluetoothDevice.getName())) {
                    tv_device.setText(R.string.tv_device_name_201);
                    logo_iv.setImageResource(R.drawable.ic_sr101s);
                }
            }
        } else {
            if (JzBluetoothDeviceUtil.isSR302(mBluetoothDevice.getName())) {
                tv_device.setText(R.string.tv_device_name_302);
                logo_iv.setImageResource(R.drawable.ic_sr302);
            } else if (JzBluetoothDeviceUtil.isSR101(mBluetoothDevice.getName())) {
                tv_device.setText(R.string.tv_device_name_101s);
                logo_iv.setImageResource(R.drawable.ic_sr101s);
            } else if (JzBluetoothDeviceUtil.isSR201(mBluetoothDevice.getName())) {
                tv_device.setText(R.string.tv_device_name_201);
                logo_iv.setImageResource(R.drawable.ic_sr101s);
            }
        }

        // isSR101 is recomputed on every call from the cached serial number, and it is false when
        // there is no cache entry.
        if (JzBluetoothDeviceUtil.isSR101(mBluetoothDevice.getName())) {
            BundedDevice device = DeviceCacheUtils.Companion.getInstance().getDevice(mBluetoothDevice.getAddress());
            if (device != null) {
                isSR101 = JzBluetoothDeviceUtil.isSR101_8G(device.getSn());
            } else {
                isSR101 = false;
            }
        } else {
            isSR101 = false;
        }
        if (isSR101) {
            device_info_sr1018g.setVisibility(View.VISIBLE);
            device_info.setVisibility(View.GONE);
        } else {
            device_info.setVisibility(View.VISIBLE);
            device_info_sr1018g.setVisibility(View.GONE);
        }
        // While the connect watchdog is pending, the connecting labels are left in place;
        // otherwise the labels follow the fresh isBluetoothConnect.
        if (mConnectTimeOut == null || mConnectTimeOut.isDisposed()) {
            updateLoginUI(); // 更新连接与登录状态
        }
        return false;
    }

    /**
     * Sends the status queries one after another with gaps, and each reply comes back later
     * through the callback. Non-SR101 order: storage, 2 s, battery, 1 s, Wi-Fi state, 1 s, login
     * state, about 4 s in all. SR101 order: Wi-Fi state, 1 s, login state.
     */
    private void refreshDevice() {
        if (refreshDevice != null) {
            refreshDevice.dispose();
            refreshDevice = null;
        }
        // Without a link no query is sent, and the panel is reset instead.
        if (isBluetoothConnect) {
            if (isSR101) {
                refreshDevice = Observable.just(true)
                        .flatMap(aBoolean -> {
                            RecorderManager.getInstance().syncWifiState();
                            Logger.d(TAG, "syncWifiState()");
                            return Observable.timer(1, TimeUnit.SECONDS);
                        })
                        .flatMap(aLong -> {
                            Logger.d(TAG, "isLogin()");
                            RecorderManager.getInstance().isLogin();
                            return Observable.just(1);
                        })
                        .compose(((MainActivity) getActivity()).bindToLifecycle())
                        .subscribe(aBoolean -> {
                            Logger.d(TAG, "next");
                        });
            } else {
                refreshDevice = Observable.just(true)
                        .flatMap(aBoolean -> {
                            RecorderManager.getInstance().getDeviceStorageSpaceUsage();
                            Logger.d(TAG, "isBluetoothConnect: getDeviceStorageSpaceUsage()");
                            return Observable.timer(2, TimeUnit.SECONDS);
                        })
                        .flatMap(aLong -> {
                            RecorderManager.getInstance().getDeviceBattery();
                            Logger.d(TAG, "getDeviceBattery()");
                            return Observable.timer(1, TimeUnit.SECONDS);
                        })
                        .flatMap(aLong -> {
                            RecorderManager.getInstance().syncWifiState();
                            Logger.d(TAG, "syncWifiState()");
                            return Observable.timer(1, TimeUnit.SECONDS);
                        })
                        .flatMap(aLong -> {
                            Logger.d(TAG, "isLogin()");
                            RecorderManager.getInstance().isLogin();
                            return Observable.just(1);
                        })
                        .compose(((MainActivity) getActivity()).bindToLifecycle())
                        .subscribe(aBoolean -> {
                            Logger.d(TAG, "next");
                        });
            }
        } else {
            getActivity().runOnUiThread(() -> {
                refreshDeviceInfo();
            });
        }
    }

    /**
     * Acts only while the device dialog is on screen. It shows the link state of mCurrentData's
     * address and refreshes the device count on the my-device button.
     */
    private void refreshDialogUI() {
        if (mDialog == null) {
            return;
        }
        if (!mDialog.isShowing()) {
            return;
        }
        // Reads the link state from RecorderManager and not from isBluetoothConnect, so the dialog
        // can differ from the main labels while an event is pending.
        boolean connected = RecorderManager.getInstance().isConnected(mCurrentData.getAddress());
        if (connected) {
            mTvDeviceConnect.setVisibility(View.INVISIBLE);
            mTvDialogConn.setText(R.string.bluetooth_connected_302);
        } else {
            mTvDeviceConnect.setVisibility(View.VISIBLE);
            mTvDialogConn.setText(R.string.bluetooth_no_connected_302);
        }
        mConnectedCount = getBoundDevices();

        StringBuffer buffer = new StringBuffer(mContext.getText(R.string.my_device).toString());
        Logger.d(TAG, "refreshDialogUI " + mConnectedCount);
        if (mConnectedCount > 0) {
            buffer.append("(" + mConnectedCount + ")");
        }
        mBtnDeviceMine.setText(buffer.toString());
    }

    /**
     * Builds a new device dialog on each open. It keeps the connect label, status label and
     * my-device button in fields so callback events can update them through refreshDialogUI.
     */
    private void showDeviceDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_settings_device_302_connect, null);
        mDialog.setContentView(contentView);
        Button deviceAdd = contentView.findViewById(R.id.device_add);
        TextView main_name = contentView.findViewById(R.id.text);
        mBtnDeviceMine = contentView.findViewById(R.id.device_mine);
        mDialogDeviceImg = contentView.findViewById(R.id.device_img);
        mConnectedCount = getBoundDevices();
        StringBuffer buffer = new StringBuffer(mContext.getText(R.string.my_device).toString());
        Logger.d(TAG, "count " + mConnectedCount);
        if (mConnectedCount > 0) {
            buffer.append("(" + mConnectedCount + ")");
        }
        mBtnDeviceMine.setText(buffer.toString());
        mTvDeviceConnect = contentView.findViewById(R.id.device_connect);
        mTvDialogConn = contentView.findViewById(R.id.dialog_conn);
        main_name.setText(mCurrentData.getDeviceName());
        // 弹窗打开，展示已连接的设备
        BluetoothDevice connectedDevice = RecorderManager.getInstance().getConnectedDevice();
        if (connectedDevice != null) {
            Logger.e(TAG, "当前连接：" + connectedDevice.getName());
        }
        Logger.d(TAG, "当前传入" + mCurrentData.getDeviceName());
        // A non-empty name that is not an SR302 name gets the SR101S image, and an empty name gets
        // the SR302 image.
        if (!TextUtils.isEmpty(mCurrentData.getDeviceName())) {

            if (!JzBluetoothDeviceUtil.isSR302(mCurrentData.getDeviceName())) {
                mDialogDeviceImg.setImageResource(R.mipmap.device_sr101s);
            } else {
                mDialogDeviceImg.setImageResource(R.mipmap.device_sr302);
            }
        } else {
            mDialogDeviceImg.setImageResource(R.mipmap.device_sr302);
        }

        // Opening the dialog also resets isBluetoothConnect from RecorderManager's view of
        // mCurrentData's address.
        boolean connected = RecorderManager.getInstance().isConnected(mCurrentData.getAddress());
        if (connected) {
            isBluetoothConnect = true;
            mTvDialogConn.setText(R.string.bluetooth_connected_302);
            mTvDeviceConnect.setVisibility(View.INVISIBLE);
        } else {
            isBluetoothConnect = false;
            mTvDialogConn.setText(R.string.bluetooth_no_connected_302);
            mTvDeviceConnect.setVisibility(View.VISIBLE);
        }
        mTvDeviceConnect.setOnClickListener(this);
        deviceAdd.setOnClickListener(this);
        mBtnDeviceMine.setOnClickListener(this);
        Window window = mDialog.getWindow();
        // The dialog sits at the top of the window, moved down 175 pixels through lp.y, and is
        // sized to its content.
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.y = 175;
        window.setAttributes(lp);
        mDialog.show();

    }

    /**
     * Divides by base until the value is at most base or the unit reaches TB. With base 1000, 1500
     * gives " 1.50 KB " and 2500000 gives " 2.50 MB ", while 1000 stays " 1000.00 B " because the
     * test is strictly greater. The result has a leading and a trailing space and uses the default
     * locale's decimal mark.
     */
    public String unitOperate(float size, float base) {
        int indexUnit = 0;
        while (size > base && indexUnit < 4) {
            size = size / base;
            indexUnit++;
        }
        return String.format(Locale.getDefault(), " %.2f %s ", size, units[indexUnit]);
    }

    /**
     * Replaces any earlier permission dialog. The confirm button opens the app's permission
     * settings page, and the cancel listener adds no action of its own.
     */
    private void showPermissonsDenyFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CommonTipChoiceDialog();
        dialog.setText(getString(R.string.permission_request_bluetooth_connect),
                getString(R.string.permission_set), getString(R.string.permission_cancel));
        dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {
            }
        });
        dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                goIntentSetting();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager());
    }

    private void goIntentSetting() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getContext());
        permissionPageUtils.jumpPermissionPage();
    }

    /**
     * The right button calls BluetoothAdapter.enable(); if the adapter then reports ON, the
     * observer in initData dismisses dialogs and reconnects.
     */
    private void showBluetoothTip() {
        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip)
                .setNegative(getString(R.string.cancel))
                .setPositive(getString(R.string.dialog_turn_on))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        getGlobalDialog().dismiss();
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }

                    @Override
                    public void onClickNegative() {
                        getGlobalDialog().dismiss();
                    }
                }).show();
    }

    /**
     * Looks views up in the fragment's root view; requireView throws if called before that view
     * exists or after it is destroyed.
     */
    private <T extends View> T findViewById(@IdRes int id) {
        return requireView().findViewById(id);
    }
}
