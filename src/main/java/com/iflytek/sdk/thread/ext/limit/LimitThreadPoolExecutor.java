/*
 * Runs tasks on a wrapped ExecutorService while capping how many tasks that share a limit key run
 * at once. A call with a non-empty key and a positive size is routed to the LimitWorker kept for
 * that key. That worker queues the overflow and later hands each task back through
 * executeInternal, and every other call goes to executeInternal directly. executeInternal drops
 * tasks once the service is shut down, and otherwise passes them through the optional
 * ExecutorFilter, or straight to the service when none is set. The key-to-worker map is shared by
 * all callers and guarded by a read-write lock.
 */
package com.iflytek.sdk.thread.ext.limit;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 限制指定任务执行数量线程池
 */
public class LimitThreadPoolExecutor<T> extends AdapterExecutorService implements LimitExecutorService<T> {

    /**
     * 限制列表
     */
    private Map<String, LimitWorker<T>> mWorkers;
    /**
     * 过滤器
     */
    private ExecutorFilter<T> mFilter;

    /**
     * The read lock covers lookups of existing workers; the write lock covers creating workers and
     * clearing the map on shutdown.
     */
    private ReadWriteLock mLock;

    public LimitThreadPoolExecutor(ExecutorService service) {
        this(service, null);
    }

    public LimitThreadPoolExecutor(ExecutorService service, ExecutorFilter<T> filter) {
        super(service);
        mWorkers = new HashMap<>();
        mLock = new ReentrantReadWriteLock();
        setExecutorFilter(filter);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Throws NullPointerException for a null command before anything is routed.
        assertRunnableAvailable(command);
        executeInternal(command, null);
    }

    @Override
    public void execute(@NonNull Runnable command, T extra) {
        assertRunnableAvailable(command);
        executeInternal(command, extra);
    }

    @Override
    public void execute(@NonNull Runnable command, @NonNull String limitKey, int limitSize) {
        execute(command, limitKey, limitSize, null);
    }

    @Override
    public void execute(@NonNull Runnable command, @NonNull String limitKey, int limitSize, T extra) {
        assertRunnableAvailable(command);
        // Returns silently rather than throwing, so no worker is created after shutdown.
        if (isShutdown()) {
            return;
        }
        if (limitKey == null || limitKey.isEmpty()) {
            executeInternal(command, extra);
            return;
        }
        // A size of zero or less means no cap, so the task skips the worker.
        if (limitSize <= 0) {
            executeInternal(command, extra);
        } else {
            LimitWorker<T> worker = checkAndGetWorker(limitKey, limitSize);
            worker.execute(command, extra);
        }
    }

    public void executeInternal(@NonNull Runnable command, T extra) {
        if (isShutdown()) {
            return;
        }
        // Read into a local so the null check and the call see the same filter even if
        // setExecutorFilter runs meanwhile.
        ExecutorFilter<T> filter = mFilter;
        if (filter != null) {
            filter.execute(mService, command, extra);
        } else {
            mService.execute(command);
        }
    }

    @Override
    public void shutdown() {
        // The service is shut down first, so later keyed execute calls return at the isShutdown
        // check before reaching the map being cleared.
        mService.shutdown();
        // 清空执行队列
        ReadWriteLock lock = mLock;
        Lock l = lock.writeLock();
        l.lock();
        try {
            mWorkers.clear();
        } finally {
            l.unlock();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        List<Runnable> list = mService.shutdownNow();
        // 清空执行队列
        ReadWriteLock lock = mLock;
        Lock l = lock.writeLock();
        l.lock();
        try {
            for (LimitWorker<T> worker : mWorkers.values()) {
                // Adds each worker's waiting tasks, as the commands callers passed in, to the
                // tasks the service never started; the workers' own queues are left as they are.
                list.addAll(worker.shutdownNow());
            }
            mWorkers.clear();
        } finally {
            l.unlock();
        }
        // 会将执行队列清空
        return list;
    }

    @Override
    public void setExecutorFilter(ExecutorFilter<T> filter) {
        mFilter = filter;
    }


    private void assertRunnableAvailable(Runnable command) {
        Objects.requireNonNull(command);
    }


    private LimitWorker<T> checkAndGetWorker(@NonNull String limitKey, int limitSize) {
        ReadWriteLock lock = mLock;
        // 读锁查找
        Lock l = lock.readLock();
        l.lock();
        try {
            // Fast path: a key seen before is found under the shared read lock.
            LimitWorker<T> worker = mWorkers.get(limitKey);
            if (worker != null) {
                assertWorkerAvailable(worker, limitSize);
                return worker;
            }
        } finally {
            l.unlock();
        }
        // 写锁创建
        l = lock.writeLock();
        l.lock();
        try {
            LimitWorker<T> worker = mWorkers.get(limitKey);
            if (worker != null) {
                assertWorkerAvailable(worker, limitSize);
            } else {
                worker = new LimitWorker<>(this, limitSize);
                mWorkers.put(limitKey, worker);
            }
            return worker;
        } finally {
            l.unlock();
        }
    }


    private void assertWorkerAvailable(LimitWorker<T> worker, int limitSize) {
        if (worker == null) {
            return;
        }
        // A key keeps the size it was created with: after execute(r, "a", 2) creates a worker,
        // execute(r, "a", 3) throws IllegalArgumentException.
        if (limitSize != worker.getLimitSize()) {
            throw new IllegalArgumentException();
        }
    }
}
