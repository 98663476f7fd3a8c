/*
 * Lets the user choose a Wi-Fi network for a Bluetooth-linked recorder and send it the
 * credentials. onParseIntent reads the device and the first-setup flag, and initView binds the
 * widgets. initData registers an IotRecorderCallback with RecorderManager; its messages (Wi-Fi
 * state, scan list, Bluetooth drop, band tip, login success) update the shared fields and the
 * form. initListener wires the network picker, the password field and the single action button.
 * updateWifiUI is the only place that sets mSelectWifiAccessPoint and the button's meaning
 * (connect, next or back). Passwords are cached in DeviceCacheUtils under "deviceAddress_ssid",
 * and a 3-second poll (syncWifiDelay) runs after the device's Wi-Fi comes back on.
 */
package com.iflytek.jzapp.sr302;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.sr302.report.Collector302Utils;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.dialog.GlobalBottomDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.PtSimpleOnButtonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import recorder.IotRecorderCallback;
import recorder.RecorderManager;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConnectWifiActivity extends BaseActivity {
    private static final String TAG = ConnectWifiActivity.class.getSimpleName();
    private EditText password_edit;
    private ImageView password_show;
    private AppCompatCheckBox save_password_box;
    private RelativeLayout login_button,password_layout,save_password_layout;
    private TextView wifi_text;
    private ImageView wifi_select;
    private TextView sr302_name;
    private TextView login_button_text;
    /**
     * Tracks whether the password is currently shown as plain text; flipped by each tap on
     * password_show.
     */
    private boolean isPasswordShow = false;
    private BluetoothDevice mBluetoothDevice;
    //判断蓝牙、Wi-Fi状态
    private boolean mIsOpenBluetooth;
    public boolean mIsWifiOn = false;
    public boolean mIsLogout = false;

    /**
     * True from a "CONNECTING" state until "CONNECTED", "FINISH" or "DISCONNECTED" arrives; a
     * "DISCONNECTED" counts as a failed attempt only while this is true.
     */
    private boolean isWifiConnecting = false;
    /**
     * Set in onPause and cleared in onResume; while set, the Bluetooth-disconnect dialog is not
     * shown.
     */
    private boolean isPause = false;
    /**
     * Scan results collected across scans, kept unique by SSID through the parallel name list
     * below; nothing in this class removes entries, so the first object seen for an SSID stays in
     * the list.
     */
    private List<WifiAccessPoint> mWifiAccessPoints = new ArrayList<>();
    private List<String> mWifiAccessPointNames = new ArrayList<>();
    private WifiAccessPointAdapter wifiAccessPointAdapter;
    private WifiAccessPoint mSelectWifiAccessPoint, mWifiAccessPointConnected, mWifiAccessPointConnecting;
    private IotRecorderCallback mIotRecorderCallback;
    private GlobalBottomDialog mWifiDialog;
    private GlobalDialog mGlobalDialog;
    private PtSimpleOnButtonDialog mPtSimpleOnButtonDialog; //Wi-Fi连接2.4G提示
    /**
     * Becomes true once the user taps a network in the picker; after that, scan results no longer
     * select the device's connected network automatically.
     */
    private boolean mByUserSelected;
    /**
     * Password of the last secured connect request; written to the cache on "CONNECTED" when the
     * save box is ticked.
     */
    private String mPassword;

    /**
     * Handle of the status poll started by syncWifiDelay; it is disposed on user selection, device
     * Wi-Fi off, Bluetooth drop, pause and destroy.
     */
    private Disposable mSubscribe;
    /**
     * Armed on resume, on device Wi-Fi off and on each poll tick; the next state message that is
     * not "Wi-Fi off" calls scanWifi once and clears it.
     */
    private boolean isNeedScan = false;
    /**
     * Index of the row last tapped in the picker; the success path uses it to clear that entry's
     * psk when the password is not to be saved.
     */
    private int mCurrentPosition;
    /**
     * Read from the intent extra "configFlag"; when true a connected network leads on to
     * LoginActivity, otherwise the button goes back.
     */
    private boolean mIsFirstConfigWifi;
    private ImageView animationImage;
    /**
     * Set when the device reports its Wi-Fi off, so the next "ON" state starts the poll only once.
     */
    private boolean isNeedDelay;
    /**
     * True only after a password connect from the button; it decides whether the password is
     * cached and success is reported on "CONNECTED".
     */
    private boolean mByUserConnected;
    public boolean isNext;
    /**
     * This flag and isStop keep hideWlanTwoTip from dismissing the tip dialog after state has been
     * saved or the screen has stopped; onResume clears both.
     */
    public boolean isSaveInstanceState = false;
    public boolean isStop = false;
    public boolean isLogin;

    /**
     * Builds the picker dialog on first use and afterwards only refreshes its adapter. The list
     * given at first build is captured by onSelected, so row positions are resolved against that
     * list (mWifiAccessPoints when opened from wifi_select).
     */
    private GlobalBottomDialog getBottomDialog(List<WifiAccessPoint> wifiAccessPoints) {
        Logger.d(TAG, wifiAccessPoints.size() + "");
        if (mWifiDialog != null) {
            // Both branches push the current list to the adapter first, so the dialog shows the
            // latest scan whether it is new or reused.
            wifiAccessPointAdapter.setWifiList(wifiAccessPoints);
            wifiAccessPointAdapter.notifyDataSetChanged();
        } else {
            wifiAccessPointAdapter.setWifiList(wifiAccessPoints);
            wifiAccessPointAdapter.notifyDataSetChanged();
            mWifiDialog = new GlobalBottomDialog(this);
            mWifiDialog.setTitleText(R.string.wifi_select_title).setNegative(R.string.cancel).setPositive("").setOnClickListener(new GlobalBottomDialog.OnDialogClickListener() {
                @Override
                public void onClickNegative() {
                    mWifiDialog.dismiss();
                }

                @Override
                public void onClickPositive() {
                    mWifiDialog.dismiss();
                }
            });

            View dialogViewWifi = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_select_view, null);
            RecyclerView wifi_recycler_view = dialogViewWifi.findViewById(R.id.wifi_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            wifi_recycler_view.setLayoutManager(layoutManager);

            wifiAccessPointAdapter.setCallBack(new WifiAccessPointAdapter.Callback() {
                @Override
                public void onSelected(int position) {
                    // Kept so the "CONNECTED" handler can clear this row's psk when the save box
                    // is unticked.
                    mCurrentPosition = position;
                    Logger.d(TAG, "onSelected position:" + position);
                    WifiAccessPoint wifiAccessPoint = wifiAccessPoints.get(position);

                    if (wifiAccessPoint == null) {
                        Logger.d(TAG, "onSelected wifiAccessPoint is null return. ");
                        return;
                    }
                    // Selecting a network stops the running status poll.
                    if (mSubscribe != null) {
                        mSubscribe.dispose();
                        mSubscribe = null;
                    }
                    mByUserSelected = true;
                    //用户自己选择了WIFI，如果存在之前保存过的WIFI的密码，需要塞回WifiAccessPoint的psk
                    if (mBluetoothDevice != null) {
                        // Key format is device address, "_", SSID: for example "<address>_Home"
                        // for a network named Home; an empty result leaves the psk as it was.
                        String pwd = DeviceCacheUtils.Companion.getInstance().getWifiPwd(mBluetoothDevice.getAddress() + "_" + wifiAccessPoint.getSsid());
                        if (!TextUtils.isEmpty(pwd)) {
                            wifiAccessPoint.setPsk(pwd);//WIFI密码缓存
                            Logger.d(TAG, "click link:******");
                        }
                    }
                    // updateWifiUI fills the password field from the psk restored above and makes
                    // this the selected network.
                    updateWifiUI(wifiAccessPoint);
                    mWifiDialog.dismiss();
                }
            });
            wifi_recycler_view.setAdapter(wifiAccessPointAdapter);
            mWifiDialog.addDialogContentView(dialogViewWifi);
        }
        return mWifiDialog;
    }

    @Override
    public void initData() {
        // Starting Bluetooth state; the observer below keeps it current.
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();

        // Observed with this activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, integer -> {
            if (integer == BluetoothStateUtils.Companion.getOFF() || integer == BluetoothStateUtils.Companion.getTURNING_OFF()) {
                mIsOpenBluetooth = false;

                // The "turn on Bluetooth" prompt appears only when no recorder is still connected.
                if (RecorderManager.getInstance().getConnectedDevice() == null) {
                    Logger.d(TAG, "bluetooth OFF no connect");
                    showBluetoothTip();
                }

            } else if (integer == BluetoothStateUtils.Companion.getON()) {
                mIsOpenBluetooth = true;
                // When Bluetooth returns, the prompt is closed and the device is asked for its
                // Wi-Fi state, whose reply arrives as a what == 1 message.
                hideGlobalDialog();
                RecorderManager.getInstance().queryWifiState();
            }
        });

        wifiAccessPointAdapter = new WifiAccessPointAdapter(this);

        // msg.what picks the event type, msg.arg1 the detail and msg.obj the payload; UI changes
        // inside are posted with runOnUiThread.
        mIotRecorderCallback = new IotRecorderCallback() {

            @Override
            public void callback(Message msg) {
                super.callback(msg);
                Logger.d(TAG, "callback  msg.what:" + msg.what + ",msg.arg1:" + msg.arg1);
                switch (msg.what) {
                    case 1:

                        Logger.d(TAG, "wifi state:" + msg.arg1);
                        //3: 设备Wi-Fi已关闭
                        if (msg.arg1 == 3) {
                            mIsWifiOn = false;
                            mWifiAccessPointConnected = null;
                            // Arms a rescan and a one-time poll start so the list refreshes after
                            // the user turns the device's Wi-Fi back on.
                            isNeedScan = true;
                            isNeedDelay = true;
                            if (mSubscribe != null) {
                                mSubscribe.dispose();
                                mSubscribe = null;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Offers to turn the device's Wi-Fi on; the positive button
                                    // sends setWifiEnabled(true).
                                    getGlobalDialog().setTitleText(R.string.device_wifi_off).setNegative(R.string.pickerview_cancel).setPositive(R.string.dialog_turn_on).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickPositive() {
                                            RecorderManager.getInstance().setWifiEnabled(true);
                                            hideGlobalDialog();
                                        }

                                        @Override
                                        public void onClickNegative() {
                                            hideGlobalDialog();
                                        }
                                    }).show();
                                }
                            });
                        } else {
                            mIsWifiOn = true;
                            // Any non-off state triggers at most one scan per arming, before the
                            // payload is checked.
                            if (isNeedScan) {
                                RecorderManager.getInstance().scanWifi();
                                isNeedScan = false;
                            }
                            // msg.obj carries the connection state as a String; without it nothing
                            // else is updated.
                            if (msg.obj == null) {
                                Logger.d(TAG, "callback msg.obj is null!");
                                return;
                            }
                            hideGlobalDialog();
                            String connectState = (String) msg.obj;
                            Logger.d(TAG, "iflynet- WIFI_CONNECT_STATE " + connectState);
                            switch (connectState) {
                                case "ON":
                                    // Only the first "ON" after an "off" report starts the
                                    // 3-second poll; later "ON" states do nothing.
                                    if (isNeedDelay) {
                                        isNeedDelay = false;
                                        syncWifiDelay();
                                    }
                                    break;
                                case "CONNECTED":
                                    //连接成功
                                    isWifiConnecting = false;

                                    // Stops the spinner started by the connect button.
                                    runOnUiThread(() -> {
                                        if (animationImage != null) {
                                            animationImage.clearAnimation();
                                            animationImage.setVisibility(View.GONE);
                                        }
                                    });

                                    // Open networks never set mByUserConnected, so only password
                                    // connects touch the cache or report success.
                                    if (mByUserConnected) {
                                        if (save_password_box.isChecked()) {
                                            // mSelectWifiAccessPoint is the network that was
                                            // submitted, so the cache key matches the one read in
                                            // onSelected and in the scan handler.
                                            DeviceCacheUtils.Companion.getInstance().saveWifiPwd(mBluetoothDevice.getAddress() + "_" + mSelectWifiAccessPoint.getSsid(), mPassword);
                                        } else {//如果没有勾选保存密码，要把对应的缓存清空
                                            DeviceCacheUtils.Companion.getInstance().saveWifiPwd(mBluetoothDevice.getAddress() + "_" + mSelectWifiAccessPoint.getSsid(), "");
                                            // Clears the psk held on the list entry last tapped in
                                            // the picker, so the picker no longer refills that
                                            // password.
                                            mWifiAccessPoints.get(mCurrentPosition).setPsk("");
                                        }
                                        Collector302Utils.Companion.connectWifiSuccess();
                                    }
                                    // Refreshes the form from the network the device reports as
                                    // connected; updateWifiUI then switches the button to "next"
                                    // or "back".
                                    WifiAccessPoint wifiAccessPoint = RecorderManager.getInstance().getConnectedWifi();//连接成功获得已经连接的WIFI
                                    if (wifiAccessPoint != null) {
                                        runOnUiThread(() -> {
                                            updateWifiUI(wifiAccessPoint);
                                        });
                                        if (mWifiAccessPointConnecting != null && wifiAccessPoint.getSsid().equals(mWifiAccessPointConnecting.getSsid())) {
                                            mWifiAccessPointConnecting = null;
                                        }
                                    }
                                    // Reset on every "CONNECTED", so a later state change does not
                                    // cache again.
                                    mByUserConnected = false;
                                    break;
                                case "CONNECTING":
                                    isWifiConnecting = true;
                                    break;
                                case "FINISH":
                                    isWifiConnecting = false;
                                    break;
                                case "DISCONNECTED":
                                    //断开
                                    if (isWifiConnecting) {
                                        isWifiConnecting = false;
                                        mWifiAccessPointConnecting = null;

                                        runOnUiThread(() -> {
                                            // No listener is set here, so the default dismiss-only
                                            // listener from getGlobalDialog handles both buttons.
                                            getGlobalDialog().setTitleText(getString(R.string.device_302_net_fail)).setNegative(null).setPositive(R.string.dialog_right).show();
                                            login_button_text.setText(R.string.connect);
                                            if (animationImage != null) {
                                                animationImage.clearAnimation();
                                                animationImage.setVisibility(View.GONE);
                                            }
                                        });
                                        Collector302Utils.Companion.connectWifiFail("连接失败");
                                        mByUserConnected = false;
                                    }
                                    break;
                            }
                        }
                        break;
                    case 5:
                        //WIFI列表获取成功
                        Logger.d(TAG, "callback: --WIFI_LIST_CHANGE--");
                        if (msg.obj == null) {
                            Logger.d(TAG, "callback msg.obj == null return!");
                            return;
                        }
                        // Recomputed from this scan; stays null when the user has already chosen
                        // or no entry is connected.
                        mWifiAccessPointConnected = null;

                        for (WifiAccessPoint wifiAccessPoint : (List<WifiAccessPoint>) msg.obj) {
                            Logger.d(TAG, "name:" + wifiAccessPoint.getSsid() + "    networkId: " + wifiAccessPoint.getNetworkId());
                            // Auto-selection happens only before any user choice: the connected
                            // entry fills the form, with its cached password if there is one.
                            if (!mByUserSelected && wifiAccessPoint.getState() == NetworkInfo.DetailedState.CONNECTED) {
                                Logger.d(TAG, "CONNECTED name:" + wifiAccessPoint.getSsid() + "    networkId: " + wifiAccessPoint.getNetworkId());
                                mWifiAccessPointConnected = wifiAccessPoint;
                                runOnUiThread(() -> {
                                    //判断对应的WIFI也有密码的缓存
                                    if (mBluetoothDevice == null) {
                                        return;
                                    }
                                    String pwd = DeviceCacheUtils.Companion.getInstance().getWifiPwd(mBluetoothDevice.getAddress() + "_" + wifiAccessPoint.getSsid());
                                    if (!TextUtils.isEmpty(pwd) && mWifiAccessPointConnected != null) {
                                        mWifiAccessPointConnected.setPsk(pwd);  //WIFI密码缓存
                                    }
                                    updateWifiUI(mWifiAccessPointConnected);
                                });

                            }

                            // Deduplicates by SSID: a scan of [Home, Office, Home] adds Home and
                            // Office once, and an SSID already listed from an earlier scan is not
                            // added again.
                            if (!mWifiAccessPointNames.contains(wifiAccessPoint.getSsid())) {
                                Logger.d(TAG, "add to list name:" + wifiAccessPoint.getSsid() + "    networkId: " + wifiAccessPoint.getNetworkId());
                                mWifiAccessPointNames.add(wifiAccessPoint.getSsid());
                                mWifiAccessPoints.add(wifiAccessPoint);
                            }
                            if (mWifiAccessPointConnecting != null && wifiAccessPoint.getSsid().equals(mWifiAccessPointConnecting.getSsid())) {
                                if (wifiAccessPoint.getState() == NetworkInfo.DetailedState.DISCONNECTED) {
                                    isWifiConnecting = false;
                                }
                            }
                        }
                        // The adapter is refreshed on the UI thread with the accumulated list, not
                        // just this scan.
                        runOnUiThread(() -> {
                            if (wifiAccessPointAdapter != null) {
                                wifiAccessPointAdapter.setWifiList(mWifiAccessPoints);
                                wifiAccessPointAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    case 400:
                        //402: 蓝牙连接断开
                        if (msg.arg1 == 402) {
                            runOnUiThread(() -> {
                                // Paused screens skip the dialog; the poll below is still stopped.
                                if (isPause) {
                                    return;
                                }
                                getGlobalDialog().setTitleText(getString(R.string.bluetooth_disconnect)).setNegative(R.string.dialog_left).setPositive(R.string.dialog_right).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickNegative() {
                                        // Left button opens the help page in WebViewActivity with
                                        // the button's own label as title.
                                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.dialog_left));
                                    }

                                    @Override
                                    public void onClickPositive() {
                                        if (mBluetoothDevice == null) {
                                            Logger.d(TAG, "onClickPositive: mBluetoothDevice == null");
                                            return;
                                        }
                                        // Reuses this activity's intent to carry the device and a
                                        // "disconnect" action back to MainActivity (request code
                                        // 110), then closes this screen.
                                        Intent intent = getIntent();
                                        intent.putExtra("bluetooth_device", new DeviceItemData(mBluetoothDevice.getName(), mBluetoothDevice.getAddress(), false, 302));
                                        intent.putExtra("intent_action_type", "intent_action_type_disconnect");
                                        MainActivity.actionLaunch(mContext, intent, 110);
                                        finish();
                                    }
                                }).show();
                            });

                            if (mSubscribe != null) {
                                mSubscribe.dispose();
                                mSubscribe = null;
                            }
                        }

                        break;
                    case 300:
                        // arg1 302 shows the Wi-Fi band tip dialog and 304 hides it.
                        if (msg.arg1 == 302) {
                            showWlanTwoTip();
                        } else if (msg.arg1 == 304) {
                            hideWlanTwoTip();
                        }
                        break;
                    case 800:
                        // 802 also hides the band tip.
                        if (msg.arg1 == 802) {
                            hideWlanTwoTip();
                        }
                        break;
                    case 1020:
                        // 1021, logged as login success, closes this screen.
                        if (msg.arg1 == 1021) {
                            Logger.d(TAG, "callback MSG_LOGIN_SUCCESS.");
                            finish();
                        }
                        break;
                }
            }
        };
        // Registered here and unregistered in onDestroy, so messages reach this screen only while
        // it exists.
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);


    }

    @Override
    public void initListener() {
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //Editview 输入改变
                login_button.setEnabled(mSelectWifiAccessPoint != null && s.toString().length() >= 8);
            }
        });
        wifi_select.setOnClickListener(v -> {
            Logger.d(TAG, "wifi_select mWifiAccessPoints.size: " + mWifiAccessPoints.size());
            // Opens the picker with the accumulated list and lets a tap outside or back close it.
            getBottomDialog(mWifiAccessPoints).show();
            mWifiDialog.setCanceledOnTouchOutside(true);
            mWifiDialog.setCancelable(true);
        });
        // The show/hide icon starts hidden and is visible only while the password field has focus.
        password_show.setVisibility(View.GONE);
        password_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password_show.setVisibility(View.VISIBLE);
                } else {
                    password_show.setVisibility(View.GONE);
                }
            }
        });
        password_show.setOnClickListener(v -> {
            Logger.d(TAG, "password_show isPasswordShow: " + isPasswordShow);
            if (isPasswordShow) {
                isPasswordShow = false;
                password_show.setImageDrawable(getDrawable(R.drawable.ic_icon_aw));
                // Switching between password and visible-password input types toggles masking.
                password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                isPasswordShow = true;
                password_show.setImageDrawable(getDrawable(R.drawable.ic_icon_mw));
                password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            if (password_edit.getText() != null) {
                password_edit.setSelection(password_edit.getText().toString().length());
            }
        });
        login_button.setOnClickListener(v -> {
            Logger.d(TAG, "login_button: ");
            if (mSelectWifiAccessPoint == null) {
                Logger.d(TAG, "login_button mSelectWifiAccessPoint is null, return. ");
                return;
            }
            // Without Bluetooth no request can reach the device, so only the prompt is shown.
            if (!mIsOpenBluetooth) {
                showBluetoothTip();
                return;
            }

            // Label text selects the action: on first setup "next" opens LoginActivity with the
            // device, but only when the selected network is connected; either way it returns
            // without connecting.
            if(mIsFirstConfigWifi&&login_button_text.getText().equals("下一步")){
                //第一次配置，已连接时点击下一步进入登录界面
                if(mSelectWifiAccessPoint.getState() == NetworkInfo.DetailedState.CONNECTED){
                    Intent loginIntent = new Intent(mContext,LoginActivity.class);
                    loginIntent.putExtra("bluetooth_device",mBluetoothDevice);
                    mContext.startActivity(loginIntent);
                }
                return;
            }
            // Outside first setup, the "back" label acts like the back key.
            if(!mIsFirstConfigWifi&&login_button_text.getText().equals("返回")){
                onBackPressed();
                return;
            }

            //0: 未加密
            if (mSelectWifiAccessPoint.getSecurity() == 0) {
                // Open networks are sent with an empty psk; mByUserConnected stays false, so no
                // password is cached on success.
                mSelectWifiAccessPoint.setPsk("");
                RecorderManager.getInstance().connectWifi(mSelectWifiAccessPoint);
                Logger.d(TAG, "WifiAccessPoint.SECURITY_NONE  wifiConnect to " + mSelectWifiAccessPoint.getSsid());
            } else {
                String pwd = password_edit.getText().toString();
                // Same 8-character minimum as the text watcher, checked again because the button
                // can be enabled by updateWifiUI with a cached psk.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
                    Logger.d(TAG, "login_button password should be at least 8 long, return. ");
                    return;
                }
                mSelectWifiAccessPoint.setPsk(pwd);
                mByUserConnected = true;
                mPassword = pwd;
                RecorderManager.getInstance().connectWifi(mSelectWifiAccessPoint);
            }
            // Shows "connecting" and a spinner until a "CONNECTED" or failed "DISCONNECTED" state
            // clears it.
            login_button_text.setText(R.string.connecting);
            animationImage.clearAnimation();
            animationImage.setVisibility(View.VISIBLE);
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.devices_connect_load);
            rotate.setInterpolator(new LinearInterpolator());
            animationImage.startAnimation(rotate);
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.device_connect_wifi));
        sr302_name = findViewById(R.id.sr302_name);
        wifi_select = findViewById(R.id.wifi_select);
        wifi_text = findViewById(R.id.wifi_text);
        password_layout = findViewById(R.id.password_layout);
        password_edit = findViewById(R.id.password_edit);
        password_show = findViewById(R.id.password_show);
        save_password_layout = findViewById(R.id.save_password_layout);
        save_password_box = findViewById(R.id.save_password_box);

        login_button = findViewById(R.id.login_button);
        animationImage = findViewById(R.id.connecting_image);
        login_button_text = findViewById(R.id.login_button_text);
        // The device name appears only if onParseIntent has already set mBluetoothDevice.
        if (mBluetoothDevice != null) {
            sr302_name.setText(getString(R.string.connect_wifi_sr302_name, mBluetoothDevice.getName()));
        }

    }

    /**
     * Returns a new dialog each time and first dismisses one that is showing, so only one global
     * dialog is on screen. Callers replace the default title and buttons; when they set no
     * listener, both buttons just dismiss.
     */
    private GlobalDialog getGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        mGlobalDialog = new GlobalDialog(this);
        mGlobalDialog.setTitleText(R.string.can_not_discovery_device).setNegative(R.string.dialog_left).setPositive(R.string.dialog_right).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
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
     * Dismisses and forgets the dialog only if it is showing; a dialog that is not showing stays
     * referenced.
     */
    private void hideGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
    }

    /**
     * 轮询设置
     */
    private void syncWifiDelay() {
        // Disposes any earlier poll so only one runs.
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        // First tick after 3 s, then every 3 s (3, 6, 9 s...), on an io thread, ended by lifecycle
        // binding or by disposing mSubscribe. Each tick arms a scan and queries the state, so
        // every reply triggers another scan.
        mSubscribe = Observable.interval(3L, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                    isNeedScan = true;
                    RecorderManager.getInstance().queryWifiState();
                });

    }

    /**
     * Sets the form from one network, and null changes nothing. Open network: password rows hidden
     * and button enabled. Connected network: "next" on first setup, otherwise "back". Secured
     * network not connected: password rows shown and prefilled with its psk; the save box is
     * ticked and the button enabled only when a psk exists.
     */
    private void updateWifiUI(WifiAccessPoint wifiAccessPoint) {
        if (wifiAccessPoint == null) {
            Logger.d(TAG, "updateWifiText wifiAccessPoint null");
            return;
        }
        String ssid = wifiAccessPoint.getSsid();
        wifi_text.setText(ssid);
        Logger.d(TAG, "updateWifiText --name:" + ssid + "   pwd:" + (TextUtils.isEmpty(wifiAccessPoint.getPsk()) ? "" : "******"));
        //0: 未加密
        if (wifiAccessPoint.getSecurity() == 0) {
            Logger.d(TAG, "updateWifiText 未加密 --name:" + ssid);
            password_layout.setVisibility(View.GONE);
            save_password_layout.setVisibility(View.GONE);
            if (wifiAccessPoint.getState() == NetworkInfo.DetailedState.CONNECTED) {
                if(mIsFirstConfigWifi){
                    login_button_text.setText(R.string.next_301);
                }else{
                    login_button_text.setText(R.string.content_global_back);
                }
            } else {
                login_button_text.setText(R.string.connect);
            }
            login_button.setEnabled(true);
        } else {
            if (wifiAccessPoint.getState() == NetworkInfo.DetailedState.CONNECTED) {
                // Logs the state's ordinal and name for a connected secured network.
                Logger.d(TAG, wifiAccessPoint.getSsid() + "  state " + wifiAccessPoint.getState().ordinal() + "   " + wifiAccessPoint.getState());
                //已连接
                password_layout.setVisibility(View.GONE);
                save_password_layout.setVisibility(View.GONE);
                if(mIsFirstConfigWifi){
                    login_button_text.setText(R.string.next_301);
                }else{
                    login_button_text.setText(R.string.content_global_back);
                }
                login_button.setEnabled(true);
            } else {
                Logger.d(TAG, "updateWifiText 未连接 --name:" + ssid);
                password_layout.setVisibility(View.VISIBLE);
                save_password_layout.setVisibility(View.VISIBLE);
                login_button_text.setText(R.string.connect);
                password_edit.setText(TextUtils.isEmpty(wifiAccessPoint.getPsk()) ? "" : wifiAccessPoint.getPsk());
                save_password_box.setChecked(!TextUtils.isEmpty(wifiAccessPoint.getPsk()));
                login_button.setEnabled(!TextUtils.isEmpty(wifiAccessPoint.getPsk()));
            }
        }
        // Assigned last, so the selected network is always the one the form shows.
        mSelectWifiAccessPoint = wifiAccessPoint;
    }

    private void hideWlanTwoTip() {
        // The tip is shown through the fragment manager, so it is not dismissed once state has
        // been saved or the screen has stopped; any exception from dismiss is ignored.
        if (isSaveInstanceState) {
            return;
        }
        if (mPtSimpleOnButtonDialog != null && !isStop) {
            try {
                mPtSimpleOnButtonDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    private void showBluetoothTip() {
        // The positive button enables the phone's Bluetooth adapter directly; the state observer
        // then clears the flag and queries the device.
        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip).setNegative(getString(R.string.cancel)).setPositive(getString(R.string.dialog_turn_on)).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                hideGlobalDialog();
                BluetoothAdapter.getDefaultAdapter().enable();
            }

            @Override
            public void onClickNegative() {
                hideGlobalDialog();
            }

        }).show();
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_connect_wifi;
    }

    @Override
    public void onParseIntent() {
        // Extras: "bluetooth_device" as a Parcelable device and "configFlag" (default false); with
        // no extras both stay unset.
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            Logger.d(TAG, "onNewIntent intent is null.");
            return;
        }
        Bundle bundle = intent.getExtras();
        mBluetoothDevice = bundle.getParcelable("bluetooth_device");
        mIsFirstConfigWifi = bundle.getBoolean("configFlag",false);
        Logger.d(TAG, "onParseIntent mBluetoothDevice : " + mBluetoothDevice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        // Unregisters first so no further messages touch the views or dialogs released below.
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            mWifiDialog.dismiss();
            mWifiDialog = null;
        }
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        hideWlanTwoTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        isPause = true;
        // Stops the poll while in the background; onResume starts a fresh query, and polling
        // resumes only after the next "off" then "ON" sequence.
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        // Arms a scan so the state reply to the query below also refreshes the list.
        isNeedScan = true;
        isPause = false;
        isSaveInstanceState = false;
        isStop = false;
        // With Bluetooth off, nothing is queried.
        if (!mIsOpenBluetooth) {
            showBluetoothTip();
            return;
        }
        RecorderManager.getInstance().queryWifiState();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks state as saved so hideWlanTwoTip skips dismissing until onResume clears the flag.
        isSaveInstanceState = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Reuses one tip dialog instance, refreshing its text each time; the OK listener does nothing
     * and failures to show are ignored.
     */
    public void showWlanTwoTip() {
        try {
            if (mPtSimpleOnButtonDialog == null) {
                mPtSimpleOnButtonDialog = new PtSimpleOnButtonDialog();
            }

            mPtSimpleOnButtonDialog.setText(getString(R.string.parrot_wlan_two), getString(R.string.parrot_wlan_two_tip), getResources().getString(R.string.parrot_dialog_ok));
            mPtSimpleOnButtonDialog.setOnButtonListener(new PtSimpleOnButtonDialog.OnButtonListener() {

                @Override
                public void onClick() {

                }
            });
            mPtSimpleOnButtonDialog.show(getSupportFragmentManager());
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onBackPressed() {
        // With a known device, back returns to MainActivity with a "switch" action and the device
        // wrapped in DeviceItemData (request code 110) instead of the default back.
        if (mBluetoothDevice != null) {
            Intent intent = getIntent();
            intent.putExtra("bluetooth_device", new DeviceItemData(mBluetoothDevice, true, 302));
            intent.putExtra("intent_action_type", "intent_action_type_switch");
            MainActivity.actionLaunch(mContext, intent, 110);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
