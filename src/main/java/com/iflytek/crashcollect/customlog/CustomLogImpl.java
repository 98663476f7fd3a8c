/*
 * Keeps a size-bounded in-memory log of formatted lines and returns them joined with "!@#". Each
 * log call formats a line as time, pid, tid, level, tag and message, adds it at the head of a
 * linked list, and drops the oldest lines from the tail once the running character count passes
 * the limit. All buffer access is guarded by one lock object, and log calls run on the caller's
 * thread or on a handler looper if one was set.
 */
package com.iflytek.crashcollect.customlog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;

import java.util.LinkedList;

/**
 * 该CustomLogImpl类实现了日志收集，以自定义的流水日志!@#...分隔符形式拼成一个字符串回传。
 *
 */
public final class CustomLogImpl implements CustomLogInterface {
	private static final String TAG = "CustomLogImpl";
	
	/** 默认缓存日志字节数:10K */
	private static final int DEFAULT_LOG_SIZE = 10 * 1024;  

	/** 设置缓存日志字节数 */
	private int mMaxLogSize = DEFAULT_LOG_SIZE;

	/** 当前缓存日志字节数 */
	private int mCurrentLogSize = 0;

	/** 缓存区log内容 */
	private LinkedList<String> mLogBuff;

	/**
	 * Lock shared by handleLog, getCurrentCustomLog and setCacheSize.
	 */
	private byte[] mSync = new byte[1];
	
	/** 当前进程id */
	private int mPid = android.os.Process.myPid();

	/** 填充日志内容 */
	private StringBuilder mStringBuilder;
	
	private Handler mLogHandler;

    /**
     * Sizes are string lengths in chars, not bytes. Example with a limit of 10: a buffer holding a
     * 6-char line gets an 8-char line, the total 14 exceeds 10, the 6-char line at the tail is
     * removed and the total becomes 8.
     */
    private void handleLog(String level, String tag, String msg) {
		synchronized (mSync) {
			if (mLogBuff == null) {
				mLogBuff = new LinkedList<String>();
			}
			if (mStringBuilder == null) {
				mStringBuilder = new StringBuilder();
			}
			// 重置stringbuilder
			mStringBuilder.delete(0, mStringBuilder.length());
			int tid = android.os.Process.myTid(); // 获取当前的线程id
			/*
			 * 格式: 时间 pid tid level tag: msg
			 */
			String timestamp = TimeUtils.getSimpleDateMillisFormatTime();
			mStringBuilder.append(timestamp).append(" ")
					.append(mPid).append(" ").append(tid).append(" ").append(level).append(" ")
					.append(tag).append(": ").append(msg);
			String log = mStringBuilder.toString();
			//新添加的日志放在头部
			mLogBuff.addFirst(log);
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "log | log = " + log);
			}
			mCurrentLogSize += mStringBuilder.length();
			if (mCurrentLogSize > mMaxLogSize) {
				// The loop always keeps at least one line, the newest, so a single oversized line
				// is cut below to its first mMaxLogSize chars.
				while (mCurrentLogSize > mMaxLogSize && mLogBuff.size() > 1) {
					//从尾部移除日志
					String p = mLogBuff.getLast();
					int length = p.length();
					mLogBuff.removeLast();
					mCurrentLogSize -= length;
				}
				//当前仅剩一条日志，并且内容仍然超过大小限制，只保留前面的mMaxLogSize个字符
				if (mCurrentLogSize > mMaxLogSize
						&& mLogBuff.size() == 1) {
					//此处，mLogBuff不可能为null
					String temp = mLogBuff.getFirst().substring(0, mMaxLogSize);
					mLogBuff.set(0, temp);
					//更新大小
					mCurrentLogSize = mMaxLogSize;
				}
			}
			// 重置stringbuilder
			mStringBuilder.delete(0, mStringBuilder.length());
		}
	}

	@Override
	public String getCurrentCustomLog() {
		synchronized (mSync) {
			if (ArrayUtils.isEmpty(mLogBuff)) {
				return null;
			}
			if (mStringBuilder == null) {
				mStringBuilder = new StringBuilder();
			}
			mStringBuilder.delete(0, mStringBuilder.length());
			// Walks from tail to head, so the output is oldest first: lines A, B, C added in that
			// order give "A!@#B!@#C".
			for (int i = mLogBuff.size() - 1; i >= 0; i--) {
				String log = mLogBuff.get(i);
				mStringBuilder.append(log);
				if (i > 0) {
					mStringBuilder.append("!@#");
				}
			}
			String currentCustomLog = mStringBuilder.toString();
			// 重置stringbuilder
			mStringBuilder.delete(0, mStringBuilder.length());
			return currentCustomLog;
		}
	}

	@Override
	public void log(String level, String tag, final String msg) {
		// Without a looper the line is formatted synchronously on the calling thread; after
		// setHandleLogLooper it is posted and handled in order on that looper.
		if(mLogHandler == null){
			handleLog(level, tag, msg);
		}else{
			mLogHandler.post(new Runnable() {
				
				@Override
				public void run() {
					handleLog(level, tag, msg);
				}
			});
		}
	}

	@Override
	public void setCacheSize(int size) {
		synchronized (mSync) {
			// A non-positive size restores the 10240-char default; the buffer is not trimmed until
			// the next log call.
			if (size > 0) {
				this.mMaxLogSize = size;
			} else {
				this.mMaxLogSize = DEFAULT_LOG_SIZE;
			}
		}
	}

	@Override
	public void log(String level, String tag, String msg, Throwable tr) {
		log(level, tag, msg + " " + Log.getStackTraceString(tr));
	}

	@Override
	public void setHandleLogLooper(Looper looper) {
		mLogHandler = new Handler(looper);
	}

	
}
