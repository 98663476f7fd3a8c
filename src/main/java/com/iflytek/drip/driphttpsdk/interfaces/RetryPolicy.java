package com.iflytek.drip.driphttpsdk.interfaces;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;

/**
 * Decides whether a timed-out request is sent again.
 */
public interface RetryPolicy {

    boolean retry(SDKException exception);

    int getMaxNumRetries();

    void setmMaxNumRetries(int maxNumRetries);
}
