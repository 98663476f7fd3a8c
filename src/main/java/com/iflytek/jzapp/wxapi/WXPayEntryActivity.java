/*
 * Receives the result of a WeChat payment and, for a pay response, records an analytics event,
 * opens the cloud purchase order page with a success flag and closes itself. Both onCreate and
 * onNewIntent hand the incoming intent to the WeChat API, which calls back onReq or onResp on this
 * activity.
 */
package com.iflytek.jzapp.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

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

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives pay results. It passes itself as the IWXAPIEventHandler to api.handleIntent, so results come back through
 * onReq and onResp.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    public static String orderCode;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created only here, so onNewIntent depends on onCreate having run first
        // on this instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result now being handled
        // when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) { }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: pay response type
        if (resp.getType() == 5) {
            FlowerCollector.recordEvent("FD2105001002", EventExtraBuilder.newBuilder().setExtra("mobileModel", Build.MODEL).build());
            // The order page URL carries the current user's id from UserInfoCache and
            // wxpaySuccess=true. The activity finishes only for this response type, so other
            // response types leave it open.
            CloudPayWebActivity.actionLaunch(this,UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?tab=order&userId=" +
                    UserInfoCache.getInstance().getUser().getUserid() + "&wxpaySuccess=true", "");
            finish();
        }
    }
}
