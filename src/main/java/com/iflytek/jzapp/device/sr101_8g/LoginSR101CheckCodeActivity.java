/*
 * Screen where the user enters an SMS verification code to log in to a recorder device through the
 * RecorderManager singleton. On entry it reads the phone number from the launch intent, shows it
 * in digit groups, starts the resend countdown and registers a callback. Completing the split code
 * input calls loginWithCode, and tapping the resend label calls requestSmsCode. Results come back
 * later as Message codes in the callback, which posts UI work with runOnUiThread, shows errors,
 * restarts the countdown or closes the page on login success. onDestroy cancels the timer and
 * unregisters the callback.
 */
package com.iflytek.jzapp.device.sr101_8g;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.al.open.SplitEditTextView;
import com.iflytek.base.lib_app.jzapp.http.Config;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.SpannableStringUtils;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.InputUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.dialog.LoadingDialog;

import com.al.open.OnInputListener;
import recorder.IotRecorderCallback;
import recorder.RecorderManager;

public class LoginSR101CheckCodeActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Created once in initData and registered with RecorderManager; the same instance must be
     * handed to unregisterCallback in onDestroy.
     */
    private IotRecorderCallback mIotRecorderCallback;
    private SplitEditTextView et_code;
    private TextView tv_get_code_agin;
    private TextView tv_phone_num;
    /**
     * Set from the "phone" extra in onParseIntent and read by getPhoneNum, sendCode and checkCode.
     */
    private String phone;
    /**
     * Created on the first start and then reused; calling start() again restarts it from the full
     * duration.
     */
    private MyCoutDownTimer coutDownTimer;
    private TextView tv_show_error;
    private LoadingDialog loadingDialog;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_login_sr101_check_code;
    }

    @Override
    public void initView() {
        getTitleBar().hideBottomLine();
        et_code = (SplitEditTextView) findViewById(R.id.et_code);
        tv_get_code_agin = (TextView) findViewById(R.id.tv_get_code_agin);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_show_error = (TextView) findViewById(R.id.tv_show_error);

    }

    @Override
    public void initData() {
        et_code.setContentShowMode(2);
        // The resend label starts disabled and the countdown begins at once, matching the page
        // text that says a code has already been sent.
        setCodeTvEnable(false);
        sendCodeTimeCut();
        tv_phone_num.setText(getPhoneNum());
        InputUtil.showSoftInputFromWindow(this, et_code);
        showError("");

        // The null guard keeps a single callback instance, but the registration below runs on
        // every call of initData.
        if (mIotRecorderCallback == null) {
            mIotRecorderCallback = new IotRecorderCallback() {

                @Override
                public void callback(Message msg) {
                    super.callback(msg);
                    switch (msg.what) {
                        // 400 / 402: close the page
                        case 400:
                            // Only arg1 402 closes the page; any other 400 message is ignored.
                            if (msg.arg1 == 402) {
                                runOnUiThread(() -> {
                                    LoginSR101CheckCodeActivity.this.finish();
                                });
                            }
                            break;

                        // 1010: result of requesting the SMS code
                        case 1010:
                            // Every SMS-request result first hides the loading dialog if one is
                            // showing, before its arg1 is examined.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                }
                            });

                            switch (msg.arg1) {
                                case 1011:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 1011 means the code was sent, so the countdown
                                            // restarts and the resend label stays disabled until
                                            // it finishes.
                                            sendCodeTimeCut();
                                        }
                                    });
                                    break;
                                case 1012:
                                    // 1012 to 1014 are failures: show the matching error and
                                    // re-enable the resend label right away so the user can
                                    // request again.
                                    showError(R.string.parrot_record_pen_connet_get_code_error);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCodeTvEnable(true);
                                        }
                                    });
                                    break;
                                case 1013:
                                    showError(R.string.parrot_record_pen_connet_gatt_error);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCodeTvEnable(true);
                                        }
                                    });
                                    break;
                                case 1014:
                                    showError(R.string.parrot_record_pen_connet_gatt_error);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCodeTvEnable(true);
                                        }
                                    });
                                    break;

                            }
                            break;

                        // 1020: result of logging in with the code
                        case 1020:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                }
                            });
                            switch (msg.arg1) {
                                case 1021:
                                    // 1021 means login succeeded, and RecorderManager is told
                                    // before the page closes.
                                    RecorderManager.getInstance().onLoginSuccess();
                                    LoginSR101CheckCodeActivity.this.finish();
                                    break;
                                case 1022:
                                    // Every other listed result keeps the page open and shows an
                                    // error, which also raises a toast; an unlisted arg1 only
                                    // hides the dialog.
                                    showError(R.string.parrot_record_pen_connet_fail_error);
                                    break;
                                case 1023:
                                    showError(R.string.parrot_record_pen_connet_sms_error);
                                    break;
                                case 1024:
                                    showError(R.string.parrot_record_pen_connet_pwd_error);
                                    break;
                                case 1025:
                                    showError(R.string.parrot_record_pen_connet_fail_error);
                                    break;
                                case 1026:
                                    showError(R.string.parrot_record_pen_connet_gatt_error);
                                    break;
                                case 1027:
                                    showError(R.string.parrot_record_pen_connet_gatt_error);
                                    break;

                            }
                            break;
                    }
                }
            };
        }
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);

    }

    /**
     * Integer overload used from the callback. It posts to the UI thread, hides the error label
     * for 0, and otherwise shows the string resource in the label and as a toast.
     */
    private void showError(final int resourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resourceId == 0) {
                    tv_show_error.setVisibility(View.INVISIBLE);
                } else {
                    tv_show_error.setVisibility(View.VISIBLE);
                    tv_show_error.setText(resourceId);
                    MessageToast.showToast(resourceId);
                }
            }
        });
    }

    @Override
    public void initListener() {
        et_code.setOnInputListener(new OnInputListener() {

            @Override
            public void onInputFinished(String code) {
                // Clears any earlier error and hides the keyboard before submitting the finished
                // code.
                showError("");
                InputUtil.hideSoftInput((Activity) getContext());
                checkCode(code);
            }

            @Override
            public void onInputChanged(String s) {

            }
        });
        tv_get_code_agin.setOnClickListener(this);
        setTouchHideKeybord(true);
    }

    @Override
    public void onParseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, phone stays null, and sendCode then stops at its empty check.
            phone = bundle.getString("phone");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code_agin:
                sendCode();
                break;
        }
    }

    private void checkCode(String code1) {
        // The dialog stays up until a 1020 message arrives and hides it.
        showLoadingDialog();

        RecorderManager.getInstance().loginWithCode(phone, code1);
    }

    private void sendCode() {
        showError("");
        // Empty or invalid numbers only show a toast and leave the resend label as it was. A valid
        // number disables the label until a 1010 result re-enables it or restarts the countdown.
        if (TextUtils.isEmpty(phone)) {
            showToastMsg("请输入手机号");
            return;

        }
        if (!ValidateUtil.validatePhone(phone)) {
            showToastMsg("请输入正确手机号");
            return;
        }
        setCodeTvEnable(false);
        RecorderManager.getInstance().requestSmsCode(phone);

    }

    /**
     * String overload that runs on the calling thread and never raises a toast; an empty string
     * hides the error label.
     */
    private void showError(String error) {
        if (TextUtils.isEmpty(error)) {

            tv_show_error.setVisibility(View.INVISIBLE);
        } else {

            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(error);
        }

    }

    private String getPhoneNum() {
        // Expects phone to hold at least 11 characters and groups them 3-4-4 after the fixed
        // prefix, so 12345678901 becomes +86-123 4567 8901.
        return "验证码已发送至手机+86-" + phone.substring(0, 3) + " " + (phone.substring(3, 7)) + " " + (phone.substring(7, 11));
    }

    private void sendCodeTimeCut() {

        startDownTimer();
    }

    public void startDownTimer() {
        if (coutDownTimer == null) {
            coutDownTimer = new MyCoutDownTimer(
                    Config.DOWN_TIME * 1000, 1000);
        }
        coutDownTimer.start();
    }

    public class MyCoutDownTimer extends CountDownTimer {
        public MyCoutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Timer callbacks can still fire while the activity is finishing, so they skip UI
            // updates then.
            if (!isFinishing() && tv_get_code_agin != null) {
                setCodeTvEnable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing() && tv_get_code_agin != null) {
                // Remaining seconds are truncated: 45300 ms shows as 45s, followed by the suffix
                // from getCutDownText.
                tv_get_code_agin.setText(getCutDownText(millisUntilFinished / 1000 + "s"));
            }
        }
    }

    private void setCodeTvEnable(boolean enable) {
        tv_get_code_agin.setEnabled(enable);
        // Disabling leaves the text unchanged because the countdown ticks overwrite it; enabling
        // restores the resend text.
        if (enable) {
            tv_get_code_agin.setText("重新获取");
        }
    }

    /**
     * Puts the number under the same "phone" key that onParseIntent reads.
     */
    public static void actionLaunch(Context context, String mobphone) {
        Intent intent = new Intent(context, LoginSR101CheckCodeActivity.class);
        intent.putExtra("phone", mobphone);
        context.startActivity(intent);
    }

    private SpannableStringBuilder getCutDownText(String time) {
        // Builds the label from the seconds text with its foreground color set to #999999, then
        // appends a fixed suffix.
        SpannableStringBuilder builder = SpannableStringUtils
                .getBuilder(time)
                .setForegroundColor(Color.parseColor("#999999"))
                .append("后重新获取")
                .create();
        return builder;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and the callback unregistered before teardown, so neither updates
        // this page's views afterwards.
        if (coutDownTimer != null) {
            coutDownTimer.cancel();
        }
        if (mIotRecorderCallback != null) {
            RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);

        }
        super.onDestroy();
    }

    private void showLoadingDialog() {
        // Builds a new dialog on each call, and the field keeps only the latest one.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMsg("登录中...");
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing if no dialog has been created or the last one is no longer showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
