/*
 * Holds the process-wide executors, each built lazily on first request under the ThreadPool.class
 * lock: an unbounded cache executor and a default executor. The default executor is a
 * LevelThreadPoolExecutor built from CONFIGS over a queue with one level per config, with a
 * LimitThreadPoolExecutor on top. The top layer's filter hands each task and policy back to the
 * level pool. A registry of HandlerThreads, keyed by name, sits alongside them.
 */
package com.iflytek.sdk.thread.ctl;

import android.os.HandlerThread;

import com.iflytek.sdk.thread.Priority;
import com.iflytek.sdk.thread.ext.executor.LevelConfig;
import com.iflytek.sdk.thread.ext.executor.LevelExecutorService;
import com.iflytek.sdk.thread.ext.executor.LevelThreadPoolExecutor;
import com.iflytek.sdk.thread.ext.executor.ThreadPolicy;
import com.iflytek.sdk.thread.ext.limit.ExecutorFilter;
import com.iflytek.sdk.thread.ext.limit.LimitExecutorService;
import com.iflytek.sdk.thread.ext.limit.LimitThreadPoolExecutor;
import com.iflytek.sdk.thread.ext.queue.LevelPriorityBlockingQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
	/**
	 * The first two values of each config scale with the CPU count and are clamped by fit. With 4
	 * processors, the first config gets 6 and 12 (8 clamped to 4..6, 12 within 10..16), and the
	 * second gets 3 and 6 ((8+1)/2=4 clamped to 2..3, (12+1)/2=6 within 5..8).
	 */
	private static final LevelConfig[] CONFIGS =
	{
			new LevelConfig(
					Math.max(fit(Runtime.getRuntime().availableProcessors()*2, 4, 6), 1),
					Math.max(fit(Runtime.getRuntime().availableProcessors()*3, 10, 16), 1),
					10,
					TimeUnit.SECONDS,
					false),
			new LevelConfig(
					Math.max(fit((Runtime.getRuntime().availableProcessors()*2+1)/2, 2, 3), 1),
					Math.max(fit((Runtime.getRuntime().availableProcessors()*3+1)/2, 5, 8), 1),
					5,
					TimeUnit.SECONDS,
					true)
	};

	private static ExecutorService sCacheExecutor;
	private static LimitExecutorService<ThreadPolicy> sDefaultExecutor;
	/**
	 * Guarded by the class lock: getHandlerThread is static synchronized, which locks
	 * ThreadPool.class just like the blocks below.
	 */
	private static Map<String, ThreadInfo> mThreads;

	private static ThreadFactory sThreadFactory = new NamedThreadFactory("common");

	/**
	 * The cast requires the executor handed in to implement LevelExecutorService.
	 */
	private static ExecutorFilter<ThreadPolicy> sExecutorFilter = new ExecutorFilter<ThreadPolicy>() {
		@Override
		@SuppressWarnings("unchecked")
		public void execute(Executor executor, Runnable r, ThreadPolicy policy) {
			((LevelExecutorService<ThreadPolicy>)executor).execute(r, policy);
		}
	};

	public static ExecutorService getCacheExecutor() {
		synchronized (ThreadPool.class) {
			if (sCacheExecutor == null) {
                // Core 0 with a SynchronousQueue: each task goes straight to an idle thread or to
                // a newly made one, with no upper bound, and idle threads end after 10 s.
                sCacheExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10000L, TimeUnit.MILLISECONDS,
                                                        new SynchronousQueue<Runnable>(), sThreadFactory);
            }
 		}		
	
		return sCacheExecutor;
	}

	public static LimitExecutorService<ThreadPolicy> getDefaultExecutor() {
		synchronized (ThreadPool.class) {
			if (sDefaultExecutor == null)
			{
				LevelPriorityBlockingQueue queue = new LevelPriorityBlockingQueue(CONFIGS.length);
				LevelThreadPoolExecutor pool = new LevelThreadPoolExecutor(CONFIGS, queue, sThreadFactory);

				pool.setDefaultPolicy(Priority.NORMAL);

				sDefaultExecutor = new LimitThreadPoolExecutor<ThreadPolicy>(pool, sExecutorFilter);
			}
		}

		return sDefaultExecutor;
	}

	/**
	 * Returns a started thread for the name, starting a new one when none exists or the last one
	 * has ended. Asking for ("io", 10) and then ("io", 0) throws, while asking for ("io", 10)
	 * again returns the same live thread.
	 */
	public static synchronized HandlerThread getHandlerThread(String name, int priority) {
		if (mThreads == null) {
			mThreads = new HashMap<String, ThreadInfo>();
		}

		ThreadInfo info = mThreads.get(name);

		if (info != null) {
			if (info.getPriority() != priority) {
				throw new RuntimeException("priority is not equal. thread name = " + name);
			}
		} else {
			info = new ThreadInfo(name, priority);

			mThreads.put(name, info);
		}

		HandlerThread thread = info.getThread();

		if (thread == null || !thread.isAlive()) {
			thread = new HandlerThread(name, priority);
			thread.start();
			info.setThread(thread);
		}

		return thread;
	}

	private static int fit(int x, int min, int max)
	{
		// Clamps x into min..max; for example, fit(2, 4, 6) is 4.
		return Math.min(Math.max(x, min), max);
	}
}
