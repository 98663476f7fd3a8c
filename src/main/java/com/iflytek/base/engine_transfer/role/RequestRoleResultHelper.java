/*
 * Fetches role results for one order by putting the order id into the request path and sending the
 * result type with the request. The response goes to the inherited AbsRequestHelper logic, which
 * notifies the listener. Any exception during the call is logged and reported with a fixed error
 * code.
 */
package com.iflytek.base.engine_transfer.role;

import com.iflytek.base.engine_transfer.request.AbsRequestHelper;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.net.domain.TransferRoleResultsBean;

import retrofit2.Response;

public class RequestRoleResultHelper extends AbsRequestHelper<TransferRoleResultsBean> {

    private static final String TAG = "RequestRoleResultHelper";

    /**
     * Values for the type argument of sendRequest. They are passed through without being checked,
     * so any other int is sent as given.
     */
    public static final int TYPE_RESULT = 1;
    public static final int TYPE_FILTER = 2;

    public void sendRequest(String orderId, int type, IActionListener<TransferRoleResultsBean> listener) {
        Logger.d(TAG, "sendRequest() orderId = " + orderId + ", resultType = " + type);
        try {
            // String.format inserts orderId as it is, so a null orderId becomes the text "null" in
            // the path.
            String url = String.format("https://api.transcribe.example/transcribe/v2/order/%s/roleResult", orderId);
            Response<BaseResponse<TransferRoleResultsBean>> repStr = RequestUtils.getRoleResultsSync(url, type);
            handleResponse(repStr, listener, -999997);
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() request", e);
            notifyError(listener, -999998, "request exception");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
