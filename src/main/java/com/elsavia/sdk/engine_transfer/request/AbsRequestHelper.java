/*
 * Base for request helpers that turn a Retrofit response wrapped in BaseResponse into exactly one
 * callback on an IActionListener. Subclasses supply getTag for logging and may override
 * handleErrorResponse. The default handleErrorResponse reports the caller's errorCode with a fixed
 * message and ignores the server code.
 */
package com.elsavia.sdk.engine_transfer.request;

import com.elsavia.sdk.lib_app.net.core.BaseResponse;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import retrofit2.Response;

public abstract class AbsRequestHelper<T> {
    public abstract String getTag();

    /**
     * 公用返回
     *
     * @param response 网络请求返回值
     */
    public void handleResponse(Response<BaseResponse<T>> response, IActionListener<T> listener, int errorCode) {
        DebugLog.d(getTag(), "sendRequest() response = " + response);
        // Code "000000" delivers the data via onResult. Codes 106000 to 106002 report 999996 with
        // the server's desc. Any other code, including a null body, goes to handleErrorResponse; a
        // non-2xx HTTP status passes its status number as text.
        if (response.isSuccessful()) {
            BaseResponse<T> responseResult = response.body();
            DebugLog.d(getTag(), "sendRequest() result = " + responseResult);
            String errorCodeResult = responseResult != null ? responseResult.getCode() : null;
            if ("000000".equals(errorCodeResult)) {
                notifyResult(listener, responseResult.getData());
            } else if ("106000".equals(errorCodeResult)
                    || "106001".equals(errorCodeResult)
                    || "106002".equals(errorCodeResult)) {
                // 使用接口返回的错误描述
                notifyError(listener, 999996, responseResult.getDesc());
            } else {
                handleErrorResponse(listener, errorCodeResult, errorCode);
            }
        } else {
            handleErrorResponse(listener, "" + response.code(), errorCode);
        }
    }

    public void handleErrorResponse(IActionListener<T> listener, String errorCode, int errorId) {
        notifyError(listener, errorId, "request exception");
    }


    /**
     * 返回错误结果
     *
     * @param errorCode error code
     * @param msg   一些描述
     */
    public void notifyError(final IActionListener<T> listener, final int errorCode, final String msg) {
        // With a null listener the error is dropped silently, and notifyResult does the same with
        // results.
        if (listener != null) {
            listener.onError(errorCode, msg);
        }
    }

    /**
     * 返回请求结果
     *
     * @param object 返回对象
     */
    public void notifyResult(final IActionListener<T> listener, final T object) {
        if (listener != null) {
            listener.onResult(object);
        }
    }
}
