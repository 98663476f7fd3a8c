/*
 * Builds a JSON body from a TransferRoleInfo and posts it through RequestUtils to create roles for
 * an order. The response is passed to the inherited AbsRequestHelper handling, which reports to
 * the IActionListener. A failure while building the body or while making the request is logged and
 * reported through notifyError with its own code. One server error id is turned into a success.
 */
package com.iflytek.base.engine_transfer.role;

import com.iflytek.base.engine_transfer.request.AbsRequestHelper;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;

import org.json.JSONObject;

import retrofit2.Response;

public class RequestRoleCreateHelper extends AbsRequestHelper<Object> {

    private static final String TAG = "RequestRoleCreateHelper";

    @Override
    public void handleErrorResponse(IActionListener<Object> listener, String errId, int stdRetCode) {
        // this error id is reported as a success with no payload
        if ("300202".equals(errId)) {
            notifyResult(listener, null);
        } else {
            super.handleErrorResponse(listener, errId, stdRetCode);
        }
    }

    /**
     * Reports a failure through the listener instead of throwing, and sends no request unless the
     * whole body was built.
     */
    public void sendRequest(TransferRoleInfo roleInfo, IActionListener<Object> listener) {
        Logger.d(TAG, "sendRequest() roleInfo = " + roleInfo);
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("orderId", roleInfo.getOrderId());
            paramsObj.put("roleNum", roleInfo.getRoleNum());
            // Only orderId and roleNum come from roleInfo; roleType and featureIds are fixed for
            // every request.
            paramsObj.put("roleType", 2);
            paramsObj.put("featureIds", "all");
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() buildParam", e);
            // Returns here so no request is sent with a partial body, and uses a code different
            // from the ones used for response handling and request exceptions.
            notifyError(listener, -999996, "build param exception");
            return;
        }
        try {
            Response<BaseResponse<Object>> repStr = RequestUtils.createOrderRoleSync("https://api.transcribe.example/transcribe/v2/order/role", paramsObj.toString());
            // The same code, -999997, is passed to handleResponse in RequestRoleResultHelper, so
            // both helpers hand AbsRequestHelper the same value.
            handleResponse(repStr, listener, -999997);
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() request", e);
            // Any exception from the network call or from handleResponse ends up here as a request
            // exception.
            notifyError(listener, -999998, "request exception");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
