/*
 * Five policies for the shared pool, each carrying a priority rank, a thread priority value and a
 * level.
 */
package com.iflytek.sdk.thread;

import com.iflytek.sdk.thread.ext.executor.ThreadPolicy;

public enum Priority implements ThreadPolicy {
	IMMEDIATE(2, 0, 1),
	HIGH(1, 0, 0), 
	NORMAL(0, 0, 0), 
	LOW(-1, 10, 0), 
	LOWEST(-2, 10, 0);

	private int mPriority;
	private int mLevel;
	private int mThreadPriority;
	
	/**
	 * The arguments come in the order priority, thread priority, level, so IMMEDIATE(2, 0, 1) is
	 * the only constant at level 1.
	 */
	Priority(int priority, int threadPriority, int level) {
		mLevel = level;
		mPriority = priority;
		mThreadPriority = threadPriority;
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	@Override
	public int getLevel() {
		return mLevel;
	}

	@Override
	public int getThreadPriority() {
	
		return mThreadPriority;
	}
}
