/*
 * Shows a web page whose URL and title come from the intent extras "web" and "title", which
 * actionLaunch fills in. onParseIntent reads the extras, initView sets the title and shows either
 * the web view or a no-network layout, and initData installs a WebChromeClient and loads the URL.
 * onDestroy releases the web view.
 */
package com.iflytek.jzapp.sr302;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity {
    private DWebView dwebview;
    private String webUrl;
    private String title;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_j_z_app_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The extra keys must match those read in onParseIntent.
     */
    public static void actionLaunch(Context mContext, String url , String title) {
        Intent mIntent = new Intent(mContext, WebViewActivity.class);
        mIntent.putExtra("web",url);
        mIntent.putExtra("title", title);
        mContext.startActivity(mIntent);
    }

    @Override
    public void initData() {

        dwebview.setWebChromeClient(new WebChromeClient());
        // A missing or empty URL leaves the web view blank.
        if (!TextUtils.isEmpty(webUrl)) {
            dwebview.loadUrl(webUrl);
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        dwebview = findViewById(R.id.dwebview);
        LinearLayout ll_no_net = findViewById(R.id.ll_no_net);
        // Uses the title from onParseIntent, so the intent must be parsed before this runs.
        setTitle(title);
        // Connectivity is checked once, at view setup; a later change in the network does not
        // switch the layouts back.
        if (NetWorkUtils.isNetWorking()) {
            dwebview.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
        } else {
            dwebview.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onParseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            webUrl = extras.getString("web");
            title = extras.getString("title");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放js对象
        dwebview.removeJavascriptObject(null);
        // Destroys the web view after its JavaScript objects are removed; it cannot be used after
        // this.
        dwebview.destroy();
    }
}
