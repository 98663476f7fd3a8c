/*
 * Asks the storage service which parts of a multipart upload it already holds, using the
 * authorization from RequestAuthorizationHelper for both the target URL and the signing
 * parameters. The result is returned synchronously as a ResponseInfo. Code 0 with a list means the
 * parts were found, and code 0 with a null result means the server has no such upload. Every
 * failure comes back as ERROR_UPLOAD_REQUEST_PART_LIST with a description.
 */
package com.iflytek.base.engine_transfer.request;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.engine_transfer.entities.ResponseInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.domain.CbbUploadPartListBean;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class RequestCbbUploadPartListHelper {
    private static final String TAG = "Transfer_RequestCbbUploadPartListHelper";

    /**
     * Blocking network call; it must not run on the main thread.
     */
    public ResponseInfo<List<CbbUploadPartListBean>> sendRequest(String uploadId, TransferAuthorizationBean authorization) {
        Logger.d(TAG, "sendRequest() uploadId = " + uploadId + ", authorization = " + authorization);
        ResponseInfo<List<CbbUploadPartListBean>> listResultBean = new ResponseInfo<>();
        // An empty uploadId or a missing authorization fails at once, without any request.
        if (TextUtils.isEmpty(uploadId) || authorization == null) {
            return listResultBean.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_PART_LIST)//
                    .setDesc("param error");
        }
        try {
            JSONObject json = new JSONObject();
            json.put("objectId", uploadId);
            // The request URL comes from the authorization bean, not a fixed address, so each
            // upload goes to the host it was authorized for.
            Response<CbbBaseResponse<List<CbbUploadPartListBean>>> response = RequestUtils.getCbbUploadPartList(authorization.getUrl(), json.toString(), RequestAuthorizationHelper.getAuthParamsMap(authorization));
            Logger.d(TAG, "sendRequest() response = " + response);
            if (response.isSuccessful()) {
                CbbBaseResponse<List<CbbUploadPartListBean>> result = response.body();
                // A null body throws here, before the code check, and ends in the catch fallback.
                List<CbbUploadPartListBean> partListBeanList = result.getData();
                Logger.d(TAG, "sendRequest() partListBeanList = " + partListBeanList);
                if ("000000".equals(result.getCode())) {
                    return listResultBean.setCode(0)//
                            .setDesc(result.getDesc())//
                            .setResult(partListBeanList);
                } else if ("410002".equals(result.getCode())) {
                    // "410002" is reported as code 0 with a null result, so callers must tell "no
                    // such upload" apart from an empty part list by checking for null.
                    Logger.d(TAG, "sendRequest() file not exist, reupload");
                    return listResultBean.setCode(0)//文件不存在则重传
                            .setDesc(result.getDesc())//
                            .setResult(null);
                }
                // Other server codes keep the code and description in the message for logging.
                return listResultBean.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_PART_LIST)//
                        .setDesc("request exception, code = " + result.getCode() + ", desc = " + result.getDesc());
            }else {
                // A non-2xx HTTP status drops the status value and gives only the generic
                // description.
                return listResultBean.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_PART_LIST)//
                        .setDesc("request exception");
            }
        } catch (Exception e) {
            Logger.d(TAG, "sendRequest() Exception:", e);
        }
        // Reached only through an exception, including JSON building or a null body.
        return listResultBean.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_PART_LIST)//
                .setDesc("request exception");
    }
}
