/*
 * Lists which parts of an upload the storage service already holds. sendRequest signs the call
 * with headers from RequestAuthorizationHelper.getAuthParamsMap and posts the upload id as
 * objectId to the URL carried in the authorization bean. It returns the part list in a
 * ResponseInfo, with 0 for success and 400003 for every failure.
 */
package com.elsavia.sdk.engine_transfer.request;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.ResponseInfo;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.domain.CbbBaseResponse;
import com.elsavia.sdk.lib_app.net.domain.CbbUploadPartListBean;
import com.elsavia.sdk.lib_app.net.domain.TransferAuthorizationBean;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class RequestCbbUploadPartListHelper {
    public static final String TAG = "Transfer_RequestCbbUploadPartListHelper";

    public ResponseInfo<List<CbbUploadPartListBean>> sendRequest(String uploadId, TransferAuthorizationBean authorizationBean) {
        DebugLog.d(TAG, "sendRequest() uploadId = " + uploadId + ", authorization = " + authorizationBean);
        ResponseInfo<List<CbbUploadPartListBean>> responseInfo = new ResponseInfo<>();
        // An empty upload id or a null authorization fails at once with 400003 and sends no
        // request.
        if (TextUtils.isEmpty(uploadId) || authorizationBean == null) {
            return responseInfo.setCode(400003).setDesc("param error");
        }
        String errorDesc = "request exception";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("objectId", uploadId);

            Map<String, String> headers = RequestAuthorizationHelper.getAuthParamsMap(authorizationBean);
            Response<CbbBaseResponse<List<CbbUploadPartListBean>>> response = RequestUtils.getCbbUploadPartList(authorizationBean.getUrl(), jsonObject.toString(), headers);
            DebugLog.d(TAG, "sendRequest() response = " + response);
            if (response.isSuccessful()) {
                CbbBaseResponse<List<CbbUploadPartListBean>> result = response.body();
                List<CbbUploadPartListBean> partListBeanList = result.getData();
                DebugLog.d(TAG, "sendRequest() partListBeanList = " + partListBeanList);
                // Both 000000 and 410002 return code 0. For 410002 the result is null, so callers
                // see a null list when the server has no such file and an upload must start over.
                if ("000000".equals(result.getCode())) {
                    return responseInfo.setCode(0).setDesc(result.getDesc()).setResult(partListBeanList);
                } else if ("410002".equals(result.getCode())) {
                    // 文件不存在，返回空分片列表以重新上传
                    DebugLog.d(TAG, "sendRequest() file not exist, reupload");
                    return responseInfo.setCode(0).setDesc(result.getDesc()).setResult(null);
                } else {
                    // Other server codes put their code and desc into the message. A non-2xx
                    // response or an exception keeps the generic text, and every one of these
                    // returns 400003.
                    errorDesc = "request exception, code = " + result.getCode() + ", desc = " + result.getDesc();
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "sendRequest() Exception:", e);
        }
        return responseInfo.setCode(400003).setDesc(errorDesc);
    }
}
