/*
 * Shows the screen where a user enters the SMS code sent for login, then exchanges the phone, the
 * code and the message id for a session. Intent extras fill msgid and phone. When the split code
 * field reports finished input, checkCode runs; on success it stores the user id, session and
 * phone in preferences and passes the user to loginInDB, and loginSuccess then opens the main
 * screen and closes this one. One countdown timer keeps the resend link disabled until it
 * finishes, and each successful resend replaces msgid so the next check uses the new id.
 */
package com.iflytek.jzapp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.al.open.SplitEditTextView;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.Config;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.SpannableStringUtils;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.InputUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseLoginActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.dialog.LoadingDialog;

import com.al.open.OnInputListener;

public class LoginCheckCodeActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Message id of the latest code request; it is set from the intent, replaced by each
     * successful resend, and sent with every check.
     */
    private String msgid;
    private String phone;
    private String pukey;
    private String rcode;

    private TextView tv_get_code_agin;

    private TextView tv_phone_num;
    private SplitEditTextView et_code;
    /**
     * Created on the first start and reused afterwards, so the cancel in onDestroy reaches the
     * only instance.
     */
    private MyCoutDownTimer coutDownTimer;

    /**
     * Holds only the dialog from the most recent check; hideLoadingDialog dismisses this one.
     */
    private LoadingDialog loadingDialog;
    private TextView tv_show_error;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_login_check_code;
    }

    /**
     * The extra keys must match the ones read in onParseIntent; pushKey is stored under msgid.
     */
    public static void actionLaunch(Context context, String pushKey, String phone) {
        Intent intent = new Intent(context, LoginCheckCodeActivity.class);
        intent.putExtra("msgid", pushKey);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void registSuccess() {

    }

    @Override
    public void changePWDsuccess() {

    }

    @Override
    public void initData() {
        // Relies on initView having bound et_code, tv_get_code_agin, tv_phone_num and
        // tv_show_error, since each is used here without a null check.
        et_code.setContentShowMode(2);
        // The link stays disabled until the timer's onFinish enables it again.
        setCodeTvEnable(false);
        sendCodeTimeCut();
        tv_phone_num.setText(getPhoneNum());
        InputUtil.showSoftInputFromWindow(this, et_code);
        showError("");
    }

    @Override
    public void loginSuccess(DBUser user) {
        MainActivity.actionLaunch(LoginCheckCodeActivity.this, 100);
        finish();
    }

    @Override
    public void initListener() {
        // The finished callback clears any old error, hides the keyboard and sends the whole code
        // for checking; per-character changes are ignored.
        et_code.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String resutl) {
                showError("");
                InputUtil.hideSoftInput((Activity) getContext());
                checkCode(resutl);
            }

            @Override
            public void onInputChanged(String result) {
                
            }
        });
        tv_get_code_agin.setOnClickListener(this);
        setTouchHideKeybord(true);
        
    }

    @Override
    public void initView() {
        et_code = findViewById(R.id.et_code);
        tv_get_code_agin = findViewById(R.id.tv_get_code_agin);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_show_error = findViewById(R.id.tv_show_error);
    }
   
    /**
     * 得到手机号的分段展示
     *
     * @return 形如 +86-xxx xxxx xxxx 的提示文本
     */
    private String getPhoneNum() {
        StringBuilder sb = new StringBuilder();
        // Needs phone to have at least 11 characters: a shorter value throws
        // StringIndexOutOfBoundsException, and a null phone throws NullPointerException. For
        // 12345678901 the text ends with +86-123 4567 8901.
        String beginPhoneNum = phone.substring(0, 3);
        String centerPhoneNum = phone.substring(3, 7);
        String endPhoneNum = phone.substring(7, 11);

        sb.append("验证码已发送至手机+86-")
                .append(beginPhoneNum).append(" ")
                .append(centerPhoneNum).append(" ")
                .append(endPhoneNum);
        return sb.toString();
    }

    /**
     * 验证校验码
     *
     * @param checkCode
     */
    private void checkCode(String checkCode) {
        showLoadingDialog();
        // Sends the msgid from the latest successful send, so the typed code is checked against
        // the newest request.
        RequestApi.getInstance().getLoginCheckCode(phone, checkCode, msgid, 2592000)
                .subscribe(new BaseRxObserver<ResponseLogin<JsonUser>>() {
                    @Override
                    public void onSuccess(ResponseLogin<JsonUser> response) {
                        JsonUser jsonUser = response.getData();
                        String session = jsonUser.getSession();
                        String userid = jsonUser.getUserid();
                        // The user id, session and phone number are saved to preferences before
                        // loginInDB receives the user.
                        SettingPrefHelper.getInstance().setCurUserId(userid);
                        SettingPrefHelper.getInstance().setSession(session);
                        SettingPrefHelper.getInstance().setPhoneNum(phone);
                        // The dialog is dismissed before loginInDB receives the user.
                        hideLoadingDialog();
                        loginInDB(jsonUser);
                    }


                    @Override
                    public void onError(ResponeThrowable e) {
                        hideLoadingDialog();
                        // Codes 1002, 1003 and 1006 show the server's own message, and any other
                        // code falls back to the fixed wrong-code text. For example, 1003 displays
                        // e.getMessage(), while 500 shows the fixed text.
                        switch (e.code) {
                            case 1002:
                            case 1003:
                            case 1006:
                                showError(e.getMessage());
                                break;
                            default:
                                showError("验证码错误，请重新输入");
                                break;
                        }
                    }
                });
    }

    /**
     * 显示loading对话框
     */
    private void showLoadingDialog() {
        // A new dialog is built on every call instead of reusing the old one.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    /**
     * 隐藏loading对话框
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code_agin:
                //重新获取验证码
                sendCode();
                break;
        }
    }


    /**
     * 发送验证码，如果手机号为空给出提示
     */
    private void sendCode() {
        // The old error is cleared first so that a failed check's message is not left showing
        // during a resend.
        showError("");
        if (TextUtils.isEmpty(phone)) {
            showToastMsg("请输入手机号");
            return;
        }
        // Empty and invalid numbers stop here with a toast before the link is disabled, so the
        // user can still tap again.
        if (!ValidateUtil.validatePhone(phone)) {
            showToastMsg("请输入正确手机号");
            return;
        }
        //设置点击发送后就不能再被点击
        setCodeTvEnable(false);
        //发送验证码
        RequestApi.getInstance().getLoginSendMsgCode(phone).subscribe(new BaseRxObserver<ResponseLogin<SendMsgCode>>() {
            @Override
            public void onSuccess(ResponseLogin<SendMsgCode> result) {
                SendMsgCode data = result.getData();
                // From now on, checks refer to this new SMS request.
                msgid = data.getMsgid();
                //重启倒计时
                sendCodeTimeCut();
            }

            @Override
            public void onError(ResponeThrowable e) {
                // Re-enabling on failure lets the user retry at once, because no countdown was
                // started to enable the link later.
                showToastMsg(e.getMessage());
                setCodeTvEnable(true);
            }
        });
    }


    /**
     * Both callbacks check isFinishing and the view, so callbacks that arrive while the activity
     * closes leave the screen alone.
     */
    public class MyCoutDownTimer extends CountDownTimer {
        public MyCoutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing() && tv_get_code_agin != null) {
                // Whole seconds come from integer division: 45300 ms left gives 45, which is shown
                // as 45s followed by the resend suffix.
                tv_get_code_agin.setText(getCutDownText(millisUntilFinished / 1000 + "s"));
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing() && tv_get_code_agin != null) {
                //覆写 计时完毕事件
                //重新设置为可点击
                setCodeTvEnable(true);
            }
        }
    }

    /**
     * 设置是否可以点击重新获取验证码
     *
     * @param enable true 可点击
     */
    private void setCodeTvEnable(boolean enable) {
        // Disabling leaves the text unchanged because the countdown ticks overwrite it; enabling
        // resets it to the resend label.
        tv_get_code_agin.setEnabled(enable);
        if (enable) {
            tv_get_code_agin.setText("重新获取");
        }
    }

    /**
     * 启动倒计时定时器,
     */
    public void startDownTimer() {
        if (coutDownTimer == null) {
            // The duration is Config.DOWN_TIME seconds converted to milliseconds, with one tick
            // per second.
            coutDownTimer = new MyCoutDownTimer(Config.DOWN_TIME * 1000, 1000);
        }
        // After the first start this is reached only from a resend, which is possible only once
        // onFinish has enabled the link, because a disabled view receives no clicks.
        coutDownTimer.start();
    }

    /**
     * 得到复文本构建器
     *
     * @param time 时间数值，单位s
     * @return 带颜色标记的倒计时文本
     */
    private SpannableStringBuilder getCutDownText(String time) {
        int color = Color.parseColor("#999999");
        return SpannableStringUtils.getBuilder(time)
                .setForegroundColor(color)
                .append("后重新获取")
                .create();
    }

    /**
     * 开始倒计时
     */
    private void sendCodeTimeCut() {
        startDownTimer();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks once the screen is destroyed.
        if (coutDownTimer != null) {
            coutDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onParseIntent() {

        Bundle extras = getIntent().getExtras();
        // Without extras, msgid and phone stay null, and getPhoneNum then throws.
        if (extras != null) {

            msgid = extras.getString("msgid");
            phone = extras.getString("phone");
        }
    }

    /**
     * 显示错误提示
     *
     * @param msg 内容
     */
    private void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // INVISIBLE keeps the space of the error line, so the layout does not shift when a
            // message appears.
            tv_show_error.setVisibility(View.INVISIBLE);
        } else {
            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(msg);
        }
    }
}
