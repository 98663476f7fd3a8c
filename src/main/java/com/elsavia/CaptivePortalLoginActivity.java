/*
 * Shows a web page for network sign-in in a full-screen WebView, with the whole process bound to a
 * Bluetooth network when one exists so the page's traffic goes over it. onCreate finds and binds
 * that network before loading the page, back steps through page history before closing, and
 * onDestroy releases the binding before destroying the WebView.
 */
package com.elsavia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.base.lib_app.jzapp.http.HttpConfig;

/**
 * 门户认证页：录音笔连上需要网页认证的 WLAN 时，手机经蓝牙网络共享（PAN）接入该网络，
 * 在这里打开网页完成认证。页面走蓝牙网络，认证完成后 WifiPortalControl 的复查会发现网络可用。
 * 由 WifiPortalControl.startLoginActivity 按类名启动。
 */
public class CaptivePortalLoginActivity extends Activity {
    private ConnectivityManager connectivityManager;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("网络认证");
        webView = new WebView(this);
        setContentView(webView);
        // Must be set before findBluetoothNetwork runs, which returns null while it is missing.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network blueNetwork = findBluetoothNetwork();
        if (blueNetwork != null) {
            // The binding covers every socket of the process, not just the WebView; with no
            // Bluetooth network the default network is used.
            connectivityManager.bindProcessToNetwork(blueNetwork);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // 门户只拦截明文 http 请求，用应用服务器的主机名发起一次 http 访问即可被重定向到认证页
        webView.loadUrl("http://" + Uri.parse(HttpConfig.HOST).getHost() + "/");
    }

    private Network findBluetoothNetwork() {
        if (connectivityManager == null) {
            return null;
        }
        // The first network whose info reports TYPE_BLUETOOTH wins, in getAllNetworks order.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null && info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                return network;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (connectivityManager != null) {
            // Clearing the binding sends the app's other traffic back to the default network once
            // the page closes.
            connectivityManager.bindProcessToNetwork(null);
        }
        webView.destroy();
        super.onDestroy();
    }
}
