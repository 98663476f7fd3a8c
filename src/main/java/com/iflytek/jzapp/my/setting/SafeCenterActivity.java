/*
 * Shows the security-center screen, which has one row. Tapping it opens the account-deletion web
 * page for the current session in SafeCenterWebActivity and records an analytics event.
 */
package com.iflytek.jzapp.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.webview.SafeCenterWebActivity;

public class SafeCenterActivity extends BaseActivity implements View.OnClickListener {

    private SRItemPicker item_safe_center;

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The row is the only clickable view; onClick ignores any other id.
        item_safe_center.setOnClickListener(this);
    }

    @Override
    public void initView() {
        showTitleBar();
        setTitle(getResources().getString(R.string.user_info_safe_center));
        item_safe_center = findViewById(R.id.item_safe_center);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_safe_center;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_safe_center:
                // Fills the placeholders of the H5_IFLYTEK_ACCOUNT_DEL template with the app id
                // and then the current session, in that order, so the argument order must match
                // the template.
                String format = String.format(
                        UrlConstant.H5_IFLYTEK_ACCOUNT_DEL,
                        LoginConfig.APPID,
                        JZHelp.getInstance().getSession()
                );
                SafeCenterWebActivity.actionLaunch(getContext(), format, "注销账号");
                // The event is recorded right after the web page is launched, on every tap.
                FlowerCollector.recordEvent("FD2105002004");
                break;
        }
    }

    /**
     * Needs no extras; the session is read at click time, not at launch.
     */
    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, SafeCenterActivity.class);
        context.startActivity(intent);
    }
}
