/*
 * Second step of password recovery: it takes a new password and submits it together with the
 * phone, user id, verification code and key passed in by actionLaunch. The text watcher keeps the
 * delete and visibility icons and the submit button in step with the field, and setFilters limits
 * what can be typed. A submit click runs loadData, which checks the length and format before
 * sending the request. On success it records an event, calls changePWDSuccess and opens
 * UserLoginActivity; on failure it shows a toast. initView must run before initData and
 * initListener, because both use the views it finds.
 */
package com.iflytek.jzapp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.InputUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseLoginActivity;
import com.iflytek.jzapp.cloud.utils.FileNameFilter;

public class SubmitFindPWDActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * The extra keys here must match those read in onParseIntent. The cookie argument is stored
     * under "userid" and is later sent as the user id of the submit request.
     */
    public static void actionLaunch(Context context, String phoneNumber, String pukey, String rcodeServer, String cookie) {
        Intent intent = new Intent(context, SubmitFindPWDActivity.class);
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("pukey", pukey);
        intent.putExtra("rcode", rcodeServer);
        intent.putExtra("userid", cookie);
        context.startActivity(intent);
    }

    /**
     * These are filled from the launching intent. They stay null when it carried no extras, and
     * are then passed to the request as null.
     */
    private String phone;
    private String pukey;
    private String rcode;
    private String userid;

    private EditText et_password;
    private ImageView iv_pwd_delete;
    private ImageView iv_show_pwd;
    /**
     * False while the password is masked; each tap on iv_show_pwd flips it.
     */
    private boolean showPwd;
    private Button bt_submit;
    private TextView tv_show_error;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_submit_find_p_w_d;
    }

    @Override
    public void onParseIntent() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            phone = bundle.getString("phone");
            pukey = bundle.getString("pukey");
            rcode = bundle.getString("rcode");
            userid = bundle.getString("userid");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The icons stay hidden and submit stays disabled until the text watcher sees input; the
        // empty string hides the error line.
        iv_show_pwd.setVisibility(View.GONE);
        iv_pwd_delete.setVisibility(View.GONE);
        bt_submit.setEnabled(false);
        showError("");
    }

    @Override
    public void initListener() {
        bt_submit.setOnClickListener(this);
        iv_pwd_delete.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a previous error.
                showError("");
                if (TextUtils.isEmpty(s)) {
                    iv_pwd_delete.setVisibility(View.GONE);
                    iv_show_pwd.setVisibility(View.GONE);
                    bt_submit.setEnabled(false);
                } else {
                    iv_pwd_delete.setVisibility(View.VISIBLE);
                    iv_show_pwd.setVisibility(View.VISIBLE);
                    // Submit is enabled from 6 characters up, so 5 characters keeps it disabled;
                    // loadData checks the same bound again.
                    if (s.length() >= 6) {
                        bt_submit.setEnabled(true);
                    } else {
                        bt_submit.setEnabled(false);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setFilters();

    }


    @Override
    public void initView() {
        et_password = findViewById(R.id.et_password);
        iv_pwd_delete = findViewById(R.id.iv_pwd_delete);
        iv_show_pwd = findViewById(R.id.iv_show_pwd);
        bt_submit = findViewById(R.id.bt_submit);
        tv_show_error = findViewById(R.id.tv_show_error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                String pwd = et_password.getText().toString();
                // The button is disabled below 6 characters, so this guard only skips an empty
                // field; loadData checks length and format again.
                if (!TextUtils.isEmpty(pwd)) {
                    loadData(pwd);
                }

                break;
            case R.id.iv_pwd_delete:
                // Clearing the field fires the watcher, which hides both icons and disables submit
                // again.
                et_password.setText("");

                break;
            case R.id.iv_show_pwd:
                // The first tap (showPwd false) sets the show icon and
                // HideReturnsTransformationMethod, which reveals the text; the next tap masks it
                // again.
                if (showPwd) {
                    iv_show_pwd.setImageResource(R.drawable.ic_passwork_hide);
                } else {
                    iv_show_pwd.setImageResource(R.drawable.ic_passwork_show);
                }
                et_password.setTransformationMethod(!showPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor after the last character once the display mode has changed.
                et_password.setSelection(et_password.getText().toString().length());
                showPwd = !showPwd;
                break;
        }

    }

    private void loadData(String pwd) {
        // Checks run in order: length first, then ValidateUtil.validatePassword. The first failure
        // shows its message (at least 6 characters, or wrong format) and no request is sent.
        if (pwd.length() < 6) {
            showError("密码最少为6位");
            return;
        }
         if (!ValidateUtil.validatePassword(pwd)) {
            showError("密码格式错误");
            return;
        }

        // Sends the user id, verification code, new password and key; the response body is not
        // read.
        RequestApi.getInstance().getUserInfoFindPwdSubmitPwd(userid, rcode, pwd, pukey).subscribe(new BaseRxObserver<ResponseLogin<Object>>() {
            @Override
            public void onSuccess(ResponseLogin<Object> modelLogin) {
                FlowerCollector.recordEvent("FD2101002002", phone);
                changePWDSuccess();
                UserLoginActivity.actionLaunch(getContext());
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                // A failure only shows a toast; the field and the error line keep their current
                // state.
                showToastMsg(responeThrowable.getMessage());
            }
        });


    }

    // 设置过滤规则
    private void setFilters() {
        // Returning "" discards the inserted text, and null keeps it unchanged. A single space is
        // dropped, and so is any inserted chunk containing a character that isChinese accepts;
        // pasting "ab中", for example, inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                if (checkNameChese(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // FileNameFilter runs first, then the 16-character length cap, then the filter above.
        InputFilter[] filters = new InputFilter[]{new FileNameFilter(), new InputFilter.LengthFilter(16), filter};
        et_password.setFilters(filters);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes close the soft keyboard if it is open.
        Context context = getContext();
        if (InputUtil.isShowKeyBoard(context)) {
            InputUtil.hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    private void showError(String errorMessage) {
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not move when an
        // error appears.
        if (TextUtils.isEmpty(errorMessage)) {
            tv_show_error.setVisibility(View.INVISIBLE);
        } else {
            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(errorMessage);
        }
    }

    //   验证字符串是否含有中文
    public boolean checkNameChese(String nickName) {
        boolean res = false;
        // Stops at the first matching character; an empty string returns false.
        char[] cTemp = nickName.toCharArray();
        for (int i = 0; i < nickName.length(); i++) {
            if (isChinese(cTemp[i])) {
                res = true;
                break;
            }
        }
        return res;
    }

    //  判断单个字符是否是 中文
    public boolean isChinese(char a) {
        // 默认是其他语言，非简体中文
        boolean ret = false;


        // Besides the CJK ideograph blocks, this also matches general punctuation, CJK symbols and
        // half- and full-width forms, so full-width letters and curly quotes count as well.
        if (Character.UnicodeBlock.of(a) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || Character.UnicodeBlock.of(a) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || Character.UnicodeBlock.of(a) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || Character.UnicodeBlock.of(a) == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || Character.UnicodeBlock.of(a) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || Character.UnicodeBlock.of(a) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {

            ret = true;
        }

        return ret;
    }

    @Override
    public void loginSuccess(DBUser dbUser) {
        // Both callbacks close this screen; registSuccess does nothing here.
        finish();
    }

    @Override
    public void changePWDsuccess() {
        finish();
    }

    @Override
    public void registSuccess() {

    }
}
