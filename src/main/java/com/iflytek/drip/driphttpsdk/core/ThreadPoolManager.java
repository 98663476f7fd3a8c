package com.iflytek.drip.driphttpsdk.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared worker pool on which asynchronous requests run. Idle threads end after 30 s.
 */
public class ThreadPoolManager {

    private static final int CORE_POOL_SIZE = 4;

    private static volatile ThreadPoolManager sInstance;

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new LiteHttpThreadFactory());
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues the task; it runs on a pool thread as soon as one is free.
     *
     * @throws InterruptedException when the calling thread is interrupted while handing it over
     */
    public void execte(Runnable runnable) throws InterruptedException {
        if (runnable == null) {
            return;
        }
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("interrupted before the task was queued");
        }
        executor.execute(runnable);
    }
}
