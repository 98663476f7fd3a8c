/*
 * Collects a phone number, asks the recorder through RecorderManager to send an SMS code to it,
 * and waits for the outcome in an IotRecorderCallback registered in initData and unregistered in
 * onDestroy. Every reaction to a message goes through runOnUiThread before touching views or
 * finishing. The number is stored in phone at click time and handed to LoginSR101CheckCodeActivity
 * when the success result comes back.
 */
package com.iflytek.jzapp.device.sr101_8g;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;

import recorder.IotRecorderCallback;
import recorder.RecorderManager;

/**
 * SR101 8G 录音笔登录：录音笔通过蓝牙请求把验证码发到手机号（默认为当前账号的手机号），发送成功后进入
 * LoginSR101CheckCodeActivity 输入验证码。
 */
public class LoginSR101Activity extends BaseActivity implements View.OnClickListener {
    /** 验证码登录，目前唯一的方式 */
    public static final int TYPE_SMS_CODE = 0;

    private EditText et_phone_num;
    private Button bt_get_code;
    private TextView tv_show_error;
    private IotRecorderCallback mIotRecorderCallback;
    /**
     * Number from the last request; the success branch reads this field, so edits to the input
     * after clicking do not change it.
     */
    private String phone;

    /**
     * Starts the screen with the login type in the "type" extra, e.g. TYPE_SMS_CODE.
     */
    public static void actionLaunch(Context context, int type) {
        Intent intent = new Intent(context, LoginSR101Activity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.p6_activity_login_sr101;
    }

    @Override
    public void onParseIntent() {
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.device_login));
        et_phone_num = findViewById(R.id.et_phone_num);
        bt_get_code = findViewById(R.id.bt_get_code);
        tv_show_error = findViewById(R.id.tv_show_error);
    }

    @Override
    public void initListener() {
        bt_get_code.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Prefills the account's number when one is known; the user can still edit it.
        String accountPhone = JZHelp.getInstance().getPhoneNum();
        if (!TextUtils.isEmpty(accountPhone)) {
            et_phone_num.setText(accountPhone);
        }
        showError(0);
        mIotRecorderCallback = new IotRecorderCallback() {
            @Override
            public void callback(Message msg) {
                super.callback(msg);
                // super.callback has already run; only message types 400 and 1010 get extra
                // handling here.
                switch (msg.what) {
                    // Within type 400 only arg1 402 closes the screen; other status codes are
                    // ignored here.
                    case 400:
                        // 录音笔断开，本页无法继续
                        if (msg.arg1 == 402) {
                            runOnUiThread(LoginSR101Activity.this::finish);
                        }
                        break;
                    // Outcome of requestSmsCode: arg1 1011 opens code entry, 1012 shows the
                    // get-code error, any other value the connection error.
                    case 1010:
                        final int result = msg.arg1;
                        runOnUiThread(() -> {
                            // Re-enabled before branching, so the user can ask again after either
                            // error.
                            bt_get_code.setEnabled(true);
                            switch (result) {
                                case 1011:
                                    LoginSR101CheckCodeActivity.actionLaunch(getContext(), phone);
                                    // Finished after launching the code screen, so Back from there
                                    // skips this page.
                                    finish();
                                    break;
                                case 1012:
                                    showError(R.string.parrot_record_pen_connet_get_code_error);
                                    break;
                                default:
                                    showError(R.string.parrot_record_pen_connet_gatt_error);
                                    break;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_get_code) {
            phone = et_phone_num.getText().toString().trim();
            // Checked before the button is disabled, so an invalid number leaves the button
            // usable.
            if (!ValidateUtil.validatePhone(phone)) {
                showToastMsg("请输入正确手机号");
                return;
            }
            showError(0);
            // 结果（1010）到达前不能重复请求
            bt_get_code.setEnabled(false);
            // Only sends the request; the outcome returns later through the callback as message
            // 1010.
            RecorderManager.getInstance().requestSmsCode(phone);
        }
    }

    private void showError(int resourceId) {
        if (resourceId == 0) {
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not jump when
            // an error appears.
            tv_show_error.setVisibility(View.INVISIBLE);
        } else {
            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(resourceId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered here so the recorder's messages stop reaching this screen once it is gone.
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
        super.onDestroy();
    }
}
