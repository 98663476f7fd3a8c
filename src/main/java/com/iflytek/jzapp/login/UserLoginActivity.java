/*
 * Handles phone sign-in in two modes that a link switches between. In code mode the main button
 * asks the server to text a code and opens LoginCheckCodeActivity with the returned message id. In
 * password mode it fetches a public key and rcode, then requests the password login. Code sending,
 * password login and the forgotten-password link start with checkPhone, which validates the typed
 * number and writes any problem into the one shared error label. A successful password login
 * stores the user id, session and phone, sets loggedInHere and calls loginInDB; loginSuccess opens
 * the main page only when that flag is set, then finishes.
 */
package com.iflytek.jzapp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.PuKey;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseLoginActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.dialog.LoadingDialog;

/**
 * 传统登录页：手机号 + 验证码（type 0，验证码在 LoginCheckCodeActivity 校验）或手机号 + 密码（type 1）。
 * 密码登录先取公钥（/login/account/getPuKey），再用 RSA 加密后的密码登录（/login/account/byPwd）。
 * 也是找回密码与注册的入口。
 */
public class UserLoginActivity extends BaseLoginActivity implements View.OnClickListener {
    /**
     * Value of the "type" extra and of the type field for code mode; onClick and showType test
     * only for TYPE_PASSWORD, so any other number behaves like this one.
     */
    public static final int TYPE_CODE = 0;
    public static final int TYPE_PASSWORD = 1;
    /** 登录有效期（秒），与验证码登录相同 */
    private static final int LOGIN_EXPIRE = 2592000;
    /** loginid 的类型：手机号 */
    private static final int LOGIN_ID_TYPE_PHONE = 1;

    /**
     * Current mode, read from the intent in onParseIntent and flipped by tv_switch_type; it
     * decides what the main button does in onClick.
     */
    private int type = TYPE_CODE;
    /**
     * Phone number handed over by the register flow; when non-empty, initData writes it into the
     * phone field.
     */
    private String phone;

    private EditText et_phone_num;
    private EditText et_password;
    private View ll_password;
    private Button bt_login;
    private TextView tv_switch_type;
    private TextView tv_forget_pwd;
    private TextView tv_register;
    private CheckBox checkbox;
    private TextView tv_show_error;
    private LoadingDialog loadingDialog;
    /** 本页用密码登录成功；验证码登录由 LoginCheckCodeActivity 打开主页 */
    private boolean loggedInHere;

    public static void actionLaunch(Context context) {
        actionLaunch(context, TYPE_CODE);
    }

    /**
     * The type is passed through unchecked; a value other than the two constants opens in code
     * mode.
     */
    public static void actionLaunch(Context context, int type) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 注册完成后以密码方式登录，手机号预先填好。
     */
    public static void actionLaunch(Context context, String phone) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("type", TYPE_PASSWORD);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.p6_activity_user_login;
    }

    @Override
    public void onParseIntent() {
        // Without extras the field defaults stand: code mode and no prefilled phone.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", TYPE_CODE);
            phone = bundle.getString("phone");
        }
    }

    @Override
    public void initView() {
        et_phone_num = findViewById(R.id.et_phone_num);
        et_password = findViewById(R.id.et_password);
        ll_password = findViewById(R.id.ll_password);
        bt_login = findViewById(R.id.bt_login);
        tv_switch_type = findViewById(R.id.tv_switch_type);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_register = findViewById(R.id.tv_rigister);
        checkbox = findViewById(R.id.checkbox);
        tv_show_error = findViewById(R.id.tv_show_error);
    }

    @Override
    public void initListener() {
        bt_login.setOnClickListener(this);
        tv_switch_type.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        setTouchHideKeybord(true);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(phone)) {
            et_phone_num.setText(phone);
        }
        // Runs after the prefill so the title, password row, forgotten-password link and button
        // text all match the mode read from the intent.
        showType();
    }

    private void showType() {
        // A mode switch hides any error left over from the other mode.
        showError("");
        boolean password = type == TYPE_PASSWORD;
        setTitle(getString(password ? R.string.p6_login_by_password : R.string.p6_login_by_code));
        ll_password.setVisibility(password ? View.VISIBLE : View.GONE);
        tv_forget_pwd.setVisibility(password ? View.VISIBLE : View.GONE);
        // In code mode the main button sends a code instead of logging in, so its text says so.
        bt_login.setText(password ? R.string.p6_login : R.string.p6_get_code);
        tv_switch_type.setText(password ? R.string.p6_login_by_code : R.string.p6_login_by_password);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            if (type == TYPE_PASSWORD) {
                loginByPassword();
            } else {
                sendLoginCode();
            }
        } else if (id == R.id.tv_switch_type) {
            // Only the mode flips; whatever is typed in the phone and password fields stays.
            type = type == TYPE_PASSWORD ? TYPE_CODE : TYPE_PASSWORD;
            showType();
        } else if (id == R.id.tv_forget_pwd) {
            sendFindPwdCode();
        } else if (id == R.id.tv_rigister) {
            // The register page gets the typed number as it is, even empty or invalid, because
            // checkPhone is not called on this path.
            UserRegistActivity.actionLaunch(getContext(), getPhone());
        }
    }

    private String getPhone() {
        // Only spaces are removed, so a number typed in groups with spaces validates as one run of
        // digits; dashes or other separators stay and reach ValidateUtil.
        return et_phone_num.getText().toString().replace(" ", "");
    }

    /**
     * 手机号合法且已同意协议时返回手机号，否则提示并返回 null。
     */
    private String checkPhone(boolean needAgreement) {
        String phoneNum = getPhone();
        if (TextUtils.isEmpty(phoneNum)) {
            showError(getString(R.string.p6_input_phone));
            return null;
        }
        // Checks run in order: empty, then format, then agreement. Each failure shows its own
        // message and returns null, so callers only test for null.
        if (!ValidateUtil.validatePhone(phoneNum)) {
            showError(getString(R.string.p6_input_right_phone));
            return null;
        }
        // The forgotten-password link passes false, so only code login and password login require
        // the agreement box.
        if (needAgreement && !checkbox.isChecked()) {
            showError(getString(R.string.p6_agree_first));
            return null;
        }
        // A valid number clears any error shown by an earlier attempt.
        showError("");
        return phoneNum;
    }

    private void sendLoginCode() {
        final String phoneNum = checkPhone(true);
        if (phoneNum == null) {
            return;
        }
        // The button stays disabled while the request runs so repeated taps don't send several
        // codes; both callbacks enable it again.
        bt_login.setEnabled(false);
        RequestApi.getInstance().getLoginSendMsgCode(phoneNum).subscribe(new BaseRxObserver<ResponseLogin<SendMsgCode>>() {
            @Override
            public void onSuccess(ResponseLogin<SendMsgCode> result) {
                bt_login.setEnabled(true);
                // The msgid from the response ties the code to this request; the check page
                // verifies the code and opens the main page itself.
                LoginCheckCodeActivity.actionLaunch(getContext(), result.getData().getMsgid(), phoneNum);
            }

            @Override
            public void onError(ResponeThrowable e) {
                bt_login.setEnabled(true);
                showError(e.getMessage());
            }
        });
    }

    private void sendFindPwdCode() {
        final String phoneNum = checkPhone(false);
        if (phoneNum == null) {
            return;
        }
        // The link is disabled during the request for the same reason as the login button, and
        // both callbacks enable it again.
        tv_forget_pwd.setEnabled(false);
        RequestApi.getInstance().getUserInfoFindPWDSendMsgCode(phoneNum).subscribe(new BaseRxObserver<ResponseLogin<SendMsgCode>>() {
            @Override
            public void onSuccess(ResponseLogin<SendMsgCode> result) {
                tv_forget_pwd.setEnabled(true);
                FindPwdCheckCodeActivity.actionLaunch(getContext(), result.getData().getMsgid(), phoneNum);
            }

            @Override
            public void onError(ResponeThrowable e) {
                tv_forget_pwd.setEnabled(true);
                showError(e.getMessage());
            }
        });
    }

    private void loginByPassword() {
        final String phoneNum = checkPhone(true);
        if (phoneNum == null) {
            return;
        }
        // The password is used as typed, with no trimming; only an empty field is rejected.
        final String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.p6_input_password));
            return;
        }
        // One dialog covers both chained requests; each success or error exit below hides it.
        showLoadingDialog();
        // 先取公钥，密码用公钥加密后再提交
        RequestApi.getInstance().getLoginPuKey().subscribe(new BaseRxObserver<ResponseLogin<PuKey>>() {
            @Override
            public void onSuccess(ResponseLogin<PuKey> result) {
                PuKey puKey = result.getData();
                // The login request is made inside the key request's success callback, so it uses
                // the pukey and rcode from that same response along with the phone, password,
                // login-id type and expiry.
                RequestApi.getInstance().getLoginByPwd(phoneNum, password, puKey.getRcode(), LOGIN_ID_TYPE_PHONE, LOGIN_EXPIRE, puKey.getPukey())
                        .subscribe(new BaseRxObserver<ResponseLogin<JsonUser>>() {
                            @Override
                            public void onSuccess(ResponseLogin<JsonUser> response) {
                                JsonUser jsonUser = response.getData();
                                // User id, session and phone are saved first; loggedInHere is set
                                // before loginInDB so it is already true when loginSuccess reads
                                // it.
                                SettingPrefHelper.getInstance().setCurUserId(jsonUser.getUserid());
                                SettingPrefHelper.getInstance().setSession(jsonUser.getSession());
                                JZHelp.getInstance().getSettingHelp().setPhoneNum(phoneNum);
                                hideLoadingDialog();
                                loggedInHere = true;
                                loginInDB(jsonUser);
                            }

                            @Override
                            public void onError(ResponeThrowable e) {
                                hideLoadingDialog();
                                showError(e.getMessage());
                            }
                        });
            }

            @Override
            public void onError(ResponeThrowable e) {
                hideLoadingDialog();
                showError(e.getMessage());
            }
        });
    }

    /**
     * An empty message hides the label with INVISIBLE rather than GONE, so the space it takes
     * stays and the layout does not jump.
     */
    private void showError(String error) {
        if (TextUtils.isEmpty(error)) {
            tv_show_error.setVisibility(View.INVISIBLE);
        } else {
            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(error);
        }
    }

    private void showLoadingDialog() {
        // Created on first use and reused for later attempts.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing when the dialog was never created or is already closed, so every callback
        // can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void loginSuccess(DBUser user) {
        // Only a password login made on this page opens the main page; a code login reaches this
        // point without the flag and just closes the page.
        if (loggedInHere) {
            MainActivity.actionLaunch(getContext(), 100);
        }
        finish();
    }

    @Override
    public void changePWDsuccess() {
    }

    @Override
    public void registSuccess() {
    }
}
