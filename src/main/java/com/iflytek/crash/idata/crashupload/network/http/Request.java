/*
 * Base for requests that ExecutorDelivery completes: subclasses give a content type and receive
 * results through deliverResponse or deliverError, and cancel sets a flag that delivery checks
 * before calling either.
 */
package com.iflytek.crash.idata.crashupload.network.http;

public abstract class Request {
	
	private boolean canceled = false;
	
	public void cancel() {
		canceled = true;
	}
	
	public abstract void deliverError(NetworkError error);
	
	public abstract void deliverResponse(byte[] result);

	public abstract String getContentType();
	
	public boolean isCanceled(){
		return canceled;
	}
}
