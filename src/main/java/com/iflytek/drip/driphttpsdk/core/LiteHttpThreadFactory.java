/*
 * Thread factory that gives each new thread a numbered name starting at 1: LiteHttpThread #1, #2
 * and so on.
 */
package com.iflytek.drip.driphttpsdk.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LiteHttpThreadFactory implements ThreadFactory {

    /**
     * Atomic, so concurrent newThread calls each get a distinct number.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "LiteHttpThread #" + mCount.getAndIncrement());
    }

}
