/*
 * Forwards execute and the shutdown and termination queries to the wrapped mService, so each call
 * here acts on that service's own state. AbstractExecutorService builds submit, invokeAll and
 * invokeAny on top of execute, so a subclass that overrides execute also changes how those run.
 */
package com.iflytek.sdk.thread.ext.limit;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 适配类, 以提供默认实现
 */
public class AdapterExecutorService extends AbstractExecutorService {

    /**
     * Public so subclasses can hand work straight to the wrapped service, bypassing their own
     * execute override.
     */
    public ExecutorService mService;

    public AdapterExecutorService(ExecutorService service) {
        mService = service;
    }

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return mService.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        mService.execute(command);
    }

    @Override
    public boolean isShutdown() {
        return mService.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return mService.isTerminated();
    }

    @Override
    public void shutdown() {
        mService.shutdown();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        return mService.shutdownNow();
    }
}
