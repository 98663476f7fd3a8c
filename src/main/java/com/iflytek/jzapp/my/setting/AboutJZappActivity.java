/*
 * Shows the "About" screen: the app version, a version-check row, and links that open legal and
 * filing pages in WebViewActivity. Opening the screen runs a silent update check. Its result goes
 * into the four update fields and marks the version row. A later tap on that row reuses the stored
 * result if there is one, or runs the check again, this time reporting the outcome to the user.
 */
package com.iflytek.jzapp.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.update.AppUpdateCallback;
import com.iflytek.jzapp.ui.update.AppUpdateHelp;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

public class AboutJZappActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until an update check succeeds, then holds the server's value. onClick treats a
     * non-empty value as "a result is already cached".
     */
    private String force; //是否强制更新：2 为强制
    private String newAppVerName; //App新版本名
    /**
     * Passed to the update dialog as the version; set together with changeLog and force in the
     * success callback.
     */
    private String newAppVer; //App新版本号
    private String changeLog; //更新日志


    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, AboutJZappActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_versionname;

    @Override
    public void onParseIntent() {

    }

    private SRItemPicker pick_version;//版本检查
    private SRItemPicker pick_user_info_collect_list;//个人信息收集清单
    private SRItemPicker pick_third_handle_share_list;//第三方委托处理与共享清单
    private SRItemPicker pick_privacy_policy_summary;//隐私政策（概要）
    private TextView tv_service, tv_user_secrit, tv_account_secrit, tv_account_service;//录音笔用户协议，录音笔隐私政策，账号隐私政策，账号用户协议
    private TextView tv_record_num;//备案信息

    @Override
    public void initData() {
        // The version text comes from JZHelp, not from the update check, so it shows the installed
        // version even when the check fails.
        tv_versionname.setText("Version " + JZHelp.getInstance().getVersionName());
        // Silent check (isShow false): on opening, a dialog only appears when the server marks the
        // update as forced ("2"); otherwise only the row's red dot and label change.
        getAppUpdateInfo(false);
    }

    @Override
    public void initListener() {
        tv_service.setOnClickListener(this);
        pick_version.setOnClickListener(this);
        pick_user_info_collect_list.setOnClickListener(this);
        pick_third_handle_share_list.setOnClickListener(this);
        pick_privacy_policy_summary.setOnClickListener(this);
        tv_user_secrit.setOnClickListener(this);
        tv_account_secrit.setOnClickListener(this);
        tv_account_service.setOnClickListener(this);
        tv_record_num.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        tv_versionname = findViewById(R.id.tv_versionname);
        pick_version = findViewById(R.id.pick_version);
        pick_user_info_collect_list = findViewById(R.id.pick_user_info_collect_list);
        pick_third_handle_share_list = findViewById(R.id.pick_third_handle_share_list);
        pick_privacy_policy_summary = findViewById(R.id.pick_privacy_policy_summary);
        tv_service = findViewById(R.id.tv_service);
        tv_user_secrit = findViewById(R.id.tv_user_secrit);
        tv_account_secrit = findViewById(R.id.tv_account_secrit);
        tv_account_service = findViewById(R.id.tv_account_service);
        tv_record_num = findViewById(R.id.tv_record_num);

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_about_j_zapp;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view shares this one listener; the view id picks which page to open or
        // which action to run.
        switch (v.getId()) {
            case R.id.pick_privacy_policy_summary://隐私政策(简版)
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_PRIVACY_AGREEMENT_BRIEF, getString(R.string.iflytek_privacy_policy_summary));
                break;
            case R.id.pick_third_handle_share_list://第三方委托处理与共享清单
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_3RD_SHARED_LIST, "第三方委托处理与共享清单");
                break;
            case R.id.pick_user_info_collect_list://个人信息收集清单
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_PERSON_INFO_COLLECTION_LIST, "个人信息收集清单");
                break;
            case R.id.pick_version:
                // Without a network the tap does nothing, with no toast or dialog.
                if (!JZHelp.getInstance().NET_WORK()) {
                    return;
                }
                // A non-empty force means an earlier check found an update, so the dialog is shown
                // from the cached values without a new request. Otherwise the check is run again
                // with isShow true, so the user sees either the dialog or a toast.
                if (!TextUtils.isEmpty(force)) {
                    AppUpdateHelp.showUpdateDialog(null, getSupportFragmentManager(), newAppVer, changeLog, force);
                } else {
                    getAppUpdateInfo(true);
                }
                break;

            case R.id.tv_service://录音笔用户协议
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_USER_AGREEMENT, "示例录音笔用户协议");
                break;
            case R.id.tv_user_secrit://录音笔隐私政策
                WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS, "示例录音笔隐私政策");
                break;
            case R.id.tv_account_secrit://账号隐私政策
                // The two account pages use literal addresses, while the others come from
                // UrlConstant.
                WebViewActivity.actionLaunch(getContext(), "http://account.example/pass/rules/priv.html", "示例账号隐私政策");
                break;
            case R.id.tv_account_service://账号用户协议
                WebViewActivity.actionLaunch(getContext(), "http://account.example/pass/rules/user.html", "示例账号用户协议");
                break;
            case R.id.tv_record_num://备案管理系统
                WebViewActivity.actionLaunch(getContext(), "https://beian.miit.gov.cn", "备案管理系统",true);
                break;
            default:
                break;
        }
    }


    /**
     * 获取版本更新信息
     *
     * @param isShow 是否显示dialog
     */
    private void getAppUpdateInfo(boolean isShow) {
        // Exactly one of success, last or error is expected per request. Only success stores
        // update data; the other two reset the row to "latest version".
        AppUpdateHelp.getAppUpdateInfo(new AppUpdateCallback() {
            @Override
            public void success(
                    String appVer,
                    String appVerName,
                    String changeLog,
                    String force) { //版本更新
                // Example: on the silent check, force "2" shows the dialog and force "1" does not,
                // though both are cached. On a manual tap (isShow true), the dialog shows whatever
                // force is.
                if (TextUtils.equals("2", force) || isShow) {
                    AppUpdateHelp.showUpdateDialog(null, getSupportFragmentManager(), appVer, changeLog, force);
                }
                // Caching these lets the next tap on pick_version open the dialog directly,
                // skipping another request.
                newAppVer = appVer;
                newAppVerName = appVerName;
                AboutJZappActivity.this.changeLog = changeLog;
                AboutJZappActivity.this.force = force;
                // The red dot marks an available update; the empty right text removes any earlier
                // "已是最新版本" label.
                pick_version.setRedDotShow(true);
                pick_version.setRightSth("");
            }

            @Override
            public void last(String errorMsg) {
                // Treated the same as error: the user only ever sees "latest version", and the
                // toast appears only for a manual check.
                pick_version.setRedDotShow(false);
                pick_version.setRightSth("已是最新版本");
                if (isShow) {
                    showToastMsg("当前已是最新版本");
                }
            }

            @Override
            public void error(String errorMsg) {
                // A failed request is reported as "latest version", not as an error.
                pick_version.setRedDotShow(false);
                pick_version.setRightSth("已是最新版本");
                if (isShow) {
                    showToastMsg("当前已是最新版本");
                }
            }
        });
    }


}
