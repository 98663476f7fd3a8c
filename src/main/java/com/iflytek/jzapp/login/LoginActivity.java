/*
 * Runs a one-tap login screen on top of an external auth SDK. setViewBeforeInit sets up the SDK,
 * its custom auth page and its callbacks, and initData then may check for an app update and asks
 * the SDK to show its auth page. One shared TokenListener receives every SDK result. A token is
 * sent to the backend for a session, the phone number is then fetched, loginInDB is called and the
 * main screen opens. On failure the screen shows either this activity's own body with login and
 * register buttons, or the conventional login screen; the static isPageIn and from fields, read by
 * the callbacks, decide which.
 */
package com.iflytek.jzapp.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonPhone;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseLoginActivity;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.dialog.LoadingDialog;
import com.iflytek.jzapp.ui.dialog.PrivacyAlertDialog;
import com.iflytek.jzapp.ui.update.AppUpdataDialogClick;
import com.iflytek.jzapp.ui.update.AppUpdateCallback;
import com.iflytek.jzapp.ui.update.AppUpdateHelp;

import authui.AuthLoginCallBack;
import authui.AuthUIConfig;
import authui.CheckedChangeListener;
import authui.BackPressedListener;
import authui.LoginClickStateListener;
import authui.PageInListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import authsdk.AuthnHelper;
import authsdk.TokenListener;
import authsdk.AuthnUtils;

/**
 * 登录界面
 */
@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * SDK版本
     */
    private String mSDKVersion = null;

    /**
     * 授权SDK对象
     */
    private AuthnHelper mGenAuthnHelper;

    /**
     * 权限请求code
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE = 1000;
    /**
     * Each permission request code picks, in onRequestPermissionsResult, which SDK call follows
     * the answer, so the three values must stay distinct.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN = 2000;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN = 3000;

    /**
     * SDK请求code
     */
    private static final int CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE = 1111;
    /**
     * Passed to the SDK with each request and handed back as requestCode in onGetTokenComplete;
     * the listener shown here handles every code the same way.
     */
    private static final int CMCC_SDK_REQUEST_MOBILE_AUTH_CODE = 2222;
    private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333;
    private static final int CMCC_SDK_REQUEST_TOKEN_VALIDATE_CODE = 4444;
    private static final int CMCC_SDK_REQUEST_PHONE_VALIDATE_CODE = 5555;

    /**
     * 界面主题
     */
    public AuthUIConfig.Builder themeConfigBuilder;
    /**
     * Built in initCMCCSdk and given to the SDK as the auth page background; initCMCCView looks up
     * its child views, so it must be inflated first.
     */
    private View loginView;

    /**
     * 授权回调监听
     */
    private TokenListener mListener;

    /**
     * 一键登录token
     */
    private String mAccessToken;

    /**
     * Both arrays are indexed by the operatortype number from getNetworkInfo and must keep the
     * same length and order; index 0 holds empty strings, which blanks the provider label.
     */
    private String[] operatorArray = new String[]{"", "中国移动", "中国联通", "中国电信"};
    private String[] serviceNameArray = new String[]{"", "中国移动认证服务条款", "中国联通认证服务协议", "中国电信天翼账号服务条款"};

    /**
     * Shown while the SDK page handles a login click and dismissed and nulled when that click
     * completes.
     */
    public Dialog alertDialog;
    /**
     * Filled by getNetAndOperator once the auth page is shown; showPrivacyAlertDialog reads
     * service to choose the terms link and serviceName as the dialog type, and both stay empty
     * until then.
     */
    public String service = "";
    public String serviceName = "";
    /**
     * True only between the SDK's page-in callback and a back press, a failure, the early-return
     * result code or loginSuccess; it is static, so its value outlives this activity instance.
     */
    public static boolean isPageIn = false;

    /**
     * 埋点上报时区分登录来源：
     * 1-进入页面拉起授权页
     * 2-点击登录按钮拉起授权页
     */
    public static int from = 1;

    // 从传统登录页返回时是否显示登录按钮
    private boolean isResumeShowLoginBT;
    /**
     * Created lazily by showLoadingDialog and reused for every later request.
     */
    private LoadingDialog loadingDialog;

    private TextView tv_login;
    private TextView tv_register;
    private CheckBox checkbox;
    private TextView tv_check_box;
    private TextView tv_show_phone_service;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on top rather than stacking a new one,
     * and NEW_TASK lets a non-activity context start it.
     */
    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initView() {
        // The register view id is spelled tv_rigister in the layout, and onClick matches that same
        // id.
        tv_login = findViewById(R.id.tv_login);
        tv_register = findViewById(R.id.tv_rigister);
        checkbox = findViewById(R.id.checkbox);
        tv_check_box = findViewById(R.id.tv_check_box);
        hideTitleBar();
    }

    @Override
    public void initListener() {
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_check_box.setOnClickListener(this);
    }

    /**
     * The update check runs only while the application-wide flag is false; getAppUpdateInfo sets
     * it once a dialog is shown, so a later login screen in the same process skips it. from is set
     * to 1 so that analytics treat this page-in as automatic.
     */
    @Override
    public void initData() {
        // 请求更新
        if (!BaseApplication.getInstance().isLoginShowUpdate) {
            getAppUpdateInfo();
        }
        // 拉取登录界面
        from = 1;
        displayLogin();
    }

    /**
     * Closes the SDK auth page, releases the helper and clears isPageIn before finishing, so a
     * stale true flag cannot steer the next login's callbacks.
     */
    @Override
    public void loginSuccess(DBUser dbUser) {
        Logger.e("user", "" + dbUser.getUserid());
        mGenAuthnHelper.quitAuthActivity();
        mGenAuthnHelper.release();
        isPageIn = false;
        finish();
    }

    @Override
    public void changePWDsuccess() {

    }

    @Override
    public void registSuccess() {

    }

    /**
     * The login button sets from to 2 before asking for the auth page again, so the page-in event
     * is counted as a button launch; the label next to the checkbox only toggles it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login: // 登录按钮
                FlowerCollector.recordEvent("FD2101001001");
                from = 2;
                displayLogin();
                break;
            case R.id.tv_rigister: // 跳转注册登录界面
                FlowerCollector.recordEvent("FD2101003001");
                UserRegistActivity.actionLaunch(getContext(), "");
                break;
            case R.id.tv_check_box:
                checkbox.setChecked(!checkbox.isChecked());
                break;
        }
    }

    /**
     * The no-title feature has to be requested before content is set. initCMCCSdk runs here so
     * that mGenAuthnHelper and mListener exist before initData calls displayLogin.
     */
    @Override
    public void setViewBeforeInit() {
        super.setViewBeforeInit();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initCMCCSdk();
    }

    @Override
    public void onDestroy() {
        // The helper is an application-wide instance, so clearing its UI config and page-in
        // listener drops its references to this activity's views and anonymous listeners.
        mGenAuthnHelper.setUIConfig(null);
        mGenAuthnHelper.setPageInListener(null);
        mListener = null;
        super.onDestroy();
    }

    /**
     * 检测权限结果
     *
     * @param requestCode  请求代码
     * @param permissions  权限
     * @param grantResults 授予结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The PRE and IMPLICIT codes go on to their SDK call whatever the user answered; only the
        // display-login code checks the first grant result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE:
                mGenAuthnHelper.getPhoneInfo(LoginConfig.CMCC_LOGIN_APP_ID, LoginConfig.CMCC_LOGIN_APP_KEY, mListener, CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE);
                break;
            case PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN:
                mGenAuthnHelper.getMobileAuthToken(LoginConfig.CMCC_LOGIN_APP_ID, LoginConfig.CMCC_LOGIN_APP_KEY, mListener, CMCC_SDK_REQUEST_MOBILE_AUTH_CODE);
                break;
            case PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 请求打开授权登录页
                    showLoadingDialog();
                    // The loading dialog is shown first; the page-in listener hides it, or the
                    // TokenListener does if the page never appears.
                    mGenAuthnHelper.loginAuth(LoginConfig.CMCC_LOGIN_APP_ID, LoginConfig.CMCC_LOGIN_APP_KEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
                } else {
                    // 显示登录按钮
                    getRl_body().setVisibility(View.VISIBLE);
                    // 不提示后续不在提示
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        UserLoginActivity.actionLaunch(getContext());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // isResumeShowLoginBT is set when the listener fell back to the conventional login screen;
        // coming back shows the buttons once, and the flag is then cleared.
        super.onResume();
        //当从一键登陆调转新页面在跳回时显示登陆按钮
        if (isResumeShowLoginBT) {
            getRl_body().setVisibility(View.VISIBLE);
        }
        isResumeShowLoginBT = false;
    }

    //<editor-fold desc="一键登录">
    /**
     * 初始化sdk
     */
    private void initCMCCSdk() {
        // Debug logging in the SDK follows the app helper's debug setting.
        AuthnUtils.setDebugMode(JZHelp.getInstance().getDebugEnable());
        // The application context is passed so that the SDK singleton does not keep this activity
        // alive.
        mGenAuthnHelper = AuthnHelper.getInstance(mContext.getApplicationContext());
        // 设置超时时间，单位毫秒
        mGenAuthnHelper.setTimeout(3000L);
        // 设置拉起授权页监听
        mGenAuthnHelper.setPageInListener(new PageInListener() {
            @Override
            public void onLoginPageInComplete(String resultCode, JSONObject jsonObject) {
                // Only this result code counts as the page being shown: the provider label is
                // filled, isPageIn is set, loading is hidden and a page-in event is recorded with
                // the current from value.
                if (resultCode.equals("200087")) {
                    Logger.d("initSDK", "page in---------------");
                    getNetAndOperator();
                    isPageIn = true; //正常拉起页面
                    hideLoadingDialog();
                    //拉起授权页成功
                    Dot.getInstance().getPhoneNum("1", "" + from);
                }
            }
        });

        // 设置接口回调
        mListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(int requestCode, JSONObject jsonObject) {
                // Once the page is up, the page-in listener has already hidden the loading dialog,
                // so it is hidden here only when the page never appeared.
                if (!isPageIn) {//没拉起页面的时候关闭loading
                    hideLoadingDialog();
                }
                if (jsonObject != null) {
                    // A token in the result means success; it is exchanged with the backend
                    // through LoginByCMCCToken and a success event is recorded.
                    if (jsonObject.has("token")) {
                        mAccessToken = jsonObject.optString("token");
                        Map<String, String> params = new HashMap<>(2);
                        params.put("token", mAccessToken);
                        LoginByCMCCToken(mAccessToken);
                        //获取token成功
                        Dot.getInstance().loginWithLocalPhoneNum("1");
                    } else if (jsonObject.has("resultCode")) {
                        String resultCode = jsonObject.optString("resultCode");
                        // This result code only clears isPageIn and shows the buttons, returning
                        // before the fallback and failure analytics below.
                        if (TextUtils.equals("200020", resultCode)) {
                            isPageIn = false;
                            getRl_body().setVisibility(View.VISIBLE);
                            return;
                        } else if (TextUtils.equals("200002", resultCode)
                                || TextUtils.equals("200010", resultCode)
                                || TextUtils.equals("102101", resultCode)
                                || TextUtils.equals("102102", resultCode)
                                || TextUtils.equals("102103", resultCode)
                                || TextUtils.equals("200022", resultCode)
                                || TextUtils.equals("200024", resultCode)
                                || TextUtils.equals("200027", resultCode)
                                || TextUtils.equals("200028", resultCode)
                                || TextUtils.equals("200038", resultCode)
                                || TextUtils.equals("200039", resultCode)) {
                        } else if (TextUtils.equals("200021", resultCode)) {

                        }
                        // Every other resultCode lands here. If the page never opened, the
                        // conventional login screen starts and isResumeShowLoginBT makes onResume
                        // show the buttons on return; if it was open, it is closed, the buttons
                        // are shown and a network error toast appears.
                        if (!isPageIn) { // 则获取取号失败-跳传统登录页面
                            UserLoginActivity.actionLaunch(getContext());
                            isResumeShowLoginBT = true;
                            //获取token失败
                            Dot.getInstance().getPhoneNum("2", "" + from);
                        } else { // 页面已拉起-关闭授权页并提示
                            isPageIn = false;
                            getRl_body().setVisibility(View.VISIBLE);
                            mGenAuthnHelper.quitAuthActivity();
                            showToastMsg(getString(R.string.sdk_cmcc_net_error));
                            //获取token失败
                            Dot.getInstance().loginWithLocalPhoneNum("2");
                        }
                    }
                }
            }
        };

        // 自定义授权布局，传入空的layout
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        float density = getContext().getResources().getDisplayMetrics().density;
        int loginBTHeight = (int) ((screenHeight / 3f / density) * 2);
        // With attachToRoot true, inflate returns this RelativeLayout, so loginView is this
        // full-screen container holding empty_layout.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loginView = getLayoutInflater().inflate(R.layout.empty_layout, relativeLayout, true);
        // 自定义控件处理点击事件
        initCMCCView();

        themeConfigBuilder = new AuthUIConfig.Builder()
                /*导航栏背景色*/
                .setNavColor(Color.WHITE, true)
                /*授权页背景的布局*/
                .setAuthView(loginView)
                /*授权页标题栏样式*/
                .setTitleLayout(R.layout.title_layout, "returnId")
                .setTitleSize(18)
                .setTitleColor(0xFF333333)
                .setTitleBackgroundColor(Color.WHITE)

                .setNumberTextStyle(28, true)
                .setNumberColor(0xFF333333)
                .setNumberTopMargin(((int) ((screenHeight / 2f) / density)) - 28)
                .setSloganColor(Color.WHITE)

                .setLoginButtonBackground("bg_shape_3aa5f0_4")
                .setLoginButtonText("本机号码登录", Color.WHITE, 16, false)
                .setLoginButtonTopMargin(loginBTHeight - 44 - 20)
                .setLoginButtonSize(-1, 44)
                /*授权页logo*/
                .setLogoSize(32, 32)
                .setPageTitle("")

                .setBackPressedListener(new BackPressedListener() {
                    // Leaving the SDK page by back clears isPageIn and shows this activity's
                    // buttons, so the user is not left on an empty body.
                    @Override
                    public void onBackPressed() {
                        isPageIn = false;
                        getRl_body().setVisibility(View.VISIBLE);
                    }
                })

                .setLoginClickStateListener(new LoginClickStateListener() {
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObject) {
                        // A transparent loading dialog that cannot be cancelled is built on the
                        // SDK page's context and kept in alertDialog; its content view is set
                        // after show.
                        alertDialog = new Dialog(context);
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.getWindow().setDimAmount(0);
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                        lp.gravity = Gravity.CENTER;
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        alertDialog.getWindow().setAttributes(lp);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        alertDialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_global_loading, null));
                        alertDialog.setCancelable(false);
                    }

                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                        // The null and isShowing check lets completion arrive without a matching
                        // start; nulling the field lets the next click build a new dialog.
                        if (null != alertDialog && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                })
                .setLoginClickListener(new authui.LoginClickListener() {
                    @Override
                    public void onLoginClick(Context context, JSONObject jsonObject) {
                    }
                })
                .setAuthLoginListener(new authui.AuthLoginListener() {
                    @Override
                    public void onAuthLoginListener(Context context, authui.AuthLoginCallBack authLoginCallBack) {
                        // The SDK waits on authLoginCallBack; showPrivacyAlertDialog passes the
                        // user's choice back through onResult, and a click event is recorded.
                        showPrivacyAlertDialog(context, authLoginCallBack);
                        //点击登录
                        Dot.getInstance().loginWithLocalPhoneNum("3");
                    }
                })

                .setCheckedChangeListener(new CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean isChecked) {
                    }
                })
                /*勾选框样式配置*/
                .setCheckBoxImages("ic_check_true", "ic_check_false", 14, 14)
                .setCheckBoxChecked(false)
                .setPrivacyText("已阅读并同意星语录音笔隐私政策、星语录音笔用户协议、$$运营商条款$$、星语账号隐私政策、星语账号用户协议"
                        , "星语录音笔隐私政策", UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS
                        , "星语录音笔用户协议", UrlConstant.H5_USER_AGREEMENT
                        , "星语账号隐私政策", "http://account.example/pass/rules/priv.html"
                        , "星语账号用户协议", "http://account.example/pass/rules/user.html")
                .setPrivacyTextStyle(10, 0xFF999999, 0xFF3AA5F0, true, false)
                .setPrivacyLinkColor(0xFF999999, 0xFF3AA5F0)
                /*勾选框大小*/
                .setCheckBoxSize(42, 42)
                .setPrivacyTopMargin(loginBTHeight)
                /*logo*/
                .setLogoTopMargin(0)
                .setSwitchTopMargin(0)
                /*沉浸式布局*/
                .setImmersiveEnabled(true)
                /*是否开启动画*/
                .setAnimationEnabled(true)
                .setLoadingAnimation("umcsdk_anim_shake")
                /*是否开启对话框背景至灰*/
                .setDialogBackgroundEnabled(false);

        // The config is built and installed only after every builder step, and the SDK applies it
        // when loginAuth opens the page.
        themeConfigBuilder.setSloganMargin(0, 0);
        mGenAuthnHelper.setUIConfig(themeConfigBuilder.build());
        mSDKVersion = "quick_login_android_5.9.6";
    }

    /**
     * 展示授权隐私协议弹框
     *
     * @param context      上下文
     * @param authCallBack 授权结果回调
     */
    private void showPrivacyAlertDialog(Context context, AuthLoginCallBack authCallBack) {
        // type carries serviceName. The terms link is picked by comparing service with two
        // provider names, and the third link is used for any other value, including the empty
        // string before page-in.
        PrivacyAlertDialog privacyAlertDialog = new PrivacyAlertDialog(context);
        Bundle bundle = new Bundle();
        bundle.putString("type", serviceName);
        String urL = TextUtils.equals("中国联通", service)
                ? "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                : (TextUtils.equals("中国电信", service)
                ? "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                : "https://wap.cmpassport.com/resources/html/contract.html");
        bundle.putString("url", urL);
        privacyAlertDialog.setArguments(bundle);
        privacyAlertDialog.setOnButtonClick(new PrivacyAlertDialog.OnButtonClick() {
            @Override
            public void onLeftClick() {
                // Left button reports false to the SDK and right button reports true.
                authCallBack.onResult(false);
            }

            @Override
            public void onRightClick() {
                authCallBack.onResult(true);
            }
        });
        privacyAlertDialog.show();
    }

    private void initCMCCView() {
        // These views live in loginView, which is shown on the SDK page; getNetAndOperator fills
        // tv_show_phone_service later.
        tv_show_phone_service = loginView.findViewById(R.id.tv_show_phone_service);
        TextView tvPassword = loginView.findViewById(R.id.tv_password);
        TextView tvPasscode = loginView.findViewById(R.id.tv_passcode);
            tvPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password link passes 1 and the code link passes 0 to UserLoginActivity,
                    // then the SDK page is closed and the switch is recorded.
                    UserLoginActivity.actionLaunch(getContext(), 1);
                    mGenAuthnHelper.quitAuthActivity();
                    Dot.getInstance().switchToPassWordLogin("1");
                }
            });
            tvPasscode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserLoginActivity.actionLaunch(getContext(), 0);
                    mGenAuthnHelper.quitAuthActivity();
                    Dot.getInstance().switchToPassCodeLogin("1");
                }
            });

    }

    /**
     * 拉起一键登录页面
     */
    private void displayLogin() {
        // 获取token
        showLoadingDialog();
        // The result arrives through mListener with the login-auth request code; the page-in
        // listener fires first if the page opens.
        mGenAuthnHelper.loginAuth(LoginConfig.CMCC_LOGIN_APP_ID, LoginConfig.CMCC_LOGIN_APP_KEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
    }

    private void showLoadingDialog() {
        // Created once and reused; the message is reset to empty each time it is shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setMsg("");
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 查询当前用户手机号并完成登录
     *
     * @param jsonUser 登录用户
     */
    private void getPhoneNum(final JsonUser jsonUser) {
        // Runs after the token login with that user's id. On success it stores the phone number,
        // calls loginInDB, records an event and opens MainActivity with 100. On error it clears
        // the stored number and shows a toast, while the user id and session written earlier stay
        // stored.
        RequestApi.getInstance().getGeneralSvrQueryGetCaller(jsonUser.getUserid()).subscribe(new BaseRxObserver<ResponseLogin<JsonPhone>>() {
            @Override
            public void onSuccess(ResponseLogin<JsonPhone> jsonPhoneResponseLogin) {
                JsonPhone jsonPhone = jsonPhoneResponseLogin.getData();
                String phone = jsonPhone.getCaller();
                JZHelp.getInstance().getSettingHelp().setPhoneNum(phone);
                loginInDB(jsonUser);
                FlowerCollector.recordEvent("FD2101001002");
                MainActivity.actionLaunch(getContext(), 100);
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                showToastMsg(throwable.getMessage());
                JZHelp.getInstance().getSettingHelp().setPhoneNum("");
            }
        });
    }

    /**
     * 通过sdk返回的token免密登录
     *
     * @param token sdk返回的token
     */
    private void LoginByCMCCToken(String token) {
        // The backend turns the SDK token into a user; the user id and session are written to
        // preferences before getPhoneNum runs, and an error only shows a toast.
        RequestApi.getInstance().getLoginOperatorFreeLogin(token).subscribe(new BaseRxObserver<ResponseLogin<JsonUser>>() {
            @Override
            public void onSuccess(ResponseLogin<JsonUser> jsonUserResponseLogin) {
                JsonUser jsonUser = jsonUserResponseLogin.getData();
                String session = jsonUser.getSession();
                String userId = jsonUser.getUserid();
                Logger.e(userId);
                SettingPrefHelper.getInstance().setCurUserId(userId);
                SettingPrefHelper.getInstance().setSession(session);
                getPhoneNum(jsonUser);
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                showToastMsg(throwable.getMessage());
            }
        });
    }

    private void getNetAndOperator() {
        // operatortype is read as a string and parsed as an index into both arrays; for example, 0
        // yields empty strings and an empty label. A JSONException is caught, leaving service and
        // serviceName as they were.
        JSONObject jsonObject = mGenAuthnHelper.getNetworkInfo(mContext);
        try {
            int operatorType = Integer.parseInt(jsonObject.getString("operatortype"));
            service = operatorArray[operatorType];
            serviceName = serviceNameArray[operatorType];
            tv_show_phone_service.setText(TextUtils.isEmpty(service) ? "" : service + "提供认证服务");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="检测更新">

    /**
     * 获取app更新信息
     */
    private void getAppUpdateInfo() {
        // On success the update dialog is shown and the application flag is set. Closing the
        // dialog by its button resets the flag and finishes this activity; error and last are
        // ignored.
        AppUpdateHelp.getAppUpdateInfo(new AppUpdateCallback() {
            @Override
            public void success(String version, String size, String content, String url) {
                AppUpdateHelp.showUpdateDialog(new AppUpdataDialogClick() {
                    @Override
                    public void close(boolean isClick) {
                        // 点击关闭按钮，关闭页面
                        if (isClick) {
                            BaseApplication.getInstance().isLoginShowUpdate = false;
                            finish();
                        }
                    }
                }, getSupportFragmentManager(), version, content, url);
                BaseApplication.getInstance().isLoginShowUpdate = true;
            }

            @Override
            public void error(String msg) {

            }

            @Override
            public void last(String msg) {

            }
        });
    }
    //</editor-fold>
}
