/*
 * Holds one binary POST upload: its body, target URL, optional listener and the DNS and redirect
 * details that BasicNetwork fills in while sending it. Callers store the URL and body with
 * performRequest, and BasicNetwork then reads them back through getUrl and getPostBody. Results
 * reach the listener through deliverResponse and deliverError, which ExecutorDelivery calls and
 * which do nothing when no listener was given.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.network.monitor.ITrafficMonitorListener;
import com.iflytek.crash.idata.crashupload.network.monitor.TrafficMonitor;

public class BaseRequest extends Request {

	private static final String CONTENT_TYPE = "binary/octet-stream";
	private static final String TAG = "BaseRequest";
	private static final String EMPTY = "";
	private byte[] mPostBody;
	private ResponseListener mListener;
	public Object mTag;
	public String mCmd;
	public String mTraceId;
	public String mUrl;
	public String mTime;
	// 重定向后的域名对应的ip
	public String mRedirectIp;
	// 重定向后的Url
	public String mRedirectUrl;
	public InterfaceMonitorLog mMonitorLog;
	private ITrafficMonitorListener mTrafficMonitorListener;
	/**
	 * Null until the first pass of BasicNetwork.performRequest resolves mUrl; that null check is
	 * what makes afterDns fire just once.
	 */
	public String mOriginalIp;

	/**
	 * Never reset, so onResponseStart fires on the first chunk read for this request object and
	 * not again.
	 */
	private boolean mHasReadFirstBuffer;

	public BaseRequest(String cmd, String traceId, ResponseListener listener) {
		mCmd = cmd;
		mTraceId = traceId;
		mListener = listener;
		mTime = EMPTY;
		mTrafficMonitorListener = TrafficMonitor.getInstance();
	}

	private void notifyError(NetworkError error) {
		Response response = Response.error(error);
		ExecutorDelivery.getInstance().postResponse(this, response);
	}

	private void notifySuccess(byte[] res) {
		Response response = Response.success(res);
		ExecutorDelivery.getInstance().postResponse(this, response);
	}

	@Override
	public void deliverError(NetworkError error) {
		if (mListener != null) {
			mListener.onErrorResponse(this, error.getErrorCode(),
					error.getErrorType(), error.getErrorMsg());
		}
	}

	@Override
	public void deliverResponse(byte[] res) {
		if (mListener != null) {
			mListener.onResponse(this, res);
		}
	}

	/**
	 * Only stores the URL and body; nothing is sent here.
	 */
	public void performRequest(String infoStr, byte[] object) {
		mUrl = infoStr;
		mPostBody = object;
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE;
	}

	public byte[] getPostBody() {
		return mPostBody;
	}

	public int getRequestSize() {
		// Zero when no body has been set.
		return (mPostBody == null) ? 0 : mPostBody.length;
	}

	public ResponseListener getResponseLister() {
		return mListener;
	}

	public String getUrl() {
		// After a 301/302 this returns the Location target, so each pass of the send loop requests
		// the latest redirect.
		return mRedirectUrl == null ? mUrl : mRedirectUrl;
	}

	public boolean hasReadFirstBuffer() {
		return mHasReadFirstBuffer;
	}

	public void setHasReadFirstBuffer() {
		mHasReadFirstBuffer = true;
	}

}
