/*
 * Drives the screen that finds and connects a nearby SR302 recorder over Bluetooth. A singleton
 * RecorderManager does the scanning, bonding and GATT work, and it reports back through one
 * IotRecorderCallback whose message codes move the screen between a scanning view
 * (updateDiscoveryUI) and a found-device view (updateConnectUI). When the launching intent carries
 * a device, the screen skips scanning and connects to it at once; otherwise onResume starts a
 * 30-second scan that stops at the first close SR302. After bonding, a 15-second timer waits for
 * the device's hello reply. A serial-number reply caches the device and opens ConnectWifiActivity,
 * while rejections, timeouts and drops are turned into dialogs by the disconnect handler, using
 * flags set earlier.
 */
package com.iflytek.jzapp.sr302;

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
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.report.Collector302Utils;
import com.iflytek.jzapp.sr302.utils.BluetoothDeviceConverter;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.concurrent.TimeUnit;

import recorder.IotRecorderCallback;

import recorder.RecorderManager;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import scheduler.android.AndroidSchedulers;

public class Search302Activity extends BaseActivity {
    private static final String TAG = Search302Activity.class.getSimpleName();
    private ImageView search_device_img;
    private ImageView search_device_img_302;
    private TextView search_device_text;
    private TextView can_not_search_device_text;
    private TextView nearby_device_text;
    private RelativeLayout login_button;
    private ImageView connecting_image;
    private TextView login_button_text;
    /**
     * True when the intent carried a device. In that case startScan does nothing, initData
     * connects directly, and the failure texts use the connect-screen wording instead of the
     * search wording.
     */
    private boolean mIsNearby;
    /**
     * Target recorder, taken from the intent or from the first qualifying discovery result. Each
     * new scan window clears it, and while it is null the connect button does nothing.
     */
    private BluetoothDevice mBluetoothDevice;
    private RotateAnimation mRotate;
    /**
     * Mirrors whether the adapter is enabled. It is seeded in initData and kept current by the
     * Bluetooth state observer, and it gates the click handlers.
     */
    private boolean mIsOpenBluetooth;
    /**
     * Set when the 403 connecting message arrives and cleared once services are found (406). If a
     * disconnect arrives while it is still set, the attempt is reported as a connection failure.
     */
    private boolean mIsConnectByUser = false;
    private Disposable mScanObservable;
    /**
     * Set when the hello reply is "no". It is consumed by the next disconnect message, which shows
     * the device-refused dialog.
     */
    private boolean mIsConnectNoByDevice = false;
    /**
     * Set when the hello reply is "out". It is consumed by the next disconnect message, which
     * reports the device as taken without showing a dialog.
     */
    private boolean mIsConnectOutByDevice = false;
    /**
     * True from a connect request until a disconnect or a bond failure. onBackPressed only drops
     * the link while this is set.
     */
    private boolean mIsConnecting;
    private boolean mIsDisConnectByUser = false;
    /**
     * Handle of the 15-second hello timer from startCount. It is disposed when the hello arrives,
     * on disconnect, and on pause, so a stale timer cannot force a disconnect.
     */
    private Disposable mConnectTimeOut;
    private GlobalDialog mGlobalDialog;
    /**
     * Set when the hello timer fires first. The disconnect it triggers then shows the timeout
     * dialog.
     */
    private boolean mTimeOutFlag;
    /**
     * True between onPause and onResume. Several disconnect branches return early while it is set,
     * skipping both the dialog and the report.
     */
    private boolean isPause = false;
    /**
     * Ensures sayHello is sent only once per attempt, because services-found may repeat. It is
     * reset to true before each connect() call.
     */
    private boolean needSayHello = true;

    /**
     * Builds a fresh dialog on every call, first dismissing the previous one if it is showing.
     * This means each caller's chained setters start from the default title, buttons and listener;
     * the default negative button opens the device help page.
     */
    private GlobalDialog getGlobalDialog() {
        if (null != mGlobalDialog) {
            if (mGlobalDialog.isShowing()) {
                mGlobalDialog.dismiss();
                mGlobalDialog = null;
            }
        }
        mGlobalDialog = new GlobalDialog(this);
        mGlobalDialog.setTitleText(R.string.can_not_discovery_device).setNegative(R.string.dialog_left)
                .setPositive(R.string.dialog_right).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                Collector302Utils.Companion.connectFailDialogSolve();
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION
                        , getString(R.string.dialog_left));//设备接入帮助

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
     * Each call builds a new one-second full turn around the view's centre that repeats forever,
     * and stores it in mRotate so onPause can cancel it.
     */
    private RotateAnimation getRotateAnimation() {
        mRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();    //设置变化速率
        mRotate.setInterpolator(interpolator);
        mRotate.setDuration(1000);    //设置动画持续周期
        mRotate.setRepeatCount(Animation.INFINITE);    //设置重复次数
        mRotate.setFillAfter(true);    //动画执行完后是否停留在执行完的状态
        return mRotate;
    }

    /**
     * Created once and reused, so repeated registerCallback calls from initData and onResume pass
     * the same object.
     */
    private IotRecorderCallback mIotRecorderCallback;

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_search_device_302;
    }

    @Override
    public void initData() {
        // Seeds the flag synchronously, because the observer below only updates it when a state
        // value is delivered.
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // Tied to this activity's lifecycle. OFF or TURNING_OFF stops discovery and asks the user
        // to enable Bluetooth; ON closes any dialog and restarts the scan window.
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, integer -> {
            if (integer == BluetoothStateUtils.Companion.getOFF() || integer == BluetoothStateUtils.Companion.getTURNING_OFF()) {
                mIsOpenBluetooth = false;
                RecorderManager.getInstance().stopDiscovery();
                showBluetoothTip();
            } else if (integer == BluetoothStateUtils.Companion.getON()) {
                mIsOpenBluetooth = true;
                // Calling getGlobalDialog dismisses whichever shared dialog is currently showing,
                // for example the Bluetooth tip; the new empty dialog it returns is dismissed
                // straight away.
                getGlobalDialog().dismiss();
                Logger.e(TAG, "start scan device");
                startScan();
            }
        });
        // onNewIntent reruns initData, so this guard keeps a single callback instance across
        // reruns.
        if (mIotRecorderCallback == null) {
            mIotRecorderCallback = new IotRecorderCallback() {
                @Override
                public void callback(android.os.Message msg) {
                    super.callback(msg);
                    Logger.d(TAG, "callback  msg.what: " + msg.what + ",msg.arg1:" + msg.arg1);
                    // Messages are dispatched on what, then on arg1. UI work is posted with
                    // runOnUiThread, since the callback's thread is not assumed to be the main
                    // thread.
                    switch (msg.what) {
                        case 200:// 发现设备
                            // Only arg1 203 with a DeviceKey payload that has a device counts as a
                            // discovery result.
                            if (msg.arg1 == 203) {
                                final Object objMsg = msg.obj;
                                if (objMsg == null) break;
                                DeviceKey deviceKey = (DeviceKey) objMsg;
                                if (null == deviceKey || deviceKey.getDevice() == null) {
                                    break;
                                }
                                Logger.e(TAG, "callback MSG_DISCOVERY_FOUND name:" + deviceKey.getDevice().getName());
                                // The first device that passes isSR302 wins, and later results are
                                // ignored because mBluetoothDevice is no longer null. The scan
                                // timer still completes, but it then skips the no-device dialog.
                                if (isSR302(deviceKey)) {
                                    if (mBluetoothDevice == null) {
                                        mBluetoothDevice = deviceKey.getDevice();
                                        mIsNearby = false;
                                        runOnUiThread(() -> {
                                            updateConnectUI();
                                        });
                                        RecorderManager.getInstance().stopDiscovery();
                                    }
                                }
                            }
                            break;
                        case 400: {
                            switch (msg.arg1) {
                                // Marks a connect attempt in progress and swaps the button text
                                // for a spinning connecting icon.
                                case 403: {
                                    mIsConnectByUser = true;
                                    runOnUiThread(() -> {
                                        connecting_image.clearAnimation();
                                        login_button_text.setText(R.string.connecting);
                                        connecting_image.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(Search302Activity.this, R.anim.devices_connect_load);
                                        LinearInterpolator linearInterpolator = new LinearInterpolator();
                                        animation.setInterpolator(linearInterpolator);
                                        connecting_image.startAnimation(animation);
                                    });
                                }
                                break;
                                case 406: {// MSG_GATT_GETSERVICE_SUCCEED
                                    Logger.d(TAG, "callback: MSG_GATT_GETSERVICE_SUCCEED");
                                    // Cleared here so that a later drop is not reported as a
                                    // failed connect.
                                    mIsConnectByUser = false;
                                    runOnUiThread(() -> {
                                        // Shows the connecting dialog, titled with the device name
                                        // and with no negative button, then sends the hello. A
                                        // repeat of this message after the first hello does
                                        // nothing.
                                        if (!needSayHello) {
                                            return;
                                        }
                                        if (null == mBluetoothDevice) {
                                            Logger.d(TAG, "callback: mBluetoothDevice == null");
                                            return;
                                        }
                                        getGlobalDialog().setTitleText(getString(R.string.connect_device_dialog_title,
                                                mBluetoothDevice == null ? "" : mBluetoothDevice.getName())).setNegative(null).show();
                                        RecorderManager.getInstance().sayHello();
                                        needSayHello = false;
                                    });
                                }
                                break;
                                case 402: {// MSG_GATT_DISCONNECTED
                                    // The timer is cancelled first, so it cannot fire a second
                                    // disconnect after this one.
                                    if (mConnectTimeOut != null) {
                                        mConnectTimeOut.dispose();
                                        mConnectTimeOut = null;
                                    }
                                    runOnUiThread(() -> {
                                        updateConnectUI();
                                        mIsConnecting = false;
                                        // Restores the found-device view and its text.
                                        // Direct-connect mode shows the connect-fail wording,
                                        // while scan mode shows the nearby-device link.
                                        if (!mIsNearby) {
                                            setTitle(getString(R.string.search_device));
                                            nearby_device_text.setText(R.string.nearby_device);
                                        } else {
                                            setTitle(getString(R.string.connect_device_301));
                                            nearby_device_text.setText(R.string.search_connect_fail);
                                        }
                                        String disconnect = "";
                                        // Only the first set flag is handled, in this order:
                                        // failed user connect, device refused, device taken, user
                                        // disconnect, timeout, then anything else. Each branch
                                        // clears its own flag and picks the reason sent to
                                        // connectFail.
                                        if (mIsConnectByUser) {
                                            mIsConnectByUser = false;
                                            Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED IsConnectByUser");
                                            // Returning here exits the lambda, so while paused
                                            // neither the dialog nor the connectFail report
                                            // happens.
                                            if (isPause) return;
                                            getGlobalDialog().setTitleText(getString(R.string.can_not_connect_device)).show();
                                            disconnect = "连接失败";
                                        } else if (mIsConnectNoByDevice) {
                                            mIsConnectNoByDevice = false;
                                            if (isPause) return;
                                            getGlobalDialog().setTitleText(getString(R.string.connect_no_by_device, mBluetoothDevice == null ? "" : mBluetoothDevice.getName())).setNegative(null).show();
                                            disconnect = "录音笔端拒绝";
                                        } else if (mIsConnectOutByDevice) {
                                            mIsConnectOutByDevice = false;
                                            Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED IsConnectOutByDevice");
                                            disconnect = "已被其他设备连接";
                                        } else if (mIsDisConnectByUser) {
                                            mIsDisConnectByUser = false;
                                            disconnect = "用户主动断开连接";
                                        } else if (mTimeOutFlag){
                                            mTimeOutFlag = false;
                                            getGlobalDialog().setTitleText(getString(R.string.search_connect_timeout)).setPositive(getString(R.string.connect_timeout_dialog_ok)).setNegative(null).show();
                                            disconnect = "连接超时主动断开";
                                        } else {
                                            Logger.d(TAG, "callback: MSG_GATT_DISCONNECTED other. isPause:" + isPause);
                                            if (isPause) {
                                                return;
                                            }
                                            getGlobalDialog().setNegative("").setTitleText(getString(R.string.disconnect_device_when_discovery)).show();
                                            disconnect = "关闭蓝牙断开";
                                        }
                                        Collector302Utils.Companion.connectFail(disconnect);
                                    });
                                }
                                break;
                                // A failed service lookup only resets the view to the found-device
                                // state, leaving the connect button available for a retry.
                                case 405: {// MSG_GATT_GETSERVICE_FAIL
                                    runOnUiThread(() -> {
                                        updateConnectUI();
                                    });
                                    Logger.d(TAG, "callback: MSG_GATT_GETSERVICE_FAIL");
                                }
                                break;
                            }
                        }
                        break;
                        // 绑定结果回调
                        case 100: {
                            final Object objMsg = msg.obj;
                            if (objMsg == null) break;
                            BluetoothDevice device = (BluetoothDevice) objMsg;
                            // Bonding in progress shows the same spinner as a connect attempt.
                            if (msg.arg1 == 103) {
                                Logger.d(TAG, "callback: MSG_BOND_BONDING");
                                runOnUiThread(() -> {
                                    Logger.d(TAG, "callback: MSG_BOND_BONDING 000");
                                    connecting_image.clearAnimation();
                                    login_button_text.setText(R.string.connecting);
                                    connecting_image.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(Search302Activity.this, R.anim.devices_connect_load);
                                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                                    animation.setInterpolator(linearInterpolator);
                                    connecting_image.startAnimation(animation);
                                });
                            } else if (msg.arg1 == 101) {
                                Logger.d(TAG, "callback  MSG_BOND_SUCCESS");
                                Collector302Utils.Companion.boundSuccess();
                                RecorderManager.getInstance().connectGatt(device);
                                startCount();
                            } else if (msg.arg1 == 102) {
                                Logger.d(TAG, "callback: MSG_BOND_NONE");
                                runOnUiThread(() -> {
                                    Collector302Utils.Companion.boundFail("绑定失败");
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
                            }
                        }
                        break;
                        case 1001: {// MSG_GET_HELLO
                            Logger.d(TAG, "callback MSG_GET_HELLO msg.obj: " + msg.obj);
                            runOnUiThread(() -> {
                                updateConnectUI();
                            });
                            // A hello reply, of any content, ends the timeout window, so the timer
                            // and its flag are cleared.
                            if (mConnectTimeOut != null) {
                                mConnectTimeOut.dispose();
                                mConnectTimeOut = null;
                            }
                            mTimeOutFlag = false;
                            final Object objMsg = msg.obj;
                            if (objMsg == null) break;
                            // The replies "no" and "out" only set flags for the disconnect that
                            // follows; any other value is treated as the device serial number.
                            if (msg.obj.equals("no")) {
                                mIsConnectNoByDevice = true;
                            } else if (msg.obj.equals("out")) {
                                mIsConnectOutByDevice = true;
                            } else {
                                Collector302Utils.Companion.connectSuccess();
                                // Without a target device the success is reported but nothing is
                                // cached or opened.
                                if (mBluetoothDevice != null) {
                                    Logger.d(TAG, "connected:" + mBluetoothDevice.getName() + "    " + mBluetoothDevice.getAddress());
                                    // 将连接成功的设备添加到缓存中
                                    final BundedDevice bundedDevice = new BundedDevice(mBluetoothDevice.getName(), mBluetoothDevice.getAddress(), BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(mBluetoothDevice));
                                    bundedDevice.setSn((String) msg.obj);
                                    // The same record becomes a known device, the connected device
                                    // and the last-used device.
                                    DeviceCacheUtils.Companion.getInstance().addDevice(bundedDevice);
                                    DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                                    DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);

                                    // Hands over to Wi-Fi setup with configFlag set, and finishes
                                    // so back navigation does not return to this search screen.
                                    Intent intent = new Intent(mContext, ConnectWifiActivity.class);
                                    intent.putExtra("bluetooth_device", mBluetoothDevice);
                                    intent.putExtra("configFlag", true);
                                    mContext.startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        break;
                    }
                }
            };
        }
        // Registered here for the first launch and on each new intent; onResume registers the same
        // object again.
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
        String bluetoothName = null;
        // Any device already linked is disconnected by name before this screen connects or scans.
        if (null == RecorderManager.getInstance().getConnectedDevice()) {

        } else {
            bluetoothName = RecorderManager.getInstance().getConnectedDevice().getName();
            Logger.i(TAG, "initData bluetoothName:" + bluetoothName);
            RecorderManager.getInstance().disconnect(bluetoothName);
        }
        // Direct-connect mode: the device from the intent is connected immediately, and the view
        // is set to found-device state with the connect-fail link.
        if (mIsNearby) {
            needSayHello = true;
            RecorderManager.getInstance().connect(mBluetoothDevice);
            updateConnectUI();
            mIsConnecting = true;
            nearby_device_text.setText(R.string.search_connect_fail);
            Logger.e(TAG, "auto connect");
        }
    }

    /**
     * Replaces any running hello timer with a new 15-second one on the main thread. When it fires,
     * it flags the timeout and disconnects the target by name.
     */
    private void startCount() {
        if (mConnectTimeOut != null) {
            mConnectTimeOut.dispose();
            mConnectTimeOut = null;
        }
        mConnectTimeOut = Observable.timer(15, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            mTimeOutFlag = true;
            if (mBluetoothDevice != null) {
                Logger.i(TAG, "startCount bluetoothName:" + mBluetoothDevice.getName());
                RecorderManager.getInstance().disconnect(mBluetoothDevice.getName());
            }
        });
    }

    /**
     * Accepts a result only when the signal is at least -80 and JzBluetoothDeviceUtil recognises
     * the name. For example, a matching name at -85 is ignored.
     */
    private boolean isSR302(DeviceKey deviceKey) {
        return deviceKey.getRssi() >= -80 && deviceKey.getDevice() != null
                && JzBluetoothDeviceUtil.isSR302(deviceKey.getDevice().getName());
    }

    /**
     * The new intent may name a different device, so mode and target are reparsed before initData
     * reconnects.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        // 初始化指向新设备对象，也要触发其他初始化动作
        initData();
    }

    @Override
    public void onParseIntent() {
        parseIntent(getIntent());
    }

    /**
     * The title depends on mIsNearby, which parseIntent sets from the intent.
     */
    @Override
    public void initView() {
        if (mIsNearby) {
            // 自动连接设备时，标题显示连接
            setTitle(getString(R.string.search_connect_title));
        } else {
            setTitle(getString(R.string.search_device));
        }
        search_device_img = this.findViewById(R.id.search_device_img);
        search_device_img_302 = this.findViewById(R.id.search_device_img_302);
        search_device_text = this.findViewById(R.id.search_device_text);
        can_not_search_device_text = this.findViewById(R.id.can_not_search_device_text);
        nearby_device_text = this.findViewById(R.id.nearby_device_text);
        login_button = this.findViewById(R.id.login_button);
        connecting_image = this.findViewById(R.id.connecting_image);
        login_button_text = this.findViewById(R.id.login_button_text);
    }

    @Override
    public void initListener() {
        // Opens the device help page with the second can-not-search text as its title.
        can_not_search_device_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.can_not_search_device_text_2));
            }
        });
        nearby_device_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Bluetooth off, the tip dialog is shown instead of acting.
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                // In scan mode the link stops discovery and opens the nearby-device list; in
                // direct mode it opens the device help page.
                if (!mIsNearby) {
                    Collector302Utils.Companion.clickSearchNearbyDevice();
                    RecorderManager.getInstance().stopDiscovery();
                    Intent intent = new Intent(mContext, NearbyDeviceActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Collector302Utils.Companion.connectFailAtSearchActivity();
                    WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.dialog_left));
                }
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a target device and Bluetooth on. needSayHello is reset so the hello is
                // sent again after services are found.
                if (mBluetoothDevice == null) {
                    return;
                }
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                needSayHello = true;
                RecorderManager.getInstance().connect(mBluetoothDevice);
                Collector302Utils.Companion.connectAtSearchActivity();
                mIsConnecting = true;
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void updateDiscoveryUI() {
        search_device_img.setVisibility(View.VISIBLE);
        search_device_img.startAnimation(getRotateAnimation());// 将动画应用到ImageView上
        search_device_img_302.setVisibility(View.INVISIBLE);
        search_device_text.setText(R.string.search_device_text);
        search_device_text.setTextColor(getResources().getColor(R.color.color_999999));
        can_not_search_device_text.setVisibility(View.VISIBLE);
        nearby_device_text.setVisibility(View.GONE);
        connecting_image.setVisibility(View.INVISIBLE);//hide connecting_image
        connecting_image.clearAnimation();//去掉正在加载动画
        login_button.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("ResourceAsColor")
    private void updateConnectUI() {
        // Only the search image is null-checked, because this also runs from callbacks and from
        // initData.
        if (null != search_device_img) {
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
        login_button_text.setText(R.string.start_connect);//start connect
        connecting_image.setVisibility(View.INVISIBLE);//hide connecting_image
        connecting_image.clearAnimation();//去掉正在加载动画
        login_button.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing in direct-connect mode. Otherwise it restarts a 30-second scan window,
     * disposing any earlier one so that only one completion can fire.
     */
    private void startScan() {
        if (mIsNearby) return;
        if (null != mScanObservable) {
            mScanObservable.dispose();
            mScanObservable = null;
        }
        // Subscribing clears the target, starts discovery and shows the scanning view;
        // bindToLifecycle ends the window with the activity.
        mScanObservable = Observable.timer(30, TimeUnit.SECONDS).doOnSubscribe(disposable -> {
            mBluetoothDevice = null;
            RecorderManager.getInstance().startDiscovery();
            updateDiscoveryUI();
        }).compose(bindToLifecycle()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> {
        }, Throwable::printStackTrace, () -> {
            // On completion the spinner stops and discovery stops. The no-device dialog appears
            // only if nothing qualified within the 30 s.
            if (search_device_img != null) {
                search_device_img.clearAnimation();
            }
            if (null == mBluetoothDevice) {
                showNoDeviceDialog();
            }
            RecorderManager.getInstance().stopDiscovery();
        });
    }

    /**
     * Only an intent with extras changes state. The device extra selects the mode: present means
     * direct connect, absent means scan.
     */
    private void parseIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            BluetoothDevice device = intent.getExtras().getParcelable("bluetooth_device");
            Logger.d(TAG, "onNewIntent mBluetoothDevice : " + mBluetoothDevice + ",device:" + device);
            mBluetoothDevice = device;
            if (mBluetoothDevice != null) {
                mIsNearby = true;
            } else {
                mIsNearby = false;
            }
            Logger.d(TAG, "onParseIntent mBluetoothDevice : " + mBluetoothDevice);
        }
    }

    /**
     * Cancel leaves the screen. Turn on enables the adapter, and the state observer then sees ON
     * and starts scanning.
     */
    private void showBluetoothTip() {
        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip).setNegative(getString(R.string.cancel)).setPositive(getString(R.string.dialog_turn_on)).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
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

    /**
     * Uses its own local dialog, not the shared one, and is skipped once the activity is
     * finishing.
     */
    private void showNoDeviceDialog() {
        if (isFinishing()) {
            Logger.e(TAG, "is finished!");
            return;
        }
        GlobalDialog globalDialog = new GlobalDialog(this);
        globalDialog.setTitleText(R.string.can_not_discovery_device);
        globalDialog.setNegative(R.string.dialog_left);
        globalDialog.setPositive(R.string.dialog_right);
        globalDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                Collector302Utils.Companion.showNoDeviceHelp();
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.dialog_left));
                globalDialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                // Closing this dialog also leaves the screen.
                globalDialog.dismiss();
                onBackPressed();
            }
        });
        globalDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mIsConnecting) {
            if (null != mBluetoothDevice) {
                Logger.i(TAG, "onBackPressed bluetoothName:" + mBluetoothDevice.getName());
                RecorderManager.getInstance().disconnect(mBluetoothDevice.getName());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops callbacks from reaching this destroyed screen; the shared dialog is
        // dismissed only if it is showing.
        super.onDestroy();
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
        Logger.d(TAG, "onDestroy: ");
        if (null != mGlobalDialog) {
            if (mGlobalDialog.isShowing()) {
                mGlobalDialog.dismiss();
                mGlobalDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        isPause = false;
        // Registers the same callback again after a pause. A scan restarts only when there is no
        // target, for example after returning from the nearby list with nothing chosen.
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

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        // Disposing the scan window here means its completion, and with it the no-device dialog,
        // never fires while the screen is away. The spin animation and the hello timer are
        // cancelled too.
        isPause = true;
        if (mScanObservable != null) {
            search_device_img.clearAnimation();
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
}
