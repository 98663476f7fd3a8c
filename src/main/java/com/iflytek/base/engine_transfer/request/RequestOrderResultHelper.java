/*
 * Fetches the transcription results of one order by id. The order id goes into the results URL,
 * the request runs through RequestUtils, and the response goes to the inherited handleResponse.
 * Any exception is logged and reported to the callback through the inherited notifyError.
 */
package com.iflytek.base.engine_transfer.request;

import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.domain.TransferOrderResultsBean;

/**
 * 请求转写订单结果
 **/
public class RequestOrderResultHelper extends AbsRequestHelper<TransferOrderResultsBean> {

    private static final String TAG = "Transfer_RequestOrderResultHelper";


    public static final int TYPE_RESULT = 1;
    public static final int TYPE_FILTER = 2;//下载过滤稿，type、1:原稿  2:过滤稿

    /**
     * The type value, TYPE_RESULT or TYPE_FILTER, is passed straight to RequestUtils without
     * checking. The callback gets either the handled response or an error.
     */
    public void sendRequest(String orderId, int type, IActionListener<TransferOrderResultsBean> callback) {
        Logger.d(TAG, "sendRequest() orderId = " + orderId + ", resultType = " + type);

        try {

            String url = "https://api.app.example/transcribe/v2/parrotAudios/" + orderId + "/transcriptResults";

            // The same error code covers a failed response given to handleResponse and an
            // exception caught below, so callers cannot tell the two apart by code.
            handleResponse(RequestUtils.getTranscriptResults(url, type), callback, TransferErrorCode.ERROR_QUERY_RESULT_REQUEST);

        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() request", e);
            notifyError(callback, TransferErrorCode.ERROR_QUERY_RESULT_REQUEST, "request exception");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
