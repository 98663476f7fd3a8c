/*
 * Shows one H5 page in a DWebView under the app's title bar, taking its address, title and close
 * flag from the launch intent. onParseIntent must run before initView and initData, which read the
 * fields it sets. initView swaps between the web view and a no-network panel; initListener adds
 * main-page error handling, a title fallback and tap-to-retry; initData registers the JsApi bridge
 * and loads the page. The web view follows the activity's pause, resume and destroy.
 */
package com.iflytek.jzapp.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;

import wendu.dsbridge.DWebView;

/**
 * 通用网页页面: agreements, help pages and other H5 pages, under the app's title bar.
 * "web" is the address, "title" the title shown; with "showClose" the title bar also gets a close
 * button, so a page opened from outside the app can be left in one tap while back steps through
 * its history.
 */
public class WebViewActivity extends BaseActivity {
    private DWebView dwebview;
    private FrameLayout flVideoContainer;
    private LinearLayout ll_no_net;
    private String webUrl;
    private String title;
    private boolean showClose;

    public static void actionLaunch(Context context, String url, String title) {
        // Without the flag no close button is added, so only back leaves the page.
        actionLaunch(context, url, title, false);
    }

    public static void actionLaunch(Context context, String url, String title, boolean showClose) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web", url);
        intent.putExtra("title", title);
        intent.putExtra("showClose", showClose);
        // Dialogs and views may hand in a non-activity context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_j_z_app_web;
    }

    @Override
    public void onParseIntent() {
        Bundle extras = getIntent().getExtras();
        // With no extras every field stays null or false: the title bar gets a null title and
        // initData loads nothing.
        if (extras != null) {
            webUrl = extras.getString("web");
            title = extras.getString("title");
            showClose = extras.getBoolean("showClose", false);
        }
    }

    @Override
    public void initView() {
        dwebview = findViewById(R.id.dwebview);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        // The video container starts hidden.
        flVideoContainer.setVisibility(View.GONE);
        ll_no_net = findViewById(R.id.ll_no_net);
        showTitleBar();
        setTitle(title);
        if (showClose) {
            showLeftClose();
        }
        // The network is checked once here; afterwards only a main-frame error or a retry tap
        // changes which view shows.
        showNetState(NetWorkUtils.isNetWorking());
    }

    private void showNetState(boolean netWorking) {
        // The two views are always opposite, so exactly one of them is visible.
        dwebview.setVisibility(netWorking ? View.VISIBLE : View.GONE);
        ll_no_net.setVisibility(netWorking ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        dwebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main page counts; a missing image or script leaves the page shown.
                if (request != null && request.isForMainFrame()) {
                    showNetState(false);
                }
            }
        });
        dwebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The caller's title wins; the page's own title is used only when none was given.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        // The tap does nothing while still offline; once online it shows the web view again and
        // reloads the page.
        ll_no_net.setOnClickListener(v -> {
            if (NetWorkUtils.isNetWorking()) {
                showNetState(true);
                dwebview.reload();
            }
        });
    }

    @Override
    public void initData() {
        // Registered with a null namespace, the same key removeJavascriptObject uses in onDestroy.
        dwebview.addJavascriptObject(new JsApi(), null);
        if (!TextUtils.isEmpty(webUrl)) {
            dwebview.loadUrl(webUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Page history is walked only while the web view is shown; in the no-network state back
        // leaves the activity at once.
        if (dwebview != null && dwebview.getVisibility() == View.VISIBLE && dwebview.canGoBack()) {
            dwebview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dwebview != null) {
            dwebview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dwebview != null) {
            dwebview.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dwebview != null) {
            //释放js对象
            dwebview.removeJavascriptObject(null);
            // The bridge object is removed before destroy.
            dwebview.destroy();
        }
    }

    public class JsApi {
        /**
         * 页面请求关闭
         */
        @JavascriptInterface
        public Object finish(Object msg) {
            // Bridge methods run off the UI thread, so finishing is posted to it, and the page
            // gets "1" back without waiting for the activity to close.
            runOnUiThread(WebViewActivity.this::finish);
            return "1";
        }
    }
}
