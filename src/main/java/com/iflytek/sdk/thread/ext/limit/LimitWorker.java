/*
 * Caps how many tasks of one limit key are in flight at once. Each started task is wrapped in a
 * Schedule whose run calls scheduleNext when the task ends. That call frees the slot and submits
 * the oldest waiting task, while tasks beyond the cap wait in a FIFO queue. mActive and the queue
 * are changed only under mLock, and every submission goes back through the owning executor's
 * executeInternal.
 */
package com.iflytek.sdk.thread.ext.limit;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 任务执行
 */
public class LimitWorker<T> {
    /**
     * 限制长度
     */
    private final int mLimitSize;
    private final LimitThreadPoolExecutor<T> mExecutor;
    // 正在执行数量
    private volatile int mActive = 0;
    // 等待执行任务
    private Queue<Pair<Schedule, T>> mCommands;

    private ReentrantLock mLock;

    public LimitWorker(LimitThreadPoolExecutor<T> executor, int limitSize) {
        mExecutor = executor;
        mLimitSize = limitSize;
        mLock = new ReentrantLock();
        mCommands = new ArrayDeque<>(5);
    }

    public void execute(@NonNull Runnable command, T extra) {
        ReentrantLock lock = mLock;
        lock.lock();
        try {
            Runnable runnable = null;
            T ext = null;
            // Example with limit 2: calls A and B start at once and raise mActive to 2, and C is
            // queued. When A ends, scheduleNext drops mActive to 1, polls C and raises it back to
            // 2.
            if (mActive < mLimitSize) { // 执行对列未满
                mActive++;
                // 有等待任务时先执行最早的等待任务
                Pair<Schedule, T> pair = mCommands.poll();
                if (pair != null) {
                    // 添加入等待队列
                    mCommands.offer(new Pair<Schedule, T>(new Schedule(command), extra));
                    runnable = pair.first;
                    ext = pair.second;
                } else {
                    // 执行
                    runnable = new Schedule(command);
                    ext = extra;
                }
            } else {
                // 等待
                mCommands.offer(new Pair<Schedule, T>(new Schedule(command), extra));
            }
            if (runnable != null) {
                try {
                    mExecutor.executeInternal(runnable, ext);
                } catch (RejectedExecutionException e) {
                    // 未能提交，释放占用的执行名额
                    mActive--;
                    throw e;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    // 执行等待任务/数量减1
    private void scheduleNext() {
        ReentrantLock lock = mLock;
        lock.lock();
        try {
            // Each started Schedule calls this once when its task ends, so the count must be
            // positive here; a zero count fails with IllegalAccessError.
            if (mActive <= 0) {
                throw new IllegalAccessError();
            }
            mActive--;
            Pair<Schedule, T> pair = null;
            if (mActive < mLimitSize) {
                pair = mCommands.poll();
                if (pair != null) {
                    mActive++;
                }
            }
            if (pair != null) {
                try {
                    mExecutor.executeInternal(pair.first, pair.second);
                } catch (RejectedExecutionException e) {
                    // 未能提交，释放占用的执行名额
                    mActive--;
                    throw e;
                }
            }
        } finally {
            lock.unlock();
        }

    }

    public synchronized List<Runnable> shutdownNow() {
        List<Runnable> res = new ArrayList<>();
        ReentrantLock lock = mLock;
        lock.lock();
        try {
            // Lists the original commands of waiting tasks without removing them from the queue.
            for (Pair<Schedule, T> pair : mCommands) {
                res.add(pair.first.mRunnable);
            }
        } finally {
            lock.unlock();
        }

        return res;
    }

    public int getLimitSize() {
        return mLimitSize;
    }

    /**
     * A non-static inner class, so run can reach its own worker's scheduleNext.
     */
    public class Schedule implements Runnable {

        private Runnable mRunnable;

        public Schedule(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                // scheduleNext sits in finally so the slot is released even when the task throws.
                mRunnable.run();
            } finally {
                // 执行下一个任务
                scheduleNext();
            }
        }
    }
}
