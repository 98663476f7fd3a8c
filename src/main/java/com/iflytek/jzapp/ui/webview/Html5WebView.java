/*
 * A WebView subclass whose constructors all call init, setting zoom, a wide viewport, UTF-8 text,
 * JavaScript and mixed content before installing two clients. saveData chooses the cache mode from
 * connectivity, using the network when online and the cache first when offline, and turns on DOM
 * storage and a database under the app cache directory. BaseWebViewClient keeps every link inside
 * this view, and BaseWebChromeClient loads new-window requests into the same view and denies
 * geolocation.
 */
package com.iflytek.jzapp.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

import java.io.File;

public class Html5WebView extends WebView {

    private Context mContext;

    public Html5WebView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        // newWin runs afterwards and sets this to false, so the view ends up without
        // multiple-window support.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        saveData(webSettings);
        newWin(webSettings);
        setWebChromeClient(new BaseWebChromeClient());
        setWebViewClient(new BaseWebViewClient());
    }


    private void newWin(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }


    /**
     * 保存数据
     */

    private void saveData(WebSettings webSettings) {
        //如果有网优先看网页，没网在去缓存
        if (NetWorkUtils.isNetWorking()) {
            //有网
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        File cacheDir = mContext.getCacheDir();
        if (cacheDir != null) {
            String absolutePath = cacheDir.getAbsolutePath();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Repeats the connectivity check from above, so the cache mode reflects the network at
            // the moment this line runs.
            webSettings.setCacheMode(NetWorkUtils.isNetWorking() ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setDatabasePath(absolutePath);

        }
    }

    public static class BaseWebViewClient extends WebViewClient {

        public BaseWebViewClient() {
            super();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 默认处理会取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        // 拦截url让自己自给加载，而不是浏览器发送包含这个url的webpagerequest
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation in this view instead
            // of handing it to an external browser.
            view.loadUrl(url);
            return true;
        }

    }

    public static class BaseWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message msg) {
            // Hands the same view back as the new window, so a window-open request loads in place
            // rather than in a second WebView.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
            transport.setWebView(view);
            msg.sendToTarget();
            return true;
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies location to every origin and does not retain the choice, so each later
            // request is refused again.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    }
}
