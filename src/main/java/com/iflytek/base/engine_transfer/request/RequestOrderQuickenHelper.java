/*
 * Asks the service to expedite the transcription of an order and reports the outcome through the
 * shared handleResponse flow. Two server codes are turned into dedicated errors for "already
 * expedited" and "already finished".
 */
package com.iflytek.base.engine_transfer.request;

import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;

import retrofit2.Response;

/**
 * The success payload is not used in any typed way, so Object is used for it.
 */
public class RequestOrderQuickenHelper extends AbsRequestHelper<Object> {
    private static final String TAG = "Transfer_RequestOrderQuickenHelper";

    public void sendRequest(String orderId, IActionListener<Object> listener) {
        Logger.d(TAG, "sendRequest() orderId = " + orderId);
        try {
            // Blocking call; exceptions are reported as ERROR_QUICKEN_REQUEST.
            Response<BaseResponse<Object>> response = RequestUtils.changeChannel("https://api.service.example/transcribe/v2/parrotAudios/" + orderId + "/expedite");
            handleResponse(response, listener, TransferErrorCode.ERROR_QUICKEN_REQUEST);
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() request", e);
            notifyError(listener, TransferErrorCode.ERROR_QUICKEN_REQUEST, "request exception");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void handleErrorResponse(IActionListener<Object> listener, String code, int errorCode) {
        if ("300009".equals(code)) {
            notifyError(listener, TransferErrorCode.ERROR_QUICKEN_ALREADY, "order quickened");
        } else if ("300010".equals(code)) {
            notifyError(listener, TransferErrorCode.ERROR_QUICKEN_DONE, "order finish");
        } else {
            // Any other code gets the base behaviour: ERROR_QUICKEN_REQUEST with "request
            // exception".
            super.handleErrorResponse(listener, code, errorCode);
        }
    }
}
