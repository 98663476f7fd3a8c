/*
 * Asks the server to expedite processing of an order through the parrotAudios expedite URL, using
 * error id 800004 for failed or thrown requests. Two server error codes are remapped into their
 * own client codes before the inherited handling.
 */
package com.elsavia.sdk.engine_transfer.request;

import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import retrofit2.Response;

public class RequestOrderQuickenHelper extends AbsRequestHelper<Object> {
    public static final String TAG = "Transfer_RequestOrderQuickenHelper";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void handleErrorResponse(IActionListener<Object> listener, String errorCode, int errorId) {
        if ("300009".equals(errorCode)) {
            notifyError(listener, 800005, "order quickened");
        } else if ("300010".equals(errorCode)) {
            notifyError(listener, 800006, "order finish");
        } else {
            super.handleErrorResponse(listener, errorCode, errorId);
        }
    }

    public void sendRequest(String orderId, IActionListener<Object> listener) {
        DebugLog.d(TAG, "sendRequest() orderId = " + orderId);
        try {
            String url = "https://api.transcribe.example/ParrotAIService/v1/parrotAudios/" + orderId + "/expedite";
            // The body type is Object, so callers receive only success or error, not any typed
            // payload.
            Response<Object> response = RequestUtils.changeChannel(url);
            handleResponse(response, listener, 800004);
        } catch (Exception e) {
            DebugLog.e(TAG, "sendRequest() request", e);
            notifyError(listener, 800004, "request exception");
        }
    }
}
