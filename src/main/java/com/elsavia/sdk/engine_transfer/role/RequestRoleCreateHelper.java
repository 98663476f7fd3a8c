/*
 * Builds a JSON body from a TransferRoleInfo's order id and role count and posts it through
 * RequestUtils.createOrderRoleSync. The returned string goes to the inherited handleResponse,
 * which reports to the listener. Failures carry a code for their stage: -999996 while building the
 * body, -999998 when the request throws, and -999997 is the code handed to handleResponse.
 */
package com.elsavia.sdk.engine_transfer.role;

import com.elsavia.sdk.engine_transfer.request.AbsRequestHelper;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import org.json.JSONObject;

/**
 * 创建角色分离任务
 */
public class RequestRoleCreateHelper extends AbsRequestHelper<Object> {

    public static final String TAG = "RequestRoleCreateHelper";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void handleErrorResponse(IActionListener<Object> listener, String code, int typeError) {
        // Server code 300202 is reported to the listener as a success with a null result instead
        // of taking the base class error path; every other code is passed on unchanged.
        if ("300202".equals(code)) {
            notifyResult(listener, null);
        } else {
            super.handleErrorResponse(listener, code, typeError);
        }
    }

    public void sendRequest(TransferRoleInfo roleInfo, IActionListener<Object> listener) {
        DebugLog.d(TAG, "sendRequest() roleInfo = " + roleInfo);
        JSONObject param;
        try {
            // A null roleInfo throws NullPointerException inside this try, so it is caught here
            // and reported as -999996 before any request is sent.
            param = new JSONObject();
            param.put("orderId", roleInfo.getOrderId());
            param.put("roleNum", roleInfo.getRoleNum());
            param.put("roleType", 2);
            param.put("featureIds", "all");
        } catch (Exception exp) {
            DebugLog.e(TAG, "sendRequest() buildParam", exp);
            notifyError(listener, -999996, "build param exception");
            return;
        }

        try {
            //发送请求
            String response = RequestUtils.createOrderRoleSync(
                    "https://api.speechsvc.example/ParrotAIService/v1/order/role", param.toString());

            //处理请求结果
            handleResponse(response, listener, -999997);
        } catch (Exception exp) {
            DebugLog.e(TAG, "sendRequest() request", exp);
            notifyError(listener, -999998, "request exception");
        }
    }
}
