/*
 * Queries one transcription order by appending orderId to the parrotOrders URL and passing the
 * Response to the inherited handleResponse with error id 900004. Any exception thrown while
 * requesting is reported with the same id.
 */
package com.elsavia.sdk.engine_transfer.request;

import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderQueryBean;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import retrofit2.Response;

public class RequestOrderQueryHelper extends AbsRequestHelper<TransferOrderQueryBean> {
    public static final String TAG = "Transfer_RequestOrderQueryHelper";

    @Override
    public String getTag() {
        return TAG;
    }

    public void sendRequest(String orderId, IActionListener<TransferOrderQueryBean> listener) {
        DebugLog.d(TAG, "sendRequest() orderId = " + orderId);
        try {
            // orderId is appended as it is, with no encoding, so a null id becomes the literal
            // path segment "null".
            String url = "https://api.transcribe.example/ParrotAIService/v1/parrotOrders/" + orderId;
            Response<TransferOrderQueryBean> response = RequestUtils.getTranscriptQuery(url);
            handleResponse(response, listener, 900004);
        } catch (Exception e) {
            DebugLog.e(TAG, "sendRequest() request", e);
            notifyError(listener, 900004, "request exception");
        }
    }
}
