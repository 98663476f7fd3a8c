/*
 * Static entry points to ThreadPool's shared, lazily built default executor, plus helpers that
 * build standalone JDK executors and HandlerThreads. Every execute and executeSerial call forwards
 * to the same shared LimitExecutorService. The calls differ only in the group name, limit size and
 * policy they pass, and the serial forms pass a limit of 1. The newScheduledThreadPool and
 * newSingleThreadExecutor helpers return executors separate from the shared pool and owned by the
 * caller.
 */
package com.iflytek.sdk.thread;

import android.os.HandlerThread;

import com.iflytek.sdk.thread.ctl.ExecutorServiceWrapper;
import com.iflytek.sdk.thread.ctl.NamedThreadFactory;
import com.iflytek.sdk.thread.ctl.ThreadPool;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class AsyncExecutor {	
	public static final String DEFAULT = "default";
	
	public static HandlerThread createHandlerThread(String name) {
		return createHandlerThread(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
	}
	
	public static HandlerThread createHandlerThread(String name, int priority) {
		// The thread is returned unstarted, so call start() before asking for its Looper. Unlike
		// ThreadPool.getHandlerThread, this caches nothing by name.
		return new HandlerThread("iFlyIME_"+name + "#", priority);
	}

	public static void execute(Runnable r) {
		ThreadPool.getDefaultExecutor().execute(r);
	}

	public static void executeSerial(Runnable r) {
        // Uses the group name "default", so these tasks share a limit with any other caller
        // passing that name.
        ThreadPool.getDefaultExecutor().execute(r, DEFAULT, 1);
	}
	
	public static void execute(Runnable r, Priority policy) {
		ThreadPool.getDefaultExecutor().execute(r, policy);
	}

	public static void executeSerial(Runnable r, String executorName) {
		ThreadPool.getDefaultExecutor().execute(r, executorName, 1);
	}

	public static void executeSerial(Runnable r, String executorName, Priority policy) {
		ThreadPool.getDefaultExecutor().execute(r, executorName, 1, policy);
	}
	
	public static void execute(Runnable r, String executorName, int limitSize) {
		ThreadPool.getDefaultExecutor().execute(r, executorName, limitSize);
	}
	
	public static void execute(Runnable r, Priority policy, String executorName, int limitSize) {
		ThreadPool.getDefaultExecutor().execute(r, executorName, limitSize, policy);
	}
	
	public static ScheduledExecutorService newScheduledThreadPool(int coreSize, ThreadFactory factory) {
		return Executors.newScheduledThreadPool(coreSize, factory);
	}
	
	/**
	 * Unlike the String overload, this builds a scheduled executor.
	 */
	public static ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
		return Executors.newSingleThreadScheduledExecutor(factory);
	}
	
	public static ScheduledExecutorService newScheduledThreadPool(int coreSize, String name) {
		return newScheduledThreadPool(coreSize, new NamedThreadFactory(name));
	}

	public static ExecutorService newSingleThreadExecutor(String name) {
		return Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
	}

	public static Executor getCacheExecutor() {
		return ThreadPool.getCacheExecutor();
	}

	public static Executor getDefaultExecutor() {
		return ThreadPool.getDefaultExecutor();
	}

	public static ExecutorService createWrapper(Priority policy, String key, int size) {
		// Calling shutdown on the result throws, because the pool behind it is shared.
		return new ExecutorServiceWrapper(ThreadPool.getDefaultExecutor(), key, size, policy);
	}
}
