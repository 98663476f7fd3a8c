/*
 * Requests an upload authorization from the cloud service and returns it synchronously as a
 * ResponseInfo instead of through a listener. sendRequest and sendRequestImg build the same JSON
 * body, call RequestUtils.getAuthorization, and map the server code to a local error code. Some
 * codes force a one-time logout through the StaticContext cookie-expired flag. That flag is shared
 * with AbsRequestHelper. getAuthParamsMap turns a returned TransferAuthorizationBean into the
 * parameter map that later upload requests send, as RequestCbbUploadPartListHelper does.
 */
package com.iflytek.base.engine_transfer.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.constant.CloudErrorCode;
import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.engine_transfer.entities.ResponseInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RequestAuthorizationHelper {
    private static final String TAG = "Transfer_RequestAuthorizationHelper";
    /**
     * Action values as strings. sendRequest logs its code parameter as the action and sends it as
     * the JSON field "code".
     */
    public static final String AUTH_ACTION_UPLOAD_CHUNK = "0";
    public static final String AUTH_ACTION_UPLOAD_COMPLETE = "1";
    public static final String AUTH_ACTION_CHUNKS = "2";
    public static final String AUTH_ACTION_ALL = "4";

    /**
     * Copies the five signing fields into a new map. A null authorization gives null rather than
     * an empty map, so callers pass null straight through to the request.
     */
    public static Map<String, String> getAuthParamsMap(TransferAuthorizationBean authorization) {
        if (authorization == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", authorization.getAppId());
        map.put("accessKeyId", authorization.getAccessKeyId());
        map.put("utc", authorization.getUtc());
        map.put("uuid", authorization.getUuid());
        map.put("signature", authorization.getSignature());
        return map;
    }

    /**
     * Same behaviour and request code 101 as AbsRequestHelper.kickOutLogin. It uses the same
     * StaticContext flag, so only the first logout from either class takes effect.
     */
    public void kickOutLogin() {
        if (!StaticContext.getCookieIsExpire()) {
            StaticContext.setCookieIsExpire(true);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 101);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    StaticContext.getContext()
                            .startActivity(intent);
                }
            });
        }
    }

    /**
     * Request code 111 variant. It shares the same once-only flag.
     */
    public void kickOutLogin111() {
        if (!StaticContext.getCookieIsExpire()) {
            StaticContext.setCookieIsExpire(true);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.iflytek.jzapp.cookie.expire");
                    intent.putExtra("requestCode", 111);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    StaticContext.getContext()
                            .startActivity(intent);
                }
            });
        }
    }

    /**
     * Blocks on the network, so it must run off the main thread. It returns code 0 with the bean
     * on success, a mapped error code for the known codes, or a parameter or request error code.
     */
    public ResponseInfo<TransferAuthorizationBean> sendRequest(String fileName, long fileSize, String path, String code, boolean isPrivate) {
        Logger.d(TAG, "sendRequest() fileName = " + fileName + ", fileSize = " + fileSize + ", cloudPath = " + path + ", action = " + code + ", isPrivateCloud = " + isPrivate);
        ResponseInfo<TransferAuthorizationBean> resultBean = new ResponseInfo<>();
        JSONObject json = new JSONObject();
        try {
            json.put("fileName", fileName);
            json.put("fileSize", fileSize);
            json.put("path", path);
            json.put("code", code);
            // The private flag is sent as the string "1" or "0", not as a boolean.
            json.put("privateType", isPrivate ?  "1" : "0");
            json.put("behaviorType", "1");
            json.put("equipmentType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "sendRequest() buildParam", e);
            // Reached only if building the JSON fails; it is the only path that yields
            // ERROR_CBB_AUTH_PARAM.
            return resultBean.setCode(TransferErrorCode.ERROR_CBB_AUTH_PARAM)//
                    .setDesc("auth build param exception");
        }
        try {
            // Any exception from the call, including a null body failing at getCode below, is
            // caught and ends in the ERROR_CBB_AUTH_REQUEST fallback.
            Response<BaseResponse<TransferAuthorizationBean>> response = RequestUtils.getAuthorization("https://api.service.example/cloud/v1/authorization", json.toString());
            Logger.d(TAG, "sendRequest() response = " + response);
            if (response.isSuccessful()) {
                BaseResponse<TransferAuthorizationBean> result = response.body();
                Logger.d(TAG, "sendRequest() result = " + result);
                if ("000000".equals(result.getCode())) {
                    return resultBean.setCode(0)//
                            .setDesc("success")//
                            .setResult(result.getData());
                } else if ("300007".equals(result.getCode())) {
                    // Error results still carry the server data and description, so the caller can
                    // show the server's message.
                    return resultBean.setCode(CloudErrorCode.ERROR_CLOUD_NOT_ACTIVE)//
                            .setDesc(result.getDesc())//
                            .setResult(result.getData());
                } else if ("300001".equals(result.getCode())) {
                    return resultBean.setCode(CloudErrorCode.ERROR_NOT_SPACE)//
                            .setDesc(result.getDesc())//
                            .setResult(result.getData());
                } else if ("106000".equals(result.getCode()) || "106001".equals(result.getCode()) || "106002".equals(result.getCode())) {
                    return resultBean.setCode(TransferErrorCode.ERROR_UNLOGIN)//
                            .setDesc(result.getDesc())//
                            .setResult(result.getData());
                } else {
                    // These logout branches do not return. For example, "100002" starts the
                    // code-111 screen and the method then returns ERROR_CBB_AUTH_REQUEST. Any
                    // unlisted code also ends there.
                    if (TextUtils.equals("100002", result.getCode())) {
                        kickOutLogin111();
                    }
                    // These four codes force a logout here but not in
                    // AbsRequestHelper.handleResponse, which only reacts to the 4000xx group and
                    // "100002".
                    if (TextUtils.equals("020002", result.getCode()) || TextUtils.equals("000009", result.getCode()) || TextUtils.equals("000007", result.getCode()) || TextUtils.equals("000008", result.getCode())) {
                        kickOutLogin();
                    }
                    if ("400001".equals(result.getCode()) || "400002".equals(result.getCode()) || "400003".equals(result.getCode())) {
                        kickOutLogin();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged at debug level and then take the common fallback below.
            Logger.d(TAG, "sendRequest()", e);
        }
        // Common exit for a non-2xx HTTP status, an unmapped server code, and any exception.
        return resultBean.setCode(TransferErrorCode.ERROR_CBB_AUTH_REQUEST)//
                .setDesc("auth request exception");
    }


    /**
     * Same body, code mapping and logout handling as sendRequest. Only the endpoint path differs
     * (v2 instead of v1), and the log lines still say sendRequest.
     */
    public ResponseInfo<TransferAuthorizationBean> sendRequestImg(String fileName, long fileSize, String path, String code, boolean isPrivate) {
        Logger.d(TAG, "sendRequest() fileName = " + fileName + ", fileSize = " + fileSize + ", cloudPath = " + path + ", action = " + code + ", isPrivateCloud = " + isPrivate);
        ResponseInfo<TransferAuthorizationBean> resultBean = new ResponseInfo<>();
        JSONObject json = new JSONObject();
        try {
            json.put("fileName", fileName);
            json.put("fileSize", fileSize);
            json.put("path", path);
            json.put("code", code);
            json.put("privateType", isPrivate ?  "1" : "0");
            json.put("behaviorType", "1");
            json.put("equipmentType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "sendRequest() buildParam", e);
            return resultBean.setCode(TransferErrorCode.ERROR_CBB_AUTH_PARAM)//
                    .setDesc("auth build param exception");
        }
        try {
            // The only line that differs from sendRequest.
            Response<BaseResponse<TransferAuthorizationBean>> response = RequestUtils.getAuthorization("https://api.service.example/cloud/v2/authorization", json.toString());
            Logger.d(TAG, "sendRequest() response = " + response);
            if (response.isSuccessful()) {
                BaseResponse<TransferAuthorizationBean> result = response.body();
                Logger.d(TAG, "sendRequest() result = " + result);
                if ("000000".equals(result.getCode())) {
                    return resultBean.setCode(0)//
                            .setDesc("success")//
                            .setResult(result.getData());
                } else if ("300007".equals(result.getCode())) {
                    return resultBean.setCode(CloudErrorCode.ERROR_CLOUD_NOT_ACTIVE)//
                            .setDesc(result.getDesc())//
                            .setResult(result.getData());
                } else if ("300001".equals(result.getCode())) {
                    return resultBean.setCode(CloudErrorCode.ERROR_NOT_SPACE)//
                            .setDesc(result.getDesc())//
                            .setResult(result.getData());
                } else if ("106000".equals(result.getCode()) || "106001".equals(result.getCode()) || "106002".equals(result.getCode())) {
                    return resultBean.setCode(TransferErrorCode.ERROR_UNLOGIN)//
                            .setDesc(result.getDesc())//
                            .setResult(result.getData());
                } else {
                    if (TextUtils.equals("100002", result.getCode())) {
                        kickOutLogin111();
                    }
                    if (TextUtils.equals("020002", result.getCode()) || TextUtils.equals("000009", result.getCode()) || TextUtils.equals("000007", result.getCode()) || TextUtils.equals("000008", result.getCode())) {
                        kickOutLogin();
                    }
                    if ("400001".equals(result.getCode()) || "400002".equals(result.getCode()) || "400003".equals(result.getCode())) {
                        kickOutLogin();
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "sendRequest()", e);
        }
        // Same fallback as sendRequest.
        return resultBean.setCode(TransferErrorCode.ERROR_CBB_AUTH_REQUEST)//
                .setDesc("auth request exception");
    }
}
