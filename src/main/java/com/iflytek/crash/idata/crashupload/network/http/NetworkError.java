/*
 * Exception carrying a module error code from the constants below and a numeric type for the
 * cause. BasicNetwork uses type 1 for thrown exceptions, 2 for bad status or redirects and 3 for
 * an empty body. getErrorMsg builds the text passed to listeners.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.util.Log;

public class NetworkError extends Exception {

	public static final int BAD_REQUEST = 801701;
	public static final int NETWORK_EXCEPTION = 801702;
	public static final int HTTP_DATA_ERROR = 801703;
	public static final int HTTP_DATA_EMPTY = 801706;
	public static final int DATA_PARSE_ERROR = 801710;

	private int errorCode;
	private int errorType;

	public NetworkError(int errorCode, int errorType, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
		this.errorType = errorType;
	}
	
	/**
	 * Capped at 500 characters; a failure while formatting is swallowed and yields null.
	 */
	private String getStackTraceString() {
		String stackTrace = null;
		try {
			stackTrace = Log.getStackTraceString(this);
		}catch (Throwable e) {
		}
		
		if(stackTrace != null && stackTrace.length() > 500){
			stackTrace = stackTrace.substring(0, 500);
		}
		
		return stackTrace;
	}
	
	/**
	 * Uses the stack trace when there is no message, and appends it to messages containing the
	 * marker text.
	 */
	public String getErrorMsg(){
		String msg = getMessage();
		if(msg == null){
			msg = getStackTraceString();
		}else{
			if(msg.contains("app.fqx")){
				msg += ":" +getStackTraceString();
			}
		}
		
		return msg;
	}
	
	public NetworkError(int errorCode, int errorType, Throwable e) {
		super(e);
		this.errorCode = errorCode;
		this.errorType = errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getErrorType() {
		return errorType;
	}
	
}
