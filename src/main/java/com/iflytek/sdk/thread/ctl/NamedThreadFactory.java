/*
 * Creates threads named "iFlyIME_<name>#N", with N counting from 1 in each factory. Each task is
 * wrapped so that the new thread first lowers itself to background priority.
 */
package com.iflytek.sdk.thread.ctl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	private final String sNamePrefix;
	/**
	 * Atomic, so threads created at the same time never share a number.
	 */
	private final AtomicInteger sThreadNumber = new AtomicInteger(1);

	public NamedThreadFactory(String name) {
		sNamePrefix = "iFlyIME_" + name + "#";
	}

	@Override
	public Thread newThread(Runnable r) {
		Runnable runner = new RunnableWrapper(r);

		return new Thread(runner, sNamePrefix
				+ sThreadNumber.getAndIncrement());
	}

	public static class RunnableWrapper implements Runnable {
		private Runnable mRunnable;

		public RunnableWrapper(Runnable r) {
			mRunnable = r;
		}

		@Override
		public void run() {
			// setThreadPriority(int) acts on the calling thread, so it runs here, inside the new
			// thread, rather than in newThread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			mRunnable.run();
		}
	}
}
