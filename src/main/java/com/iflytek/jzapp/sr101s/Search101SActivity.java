/*
 * Runs a Bluetooth screen that either receives a recorder device or scans for one, connects to it
 * through the RecorderManager singleton, and moves on to Wi‑Fi setup once the device answers a
 * hello. A device passed in the intent puts the screen in nearby mode, which skips scanning and
 * connects straight away in initData; otherwise startScan runs a 30‑second scan, and the discovery
 * callback keeps the first device that is strong enough. One IotRecorderCallback receives
 * discovery, bond, connection, hello and login messages and posts UI changes to the main thread.
 * Flags set by earlier messages decide which dialog a later disconnect message shows.
 */
package com.iflytek.jzapp.sr101s;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.bluetooth.presenter.DeviceKey;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.sr302.ConnectWifiActivity;
import com.iflytek.jzapp.sr302.WebViewActivity;
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.BluetoothDeviceConverter;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.concurrent.TimeUnit;

import recorder.IotRecorderCallback;
import recorder.RecorderManager;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import scheduler.android.AndroidSchedulers;

public class Search101SActivity extends BaseActivity {
    /**
     * Spinner on the connect button, shown while bonding or connecting; updateConnectUI hides it
     * again.
     */
    private ImageView connecting_image = null;
    /**
     * Rotates while a scan runs; updateConnectUI swaps it for search_device_img_302 once a device
     * is chosen.
     */
    private ImageView search_device_img;
    private ImageView search_device_img_302;

    private TextView search_device_text;
    private TextView can_not_search_device_text;
    private TextView nearby_device_text;

    /**
     * Built fresh by each updateDiscoveryUI call through getRotateAnimation; onPause cancels it
     * and sets it to null.
     */
    private RotateAnimation mRotate;

    /**
     * 蓝牙设备
     */
    private BluetoothDevice mBluetoothDevice;

    /**
     * 是否位于智能录音笔附近
     */
    private boolean mIsNearby;

    /**
     * 是否处于蓝牙连接状态
     */
    private boolean mIsConnecting;

    /**
     * 扫描蓝牙设备的计时订阅
     */
    private Disposable mScanObservable;

    /**
     * 是否打开蓝牙的标志
     */
    private boolean mIsOpenBluetooth;

    private TextView login_button_text;
    private RelativeLayout login_button;
    private GlobalDialog mGlobalDialog;
    /** 是否是用户主动连接的标志 */
    private boolean mIsConnectByUser = false;
    /** 是否是设备拒绝连接的标志 */
    private boolean mIsConnectNoByDevice = false;
    /** 是否是设备超出范围的标志 */
    private boolean mIsConnectOutByDevice = false;
    /** 是否是用户主动断开连接的标志 **/
    private boolean mIsDisConnectByUser = false;
    private boolean mIsSR101 = false;
    /**
     * True between onPause and onResume; the callbacks check it so most failure dialogs are not
     * shown while the screen is in the background.
     */
    private boolean isPause = false;

    /**
     * Set when the 15‑second connect countdown fires and forces a disconnect, so the 402 message
     * that follows shows the timeout dialog; a hello reply or that dialog clears it.
     */
    private boolean mTimeOutFlag;
    /**
     * Countdown armed after bonding succeeds; a hello reply, a disconnect, onPause or a restart of
     * the countdown disposes it.
     */
    private Disposable mConnectTimeOut;
    private static final String TAG = Search101SActivity.class.getSimpleName();
    /**
     * Makes sure only the first services-found message after each connect request sends a hello;
     * every connect request sets it back to true.
     */
    private boolean needSayHello = true;
    /**
     * Built once in initData and reused, so each register and unregister call in this class works
     * on the same instance.
     */
    private IotRecorderCallback mIotRecorderCallback;

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_search_device_101s;
    }

    @Override
    public void onParseIntent() {
        // Reads the parcelable extra "bluetooth_device"; a non-null device turns on nearby mode,
        // which stops startScan from scanning and makes initData connect at once. With no extras,
        // the device stays null and the screen is in scan mode.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            BluetoothDevice device = intent.getExtras().getParcelable("bluetooth_device");
            Logger.d(TAG, "onNewIntent mBluetoothDevice : " + mBluetoothDevice + ",device:" + device);
            mBluetoothDevice = device;
            mIsNearby = mBluetoothDevice != null;
            Logger.d(TAG, "onParseIntent mBluetoothDevice : " + mBluetoothDevice);
        }
    }

    @Override
    public void initData() {
        // Seeds the Bluetooth flag from the adapter; the state observer below keeps it current
        // afterwards.
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // The observer is tied to this activity's lifecycle. OFF or TURNING_OFF stops the scan and
        // asks the user to turn Bluetooth on; ON removes the prompt and scans again. Calling
        // getGlobalDialog() is what closes the open prompt, because it dismisses any showing
        // dialog before it builds a new one.
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, integer -> {
            if (integer == BluetoothStateUtils.Companion.getOFF() || integer == BluetoothStateUtils.Companion.getTURNING_OFF()) {
                mIsOpenBluetooth = false;
                RecorderManager.getInstance().stopScan();
                showBluetoothTip();
            } else if (integer == BluetoothStateUtils.Companion.getON()) {
                mIsOpenBluetooth = true;
                getGlobalDialog().dismiss();
                Logger.e(TAG, "start scan device");
                // In nearby mode startScan returns at once, so turning Bluetooth back on does not
                // scan again.
                startScan();
            }
        });
        // The null check means a repeated initData reuses the existing callback instead of
        // registering a second one.
        if (mIotRecorderCallback == null) {
            mIotRecorderCallback = new IotRecorderCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void callback(Message msg) {
                    super.callback(msg);
                    Logger.d(TAG, "callback  msg.what: " + msg.what + ",msg.arg1:" + msg.arg1);
                    // msg.what picks the group, as the case comments mark: 200 discovery, 100
                    // bonding, 400 connection, 1001 hello reply, 1002 login. Any other value is
                    // ignored.
                    switch (msg.what) {
                        case 200:// 设备发现
                            // Only sub-code 203 carries a DeviceKey in obj; other discovery
                            // sub-codes are dropped.
                            if (msg.arg1 == 203) {
                                if (msg.obj == null){
                                    return;
                                }
                                DeviceKey deviceKey = (DeviceKey) msg.obj;
                                Logger.e(TAG, "callback MSG_DISCOVERY_FOUND name:" + deviceKey.getDevice().getName());
                                // The first match wins. Its device is kept only while none is
                                // chosen, but the scan stops on any match. If two matching devices
                                // report one after the other, the first sets mBluetoothDevice and
                                // the second only stops the scan again.
                                if (isSR101(deviceKey)) {
                                    if (mBluetoothDevice == null) {
                                        mBluetoothDevice = deviceKey.getDevice();
                                        mIsNearby = false;
                                        // UI updates are posted with runOnUiThread because this
                                        // callback may run off the main thread.
                                        runOnUiThread(() -> updateConnectUI());
                                    }
                                    // Stopping the scan does not dispose mScanObservable, so the
                                    // 30‑second timer still completes; its completion handler then
                                    // sees a device and skips the no-device dialog.
                                    RecorderManager.getInstance().stopScan();
                                }
                            }
                            break;
                        case 100:// 配对状态
                            if (msg.obj == null) {
                                Logger.d(TAG, "BOND_STATE msg.obj == null");
                                return;
                            }
                            // The cast happens before the sub-code is checked; only the
                            // bond-success branch uses the device.
                            BluetoothDevice device = (BluetoothDevice) msg.obj;
                            // Bonding in progress: restarts the spinner on the connect button.
                            if (msg.arg1 == 103) {
                                Logger.d(TAG, "callback: MSG_BOND_BONDING");
                                runOnUiThread(() -> {
                                    Logger.d(TAG, "callback: MSG_BOND_BONDING 000");
                                    connecting_image.clearAnimation();
                                    login_button_text.setText(R.string.connecting);
                                    connecting_image.setVisibility(View.VISIBLE);
                                    Animation operatingAnim = AnimationUtils.loadAnimation(Search101SActivity.this, R.anim.devices_connect_load);
                                    LinearInterpolator lin = new LinearInterpolator();
                                    operatingAnim.setInterpolator(lin);
                                    connecting_image.startAnimation(operatingAnim);
                                });
                            } else if (msg.arg1 == 102) {
                                Logger.d(TAG, "callback: MSG_BOND_NONE");
                                runOnUiThread(() -> {
                                    if (isPause){
                                        return;
                                    }
                                    mIsConnecting = false;
                                    getGlobalDialog().setTitleText(getString(R.string.can_not_connect_device)).show();
                                    updateConnectUI();
                                    if (!mIsNearby) {
                                        setTitle(getString(R.string.search_device));
                                        nearby_device_text.setText(R.string.nearby_device);
                                    } else {
                                        setTitle(getString(R.string.search_connect_title));
                                        nearby_device_text.setText(R.string.search_connect_fail);
                                    }
                                });


                            } else if (msg.arg1 == 101) {
                                Logger.d(TAG, "callback  MSG_BOND_SUCCESS");
                                RecorderManager.getInstance().connectGatt(device);
                                startCount();
                            }
                            break;

                        case 400:// 连接状态
                            switch (msg.arg1) {
                                case 402:// 与连接设备断开连接
                                    // The countdown is cancelled first so that it cannot fire
                                    // after this disconnect and set mTimeOutFlag again.
                                    if (mConnectTimeOut != null) {
                                        mConnectTimeOut.dispose();
                                        mConnectTimeOut = null;
                                    }
                                    runOnUiThread(() -> {
                                        updateConnectUI();
                                        mIsConnecting = false;
                                        if (!mIsNearby) {
                                            setTitle(getString(R.string.search_device));
                                            nearby_device_text.setText(R.string.nearby_device);
                                        } else {
                                            setTitle(getString(R.string.connect_device_301));
                                            nearby_device_text.setText(R.string.search_connect_fail);
                                        }
                                        // mIsConnectByUser is set by 403 and cleared by 406 or
                                        // here. A disconnect before the services are found shows
                                        // the "can not connect" dialog, and the later flags are
                                        // not checked.
                                        if (mIsConnectByUser) {
                                            mIsConnectByUser = false;
                                            Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED IsConnectByUser");
                                            if (isPause){
                                                return;
                                            }
                                            getGlobalDialog().setTitleText(getString(R.string.can_not_connect_device)).show();
                                        } else if (mIsConnectNoByDevice) {
                                            mIsConnectNoByDevice = false;
                                            if (isPause){
                                                return;
                                            }
                                            getGlobalDialog().setTitleText(getString(R.string.connect_no_by_device,
                                                    mBluetoothDevice.getName())).setNegative(null).show();
                                        } else if (mIsConnectOutByDevice) {
                                            mIsConnectOutByDevice = false;
                                            Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED IsConnectOutByDevice");
                                        } else if (mIsDisConnectByUser) {
                                            mIsDisConnectByUser = false;
                                        } else if (mTimeOutFlag) {
                                            mTimeOutFlag = false;
                                            getGlobalDialog().setTitleText(getString(R.string.search_connect_timeout)).setPositive(getString(R.string.connect_timeout_dialog_ok)).setNegative(null).show();
                                        } else {
                                            Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED other. isPause:"+isPause);
                                            if (isPause){
                                                return;
                                            }
                                            getGlobalDialog().setNegative("").setTitleText(getString(R.string.disconnect_device_when_discovery)).show();
                                        }
                                    });


                                    break;

                                case 406:// MSG_GATT_GETSERVICE_SUCCEED
                                    Logger.d(TAG, "callback: MSG_GATT_GETSERVICE_SUCCEED");
                                    // Cleared on the callback thread before anything is posted, so
                                    // a disconnect after services are found no longer shows the
                                    // "can not connect" dialog.
                                    mIsConnectByUser = false;
                                    runOnUiThread(() -> {
                                        // needSayHello keeps the hello request to one per connect
                                        // request, even if services are reported more than once.
                                        if (!needSayHello)
                                            return;
                                        if (mBluetoothDevice == null)
                                            return;
                                        getGlobalDialog().setTitleText(getString(R.string.connect_device_dialog_title,
                                                mBluetoothDevice.getName())).setNegative(null).show();
                                        RecorderManager.getInstance()
                                                .sayHello();
                                        needSayHello = false;
                                    });
                                    break;

                                case 405:// MSG_GATT_GETSERVICE_FAIL
                                    // Resets the button UI only. The flags are left as they are,
                                    // so a later 402 still chooses the dialog.
                                    runOnUiThread(() -> updateConnectUI());
                                    Logger.d(TAG, "callback: MSG_GATT_GETSERVICE_FAIL");
                                    break;

                                case 403:// 用户发起连接
                                    // Marks a user-started connect so that a disconnect before
                                    // services are found shows the "can not connect" dialog.
                                    mIsConnectByUser = true;
                                    runOnUiThread(() -> {
                                        connecting_image.clearAnimation();
                                        login_button_text.setText(R.string.connecting);
                                        connecting_image.setVisibility(View.VISIBLE);
                                        Animation operatingAnim = AnimationUtils.loadAnimation(Search101SActivity.this, R.anim.devices_connect_load);
                                        LinearInterpolator lin = new LinearInterpolator();
                                        operatingAnim.setInterpolator(lin);
                                        connecting_image.startAnimation(operatingAnim);
                                    });


                                    break;

                                default:
                                    break;
                            }

                            break;

                        case 1001:// MSG_GET_HELLO
                            Logger.d(TAG, "callback MSG_GET_HELLO msg.obj: " + msg.obj);

                            // A hello reply of any kind ends the connect attempt. The UI goes back
                            // to idle, the countdown is cancelled and the timeout flag is cleared
                            // before the reply is examined, so a later disconnect is never
                            // reported as a timeout.
                            runOnUiThread(() -> updateConnectUI());
                            if (mConnectTimeOut != null) {
                                mConnectTimeOut.dispose();
                                mConnectTimeOut = null;
                            }
                            mTimeOutFlag = false;
                            if (msg.obj == null){
                                return;
                            }
                            // "no" and "out" only set flags; the dialog, or silence, comes with
                            // the 402 disconnect that follows. Any other string is taken as the
                            // serial number.
                            if (msg.obj.equals("no")) {
                                mIsConnectNoByDevice = true;
                            } else if (msg.obj.equals("out")) {
                                mIsConnectOutByDevice = true;
                            } else if (((String) msg.obj).startsWith("42") ||
                                    ((String) msg.obj).startsWith("41") ||
                                    ((String) msg.obj).startsWith("49")
                            ) {
                                Logger.d(TAG, "callback MSG_GET_HELLO, this is SR101-8G ");
                                mIsSR101 = true;
                                String sn = (String) msg.obj;

                                // Needs mBluetoothDevice to be set. The cached record is built
                                // from its name, address and serialized form, then added and
                                // marked as both the connected device and the last device.
                                BundedDevice bundedDevice = new BundedDevice(mBluetoothDevice.getName(), mBluetoothDevice.getAddress(), BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(mBluetoothDevice));
                                bundedDevice.setSn(sn);
                                DeviceCacheUtils.Companion.getInstance().addDevice(bundedDevice);
                                DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                                DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);

                                Intent intent = new Intent(mContext, ConnectWifiActivity.class);
                                intent.putExtra("bluetooth_device", mBluetoothDevice);
                                intent.putExtra("configFlag", true);
                                mContext.startActivity(intent);
                                // Unregistering before leaving stops further messages from
                                // reaching this screen after the hand-off.
                                RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);

                                finish();
                            } else {
                                String sn = (String) msg.obj;
                                BundedDevice bundedDevice = new BundedDevice(mBluetoothDevice.getName(), mBluetoothDevice.getAddress(), BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(mBluetoothDevice));
                                bundedDevice.setSn(sn);
                                DeviceCacheUtils.Companion.getInstance().addDevice(bundedDevice);
                                DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                                DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);

                                Intent intent = new Intent(mContext, ConnectWifiActivity.class);
                                intent.putExtra("bluetooth_device", mBluetoothDevice);
                                intent.putExtra("configFlag", true);
                                mContext.startActivity(intent);
                                RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
                            }

                            break;
                        // Login status: "T" in any case closes the screen. Any other value, or
                        // null, keeps it open, because equalsIgnoreCase(null) returns false.
                        case 1002:// MSG_IS_LOGIN
                            // 是否登录
                            String msgIsLoginShow = (String) msg.obj;
                            Logger.d(TAG, "MSG_IS_LOGIN isLogin:" + msgIsLoginShow);
                            if ("T".equalsIgnoreCase(msgIsLoginShow)) {
                                finish();
                            }
                            break;

                    }
                }
            };
        }
        // Registered here and again in each onResume.
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
        // Any existing connection is dropped first, so a new connect starts from a disconnected
        // state.
        if (RecorderManager.getInstance().getConnectedDevice() != null) {
            String bluetoothName = RecorderManager.getInstance().getConnectedDevice().getName();
            Logger.i(TAG, "initData bluetoothName:" + bluetoothName);
            RecorderManager.getInstance().disconnect(bluetoothName);
        }
        // Nearby mode connects straight away, shows the device UI, and marks the screen as
        // connecting so that a back press disconnects.
        if (mIsNearby) {
            needSayHello = true;
            RecorderManager.getInstance().connect(mBluetoothDevice);
            updateConnectUI();
            mIsConnecting = true;

            nearby_device_text.setText(R.string.search_connect_fail);
            Logger.e(TAG, "auto connect");

        }
    }

    @Override
    public void initView() {

        // The title depends on mIsNearby, which onParseIntent sets from the intent.
        if (mIsNearby) {
            setTitle(getString(R.string.search_connect_title));
        } else {
            setTitle(getString(R.string.search_device));
        }

        // These view fields stay null until this lookup. The callbacks and UI helpers use them
        // without checks, apart from search_device_img.
        search_device_img = findViewById(R.id.search_device_img);
        search_device_img_302 = findViewById(R.id.search_device_img_302);
        search_device_text = findViewById(R.id.search_device_text);
        can_not_search_device_text = findViewById(R.id.can_not_search_device_text);
        nearby_device_text = findViewById(R.id.nearby_device_text);
        login_button = findViewById(R.id.login_button);
        connecting_image = findViewById(R.id.connecting_image);
        login_button_text = findViewById(R.id.login_button_text);
    }

    @Override
    public void initListener() {
        // Opens the troubleshooting web page.
        can_not_search_device_text.setOnClickListener(v -> WebViewActivity.actionLaunch(getContext(),
                UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.can_not_search_device_text_2)));

        // This text has two roles. In nearby mode it opens the help page. In scan mode it stops
        // scanning, opens the nearby-device list and unregisters the callback; onResume registers
        // it again when the user comes back.
        nearby_device_text.setOnClickListener(v -> {
            if (!mIsOpenBluetooth) {
                showBluetoothTip();
                return;
            }
            if (mIsNearby){
                WebViewActivity.actionLaunch(getContext(),
                        UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.dialog_left));
            } else {
                RecorderManager.getInstance().stopScan();
                Intent intent = new Intent(mContext, NearbyDevice101SActivity.class);
                mContext.startActivity(intent);
                RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
            }
        });

        // Ignored until a device is chosen; with Bluetooth off it shows the prompt instead.
        // needSayHello is reset so that the next services-found message sends a hello.
        login_button.setOnClickListener(v -> {
            if (mBluetoothDevice == null) {
                return;
            }
            if (!mIsOpenBluetooth) {
                showBluetoothTip();
                return;
            }
            needSayHello = true;
            RecorderManager.getInstance().connect(mBluetoothDevice);
            mIsConnecting = true;
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disconnects only if a connect was started. Failure paths such as bond-none and
        // disconnect clear mIsConnecting.
        if (mIsConnecting){
            Logger.i(TAG, "onBackPressed bluetoothName:" + mBluetoothDevice.getName());
            RecorderManager.getInstance().disconnect(mBluetoothDevice.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the recorder from posting messages to a destroyed screen.
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
        Logger.d(TAG, "onDestroy: ");
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        // Disposing the scan timer before it completes means its completion handler never runs, so
        // leaving the screen shows no no-device dialog. The connect countdown is disposed too, so
        // it cannot fire while paused.
        isPause = true;
        connecting_image.clearAnimation();
        if (mScanObservable != null) {
            search_device_img.clearAnimation();
            RecorderManager.getInstance().stopScan();
            mScanObservable.dispose();
            mScanObservable = null;
        }

        if (mRotate != null) {
            mRotate.cancel();
            mRotate = null;
        }
        if (mConnectTimeOut != null) {
            mConnectTimeOut.dispose();
            mConnectTimeOut = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        isPause = false;
        // Registers again, because navigation away may have unregistered. A scan restarts only
        // when no device is chosen yet; startScan disposes any earlier timer first.
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
        if (mBluetoothDevice == null) {
            if (mIsOpenBluetooth) {
                startScan();
            } else {
                showBluetoothTip();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart: ");
    }

    /**
     * Closes any showing dialog and always returns a new one, preset with the no-device title and
     * buttons that callers then override. Only one dialog is tracked at a time. The click handlers
     * use the field, so they act on whichever dialog is current when clicked.
     */
    private GlobalDialog getGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        mGlobalDialog = new GlobalDialog(this);
        mGlobalDialog.setTitleText(R.string.can_not_discovery_device).setNegative(R.string.dialog_left)
                .setPositive(R.string.dialog_right)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickNegative() {
                        WebViewActivity.actionLaunch(getContext(),
                                UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.dialog_left));
                        mGlobalDialog.dismiss();
                    }

                    @Override
                    public void onClickPositive() {
                        mGlobalDialog.dismiss();
                    }
                });
        return mGlobalDialog;
    }

    /**
     * 获取旋转动画
     * @return RotateAnimation
     */
    private RotateAnimation getRotateAnimation() {
        // One full turn about the view's centre every 1000 ms, eased within each turn; a repeat
        // count of -1 means it repeats until cleared or cancelled.
        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(-1);
        mRotate.setFillAfter(true);
        return mRotate;
    }

    /**
     * 判断是不是指定的蓝牙设备（信号强度不低于 -80，且为 SR101 或 SR201）
     * @param deviceKey 蓝牙设备
     * @return 是：true|否：false
     */
    private boolean isSR101(DeviceKey deviceKey) {
        // The RSSI limit includes -80: a reading of -80 passes and -81 fails. The name must also
        // match SR101 or SR201 through JzBluetoothDeviceUtil.
        return deviceKey.getRssi() >= -80 && (JzBluetoothDeviceUtil.isSR101(deviceKey.getDevice().getName()) || JzBluetoothDeviceUtil.isSR201(deviceKey.getDevice().getName()));
    }

    private void showBluetoothTip() {
        // Cancel closes the prompt and leaves through onBackPressed. Turn-on asks the adapter to
        // enable Bluetooth; the state observer then dismisses the prompt and starts a scan. Inside
        // both handlers, getGlobalDialog() is what closes this prompt.
        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip).setNegative(getString(R.string.cancel))
                .setPositive(getString(R.string.dialog_turn_on))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickNegative() {
                        getGlobalDialog().dismiss();
                        onBackPressed();
                    }

                    @Override
                    public void onClickPositive() {
                        getGlobalDialog().dismiss();
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }
                }).show();
    }

    private void showNoDeviceDialog() {
        // Skipped while the activity is finishing, so a scan that ends during exit shows no
        // dialog.
        if (isFinishing()) {
            Logger.e(TAG, "is finished!");
            return;
        }
        // A local dialog that mGlobalDialog does not track, so getGlobalDialog() does not close
        // it. The positive button also leaves the screen.
        final GlobalDialog globalDialog = new GlobalDialog(this);
        globalDialog.setTitleText(R.string.can_not_discovery_device);
        globalDialog.setNegative(R.string.dialog_left);
        globalDialog.setPositive(R.string.dialog_right);
        globalDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION,
                        getString(R.string.dialog_left));
                globalDialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                globalDialog.dismiss();
                Search101SActivity.this.onBackPressed();
            }
        });
        globalDialog.show();
    }

    /**
     * 开始倒计时
     */
    private void startCount() {
        // Any earlier countdown is disposed, so only one runs, counting 15 seconds from the latest
        // bond success.
        if (mConnectTimeOut != null) {
            mConnectTimeOut.dispose();
            mConnectTimeOut = null;
        }
        mConnectTimeOut = Observable.timer(15, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // On expiry, the flag is set before the disconnect so that the 402 handler can
                    // tell this disconnect was a timeout.
                    Logger.i(TAG, "startCount bluetoothName:" + mBluetoothDevice.getName());
                    mTimeOutFlag = true;
                    RecorderManager.getInstance().disconnect(mBluetoothDevice.getName());
                });
    }

    /**
     * 开始扫描蓝牙设备
     */
    private void startScan() {
        // Nearby mode never scans; its device came from the intent.
        if (mIsNearby) {
            return;
        }
        if (mScanObservable != null) {
            mScanObservable.dispose();
            mScanObservable = null;
        }
        // doOnSubscribe runs at subscription: it clears the chosen device, starts the scan and
        // shows the spinning UI. The timer emits once after 30 seconds and then completes.
        // Example: a match at 12 s sets mBluetoothDevice, so completion at 30 s only stops the
        // animation and the scan, with no dialog.
        mScanObservable = Observable.timer(30, TimeUnit.SECONDS).doOnSubscribe(disposable -> {
            mBluetoothDevice = null;
            RecorderManager.getInstance().startScan();
            updateDiscoveryUI();
        }).compose(bindToLifecycle()).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {

                }, Throwable::printStackTrace, () -> {
                    if (search_device_img != null) {
                        search_device_img.clearAnimation();
                    }
                    if (mBluetoothDevice == null) {
                        showNoDeviceDialog();
                    }
                    RecorderManager.getInstance().stopScan();
                });
    }

    /**
     * 更新连接界面的UI
     */
    @SuppressLint("ResourceAsColor")
    private void updateConnectUI() {
        // Swaps the spinning search image for the static one and shows "智能录音笔" plus the device
        // name when one is known. It also resets the button to "start connect" and hides the
        // spinner, which is why failure and disconnect paths call it to return to the idle connect
        // state.
        if (search_device_img != null) {
            search_device_img.clearAnimation();
            search_device_img.setVisibility(View.INVISIBLE);
            search_device_img_302.setVisibility(View.VISIBLE);
        }
        if (mBluetoothDevice != null) {
            search_device_text.setText("智能录音笔" + mBluetoothDevice.getName());
        }
        search_device_text.setTextColor(getResources().getColor(R.color.color_333333));
        can_not_search_device_text.setVisibility(View.GONE);
        nearby_device_text.setVisibility(View.VISIBLE);
        login_button_text.setText(R.string.start_connect);

        connecting_image.setVisibility(View.INVISIBLE);
        connecting_image.clearAnimation();


        login_button.setVisibility(View.VISIBLE);
    }

    /**
     * 更新发现设备界面的UI
     */
    @SuppressLint("ResourceAsColor")
    private void updateDiscoveryUI() {
        // The reverse of updateConnectUI: the spinning image and help link are shown, while the
        // connect button, spinner and nearby text are hidden until a device is found.
        search_device_img.setVisibility(View.VISIBLE);
        search_device_img.startAnimation(getRotateAnimation());
        search_device_img_302.setVisibility(View.INVISIBLE);
        search_device_text.setText(R.string.search_device_text);
        search_device_text.setTextColor(getResources().getColor(R.color.color_999999));
        can_not_search_device_text.setVisibility(View.VISIBLE);
        nearby_device_text.setVisibility(View.GONE);
        connecting_image.setVisibility(View.INVISIBLE);
        connecting_image.clearAnimation();
        login_button.setVisibility(View.INVISIBLE);
    }

}
