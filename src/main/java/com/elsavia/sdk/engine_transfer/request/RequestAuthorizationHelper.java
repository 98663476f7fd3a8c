/*
 * Requests an upload authorization from the cloud-space service and turns the returned signing
 * fields into headers for later calls. sendRequest builds a JSON body from the file details and
 * the action code, posts it through RequestUtils.getAuthorization, and reports the outcome as a
 * code in a ResponseInfo: 0 on success, an SDK error code otherwise. getAuthParamsMap copies five
 * fields of the returned TransferAuthorizationBean into a map. RequestCbbUploadPartListHelper uses
 * that map as headers when listing uploaded parts.
 */
package com.elsavia.sdk.engine_transfer.request;

import com.elsavia.sdk.engine_transfer.entities.ResponseInfo;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.core.BaseResponse;
import com.elsavia.sdk.lib_app.net.domain.TransferAuthorizationBean;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RequestAuthorizationHelper {
    public static final String TAG = "Transfer_RequestAuthorizationHelper";
    /**
     * Values meant for the code field of the body. sendRequest passes on whatever string the
     * caller gives without checking it against these three.
     */
    public static final String AUTH_ACTION_UPLOAD_CHUNK = "0";
    public static final String AUTH_ACTION_UPLOAD_COMPLETE = "1";
    public static final String AUTH_ACTION_CHUNKS = "2";

    public RequestAuthorizationHelper() {
        // do nothing
    }

    /**
     * Returns null for a null bean. Each value is put exactly as the bean returns it, so a missing
     * field becomes a null value in the HashMap.
     */
    public static Map<String, String> getAuthParamsMap(TransferAuthorizationBean authorizationBean) {
        if (authorizationBean == null) {
            return null;
        }
        Map<String, String> headcers = new HashMap<>();
        headcers.put("appId", authorizationBean.getAppId());
        headcers.put("accessKeyId", authorizationBean.getAccessKeyId());
        headcers.put("utc", authorizationBean.getUtc());
        headcers.put("uuid", authorizationBean.getUuid());
        headcers.put("signature", authorizationBean.getSignature());
        return headcers;
    }

    /**
     * @param fileName        文件名
     * @param fileSize        文件大小
     * @param cloudPath       云端路径
     * @param requestInitCode 授权动作类型
     * @param isPrivateCloud  是否私有云
     * @return ResponseInfo<TransferAuthorizationBean>
     */
    public ResponseInfo<TransferAuthorizationBean> sendRequest(String fileName, long fileSize, String cloudPath, String requestInitCode, boolean isPrivateCloud) {
        DebugLog.d(TAG, "sendRequest() fileName = " + fileName + ", fileSize = " + fileSize + ", cloudPath = " + cloudPath +
                ", action = " + requestInitCode + ", isPrivateCloud = " + isPrivateCloud);
        ResponseInfo<TransferAuthorizationBean> responseInfo = new ResponseInfo<>();
        // 参数组装
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", fileName);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("path", cloudPath);
            jsonObject.put("code", requestInitCode);
            // privateType and the two fixed type fields are sent as the strings "1" or "0", while
            // fileSize goes as a JSON number.
            jsonObject.put("privateType", isPrivateCloud ? "1" : "0");
            jsonObject.put("behaviorType", "1");
            jsonObject.put("equipmentType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.e(TAG, "sendRequest() buildParam", e);
            return responseInfo
                    .setCode(600001)
                    .setDesc("auth build param exception");
        }

        try {
            Response<BaseResponse<TransferAuthorizationBean>> response = RequestUtils.getAuthorization("https://api.cloud.example/server/cloudSpace/aut", jsonObject.toString());
            DebugLog.d(TAG, "sendRequest() response = " + response);
            if (response.isSuccessful()) {
                BaseResponse<TransferAuthorizationBean> result = response.body();
                DebugLog.d(TAG, "sendRequest() result = " + result);
                // Server codes map to SDK codes: 000000 to 0 with the data, 300007 to 999994,
                // 300001 to 999995, and 106000 to 106002 to 999996. The last three also keep the
                // server's desc and data.
                if ("000000".equals(result.getCode())) {
                    return responseInfo
                            .setCode(0)
                            .setDesc("success")
                            .setResult(result.getData());
                } else if ("300007".equals(result.getCode())) {
                    // 用接口返回的错误描述
                    return responseInfo
                            .setCode(999994)
                            .setDesc(result.getDesc())
                            .setResult(result.getData());
                } else if ("300001".equals(result.getCode())) {
                    // 用接口返回的错误描述
                    return responseInfo
                            .setCode(999995)
                            .setDesc(result.getDesc())
                            .setResult(result.getData());
                } else if ("106000".equals(result.getCode())
                        || "106001".equals(result.getCode())
                        || "106002".equals(result.getCode())) {
                    // 用接口返回的错误描述
                    return responseInfo
                            .setCode(999996)
                            .setDesc(result.getDesc())
                            .setResult(result.getData());
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "sendRequest()", e);
        }
        // Reached for any other server code, a non-2xx response, or an exception such as a null
        // body; all of these end with 600002.
        return responseInfo
                .setCode(600002)
                .setDesc("auth request exception");
    }
}
