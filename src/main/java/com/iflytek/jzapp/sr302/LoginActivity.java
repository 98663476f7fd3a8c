/*
 * Runs the device login screen for a Bluetooth recorder passed in through the intent, and decides
 * from the cached device record whether that recorder is an SR101-8G. onParseIntent stores the
 * BluetoothDevice, and initView binds the two layouts. initData picks the device type, watches the
 * phone's Bluetooth state and registers one IotRecorderCallback with RecorderManager, while
 * initListener wires the retry and login buttons. Each resume asks RecorderManager to connect, and
 * the callback then handles a login-state reply, a login result or an account comparison, ending
 * in either a MainActivity launch or a dialog. The flags isPause, isLogin, isSR101 and
 * mIsOpenBluetooth are shared between the lifecycle methods, the click handlers and the callback.
 */
package com.iflytek.jzapp.sr302;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.device.sr101_8g.LoginSR101Activity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.report.Collector302Utils;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import recorder.ErrorCodeUtils;
import recorder.IotRecorderCallback;
import recorder.RecorderManager;

import scheduler.android.AndroidSchedulers;

public class LoginActivity extends BaseActivity {

    private final static String TAG = LoginActivity.class.getSimpleName();
    private Button login_button;
    private Button mRetryBtn;
    private TextView sr302_name;

    /**
     * Set in onPause and cleared in onResume. While it is true, the recorder callback ignores
     * messages for non-SR101 devices.
     */
    private boolean isPause = false;
    /**
     * Set only from the login-state reply (case 1002). While it is true, clicking the login button
     * does nothing.
     */
    private boolean isLogin = false;
    private boolean isSame = true;
    /**
     * Tracks whether the phone's Bluetooth adapter is on. It is read once in initData and then
     * kept current by the state observer, and it is checked before resume or the retry button try
     * to connect.
     */
    private boolean mIsOpenBluetooth;
    /**
     * Timer that re-enables the login button. It is replaced on each click, so only the latest
     * 5-second countdown is live.
     */
    public Disposable mLoginDisposable;
    private IotRecorderCallback mIotRecorderCallback;
    /**
     * Chosen in initData from the cached device's serial. It sends login to LoginSR101Activity,
     * makes the account check compare phone numbers instead of user IDs, and lets callbacks
     * through while paused.
     */
    public boolean isSR101 = false;
    private BluetoothDevice mBluetoothDevice;

    private ConstraintLayout mConstraintLayout;
    private RelativeLayout mRelativeLayout;
    private TextView mTipText;
    private TextView mPhoneText;
    private GlobalDialog mGlobalDialog;

    /**
     * Always builds a fresh dialog with a default title, both buttons and a listener that only
     * dismisses it. Any dialog still on screen is dismissed and dropped first, so callers chain
     * setters on the result to restyle it. Calling getGlobalDialog().dismiss() therefore closes
     * whatever dialog is currently shown.
     */
    private GlobalDialog getGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        (mGlobalDialog = new GlobalDialog(LoginActivity.this))
                .setTitleText(R.string.can_not_discovery_device)
                .setNegative(R.string.dialog_left).setPositive(R.string.dialog_right)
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

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_login_302;
    }

    @Override
    public void initData() {
        DeviceCacheUtils instance = DeviceCacheUtils.Companion.getInstance();
        // The cached record is looked up by MAC address. If the intent carried no device, or
        // nothing is cached for it, the device is treated as not SR101.
        BundedDevice device = mBluetoothDevice != null ? instance.getDevice(mBluetoothDevice.getAddress()) : null;
        if (device != null) {
            if (JzBluetoothDeviceUtil.isSR101_8G(device.getSn())) {
                isSR101 = true;
            } else {
                isSR101 = false;
            }
        } else {
            isSR101 = false;
        }

        if (isSR101) {
            login_button.setTextColor(Color.WHITE);
        } else {
            login_button.setTextColor(getColor(R.color.color_333333));
        }
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, integer -> {
            // Turning off counts as off. The enable-Bluetooth tip is shown only when
            // RecorderManager reports no connected device, so an existing connection is left
            // alone.
            if (integer == BluetoothStateUtils.Companion.getOFF()
                    || integer == BluetoothStateUtils.Companion.getTURNING_OFF()) {
                mIsOpenBluetooth = false;
                if (RecorderManager.getInstance().getConnectedDevice() == null) {
                    Logger.d(TAG, "bluetooth OFF no connect");
                    showBluetoothTip();
                }
            } else if (integer == BluetoothStateUtils.Companion.getON()) {
                // When Bluetooth comes back on, any open dialog is closed and the connection is
                // retried.
                mIsOpenBluetooth = true;
                getGlobalDialog().dismiss();
                RecorderManager.getInstance().connect();
            }
        });

        mIotRecorderCallback = new IotRecorderCallback() {
            @Override
            public void callback(Message msg) {
                super.callback(msg);
                Logger.d(TAG, "callback  msg.what:" + msg.what + ",msg.arg1:" + msg.arg1);
                // SR101 messages pass even while paused, because its login runs in
                // LoginSR101Activity, which is launched over this screen.
                if (isPause && !isSR101) {
                    return;
                }
                switch (msg.what) {
                    case 400:
                        // 402: 设备连接断开
                        if (msg.arg1 == 402) {
                            runOnUiThread(() -> {
                                getGlobalDialog().setTitleText(getString(R.string.bluetooth_disconnect))
                                        .setNegative(R.string.dialog_left)
                                        .setPositive(R.string.dialog_right)
                                        .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                            @Override
                                            public void onClickPositive() {
                                                Intent intent = getIntent();
                                                intent.putExtra("bluetooth_device", new DeviceItemData(mBluetoothDevice, false, 302));
                                                intent.putExtra("intent_action_type", "intent_action_type_disconnect");
                                                MainActivity.actionLaunch(mContext, intent, 110);
                                                finish();
                                            }

                                            @Override
                                            public void onClickNegative() {
                                                WebViewActivity.actionLaunch(getContext(), "https://app.example/H5/#/H5/JzApp/ota/unpaired", getString(R.string.dialog_left));
                                            }
                                        })
                                        .show();
                            });
                        }
                        break;
                    case 1002:
                        // obj is a string, and "T" in any letter case means logged in. A logged-in
                        // device is asked for its account info next; otherwise the login layout is
                        // shown with the current phone number in the button text.
                        String isLogin = (String) msg.obj;
                        Logger.d(TAG, "MSG_IS_LOGIN isLogin:" + isLogin);
                        LoginActivity.this.isLogin = "T".equalsIgnoreCase(isLogin);
                        if (LoginActivity.this.isLogin) {
                            RecorderManager.getInstance().requestAccountInfo();
                        } else {
                            runOnUiThread(() -> {
                                mRelativeLayout.setVisibility(View.VISIBLE);
                                mConstraintLayout.setVisibility(View.GONE);
                                login_button.setText(getString(R.string.login_button_text, JZHelp.getInstance().getPhoneNum()));
                            });
                        }
                        break;
                    case 1020: {
                        // Every login result re-enables the button, even before the 5-second timer
                        // runs out, so a failed attempt can be retried at once.
                        runOnUiThread(() -> login_button.setClickable(true));
                        switch (msg.arg1) {
                            case 1021:
                                Logger.d(TAG, "callback MSG_LOGIN_SUCCESS.");
                                // 成功直接进入主页
                                Collector302Utils.Companion.loginSuccess();
                                // Reuses this activity's intent to carry the device and the switch
                                // action into MainActivity with request code 110, then closes this
                                // screen.
                                Intent intent = getIntent();
                                intent.putExtra("bluetooth_device", new DeviceItemData(mBluetoothDevice, true, 302));
                                intent.putExtra("intent_action_type", "intent_action_type_switch");
                                MainActivity.actionLaunch(mContext, intent, 110);
                                finish();
                                break;
                            case 1022:
                            // These three codes are reported with the mapped error code and show
                            // the generic failure text. Code 1027 shows the network text and is
                            // not reported. Both dialogs drop the negative button.
                            case 1025:
                            case 1026:
                                Collector302Utils.Companion.loginFailure(ErrorCodeUtils.getErrorCode(msg.arg1));
                                runOnUiThread(() -> getGlobalDialog().setTitleText(getString(R.string.login_fail_other)).setNegative(null).show());
                                break;
                            case 1027:
                                runOnUiThread(() -> getGlobalDialog().setTitleText(getString(R.string.login_fail_net)).setNegative(null).show());
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 1003:
                        // 比对设备登录账号与当前账号
                        String username_userId = (String) msg.obj;
                        Logger.e(TAG, "callback" + " username_userId : " + username_userId);
                        String[] username_userId_array = username_userId.split("_");
                        String userId = JZHelp.getInstance().getUserId();
                        try {
                            if (isSR101) {
                                String phoneNum = JZHelp.getInstance().getPhoneNum();
                                // 对比username手机号是相同，相同则与SR302同一账号
                                if (username_userId_array[0].equals(phoneNum)) {
                                    Intent intent = getIntent();
                                    intent.putExtra("bluetooth_device", new DeviceItemData(mBluetoothDevice, true, 302));
                                    intent.putExtra("intent_action_type", "intent_action_type_switch");
                                    MainActivity.actionLaunch(mContext, intent, 110);
                                    finish();
                                } else {
                                    runOnUiThread(() -> {
                                        Collector302Utils.Companion.accountDifferent();
                                        // The mismatch update is posted to the main thread because
                                        // it touches views and shows a dialog. The first part is
                                        // passed on as the phone number to display.
                                        refreshDeviceUI(username_userId_array[0]);
                                    });
                                }
                            } else {
                                if (username_userId_array[1].equals(userId)) {
                                    Intent intent = getIntent();
                                    intent.putExtra("bluetooth_device", new DeviceItemData(mBluetoothDevice, true, 302));
                                    intent.putExtra("intent_action_type", "intent_action_type_switch");
                                    MainActivity.actionLaunch(mContext, intent, 110);
                                    finish();
                                } else {
                                    runOnUiThread(() -> {
                                        Collector302Utils.Companion.accountDifferent();
                                        refreshDeviceUI(username_userId_array[0]);
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "" + e.getLocalizedMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
    }

    @Override
    public void initListener() {
        // Retry reports the event and reconnects. If Bluetooth is off, it only shows the enable
        // prompt.
        mRetryBtn.setOnClickListener((v) -> {
            if (!mIsOpenBluetooth) {
                showBluetoothTip();
                return;
            }
            Collector302Utils.Companion.accountDifferentRetry();
            RecorderManager.getInstance().connect();
        });
        login_button.setClickable(true);
        login_button.setOnClickListener(v -> {
            // Clicks are ignored once the device has reported a logged-in state. After a click,
            // the button stays disabled until either the timer completes or a 1020 login result
            // arrives.
            if (!isLogin) {
                login_button.setClickable(false);
                // Any earlier timer is disposed first, so an old countdown cannot re-enable the
                // button early.
                if (mLoginDisposable != null) {
                    Logger.d(TAG, "login_button OnClick mLoginDisposable dispose");
                    mLoginDisposable.dispose();
                    mLoginDisposable = null;
                }

                // 5 秒后恢复按钮可点击
                mLoginDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                        }, Throwable::printStackTrace, () -> {
                            login_button.setClickable(true);
                        });

                // SR101 login happens on a separate screen. Other devices log in directly with the
                // stored phone number, device ID and session.
                if (isSR101) {
                    LoginSR101Activity.actionLaunch(getContext(), 0);
                } else {
                    String phoneNum = JZHelp.getInstance().getPhoneNum();
                    String deviceId = JZHelp.getInstance().getDeviceId();
                    String session = JZHelp.getInstance().getSession();
                    Logger.d(TAG, "login_button number:" + phoneNum + ",deviceId:" + deviceId);
                    RecorderManager.getInstance().login(phoneNum, deviceId, session);
                }
            }
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.device_login));
        sr302_name = findViewById(R.id.sr302_name);
        login_button = findViewById(R.id.login_button);
        mRelativeLayout = findViewById(R.id.wifi_list_layout);
        mConstraintLayout = findViewById(R.id.c_layout);
        mTipText = findViewById(R.id.tv_device_tip);
        mPhoneText = findViewById(R.id.tv_phone);
        mRetryBtn = findViewById(R.id.btn_retry);

        // The screen starts on the login layout. refreshDeviceUI swaps to the account-mismatch
        // layout, and case 1002 swaps back.
        mConstraintLayout.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.VISIBLE);

        // Without a device from the intent, the name label keeps its layout text.
        if (null != mBluetoothDevice) {
            sr302_name.setText(getString(R.string.login_sr302_name, mBluetoothDevice.getName()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
    }

    @Override
    public void onParseIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The device arrives as a Parcelable extra under "bluetooth_device". It stays null
            // when the intent has no extras.
            mBluetoothDevice = intent.getExtras().getParcelable("bluetooth_device");
            Logger.d(TAG, "onParseIntent mBluetoothDevice : " + mBluetoothDevice);
        } else {
            Logger.d(TAG, "onNewIntent intent is null.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        isPause = false;
        // Every return to the foreground reconnects, unless Bluetooth is known to be off, in which
        // case the enable prompt is shown instead.
        if (!mIsOpenBluetooth) {
            showBluetoothTip();
            return;
        }
        RecorderManager.getInstance().connect();
    }

    /**
     * Switches to the account-mismatch layout, relabels the login button as retry, and shows an
     * account error dialog with only a positive button. The phone text is set only when the value
     * is exactly 11 characters long; any other value leaves the previous text. The tip reads
     * mBluetoothDevice's name, so the device from the intent must be present.
     */
    private void refreshDeviceUI(String phoneNum) {
        login_button.setText(getString(R.string.retry_301));
        getGlobalDialog().setTitleText(getString(R.string.device_tip_account_error)).setNegative(null).setPositive(R.string.dialog_right).show();

        mConstraintLayout.setVisibility(View.VISIBLE);
        mRelativeLayout.setVisibility(View.GONE);
        mTipText.setText(getString(R.string.device_current_account_tip, mBluetoothDevice.getName()));
        if (!TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.length() == 11) {
                mPhoneText.setText(phoneNum + "");
            }
        }
    }

    /**
     * The positive button turns the adapter on through BluetoothAdapter.enable(). The state
     * observer in initData then sees ON, closes dialogs and connects. The negative button only
     * closes the prompt.
     */
    private void showBluetoothTip() {
        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip)
                .setNegative(getString(R.string.cancel))
                .setPositive(getString(R.string.dialog_turn_on))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        getGlobalDialog().dismiss();
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        adapter.enable();
                    }

                    @Override
                    public void onClickNegative() {
                        getGlobalDialog().dismiss();
                    }
                }).show();
    }

}
