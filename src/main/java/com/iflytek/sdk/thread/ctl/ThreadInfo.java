/*
 * Mutable record that ThreadPool keeps for each name: the priority first asked for, and the
 * HandlerThread last started, which stays null until ThreadPool.getHandlerThread sets it.
 */
package com.iflytek.sdk.thread.ctl;

import android.os.HandlerThread;

public class ThreadInfo {
	private String mName;
	private int mPriority;
	private HandlerThread mThread;
	
	public ThreadInfo(String name, int priority) {
		mName = name;
		mPriority = priority;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public HandlerThread getThread() {
		return mThread;
	}

	public void setThread(HandlerThread thread) {
		mThread = thread;
	}
}
