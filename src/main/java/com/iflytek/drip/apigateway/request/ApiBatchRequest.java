package com.iflytek.drip.apigateway.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Several API calls sent as one gateway request; the replies come back in the same order.
 */
public class ApiBatchRequest {
    private final List<SubRequest> requestDataList = new ArrayList<>();

    public ApiBatchRequest addRequest(SubRequest subRequest) {
        if (subRequest != null) {
            requestDataList.add(subRequest);
        }
        return this;
    }

    public List<SubRequest> getRequestDataList() {
        return requestDataList;
    }
}
