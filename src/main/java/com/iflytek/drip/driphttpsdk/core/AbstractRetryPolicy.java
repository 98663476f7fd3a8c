/*
 * Base retry policy that holds a maximum retry count and a running attempt counter, which
 * subclasses advance and compare against that maximum. The no-argument constructor sets the
 * maximum to one retry.
 */
package com.iflytek.drip.driphttpsdk.core;

import com.iflytek.drip.driphttpsdk.interfaces.RetryPolicy;

public abstract class AbstractRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * Starts at 0 and is raised by subclasses on each failure. Nothing in this class resets it, so
     * a policy instance keeps counting across every call made on it.
     */
    public int mCurrentRetryCount;
    public int mMaxNumRetries;

    public AbstractRetryPolicy() {
        this(DEFAULT_MAX_RETRIES);
    }

    public AbstractRetryPolicy(int maxNumRetries){
        mMaxNumRetries = maxNumRetries;
    }

    @Override
    public int getMaxNumRetries() {
        return mMaxNumRetries;
    }
    @Override
    public void setmMaxNumRetries(int maxNumRetries){
        mMaxNumRetries = maxNumRetries;

    }
}
