/*
 * Fetches the role-separation result for one order. The order id is placed in the URL path,
 * RequestUtils.getRoleResultsSync performs the call with the chosen result type, and the inherited
 * handleResponse turns the response into a TransferRoleResultsBean for the listener. Any exception
 * thrown during the call is reported as -999998.
 */
package com.elsavia.sdk.engine_transfer.role;

import com.elsavia.sdk.engine_transfer.request.AbsRequestHelper;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.domain.TransferRoleResultsBean;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

/**
 * 请求角色分离结果
 */
public class RequestRoleResultHelper extends AbsRequestHelper<TransferRoleResultsBean> {

    public static final String TAG = "RequestRoleResultHelper";

    /**
     * Values for sendRequest's resultType argument, passed unchanged to getRoleResultsSync.
     */
    public static final int TYPE_RESULT = 1;
    public static final int TYPE_FILTER = 2;

    @Override
    public String getTag() {
        return TAG;
    }

    public void sendRequest(String orderId, int resultType, IActionListener<TransferRoleResultsBean> listener) {
        DebugLog.d(TAG, "sendRequest() orderId = " + orderId + ", resultType = " + resultType);

        try {
            //发送请求
            String url = "https://api.speechsvc.example/ParrotAIService/v1/order/" + orderId + "/roleResult";
            String response = RequestUtils.getRoleResultsSync(url, resultType);

            //处理请求结果
            handleResponse(response, listener, -999997);
        } catch (Exception exp) {
            DebugLog.e(TAG, "sendRequest() request", exp);
            notifyError(listener, -999998, "request exception");
        }
    }
}
