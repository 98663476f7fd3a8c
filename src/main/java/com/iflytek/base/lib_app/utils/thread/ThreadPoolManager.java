package com.iflytek.base.lib_app.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool for database and file work of the engines and screens.
 */
public class ThreadPoolManager {

    private static final int CORE_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    private static final AtomicInteger COUNT = new AtomicInteger(1);

    /** Core threads stay alive; tasks beyond them wait in an unbounded queue, in order. */
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "jz-pool-" + COUNT.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPoolManager() {
    }
}
