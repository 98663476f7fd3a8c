package com.iflytek.jzapp.wxapi;

import a5.a_2;
import a5.b_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;

import e5.c_2;
import e5.d_2;
import e5.f_2;

/**
 * Receives pay results. It passes itself as the d_2 handler to api.d, so results come back through
 * onReq and onResp.
 */
public class WXPayEntryActivity extends Activity implements d_2 {
    private static final String TAG = "WXPayEntryActivity";
    public static String orderCode;
    private c_2 api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = f_2.a(this, "YOUR_WX_APP_ID");
        api.d(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one and not the intent that
        // first created the activity.
        setIntent(intent);
        api.d(intent, this);
    }

    @Override
    public void onReq(a_2 req) { }

    @Override
    public void onResp(b_2 resp) {
        Logger.d(TAG, "onPayFinish, errCode = " + resp.a);
        // 5: pay response type
        if (resp.b() == 5) {
            FlowerCollector.recordEvent("FD2105001002", EventExtraBuilder.newBuilder().setExtra("mobileModel", Build.MODEL).build());
            CloudPayWebActivity.actionLaunch(this,UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?tab=order&userId=" +
                    UserInfoCache.getInstance().getUser().getUserid() + "&wxpaySuccess=true", "");
            // Closes this screen after the order page is launched.
            finish();
        }
    }
}
