/*
 * Installs itself as the default uncaught exception handler, turning each uncaught Java exception
 * into a CrashInfo passed to the processor set by init. It remembers the handler it replaced and
 * keeps the last thread and throwable, so killSelf can later hand that crash to the previous
 * handler, while stop puts the previous handler back. init should come before start, since a crash
 * arriving with no processor is recorded but not reported.
 */
package com.iflytek.crashcollect.javacrash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.base.CrashCollectInterface;
import com.iflytek.crashcollect.base.ICrashProcessor;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 该crash handler只处理java crash
 *
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler, CrashCollectInterface {
	
	private static final String TAG = "crashcollector_JavaCrashHandler";
	
	/** 上下文 */
	private Context context;
	/** 上一个UncaughtExceptionHandler */
	private Thread.UncaughtExceptionHandler lastUncaughtExceptionHandler;
	/**　上一个崩溃线程 */
	private Thread mCrashThread;
	/** 上一个收集到的崩溃异常 */
	private Throwable mThrowable;
	
	/** 上报回调 */
	private ICrashProcessor crashProcessor;
	
	public JavaCrashHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置上一个UncaughtExceptionHandler，以便崩溃之后仍然保存默认崩溃行为
	 */
	private void initExceptionHandler() {
		Thread.UncaughtExceptionHandler handler = Thread
				.getDefaultUncaughtExceptionHandler();
		// If the default handler already has this class name, nothing is installed and
		// lastUncaughtExceptionHandler stays null, so killSelf then returns false.
		if (handler != null
				&& handler.getClass().getName().equals(getClass().getName())) {
			// 如果上一个UncaughtExceptionHandler 的classname和当前的classname一致,则不能当做上一个处理器
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.lastUncaughtExceptionHandler = handler;
	}
	
	/**
	 * 把收集到的崩溃交回给上一个UncaughtExceptionHandler处理
	 * @return 是否已交回处理
	 */
	public boolean killSelf() {
		// Returns false until uncaughtException has stored a crash and a previous handler exists.
		if (lastUncaughtExceptionHandler == null || mCrashThread == null || mThrowable == null) {
			return false;
		} else {
			// 把这个异常给原有的UncaughtExceptionHandler处理
			if(Logging.isDebugLogging()){
				Logging.i(TAG, "give throwable back to original UncaughtExceptionHandler");
			}
			lastUncaughtExceptionHandler.uncaughtException(mCrashThread, mThrowable);
			return true;
		}
	}
	
	/**
	 * 如果当前默认处理器是JavaCrashHandler，则恢复为上一个UncaughtExceptionHandler
	 */
	@Override
	public void stop() {
		Thread.UncaughtExceptionHandler handler = Thread
				.getDefaultUncaughtExceptionHandler();
		// Restores only while the current default has this class name, so a handler installed
		// later by other code is left in place.
		if (handler != null
				&& handler.getClass().getName().equals(getClass().getName())) {
			Thread.setDefaultUncaughtExceptionHandler(lastUncaughtExceptionHandler);
		}
	}

	@Override
	public void uncaughtException(Thread crashThread, Throwable throwable) {
		if (throwable == null) {
			return;
		}
		// Kept for killSelf; this method itself never calls the previous handler.
		mCrashThread = crashThread;
		mThrowable = throwable;
		String reason = throwable.getMessage();
		
		long threadId = (crashThread != null) ? crashThread.getId() : Thread.currentThread().getId();
		String stack = Log.getStackTraceString(throwable);
		// 把堆栈中的“:”替换为空格
		if (!TextUtils.isEmpty(stack)) {
			// Colons become spaces, e.g. "java.lang.RuntimeException: boom" becomes
			// "java.lang.RuntimeException  boom".
			stack = stack.replace(':', ' ');
		}
		if (this.crashProcessor != null) {
			CrashInfo crashInfo = new CrashInfo(0, stack, reason, threadId, (crashThread == null) ? "null" : crashThread.getName());
			crashInfo.exname = throwable.getClass().getName();
			this.crashProcessor.onCrash(crashInfo);
		}
		return;
	}

	@Override
	public void init(ICrashProcessor processor) {
		this.crashProcessor = processor;
	}

	@Override
	public void start() {
		initExceptionHandler();
	}
	
	/**
	 *　抛出崩溃信息。比如：将一个业务异常当做崩溃直接上报 
	 * @param throwable 崩溃异常,为空则不上报
	 */
	public void throwCrash(Throwable throwable){
		if(throwable == null){
			return;
		}
		// Reports through the same path, so this throwable also becomes the one killSelf would
		// hand to the previous handler.
		uncaughtException(Thread.currentThread(), throwable);
	}


}
