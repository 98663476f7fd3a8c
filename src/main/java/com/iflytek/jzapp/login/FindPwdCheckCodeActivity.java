/*
 * Drives the code-entry step of password recovery: the user types the SMS verification code sent
 * to a phone number and can ask for a new one once a countdown ends. The phone number and message
 * id arrive as Intent extras. A successful resend replaces msgid, so verification sends the id of
 * the latest code. Completing the split input triggers a server check. On success, that check
 * opens the password-submission screen with the returned user id and keys and closes this one. One
 * reusable countdown timer keeps the resend label disabled between requests and is cancelled on
 * destroy.
 */
package com.iflytek.jzapp.login;

import android.app.Dialog;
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
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.FindPwdCheckCode;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.utils.SpannableStringUtils;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.InputUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseLoginActivity;
import com.iflytek.jzapp.ui.dialog.LoadingDialog;

import com.al.open.OnInputListener;

public class FindPwdCheckCodeActivity extends BaseLoginActivity implements View.OnClickListener {

    private SplitEditTextView et_code;
    private TextView tv_get_code_agin;
    private TextView tv_phone_num;
    private TextView tv_show_error;

    private LoadingDialog loadingDialog;
    /**
     * Created lazily by startDownTimer and reused for every restart; onDestroy cancels it.
     */
    private MyCoutDownTimer coutDownTimer;

    /**
     * 页面传递过来的
     */
    private String phone;
    /**
     * Message id of the most recent code, sent together with the typed code in the check request.
     */
    private String msgid;
    private String rcode;
    private String pukey;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void changePWDsuccess() {
        finish();
    }

    @Override
    public void loginSuccess(DBUser dbUser) {
        finish();
    }

    @Override
    public void registSuccess() {

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from reaching the views after the activity is destroyed.
        if (coutDownTimer != null) {
            coutDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The extra keys here must match the ones onParseIntent reads back.
     */
    public static void actionLaunch(Context context,String msgid,String phone){
        Intent intent  = new Intent(context,FindPwdCheckCodeActivity.class);
        intent.putExtra("msgid",msgid);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }

    @Override
    public void onParseIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both fields stay null, and getPhoneNum in initData would then fail on
        // phone.substring.
        if (bundle != null) {
            msgid = bundle.getString("msgid");
            phone = bundle.getString("phone");
        }

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_find_pwd_check_code;
    }

    @Override
    public void initView() {
        et_code = findViewById(R.id.et_code);
        tv_get_code_agin = findViewById(R.id.tv_get_code_agin);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_show_error = findViewById(R.id.tv_show_error);
    }


    @Override
    public void initListener() {
        et_code.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputChanged(String str) {
            }

            @Override
            public void onInputFinished(String str) {
                    // Verification starts as soon as the split field is full. The error label is
                    // hidden at once so a message from an earlier attempt does not linger while
                    // the new request runs.
                    checkCode(str);
                    showError("");



            }
        });

        tv_get_code_agin.setOnClickListener(this);

        setTouchHideKeybord(true);
    }

    @Override
    public void initData() {
        et_code.setContentShowMode(2);

        // Entry behaves as if a code was just sent: the resend label starts disabled and the
        // countdown starts.
        setCodeTvEnable(false);
        sendCodeTimeCut();

        tv_phone_num.setText(getPhoneNum());

        InputUtil.showSoftInputFromWindow(this, et_code);
        showError("");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_code_agin) {
            sendCode();
        }
    }

    /**
     * Checks the phone locally, then disables the label before the request so repeated taps cannot
     * fire duplicate sends. On success the new msgid replaces the old one and the countdown
     * restarts. On error the message is toasted and the label is re-enabled immediately.
     */
    private void sendCode() {
        showError("");
        if (TextUtils.isEmpty(phone)) {
            showToastMsg("请输入手机号");
            return;
        }
        if (!ValidateUtil.validatePhone(phone)) {
            showToastMsg("请输入正确手机号");
            return;
        }

        setCodeTvEnable(false);

        RequestApi.getInstance().getUserInfoFindPWDSendMsgCode(phone)
                .subscribe(new BaseRxObserver<ResponseLogin<SendMsgCode>>() {
                    @Override
                    public void onSuccess(ResponseLogin<SendMsgCode> response) {
                        SendMsgCode sendMsgCode = response.getData();

                        msgid = sendMsgCode.getMsgid();

                        sendCodeTimeCut();
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        showToastMsg(e.getMessage());
                        setCodeTvEnable(true);
                    }
                });
    }



    /**
     * 获取验证码倒计时
     */
    private void sendCodeTimeCut() {
        startDownTimer();
    }

    /**
     * A null or empty string hides the label with INVISIBLE, which keeps its layout space so the
     * screen does not shift.
     */
    private void showError(String string) {
        if (TextUtils.isEmpty(string)) {
            tv_show_error.setVisibility(View.INVISIBLE);
        } else {
            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(string);
        }
    }


    /**
     * Disabling leaves the text alone because the timer rewrites it each tick; only enabling
     * resets it to the fixed retry text.
     */
    private void setCodeTvEnable(boolean enable) {
        tv_get_code_agin.setEnabled(enable);
        if (enable) {
            tv_get_code_agin.setText("重新获取");
        }
    }




    /**
     * 获取验证码倒计时
     */
    public void startDownTimer() {
        // Runs for Config.DOWN_TIME seconds with one-second ticks. Calling start again on the same
        // instance restarts from the full duration, so each resend resets the countdown.
        if (coutDownTimer == null) {
            coutDownTimer = new MyCoutDownTimer(Config.DOWN_TIME * 1000, 1000);
        }
        coutDownTimer.start();
    }

    public class MyCoutDownTimer extends CountDownTimer {

        public MyCoutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity is finishing.
            if (FindPwdCheckCodeActivity.this.isFinishing() || tv_get_code_agin == null) {
                return;
            }
            // Integer division truncates, e.g. 4999 ms left gives "4s", which getCutDownText joins
            // with the retry suffix.
            tv_get_code_agin.setText(getCutDownText((millisUntilFinished / 1000) + "s"));
        }

        @Override
        public void onFinish() {
            if (FindPwdCheckCodeActivity.this.isFinishing() || tv_get_code_agin == null) {
                return;
            }
            // Re-enabling also restores the retry text, replacing the last countdown value.
            setCodeTvEnable(true);
        }
    }

    private SpannableStringBuilder getCutDownText(String s1) {
        return SpannableStringUtils
                .getBuilder(s1)
                .setForegroundColor(Color.parseColor("#999999"))
                .append("后重新获取")
                .create();
    }


    /**
     * Shows a loading dialog, then sends phone, the typed code and the current msgid. On success
     * the returned userid, pukey and rcode go to SubmitFindPWDActivity. This screen then finishes,
     * so back navigation skips it.
     */
    private void checkCode(String code) {
        showLoadingDialog();
        RequestApi.getInstance().getUserInfoFindPwdCheckCode(phone,code,msgid)
                .subscribe(new BaseRxObserver<ResponseLogin<FindPwdCheckCode>>() {
                    @Override
                    public void onSuccess(ResponseLogin<FindPwdCheckCode> codeResponseLogin) {
                        FindPwdCheckCode data = codeResponseLogin.getData();
                        String userid = data.getUserid();
                        String pukey  = data.getPukey();
                        String rcode  = data.getRcode();
                        SubmitFindPWDActivity.actionLaunch(getContext(),phone,pukey,rcode,userid);
                        hideLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        hideLoadingDialog();
                        // For these three error codes the server's own message is shown; any other
                        // failure shows a fixed prompt to re-enter the code.
                        if (e.code == 1002
                                || e.code == 1003
                                || e.code == 1006){
                            showError(e.getMessage());
                        }else {
                            showError("验证码错误，请重新输入");
                        }
                    }
                });
    }


    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMsg("加载中...");
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing when no dialog was created yet or it is already closed.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Groups the number 3-4-4 after the +86 prefix, e.g. 12345678901 becomes "123 4567 8901".
     * phone must hold at least 11 characters, otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    private String getPhoneNum() {
        StringBuilder sb = new StringBuilder();
        sb.append("验证码已发送至手机+86-");
        sb.append(phone.substring(0, 3));
        sb.append(" ");
        sb.append(phone.substring(3, 7));
        sb.append(" ");
        sb.append(phone.substring(7, 11));
        return sb.toString();
    }



}
