/*
 * Retry policy that counts each failure and allows another attempt while the count has not gone
 * past the maximum.
 */
package com.iflytek.drip.driphttpsdk.core;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;

public class DefaultRetryPolicy extends AbstractRetryPolicy {

    public DefaultRetryPolicy() {
        super();
    }

    public DefaultRetryPolicy(int maxNumRetries) {
        super(maxNumRetries);
    }

    @Override
    public boolean retry(SDKException exception) {
        // With the default maximum of 1, the first failure makes the count 1 and a retry is
        // allowed (1 <= 1). The second failure makes it 2, and retrying stops.
        mCurrentRetryCount++;
        return checkRetry();
    }

    public boolean checkRetry() {
        return mCurrentRetryCount <= mMaxNumRetries ? true : false;
    }

}
