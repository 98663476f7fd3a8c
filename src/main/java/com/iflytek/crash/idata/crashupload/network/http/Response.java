/*
 * Success-or-error holder passed to ExecutorDelivery. Each factory sets just one of result or
 * errorInfo, and isSuccess looks only at errorInfo, so a success with null content still counts as
 * success.
 */
package com.iflytek.crash.idata.crashupload.network.http;

/**
 * 通过ExecutorDelivery传递结果到handler
 */
class Response {
	public byte[] result;
	public NetworkError errorInfo;

	private Response(byte[] response) {
		result = response;
	}

	private Response(NetworkError errorInfo) {
		this.result = null;
		this.errorInfo = errorInfo;
	}

	public static Response error(NetworkError error) {
		return new Response(error);
	}

	public static Response success(byte[] content) {
		return new Response(content);
	}

	public boolean isSuccess() {
		return errorInfo == null;
	}
}
