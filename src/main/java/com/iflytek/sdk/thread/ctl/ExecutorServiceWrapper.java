/*
 * Adapts the shared limited executor to a plain ExecutorService. The group id, limit size and
 * default policy are fixed on the wrapper, and each execute(Runnable) forwards the task together
 * with them, so callers never pass them per task.
 */
package com.iflytek.sdk.thread.ctl;

import com.iflytek.sdk.thread.ext.executor.ThreadPolicy;
import com.iflytek.sdk.thread.ext.limit.AdapterExecutorService;
import com.iflytek.sdk.thread.ext.limit.LimitExecutorService;

public class ExecutorServiceWrapper extends AdapterExecutorService {
	private ThreadPolicy mDefaultPolicy;
	private String mGroupID;
	private int mLimitSize;

	public ExecutorServiceWrapper(LimitExecutorService<ThreadPolicy> executor, 
			String executorName,
            int limitSize,
			ThreadPolicy policy)
	{
		super((LimitExecutorService<ThreadPolicy>) executor);

		setLimitSize(executorName, limitSize);
		setDefaultPolicy(policy);
	}

	public void setDefaultPolicy(ThreadPolicy policy) {
		mDefaultPolicy = policy;
	}

	/**
	 * Only execute calls made after this see the new group and limit.
	 */
	public void setLimitSize(String groupID, int limitNum) {
		mGroupID = groupID;
		mLimitSize = limitNum;
	}

    @Override
    @SuppressWarnings("unchecked")
    public void execute(Runnable command)
    {
        ((LimitExecutorService<ThreadPolicy>) mService).execute(command, mGroupID, mLimitSize, mDefaultPolicy);
    }

	/**
	 * Code that closes executors during cleanup, such as a finally block calling shutdown, gets
	 * this exception.
	 */
	@Override
	public void shutdown() {
		/* 通用线程池不可以shutdown，否则下次使用就会崩溃 */
		throw new RuntimeException("the shared thread pool can't be shutdown.");
	}
}
