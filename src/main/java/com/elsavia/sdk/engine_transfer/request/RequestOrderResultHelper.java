/*
 * Fetches the transcript results of an order from the parrotAudios transcriptResults URL. The
 * result-type argument is passed through to RequestUtils, and failures are reported with error id
 * 900004, the same id the order query uses.
 */
package com.elsavia.sdk.engine_transfer.request;

import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderResultsBean;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import retrofit2.Response;

public class RequestOrderResultHelper extends AbsRequestHelper<TransferOrderResultsBean> {
    public static final String TAG = "Transfer_RequestOrderResultHelper";
    /**
     * TYPE_RESULT and TYPE_FILTER are the two named values for the dilute argument of sendRequest.
     */
    public static final int TYPE_RESULT = 1;
    public static final int TYPE_FILTER = 2;

    @Override
    public String getTag() {
        return TAG;
    }

    public void sendRequest(String orderId, int dilute, IActionListener<TransferOrderResultsBean> listener) {
        DebugLog.d(TAG, "sendRequest() orderId = " + orderId + ", resultType = " + dilute);
        try {
            String url = "https://api.transcribe.example/ParrotAIService/v1/parrotAudios/" + orderId + "/transcriptResults";
            // dilute reaches getTranscriptResults unchanged, and the log above labels it
            // resultType.
            Response<TransferOrderResultsBean> response = RequestUtils.getTranscriptResults(url, dilute);
            handleResponse(response, listener, 900004);
        } catch (Exception e) {
            DebugLog.e(TAG, "sendRequest() request", e);
            notifyError(listener, 900004, "request exception");
        }
    }
}
