/*
 * Fetches a transcription order by id with a blocking request and reports the
 * TransferOrderQueryBean, or ERROR_QUERY_RESULT_REQUEST, through the shared handleResponse flow.
 */
package com.iflytek.base.engine_transfer.request;

import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.net.domain.TransferOrderQueryBean;

import retrofit2.Response;

public class RequestOrderQueryHelper extends AbsRequestHelper<TransferOrderQueryBean> {
    private static final String TAG = "Transfer_RequestOrderQueryHelper";

    public void sendRequest(String orderId, IActionListener<TransferOrderQueryBean> listener) {
        Logger.d(TAG, "sendRequest() orderId = " + orderId);
        try {
            // orderId is appended to the path as given, with no encoding or null check, so a null
            // id asks for an order literally named "null".
            Response<BaseResponse<TransferOrderQueryBean>> response = RequestUtils.getTranscriptQuery("https://api.service.example/transcribe/v2/parrotOrders/" + orderId);
            // Server and HTTP errors fall back to ERROR_QUERY_RESULT_REQUEST, and some server
            // codes force a logout first.
            handleResponse(response, listener, TransferErrorCode.ERROR_QUERY_RESULT_REQUEST);
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() request", e);
            notifyError(listener, TransferErrorCode.ERROR_QUERY_RESULT_REQUEST, "request exception");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
