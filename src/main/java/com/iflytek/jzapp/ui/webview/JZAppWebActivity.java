/*
 * Hosts a DSBridge DWebView that loads the URL passed in the launch intent, switches between the
 * page and a no-network panel as connectivity changes, and lets page script dial a number, send
 * feedback, copy a link or close the screen. onParseIntent fills webUrl and title, which initView,
 * initData and the network handler read; initData and initListener use the dwebview that initView
 * looks up. Full-screen video moves the player view into flVideoContainer and toggles orientation.
 * pendingPhone is shared between the bridge and the permission callback, so a number asked for
 * before CALL_PHONE is granted is opened in the dialer when the result returns.
 */
package com.iflytek.jzapp.ui.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.utils.network.NetWorkEntity;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JZAppWebActivity extends BaseActivity {

    private DWebView dwebview;
    private String webUrl;
    private String title;
    private FrameLayout flVideoContainer;
    private LinearLayout ll_no_net;
    /**
     * Number the page asked to call while CALL_PHONE was not granted; set in JsApi.callService,
     * then read and cleared in onRequestPermissionsResult for request code 101 so it is dialled at
     * most once.
     */
    private String pendingPhone;


    /**
     * Puts the page URL under extra "web" and the bar title under "title", the same keys
     * onParseIntent reads back.
     */
    public static void actionLaunch(Context context, String web, String title) {
        Intent intent = new Intent(context, JZAppWebActivity.class);
        intent.putExtra("web", web);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Toggles orientation: a portrait reading asks for landscape, any other reading asks for
     * portrait. It is called both on entering and on leaving custom video view, so each pair of
     * calls returns the screen to where it started.
     */
    private void fullScreen() {
        if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    private void setStatusBarVisibility(boolean visible) {
        // The mask is FLAG_FULLSCREEN, so only that bit changes: true passes 0 and clears it,
        // false sets it and hides the status bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void goIntentSetting() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this);
        permissionPageUtils.jumpPermissionPage();
    }

    /**
     * Request code 101 is the value onRequestPermissionsResult matches before dialling
     * pendingPhone.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 101);
    }


    /**
     * Shown when CALL_PHONE is denied and the system will no longer show a rationale; the confirm
     * button opens the permission settings page, and the cancel listener is empty, so cancelling
     * only closes the dialog.
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog commonTipChoiceDialog = new CommonTipChoiceDialog();
        String tip = "您已禁止APP获取拨打电话权限，现在是否去设置？";
        commonTipChoiceDialog.setText(tip, "去设置", "取消");
        commonTipChoiceDialog.setOnCancleListener(() -> {

        });
        commonTipChoiceDialog.setOnButtonListener(() -> {
            goIntentSetting();
        });

        commonTipChoiceDialog.show(getSupportFragmentManager());


    }

    @Override
    public void initData() {
        JsApi jsApi = new JsApi();
        // LOAD_NO_CACHE makes every load fetch from the network rather than serve a cached copy.
        dwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        dwebview.getSettings().setJavaScriptEnabled(true);

        dwebview.getSettings().setDomStorageEnabled(true);
        // JsApi is registered under an empty namespace, so the page calls its @JavascriptInterface
        // methods by their bare names through DSBridge.
        dwebview.addJavascriptObject(jsApi, "");
        // With no "web" extra webUrl stays null or empty and nothing is loaded, leaving a blank
        // view.
        if (!TextUtils.isEmpty(webUrl)) {
            dwebview.loadUrl(webUrl);
        }
        Logger.e(webUrl);


    }

    @Override
    public void initListener() {
        dwebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                String s = error.getDescription().toString();
                Logger.e("onReceivedError" + "errorCode=" + errorCode + " s = " + s);
                // -8 is WebViewClient.ERROR_TIMEOUT; a timeout by code or by description swaps in
                // the no-network panel, while any other error is only logged and the page stays
                // visible.
                if (errorCode == -8 || "net::ERR_CONNECTION_TIMED_OUT".equals(s)) {
                    dwebview.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.VISIBLE);
                    showToastMsg("当前网络不佳，请检查您的网络设置");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        dwebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                fullScreen();
                dwebview.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();
                super.onHideCustomView();
            }

            // Keeps the callback from the latest onShowCustomView.
            public CustomViewCallback mCallback;

            /**
             * 弹窗JavaScript对话框，此方法在Activity destroy后可能调用 导致 WindowLeaked
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 若有Activity已被销毁，则拦截所有对话框弹窗，防止出现WindowLeaked错误
                if (isFinishing() || isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The player view supplied by the WebView replaces the page inside
                // flVideoContainer; the container must be empty first, since onHideCustomView
                // clears it.
                fullScreen();
                dwebview.setVisibility(View.GONE);
                flVideoContainer.setVisibility(View.VISIBLE);
                flVideoContainer.addView(view);
                mCallback = callback;
                super.onShowCustomView(view, callback);
            }


            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() { // 视频默认封面，使用 1x1 的空白图
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public View getVideoLoadingProgressView() {// 视频加载时的loading
                // An empty full-size frame, so nothing visible is drawn while a video buffers.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

        });

    }

    @Override
    public void initView() {
        dwebview = findViewById(R.id.dwebview);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        flVideoContainer.setVisibility(View.GONE);
        ll_no_net = findViewById(R.id.ll_no_net);
        // Offline, the title is set on the bar and the no-network panel replaces the page; online,
        // the title bar is hidden so the page stands alone.
        if (!NetWorkUtils.isNetWorking()) {
            setTitle(this.title);
            dwebview.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            hideTitleBar();
            dwebview.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
        }
        // These four titles keep the title bar shown whatever the network state, overriding the
        // hideTitleBar call above.
        if (TextUtils.equals("多端同步", title) || TextUtils.equals(title, "讯飞录音笔隐私政策") || TextUtils.equals(title, "讯飞录音笔用户协议") || TextUtils.equals(title, "注销账号")) {
            setTitle(this.title);
            showTitleBar();
        }

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_j_z_app_web;
    }

    /**
     * EventBus delivers this on the main thread while the activity is registered between onCreate
     * and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkState(NetWorkEntity netWorkEntity) {
        // A state of -1 only adds a toast; the layout below is chosen from a fresh NetWorkUtils
        // check, not from the event.
        if (netWorkEntity.getNetWorkState() == -1) {
            showToastMsg("当前网络不佳，请检查您的网络设置");
        }
        if (!NetWorkUtils.isNetWorking()) {
            showTitleBar();
            setTitle(this.title);
            dwebview.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            hideTitleBar();
            dwebview.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
            // Reloading after a reconnect refreshes a page whose earlier load may have failed
            // while offline.
            dwebview.reload();
        }
        // Same title exception as in initView, so those screens keep their bar after any network
        // change.
        if (TextUtils.equals("多端同步", title) || TextUtils.equals(title, "讯飞录音笔隐私政策") || TextUtils.equals(title, "讯飞录音笔用户协议") || TextUtils.equals(title, "注销账号")) {
            setTitle(this.title);
            showTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        // Offline, back always leaves the activity even if the web view has history, because the
        // page is hidden behind the no-network panel.
        if (NetWorkUtils.isNetWorking()) {
            if (dwebview != null && dwebview.canGoBack()) {
                dwebview.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar for video; portrait forces it back, clearing the opposite
        // flag first so only one of the two flags is set at a time.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT -> {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            case Configuration.ORIENTATION_LANDSCAPE -> {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            default -> {
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it netWorkState never receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bridge objects are removed before destroy so page script cannot reach JsApi during
        // teardown.
        if (dwebview != null) {
            //移除js交互对象
            dwebview.removeJavascriptObject(null);
            dwebview.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onParseIntent() {
        Bundle extras = getIntent().getExtras();
        // With no extras both fields stay null, so initData loads nothing and none of the fixed
        // title checks match.
        if (extras != null) {
            webUrl = extras.getString("web");
            title = extras.getString("title");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (dwebview != null) {
            dwebview.onPause();
            // pauseTimers is process-wide and stops JavaScript timers for every WebView; onResume
            // undoes it with resumeTimers.
            dwebview.pauseTimers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The saved number is opened whatever the result, since dialPhone uses ACTION_DIAL, which
        // needs no permission; a new JsApi is enough because dialPhone only uses the enclosing
        // activity.
        if (requestCode == 101 && pendingPhone != null) {
            String phone = pendingPhone;
            pendingPhone = null;
            new JsApi().dialPhone(phone);
        }
        // Stops at the first denied entry, so the settings dialog appears at most once; for
        // example results [DENIED] with no rationale allowed shows it, while [GRANTED] shows
        // nothing.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                    showPermissonsDenyFinish();
                }
                break;
            }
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



    /**
     * Bridge methods are invoked on a WebView background thread, so UI and activity work is posted
     * with runOnUiThread, and "1" is returned before that work has run.
     */
    public class JsApi {

        @JavascriptInterface
        public Object callService(Object msg){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With the permission granted the number is dialled now; otherwise it is saved
                    // and the permission request started, and the result callback dials it later.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        dialPhone(msg.toString());
                    } else {
                        pendingPhone = msg.toString();
                        requestPermission();
                    }


                }
            });
            return "1";
        }


        /**
         * ACTION_DIAL opens the dialer prefilled with the number, for example "tel:12345", and
         * leaves placing the call to the user.
         */
        public void dialPhone(String phone) {
            //打开拨号界面
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        //需要用户授权
        public void callPhone(String phone) {
            //直接拨打
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL places the call straight away and needs CALL_PHONE to be granted.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        /**
         * msg is cast to JSONObject and five string fields are read; a missing key throws
         * JSONException, which is printed and the request is not sent. The values are passed in
         * this order to getUserFeedBack, which forwards them positionally to RequestApi.
         */
        @JavascriptInterface
        public Object feedBack(Object msg){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject=(JSONObject)msg;
                try {
                   String qq = jsonObject.getString("qq");
                   String content = jsonObject.getString("content");
                   String phone = jsonObject.getString("phone");
                   String email = jsonObject.getString("email");
                   String suggestType = jsonObject.getString("suggestType");
                   getUserFeedBack(qq, suggestType, phone, content, email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
            });
            return "1";

        }

        /**
         * Closes the activity from the UI thread, which ends the web view through onDestroy.
         */
        @JavascriptInterface
        public Object finish(Object msg){
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    JZAppWebActivity.this.finish();
                }
            });
            return "1";

        }


        /**
         * Unlike the other bridge methods, this runs directly on the bridge thread and returns an
         * empty string.
         */
        @JavascriptInterface
        public Object sendJsClipboardEvent(Object msg) {
            Dot.getInstance().copyURL();
            return "";
        }



        /**
         * 意见或建议
         *
         */
        private void getUserFeedBack(String name, String QQorWeChat, String suggestType , String content, String phone) {
            // The server result is shown as a toast: a fixed success text, or the error message on
            // failure.
            RequestApi.getInstance().getUserSaveBack(name,QQorWeChat,suggestType,content,phone)
                    .subscribe(new BaseRxObserver<ResultV1<String>>() {
                        @Override
                        public void onSuccess(ResultV1<String> response) {
                            showToastMsg("提交成功");
                        }

                        @Override
                        public void onError(ResponeThrowable e) {
                            showToastMsg(e.getMessage());
                        }
                    });

        }

    }

    /**
     * A black frame whose onTouchEvent returns true, so touches that reach it are consumed and are
     * not passed to its parent.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }


        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

}
