/*
 * Hands a finished Response to its Request, posting the work to a Handler when one is set and
 * otherwise running it at once on the caller's thread. The single instance is built with a null
 * handler, so delivery runs inline. The runnable skips canceled requests and calls deliverResponse
 * or deliverError.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.os.Handler;

public class ExecutorDelivery {

	public void postResponse(Request request, Response response) {
		if (handler == null) {
			new ResponseDeliveryRunnable(request, response).run();
		}else{
			handler.post(new ResponseDeliveryRunnable(request, response));
		}
	}

	private Handler handler;
	private final String TAG = "ExecutorDelivery";

	private ExecutorDelivery(Handler handler) {
		this.handler = handler;
	}

	public static class InstanceHolder {
		/**
		 * Null handler: postResponse runs deliveries synchronously.
		 */
		public static ExecutorDelivery instance = new ExecutorDelivery(null);

		private InstanceHolder() {
		}
	}

	public static ExecutorDelivery getInstance() {
		return InstanceHolder.instance;
	}

	public class ResponseDeliveryRunnable implements Runnable {
		private final Request mRequest;
		private final Response mResponse;

		public ResponseDeliveryRunnable(Request request, Response response) {
			mRequest = request;
			mResponse = response;
		}

		@Override
		public void run() {
			if (mRequest == null || mResponse == null) {
				return;
			}
			// Checked at run time, so a cancel after posting still suppresses delivery.
			if (mRequest.isCanceled()) {
				return;
			}

			// Success means no error is attached; a null result still goes to deliverResponse.
			if (mResponse.isSuccess()) {
				mRequest.deliverResponse(mResponse.result);
			} else {
				mRequest.deliverError(mResponse.errorInfo);
			}
		}
	}

}
