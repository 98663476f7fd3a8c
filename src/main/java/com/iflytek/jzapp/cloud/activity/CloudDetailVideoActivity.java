/*
 * Shows a cloud file's video detail page inside a dsbridge WebView and connects that page to the
 * activity in both directions. initData configures the WebView, registers JsApi so page script can
 * call the activity, and loads the detail URL only when a network is available. When the page
 * reports sendJsMounted, the item's metadata goes to script through callJsDocInfo, and the reply
 * is parsed with Gson into a CloudDetailData that is handed to the view model on the UI thread.
 * Full-screen video moves the WebChromeClient's custom view into a black holder on the decor view.
 * customView is the shared state that showCustomView, hideCustomView and the back key all check.
 */
package com.iflytek.jzapp.cloud.activity;

import com.google.gson.Gson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Dot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * Adds WebView setup, full-screen video handling, back-key navigation and the JsApi bridge on top
 * of the base activity.
 */
public class CloudDetailVideoActivity extends CloudDetailVideoBaseActivity {
    public static final String TAG = CloudDetailVideoActivity.class.getSimpleName();
    /**
     * Set only while a video is full screen; it holds the video view and is removed from the decor
     * view by hideCustomView.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Kept so that hideCustomView can tell the WebView the custom view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while full screen, so it doubles as the full-screen flag.
     */
    private View customView; //网页全屏播放时的视图


    @Override
    public void onParseIntent() {
        super.onParseIntent();
    }

    @Override
    public void initView() {
        super.initView();
        // Light icons on a black bar match the black status bar set below and the dark video
        // background.
        viewDataBinding.includeActionbarDetail.consParent.setBackgroundResource(R.color.black);
        viewDataBinding.includeActionbarDetail.ibBack.setImageResource(R.drawable.ic_global_back_light);
        viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setImageResource(R.drawable.ic_picture_down_select);
        viewDataBinding.includeActionbarDetail.ibCloudDetailShare.setImageResource(R.drawable.ic_picture_share_select);
        viewDataBinding.includeActionbarDetail.ibCloudDetailMore.setImageResource(R.drawable.ic_picture_more_select);
        viewDataBinding.includeActionbarDetail.view.setVisibility(View.GONE);
        setStatusBarColor(R.color.black);
    }

    @Override
    public void initData() {
        super.initData();
        WebSettings ws = viewDataBinding.webView.getSettings();
        // JavaScript must be on for the dsbridge calls. Wide viewport with overview mode fits the
        // page to the screen width, and LOAD_NO_CACHE makes each open fetch from the network
        // rather than the cache.
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(true);
        ws.setLoadWithOverviewMode(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A null namespace exposes JsApi's methods under their plain names, so script calls e.g.
        // sendJsGetHeaders directly.
        viewDataBinding.webView.addJavascriptObject(new JsApi(), null);
        viewDataBinding.webView.setWebChromeClient(new WebChromeClient() {
            //视频加载添加默认图标
            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // A 1x1 ARGB_8888 bitmap starts fully transparent, so the player shows no platform
                // poster graphic.
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                return bitmap;
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame replaces the platform's loading indicator, so nothing
                // extra is drawn while video buffers.
                FrameLayout loadingVideoView = new FrameLayout(getContext());
                loadingVideoView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return loadingVideoView;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Once the activity is going away, the alert is cancelled and reported as handled,
                // so no dialog is attached to a dead window.
                if (isFinishing() || isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                //全屏
                showCustomView(view, callback);

            }

            @Override
            public void onHideCustomView() {
                hideCustomView();

            }
        });

        //判断是否有网络
        if (NetWorkUtils.isNetWorking()) {
            // Offline, the page is never loaded: complete() ends the loading state and the toast
            // explains why the page stays empty.
            viewDataBinding.webView.loadUrl(UrlConstant.getWebUrlCloudDetail());//开始加载视频地址
        } else {
            complete();
            showToastMsg("当前网络不佳，请检查您的网络设置");
        }

        //开始加载文件简要信息
        cloudDetailBaseViewModel.loadDetailData(null);

    }

    /**
     * 显示全屏化视图
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second request while one view is shown is refused at once through its own
            // callback, so at most one custom view exists.
            callback.onCustomViewHidden();
            return;
        }
        View decor = getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the holder can be laid over the whole window.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getContext());
        // The same shared COVER_SCREEN_PARAMS instance sizes both the video inside the holder and
        // the holder inside the decor view.
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;

        // Hide status bar.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 隐藏全屏化视图
     */
    private void hideCustomView() {
        // The guard makes repeated calls harmless, since both the back key and onHideCustomView
        // lead here.
        if (customView == null) {
            return;
        }
        // Show status bar.
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // Removing the holder also takes the video view off screen. customView is cleared before
        // the callback runs, so any call back into this method returns at the guard.
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        viewDataBinding.webView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置状态栏可见性
     *
     * @param visible 是否可见
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the bits in the mask, so only FLAG_FULLSCREEN is touched: visible
        // passes 0 to clear it, and hidden sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first leaves full screen, then steps back in web history, and only then closes the
        // activity. Returning true in all three cases stops the default back handling from also
        // running.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (viewDataBinding.webView.canGoBack()) {
                    viewDataBinding.webView.goBack();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void setEditFileName(String newValue) {
        // The new name goes to the page through the callJsSetTitle handler and is mirrored on the
        // cached detail when one exists. If none is loaded yet, only the page changes.
        viewDataBinding.webView.callHandler("callJsSetTitle", new Object[]{newValue});
        if (cloudDetailBaseViewModel.getDetailBiz() != null) {
            cloudDetailBaseViewModel.getDetailBiz().setFileName(newValue);
        }
    }

    @Override
    public void onDownloadVideoClick() {
        //1.判断权限 2.执行下载函数  3.埋点
        if (!isPermission()) {
            requestPermission();
        } else {
            cloudDetailBaseViewModel.downloadVideo();
            Dot.getInstance().saveMp4();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void shareClick() {
        super.shareClick();
    }

    /**
     * 给dsbridge调用的接口类(供js调用)
     */
    public class JsApi {
        /**
         * 获取网页服务器需求头
         */
        @JavascriptInterface
        public Object sendJsGetHeaders(Object msg) {
            // Each header is copied key by key into a JSONObject that script receives. putOpt
            // skips a pair whose key or value is null, and a failure on one key is printed while
            // the loop goes on.
            ArrayMap map = CommonHeader.getRequestHeaders(true);
            JSONObject jsonObject = new JSONObject();
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Logger.d("key= " + key + " and value= " + map.get(key));
                try {
                    jsonObject.putOpt(key, map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }


        /**
         * 重置视频加载时长
         */
        @JavascriptInterface
        public Object sendJsSetAudioTime(Object msg) {
            // Returns a fixed value whatever msg holds.
            return "123";
        }

        /**
         * 更改AI状态(视频页不会用到)
         */
        @JavascriptInterface
        public Object sendJsSetAiState(Object msg) {
            // Each stub returns an empty string so the bridge call still completes with a value.
            return "";
        }

        /**
         * 获取[销毁]历史页面堆栈(视频页不会用到)
         */
        @JavascriptInterface
        public Object sendJsHistoryStack(Object msg) {
            return "";
        }

        /**
         * 获取网页加载在各个阶段的情况
         */
        @JavascriptInterface
        public Object sendJsLoadingStatus(Object msg) {
            // UI changes are posted with runOnUiThread because @JavascriptInterface methods are
            // not called on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // String.valueOf makes the string "1" and the number 1 both start loading. Any
                    // other value, including null (which becomes "null"), ends it.
                    if (String.valueOf(msg).equals("1")) {
                        //开始加载
                        showLoading();
                    } else {
                        //加载完成
                        complete();
                    }
                }
            });
            return "";
        }

        /**
         * 获取是否存在遮罩层(视频页不会用到)
         */
        @JavascriptInterface
        public Object sendJsOverlayStatus(Object msg) {
            return "";
        }

        /**
         * 页面打开时获取文档关联的信息
         */
        @JavascriptInterface
        public Object sendJsMounted(Object msg) {
            Logger.d(TAG, msg.toString());
            // Without item data, nothing is sent to script and only the loading state is ended.
            if (itemData == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });


                return "";
            }
            // Several numbers and booleans are sent as strings through "" +, e.g. a duration of
            // 120 becomes "120" and hasImage true becomes "true". The other values go as their
            // getters return them.
            Map<String, Object> jsonObject = new HashMap<>();
            /**发送文件信息给JS*/
            jsonObject.put("id", itemData.getId());
            jsonObject.put("userId", itemData.getUserId());
            jsonObject.put("size", itemData.getSize());
            jsonObject.put("origin", itemData.getOrigin());
            jsonObject.put("scene", itemData.getScene());
            jsonObject.put("fileName", itemData.getFileName());
            jsonObject.put("extensionName", itemData.getExtensionName());
            jsonObject.put("originalName", itemData.getOriginalName());
            jsonObject.put("purview", itemData.getPurview());
            jsonObject.put("location", itemData.getLocation());
            jsonObject.put("summary", itemData.getSummary());
            jsonObject.put("duration", "" + itemData.getDuration());
            jsonObject.put("deleted", "" + itemData.getDeleted());
            jsonObject.put("clientFileId", itemData.getClientFileId());
            jsonObject.put("srcLanguage", itemData.getSrcLanguage());
            jsonObject.put("transLanguage", itemData.getTransLanguage());
            jsonObject.put("createTime", "" + itemData.getCreateTime());
            jsonObject.put("updateTime", "" + itemData.getUpdateTime());
            jsonObject.put("expireTime", itemData.getExpireTime());
            jsonObject.put("hasImage", "" + itemData.isHasImage());
            jsonObject.put("hasOcr", "" + itemData.isHasOcr());
            // The reply arrives asynchronously in onValue, after this method has already returned
            // an empty string to script.
            viewDataBinding.webView.callHandler("callJsDocInfo", new Object[]{jsonObject}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object value) {

                    //解析该返回值
                    try {

                        Logger.e(TAG, value.toString());
                        // The expected reply is {"code":1,"data":{"val":{...}}}. Any other code is
                        // passed as a string to checkErrorCode, and a missing code or data throws
                        // a JSONException that is printed.
                        JSONObject object = new JSONObject(value.toString());
                        int code = object.getInt("code");
                        if (code == 1) {
                            JSONObject dataObj = object.getJSONObject("data");
                            if (dataObj != null) {
                                CloudDetailData detailData = null;
                                JSONObject toObj = dataObj.optJSONObject("val");
                                // A reply without "val" returns early, but the finally block below
                                // still runs.
                                if (toObj == null) {
                                    return;
                                }
                                Gson jsonParser = new Gson();
                                detailData = jsonParser.fromJson(toObj.toString(), CloudDetailData.class);
                                CloudDetailData finalDetailData = detailData;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // loadDetailData receives the parsed object on the UI
                                        // thread.
                                        cloudDetailBaseViewModel.loadDetailData(finalDetailData);
                                    }
                                });
                            }
                        } else {
                            JZHelp.getInstance().checkErrorCode("" + code);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every outcome (success, error code, missing val, parse failure)
                        // and ends subscribe only when it is still active.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (subscribe != null && !subscribe.isUnsubscribed()) {
                                    subscribe.unsubscribe();
                                }
                            }
                        });
                    }
                }
            });
            return "";
        }


        /**
         * 获取关键词矫正
         */
        @JavascriptInterface
        public Object sendJsUpdateKeywords(Object msg) {
            return "";
        }

        /**
         * 获取文件信息更新
         */
        @JavascriptInterface
        public Object sendJsUpdateFileInfo(Object msg) {
            return "";
        }

        /**
         * 获取考虑各种容器情况的页面高度
         * 视频页暂时用不到
         */
        @JavascriptInterface
        public Object sendJsGetContentHeight(Object msg) {
            return "";
        }

        /**
         * 显示H5传来的提示消息
         */
        @JavascriptInterface
        public Object sendJsToast(Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a JSONObject message is shown; any other type is ignored, and a missing
                    // "message" key is printed rather than shown.
                    if (msg instanceof JSONObject) {
                        try {
                            MessageToast.showToast(((JSONObject) msg).getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return "";
        }

        /**
         * 返回当前网络是否可用
         */
        @JavascriptInterface
        public Object sendJsNetStatus(Object msg) {
            // The boolean goes back to script directly as the call's return value.
            return NetWorkUtils.isNetWorking();
        }

        /**
         * 获取视频控制
         */
        @JavascriptInterface
        public Object sendJsVideoController(Object msg) {
            Logger.d("sendJsVideoController_" + msg);
            // The unboxing cast needs msg to be an Integer. 1 calls showAnimation(true); any other
            // number calls it with false.
            final int show = (int) msg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAnimation(show == 1);
                }
            });
            return "";
        }

        /**
         * 获取选区变化
         */
        @JavascriptInterface
        public Object sendJsSelectionChange(Object msg) {
            Logger.d(TAG + " sendJsSelectionChange", msg.toString());
            return "";
        }


        /**
         * 获取图片Url
         */
        @JavascriptInterface
        public Object sendJsSetImgUrl(Object msg) {
            Logger.d(TAG + " sendJsSetImgUrl" + msg.toString());
            return "";
        }

        @JavascriptInterface
        public Object sendJsIdata(Object msg) {

            try {
                // msg is parsed as JSON and its "id" is passed to Dot.event. A missing id still
                // produces a call with optString's default, and malformed JSON is printed and
                // skipped.
                String event = new JSONObject(msg.toString()).optString("id");
                Dot.getInstance().event(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * 获取H5日志
         */
        @JavascriptInterface
        public Object sendJsLogger(Object msg) {
            Logger.d(TAG, msg.toString());
            return "";
        }

    }


    @Override
    public void intentToCloudInfo() {
        // Falls back to a new CloudDetailData with only the file name when the view model has no
        // detail yet.
        Intent intent = new Intent(this, CloudInfoActivity.class);
        CloudDetailData detailData = cloudDetailBaseViewModel.getDetailBiz();
        if (detailData == null) {
            detailData = new CloudDetailData();
            detailData.setFileName(itemData.getFileName());
        }
        // These fields are overwritten from itemData and fileType on every call, even when a
        // loaded detail is reused.
        detailData.setSceneCode(this.fileType);
        detailData.setTime(itemData.getCreateTime());
        detailData.setFileSize(itemData.getSize());
        detailData.setDuration(itemData.getDuration());
        detailData.setHasOCR(itemData.isHasOcr());
        intent.putExtra("extra_detail_object", detailData);
        // Started with request code 0.
        startActivityForResult(intent, 0);
    }


    private void setStatusBarColor(int color) {
        Window window = getWindow();
        //允许绘制系统栏背景，以便设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(color));
    }

    /**
     * A black full-screen backing for the video whose onTouchEvent returns true, so touches that
     * reach it are consumed instead of passing to the views beneath.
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

    /**
     * One shared match-parent instance used for both addView calls in showCustomView.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
}
