package com.iflytek.sdk.thread.ext.limit;

import java.util.concurrent.ExecutorService;

/**
 * 限制任务执行
 */
public interface LimitExecutorService<T> extends ExecutorService, LimitExecutor<T> {

    /**
     * 设置任务执行过滤器
     */
    void setExecutorFilter(ExecutorFilter<T> filter);

}
