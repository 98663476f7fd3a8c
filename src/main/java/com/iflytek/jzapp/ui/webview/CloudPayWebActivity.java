/*
 * Hosts the cloud-storage purchase pages in a DWebView and connects them to native payment.
 * initView chooses between the web view and the no-network panel. initData configures the view,
 * exposes JsApi as "android" and loads the launch URL. initListener installs clients that read
 * each finished page's title to drive the title bar, the invoice button and the activity result.
 * Payment URLs for WeChat or Alipay go to external apps, JsApi lets page script start a WeChat
 * payment, post CloudBuyRefresh or close the screen, and network changes arrive over EventBus
 * between registration in onCreate and unregistration in onDestroy.
 */
package com.iflytek.jzapp.ui.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.utils.network.NetWorkEntity;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class CloudPayWebActivity extends BaseActivity {
    /**
     * Request code used by actionLaunch; the caller gets RESULT_OK once a payment page or certain
     * order-details pages have finished loading here.
     */
    public static final int BUY_CLOUD = 1;
    private FrameLayout flVideoContainer;
    private DWebView dwebview;
    private LinearLayout ll_no_net;
    /**
     * Invoice page URL for the order shown now; cleared on every finished page and set only by the
     * order-details branches, then loaded by titleRightClick.
     */
    private String ticketUrl;


    /**
     * The context must be an Activity or the cast below throws; REORDER_TO_FRONT brings an
     * existing instance forward, and that instance takes the new extras through onNewIntent.
     */
    public static void actionLaunch(Context context, String url, String title) {
        Intent intent = new Intent(context, CloudPayWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("web", url);
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, BUY_CLOUD);
    }

    /**
     * Asks the package manager for an activity that handles the alipays scheme; a null component
     * means no installed app can take the payment link.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_j_z_app_web;
    }

    @Override
    public void initData() {
        JsApi jsApi = new JsApi();
        // LOAD_NO_CACHE makes every load fetch from the network, so order and payment states are
        // not served stale.
        dwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        dwebview.getSettings().setJavaScriptEnabled(true);
        dwebview.getSettings().setDomStorageEnabled(true);
        // Page script reaches the @JavascriptInterface methods of JsApi through the global name
        // android, for example android.wxPay(json).
        dwebview.addJavascriptInterface(jsApi, "android");
        // With no "web" extra, webUrl is null or empty and nothing is loaded; the page stays blank
        // until onNewIntent supplies a URL.
        if (!TextUtils.isEmpty(webUrl)) {
            dwebview.loadUrl(webUrl);
        }
        Logger.e(webUrl);
    }


    @Override
    public void initListener() {
        // Page flow is driven by titles: onPageFinished maps the document title to title-bar
        // state, and shouldOverrideUrlLoading diverts payment schemes to other apps.
        dwebview.setWebViewClient(new WebViewClient() {
            //加载页面结束的时候
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e(TAG_LOG + "_ld", view.getTitle());
                String s = view.getTitle();
                // Cleared first so the invoice button cannot open an order left over from an
                // earlier page.
                ticketUrl = "";
                showLeftClose();
                setTitle(s);
                getTitleBar().setRightTitleVisibility(View.GONE);
                // Order-details titles carry data after underscores, e.g. "订单详情_2_123" splits into
                // ["订单详情","2","123"], giving title "订单详情", state 2 and order id 123.
                if (s.startsWith("订单详情")) {
                    String[] split = s.split("_");
                    if (split.length > 0) {
                        setTitle(split[0]);
                        // String.split drops trailing empty parts, so "订单详情_" yields one element
                        // and takes this branch, marking the result OK with no invoice button.
                        if (split.length < 2 || TextUtils.isEmpty(split[1])) {
                            setResult(RESULT_OK);
                            getTitleBar().setRightTitleVisibility(View.GONE);
                            return;
                        }
                        int i;
                        // A non-numeric state such as "订单详情_x" returns here, leaving the right
                        // title hidden from the step above.
                        try {
                            i = Integer.parseInt(split[1]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                         // State 1 with an order id shows the "已开票" button; its URL takes the user
                         // id from JZHelp, while state 2 below reads it from UserInfoCache.
                         if (i == 1 && split.length > 2) {
                            getTitleBar().setRightTitleVisibility(View.VISIBLE);
                            getTitleBar().setRightTitle("已开票");
                            getTitleBar().setRightTitleColor(R.color.color_cacaca);
                            getTitleBar().setRightTitleColor(R.color.color_333333);
                            getTitleBar().setRight_title_enable(true);
                            ticketUrl = UrlConstant.H5_CLOUD_ZONE_BUY + "/createInvoice" + "?userId=" + JZHelp.getInstance().getUserId() + "&orderId=" + split[2];
                        } else if (i == 2 && split.length > 2) {
                            setResult(RESULT_OK);
                            getTitleBar().setRightTitleVisibility(View.VISIBLE);
                            getTitleBar().setRightTitle("申请发票");
                            getTitleBar().setRight_title_enable(true);
                            getTitleBar().setRightTitleColor(R.color.color_333333);
                            ticketUrl = UrlConstant.H5_CLOUD_ZONE_BUY + "/createInvoice" + "?userId=" + UserInfoCache.getInstance().getUser().getUserid() + "&orderId=" + split[2];
                        } else if (i == 0) {
                            getTitleBar().setRightTitleVisibility(View.GONE);
                        }
                    }
                } else if (s.equals("支付")) {
                    setResult(RESULT_OK);
                } else if (s.equals("云空间购买")) {
                    hideLeftClose();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                String s = error.getDescription().toString();
                Logger.e("onReceivedErrorerrorCode=" + errorCode + " s = " + s);
                // -8 is WebViewClient.ERROR_TIMEOUT; only a timeout, by code or by description,
                // swaps the web view for the no-network panel, and other errors are just logged.
                if (errorCode == -8 || "net::ERR_CONNECTION_TIMED_OUT".equals(s)) {
                    getDwebview(CloudPayWebActivity.this).setVisibility(View.GONE);
                    getLlNoNet(CloudPayWebActivity.this).setVisibility(View.VISIBLE);
                    showToastMsg("当前网络不佳，请检查您的网络设置");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.e("onReceivedHttpError" + errorResponse.toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Logger.e("onReceivedSslError" + error.toString());
            }

            // Returning true stops the WebView from loading the URL itself; ordinary URLs fall
            // through to the default handling at the end.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(TAG_LOG + "_ld", url);
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("alipays://platformapi/startApp?")) {
                    // When no app handles the Alipay scheme, a dialog is shown and false is
                    // returned, leaving the URL to the WebView.
                    if (checkAliPayInstalled(getContext())) {
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(url));
                        startActivity(intent2);
                        return true;
                    } else {
                        showDialogOnActivity(CloudPayWebActivity.this, "您未安装支付宝无法完成支付宝支付，请安装支付宝APP后再试！");
                        return false;
                    }
                } else if (url.contains("h5Continue")) {
                    isH5AliPay = true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Handles page fullscreen video by moving the player view into flVideoContainer, hiding
        // the web view and flipping orientation.
        dwebview.setWebChromeClient(new WebChromeClient() {
            public CustomViewCallback mCallback;

            @Override
            public void onHideCustomView() {
                // fullScreen flips orientation again, so entering then leaving fullscreen returns
                // to the starting orientation.
                fullScreen();
                getDwebview(CloudPayWebActivity.this).setVisibility(View.VISIBLE);
                getFlVideoContainer(CloudPayWebActivity.this).setVisibility(View.GONE);
                getFlVideoContainer(CloudPayWebActivity.this).removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling and returning true keeps an alert from opening on an activity that is
                // being finished or destroyed.
                if (isFinishing() || isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shows the raw document title; onPageFinished later replaces order-details titles
                // with the part before the first underscore.
                setTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The page's view must be added to the container before the web view is hidden, or
                // nothing would show; onHideCustomView clears the container again.
                fullScreen();
                getDwebview(CloudPayWebActivity.this).setVisibility(View.GONE);
                getFlVideoContainer(CloudPayWebActivity.this).setVisibility(View.VISIBLE);
                getFlVideoContainer(CloudPayWebActivity.this).addView(view);
                mCallback = callback;
                super.onShowCustomView(view, callback);
            }
        });
    }

    @Override
    public void initView() {
        // The no-network panel replaces the web view when there is no connection at startup;
        // netWorkState toggles the same two views later.
        dwebview = findViewById(R.id.dwebview);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        flVideoContainer.setVisibility(View.GONE);
        ll_no_net = findViewById(R.id.ll_no_net);
        setTitle(title);
        showTitleBar();
        if (!NetWorkUtils.isNetWorking()) {
            dwebview.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            dwebview.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
        }
    }


    /**
     * Called on the main thread for each posted NetWorkEntity; state -1 only adds a toast, and
     * visibility always follows NetWorkUtils.isNetWorking() at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkState(NetWorkEntity netWorkEntity) {
        int netWorkState = netWorkEntity.getNetWorkState();
        if (netWorkState == -1) {
            showToastMsg("当前网络不佳，请检查您的网络设置");
        }
        boolean netWorking = NetWorkUtils.isNetWorking();
        setTitle(title);
        showTitleBar();
        if (!netWorking) {
            dwebview.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            // Reloading on reconnection replaces a page that may have failed while offline.
            dwebview.reload();
            dwebview.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so each one that touches the UI or
     * EventBus hops to the main thread with runOnUiThread.
     */
    public class JsApi {
        @JavascriptInterface
        public void payResult(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(data, "1")) {
                        EventBus.getDefault().post(new CloudBuyRefresh());
                    }
                }
            });

        }

        @JavascriptInterface
        public void payResult() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CloudBuyRefresh());
                }
            });
        }

        @JavascriptInterface
        public Object payResult(Object div) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CloudBuyRefresh());
                }
            });
            return "";
        }

        @JavascriptInterface
        public boolean checkWxInstall() {
            return checkWxAppSupported(CloudPayWebActivity.this);
        }

        @JavascriptInterface
        public Object finish(Object div) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CloudPayWebActivity.this.finish();
                }
            });
            return "1";
        }

        @JavascriptInterface
        public Object wxPay(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (json == null) {
                        return;
                    }
                    Logger.e(TAG_LOG, json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String appId = jsonObject.getString("appid");
                        String partnerId = jsonObject.getString("partnerid");
                        String prepayId = jsonObject.getString("prepayid");
                        String packageName = jsonObject.getString("package");
                        String noncestr = jsonObject.getString("noncestr");
                        String timestamp = jsonObject.getString("timestamp");
                        String sign = jsonObject.getString("sign");
                        // Kept in a static field so WXPayEntryActivity can read the order code
                        // when WeChat returns the payment result.
                        WXPayEntryActivity.orderCode = jsonObject.getString("orderCode");
                        IWXAPI api = WXAPIFactory.createWXAPI(CloudPayWebActivity.this, null);
                        api.registerApp(appId);
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = partnerId;
                        request.prepayId = prepayId;
                        request.packageValue = packageName;
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign;
                        api.sendReq(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The returned "1" only means the request was queued, not that payment started or
            // succeeded.
            return "1";
        }
    }

    public static boolean checkWxAppSupported(CloudPayWebActivity cloudPayWebActivity) {
        return cloudPayWebActivity.isWxAppInstalledAndSupported();
    }

    /**
     * Returns true only when WeChat is installed and reports a supported API level of at least
     * 0x22000001; each failing check shows its own dialog first.
     */
    private boolean isWxAppInstalledAndSupported() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("app_id");
        if (!api.isWXAppInstalled()) {
            showDialog("您未安装微信无法完成微信支付，请安装微信APP后再试！");
            return false;
        } else if (api.getWXAppSupportAPI() < 0x22000001) {
            showDialog("您的微信版本不支持微信支付，请升级微信APP后再试！");
            return false;
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("web");
            title = bundle.getString("title");
            dwebview.loadUrl(webUrl);
        }
        super.onNewIntent(intent);
    }


    @Override
    public void onParseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("web");
            title = bundle.getString("title");
        }
    }

    public static void showDialogOnActivity(CloudPayWebActivity cloudPayWebActivity, String s) {
        cloudPayWebActivity.showDialog(s);
    }

    /**
     * A single confirm button dismisses the dialog; the negative callback does nothing.
     */
    private void showDialog(String s) {
        GlobalDialog dialog = new GlobalDialog(CloudPayWebActivity.this);
        dialog.setTitleText(s).setNegative("").setPositive("确定").setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
            }

            @Override
            public void onClickPositive() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Set when an h5Continue URL is seen, and cleared by onBackPressed once it has redirected to
     * the order list.
     */
    private boolean isH5AliPay = false;

    @Override
    public void onBackPressed() {
        if (NetWorkUtils.isNetWorking() && dwebview != null) {
            if (dwebview.canGoBack()) {
                if (dwebview.getTitle().equals("云空间购买")) {
                    finish();
                } else if (dwebview.getTitle().contains("订单详情")) {
                    dwebview.loadUrl(UrlConstant.H5_CLOUD_ZONE_BUY + "/buy" + "?tab=order" + "&userId=" + UserInfoCache.getInstance().getUser().getUserid());
                } else if (dwebview.getTitle().equals("支付宝") && isH5AliPay) {
                    isH5AliPay = false;
                    dwebview.loadUrl(UrlConstant.H5_CLOUD_ZONE_BUY + "/buy" + "?tab=order" + "&userId=" + UserInfoCache.getInstance().getUser().getUserid() + "&wxpaySuccess=true");
                } else {
                    dwebview.goBack();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dwebview != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
            // turns them back on before resuming this view.
            dwebview.onPause();
            dwebview.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dwebview != null) {
            dwebview.resumeTimers();
            dwebview.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Flips between portrait and landscape, relative to the current orientation, each time a
     * custom view is shown or hidden.
     */
    private void fullScreen() {
        int rl = getResources().getConfiguration().orientation;
        if (rl == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void titleRightClick() {
        super.titleRightClick();
        Logger.e(TAG_LOG + "_ld", "titleRightClick");
        dwebview.loadUrl(ticketUrl);
    }

    /**
     * Static accessors that take the activity explicitly; the web clients above use the getters to
     * reach the views.
     */
    public static DWebView getDwebview(CloudPayWebActivity cloudPayWebActivity) {
        return cloudPayWebActivity.dwebview;
    }

    public static LinearLayout getLlNoNet(CloudPayWebActivity cloudPayWebActivity) {
        return cloudPayWebActivity.ll_no_net;
    }

    public static FrameLayout getFlVideoContainer(CloudPayWebActivity cloudPayWebActivity) {
        return cloudPayWebActivity.flVideoContainer;
    }

    public static void setH5AliPay(CloudPayWebActivity cloudPayWebActivity, boolean b) {
        cloudPayWebActivity.isH5AliPay = b;
    }

    public static void toggleFullScreen(CloudPayWebActivity cloudPayWebActivity) {
        cloudPayWebActivity.fullScreen();
    }

    public static void setTicketUrl(CloudPayWebActivity cloudPayWebActivity, String string) {
        cloudPayWebActivity.ticketUrl = string;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so netWorkState receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dwebview.removeJavascriptObject(null);
        if (dwebview != null) {
            dwebview.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Launch URL and title from the intent extras, replaced by onNewIntent; title is reapplied
     * whenever the network state changes.
     */
    private String webUrl;
    private String title;

}
