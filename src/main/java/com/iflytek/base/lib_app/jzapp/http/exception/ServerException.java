/*
 * An unchecked error filled in through its public fields; handleException copies code and message
 * into a ResponeThrowable.
 */
package com.iflytek.base.lib_app.jzapp.http.exception;

public class ServerException extends RuntimeException {
	public int code;
	/**
	 * Separate from Throwable's detail message, so getMessage() on this exception still returns
	 * null.
	 */
	public String message;
}
