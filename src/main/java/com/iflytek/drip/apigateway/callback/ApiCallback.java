package com.iflytek.drip.apigateway.callback;

import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.response.ApiResponse;

/**
 * Receives the outcome of one gateway call. Implement it with the concrete result type, e.g.
 * {@code new ApiCallback<OtaRespBean>() {...}}: the client reads T from the implemented interface
 * to parse the reply.
 */
public interface ApiCallback<T> {

    void onSuccess(T result, ApiResponse response);

    void onFailure(ApiException e);
}
