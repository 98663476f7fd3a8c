package com.iflytek.drip.driphttpsdk.interfaces;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;

/**
 * Sees every failure except a cancel before the request's own callback does.
 */
public interface OnGlobalExceptionListener {

    /**
     * @return true when the failure is handled here, so the request callback is not told
     */
    boolean handleException(SDKException exception);
}
