/*
 * Shows a cloud-stored spreadsheet document in a WebView and connects that page to native code
 * through a dsbridge JavaScript object. The page address is a fixed URL followed by the project
 * id. initData registers the bridge and suppresses alerts once the activity is closing. It loads
 * the page when the network is up and asks the shared view model for detail data. When the page
 * reports it has mounted, the native side sends the item's metadata to the page and passes the
 * page's reply back into the view model. Other bridge calls log, report analytics events, toggle
 * the loading indicator, supply headers and network state, and open a picture viewer.
 */
package com.iflytek.jzapp.cloud.activity;

import com.google.gson.Gson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

public class CloudDetailExcelActivity extends CloudDetailBaseActivity {
    private static final String TAG = "CloudDetailExcelActivity";
    /**
     * Exposes the tag so the inner JsApi class logs under the same name as the activity.
     */
    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onParseIntent() {
        super.onParseIntent();
    }

    @Override
    public void initData() {
        super.initData();
        // A null namespace makes the JsApi methods callable from the page by their bare names;
        // registering before loadUrl lets the page reach them as soon as it starts.
        viewDataBinding.webView.addJavascriptObject(new JsApi(), null);
        viewDataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Once the activity is finishing or destroyed no dialog can be shown, so the alert
                // is cancelled and true tells the WebView it was handled; otherwise default alert
                // handling applies.
                if (isFinishing() || isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        });
        // These headers go only with the initial page request passed to loadUrl; requests the page
        // makes later get headers through sendJsGetHeaders instead.
        Map<String, String> header = new HashMap<>(2);
        header.put("X-User-Id", JZHelp.getInstance().getUserId());
        // Without a network the page is not loaded; complete() ends the loading state and a toast
        // asks the user to check the network settings.
        if (NetWorkUtils.isNetWorking()) {
            String url = UrlConstant.WEB_URL_CLOUD_DETAIL_EXCEL;
            Logger.e(url + projectId);
            viewDataBinding.webView.loadUrl(url + projectId, header);
        } else {
            complete();
            showToastMsg("当前网络不佳，请检查您的网络设置");
        }
        // Runs on both branches with null; page-supplied detail reaches the view model later
        // through the sendJsMounted reply.
        cloudDetailBaseViewModel.loadDetailData(null);
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the edit button in the detail action bar for this document type.
        viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void intentToCloudInfo() {
        // Uses the page-supplied detail when the view model already has it, otherwise builds a
        // minimal one from itemData's name and id. Either way, scene, time, size, duration and OCR
        // flag are overwritten from fileType and itemData, so those always match the list item.
        // Started for result with request code 0.
        Intent intent = new Intent(this, CloudInfoActivity.class);
        CloudDetailData data = cloudDetailBaseViewModel.getDetailBiz();
        if (data == null) {
            data = new CloudDetailData();
            data.setFileName(itemData.getFileName());
            data.setProjectId(itemData.getId());
        }
        data.setSceneCode(fileType);
        data.setTime(itemData.getCreateTime());
        data.setFileSize(itemData.getSize());
        data.setDuration(itemData.getDuration());
        data.setHasOCR(itemData.isHasOcr());
        intent.putExtra("extra_detail_object", data);
        startActivityForResult(intent, 0);
    }

    @Override
    public void setEditFileName(String fileName) {
        // Pushes the new name to the page through the callJsSetTitle handler, then mirrors it into
        // the cached detail so a later intentToCloudInfo shows the same name; the cache update is
        // skipped when the page has not supplied detail yet.
        viewDataBinding.webView.callHandler("callJsSetTitle", new Object[]{fileName});
        if (cloudDetailBaseViewModel.getDetailBiz() != null) {
            cloudDetailBaseViewModel.getDetailBiz().setFileName(fileName);
        }
    }

    @Override
    public void shareClick() {
        super.shareClick();
    }

    /**
     * Methods the page calls through the bridge. They run on a bridge thread rather than the UI
     * thread, which is why every UI change here is posted with runOnUiThread. Each return value is
     * sent back to the page, with an empty string meaning no result.
     */
    public class JsApi {
        @JavascriptInterface
        public Object sendJsMounted(Object msg) {
            Logger.d(getTag(), msg.toString());
            if (itemData == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
                return "";
            }
            Map<String, Object> callJson = new HashMap<>();
            callJson.put("id", itemData.getId());
            callJson.put("userId", itemData.getUserId());
            callJson.put("size", itemData.getSize());
            callJson.put("origin", itemData.getOrigin());
            callJson.put("scene", itemData.getScene());
            callJson.put("fileName", itemData.getFileName());
            callJson.put("extensionName", itemData.getExtensionName());
            callJson.put("originalName", itemData.getOriginalName());
            callJson.put("purview", itemData.getPurview());
            callJson.put("location", itemData.getLocation());
            callJson.put("summary", itemData.getSummary());
            callJson.put("duration", itemData.getDuration() + "");
            callJson.put("deleted", itemData.getDeleted() + "");
            callJson.put("clientFileId", itemData.getClientFileId());
            callJson.put("srcLanguage", itemData.getSrcLanguage());
            callJson.put("transLanguage", itemData.getTransLanguage());
            callJson.put("createTime", itemData.getCreateTime() + "");
            callJson.put("updateTime", itemData.getUpdateTime() + "");
            callJson.put("expireTime", itemData.getExpireTime());
            callJson.put("hasImage", itemData.isHasImage() + "");
            callJson.put("hasOcr", itemData.isHasOcr() + "");

            // Reply handling: code 1 means success, and data.val is parsed by Gson into
            // CloudDetailData and handed to the view model on the UI thread. Any other code goes
            // to the shared error-code check as a string. A malformed reply only has its stack
            // trace printed.
            viewDataBinding.webView.callHandler("callJsDocInfo", new Object[]{callJson}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    try {
                        Logger.e(getTag(), retValue.toString());
                        JSONObject jsonObject = new JSONObject(retValue.toString());
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            if (dataObj != null) {
                                JSONObject valObj = dataObj.optJSONObject("val");
                                Gson jsonParser = new Gson();
                                CloudDetailData cloudDetailData = jsonParser.fromJson(valObj.toString(), CloudDetailData.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudDetailBaseViewModel.loadDetailData(cloudDetailData);
                                    }
                                });
                            }
                        } else {
                            JZHelp.getInstance().checkErrorCode("" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Posted right after the handler call is issued rather than from the reply callback,
            // so the loading state ends without waiting for the page's answer.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsHistoryStack(Object msg) {
            // Only logs the page's history stack; native navigation is not affected.
            Logger.d(getTag() + " sendJsHistoryStack", msg.toString());
            return "";
        }

        @JavascriptInterface
        public Object sendJsNetStatus(Object msg) {
            // Returns live connectivity as a Boolean so the page can decide whether to make
            // requests.
            boolean netStatus = NetWorkUtils.isNetWorking();
            return netStatus;
        }

        @JavascriptInterface
        public Object sendJsGetHeaders(Object msg) {
            // Copies the app's common request headers into a JSONObject so the page can attach
            // them to its own requests; putOpt leaves out an entry when its key or value is null.
            ArrayMap<String, String> arrayMap = CommonHeader.getRequestHeaders(true);
            JSONObject o = new JSONObject();
            for (String key : arrayMap.keySet()) {
                Logger.d("key= " + key);
                try {
                    o.putOpt(key, arrayMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return o;
        }

        @JavascriptInterface
        public Object sendJsIdata(Object msg) {
            // Expects JSON such as {"id": "..."} and forwards the id to Dot as an analytics event.
            // optString gives an empty id when the field is missing, and unparsable input only has
            // its stack trace printed.
            try {
                JSONObject jsonObject = new JSONObject(msg.toString());
                String id = jsonObject.optString("id");
                Dot.getInstance().event(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetAiState(Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetImgUrl(Object msg) {
            Logger.d(getTag() + " sendJsSetImgUrl" + msg.toString());
            intentToPicture(msg.toString());
            return "";
        }

        @JavascriptInterface
        public Object sendJsSelectionChange(Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsScrollOverFlow(Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsClipboardEvent(Object msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg.toString());
                String code = jsonObject.optString("code");
                if (TextUtils.equals("1", code)) {
                    if (cloudDetailBaseViewModel.detailStateCode.getValue().intValue() == CloudConfig.DETAIL_STATE_EDIT) {
                        Dot.getInstance().copyText("1");
                    } else {
                        Dot.getInstance().copyText("0");
                    }
                } else if (TextUtils.equals("2", code)) {
                    Dot.getInstance().cutText();
                } else if (TextUtils.equals("3", code)) {
                    Dot.getInstance().pasteText();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetAudioTime(Object msg) {
            // Returns the fixed string "123" whatever the page sends.
            return "123";
        }

        @JavascriptInterface
        public Object sendJsGetContentHeight(Object msg) {
            // Accepted from the page and ignored; no height is reported back.
            return "";
        }

        @JavascriptInterface
        public Object sendJsLogger(Object msg) {
            // Routes the page's log messages into the native log under this activity's tag.
            Logger.d(getTag(), msg.toString());
            return "";
        }

        @JavascriptInterface
        public Object sendJsLoadingStatus(final Object msg) {
            // String.valueOf lets both the string "1" and the number 1 show the loading indicator;
            // any other value, including null (which becomes "null"), hides it through complete().
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (String.valueOf(msg).equals("1")) {
                        showLoading();
                    } else {
                        complete();
                    }
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsToast(final Object msg) {
            // A toast appears only when the page passes a JSONObject with a message field; any
            // other argument type is dropped without feedback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) msg;
                        try {
                            MessageToast.showToast(jsonObject.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return "";
        }

    }

    /**
     * Opens the picture viewer, passing the page's string unparsed as the extra_picture_list
     * extra.
     */
    private void intentToPicture(String uri) {
        Intent intent = new Intent(getContext(), CloudPictureActivity.class);
        intent.putExtra("extra_picture_list", uri);
        startActivity(intent);
    }
}
