/*
 * Sends a BaseRequest as an HTTP POST over HttpURLConnection and returns the whole response body,
 * following 301/302 redirects in a loop. Each pass resolves the host through HttpUtil, swaps the
 * host for the IP only when HTTP DNS supplied it (sending the name in a host header), opens a
 * direct or proxied connection, writes the body and reads the status. Listener callbacks, when
 * they fire, come in the order onRequestStart, afterDns, afterConnect, onRequestEnd,
 * onResponseStart. Every failure leaves as a NetworkError, and the current connection is
 * disconnected in finally.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.config.GlobalConfig;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

public class BasicNetwork {

	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	/**
	 * 链接超时设置
	 */
	public static final int CONNECT_TIMEOUT_MILLS = 30000;
	private static final String TAG = "BasicNetwork";
	/**
	 * Static and shared by all requests; null means connect directly.
	 */
	private static ProxyServer mProxyServer;


	/**
	 * Copies the stream into memory in 1 KB chunks and fires onResponseStart on the first chunk.
	 * Both streams are closed even when a read fails; an empty stream yields an empty array.
	 */
	private static byte[] getByteFromStream(BaseRequest request,
			InputStream inputStream) throws IOException {

		ByteArrayOutputStream writeStream = new ByteArrayOutputStream();

		byte[] temp = new byte[1024];
		int size = 0;
		try {
			while ((size = inputStream.read(temp)) != -1) {
				if(!request.hasReadFirstBuffer()){
					request.setHasReadFirstBuffer();
					ResponseListener listener = request.getResponseLister();
					if(listener != null){
						listener.onResponseStart(request);
					}
				}
				writeStream.write(temp, 0, size);
			}
		} finally {
			IOUtils.closeQuietly(writeStream);
			IOUtils.closeQuietly(inputStream);
		}
		
		return writeStream.toByteArray();
	}

	/**
	 * 执行Http POST请求并返回响应内容，遇到301/302时跟随重定向
	 * 
	 * @param request
	 * @return 响应内容
	 */
	public static byte[] performRequest(BaseRequest request)
			throws NetworkError {
		ResponseListener listener = request.getResponseLister();
		if(listener != null){
			listener.onRequestStart(request);
		}
		
		HttpURLConnection connection = null;
		// Location values already followed; a repeat would loop forever, so it is rejected below.
		Set<String> redirects = new HashSet<String>();
		try {
			do{
				String httpUrl = request.getUrl();
				String httpServereIp = null;
				Pair<String, Boolean> ret = HttpUtil.getUrlServerIp(httpUrl);
				httpServereIp = ret.first;
				boolean ipByHttpDns = ret.second;
				String host = null;
				if (!TextUtils.isEmpty(httpServereIp)
						&& !TextUtils.isEmpty(httpUrl) && ipByHttpDns) {
					host = new URL(httpUrl).getHost();
					httpUrl = httpUrl.replaceFirst(host, httpServereIp);
				}
	
				if (LogX.isDebugable()) {
					LogX.r(TAG, "post | real url: " + httpUrl);
				}
	
				URL mURL = new URL(httpUrl);
				
				// First pass only; it resolves mUrl again, not the redirect target.
				if(request.mOriginalIp == null){
					String originIp = HttpUtil.getUrlServerIp(request.mUrl).first;
					request.mOriginalIp = originIp;
					if(listener != null){
						listener.afterDns(request);
					}
				}
				// Only the first redirect target's IP is recorded, since later passes find
				// mRedirectIp already set.
				if(request.mRedirectUrl != null && request.mRedirectIp == null){
					String redirectIp = HttpUtil.getUrlServerIp(request.mRedirectUrl).first;
					request.mRedirectIp = redirectIp;
				}
				
				connection = null;
				if (mProxyServer == null) {
					connection = (HttpURLConnection) mURL.openConnection();
				} else {
					Proxy proxy = new Proxy(
							Proxy.Type.HTTP,
							new InetSocketAddress(mProxyServer.host,
									mProxyServer.port));
					connection = (HttpURLConnection) mURL
							.openConnection(proxy);
					if (mProxyServer.authStr != null) {
						connection.setRequestProperty("Proxy-Authorization",
								mProxyServer.authStr);
					}
				}
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				// Needed because the URL now names an IP rather than the host.
				if (!TextUtils.isEmpty(host) && ipByHttpDns) {
					connection.addRequestProperty("host", host);
				}
				connection.addRequestProperty("Content-Type",
						request.getContentType());
				connection.setConnectTimeout(CONNECT_TIMEOUT_MILLS);
				connection.setReadTimeout(60 * 1000);

				byte[] body = request.getPostBody();
				if (null != body) {
					LogX.r(TAG, "post | postBody.length = "
							+ body.length);

					// getOutputStream opens the connection, so afterConnect follows it; with no
					// body both are skipped.
					DataOutputStream outputStream = new DataOutputStream(
							connection.getOutputStream());
					if(listener != null){
						listener.afterConnect(request);
					}
					try {
						outputStream.write(body);
					} finally {
						outputStream.close();
					}
				}
	
				int httpCode = connection.getResponseCode();
				// Keeps the first value of each header; the null key (the status line) is dropped.
				Map<String, String> headers = new HashMap<String, String>();
				for (Map.Entry<String, List<String>> entry : connection
						.getHeaderFields().entrySet()) {
					if (entry.getKey() != null && !entry.getValue().isEmpty()) {
						headers.put(entry.getKey(), entry.getValue().get(0));
					}
				}
				// Only 200 counts as success; any other 2xx falls to the error branch. The
				// listener sees Content-Type before the body is read.
				if (200 == httpCode) {
					if(listener != null){
						listener.onRequestEnd(request, headers.get(HEADER_CONTENT_TYPE));
					}
					InputStream is = connection.getInputStream();
					byte[] resPost = getByteFromStream(request,is);
					// An empty body is an error of type 3.
					if (null == resPost || resPost.length <= 0) {
						throw new NetworkError(
								NetworkError.HTTP_DATA_ERROR,
								3,
								"get bytes from response is empty");
					}
					return resPost;
				} if(301 == httpCode || 302 == httpCode) {
					String redirect = headers.get("Location");
					if(LogX.isDebugable()){
						LogX.i(TAG, request.mUrl + " redirect to " + redirect);
					}
					// A missing Location or one already visited fails with type 2.
					if (TextUtils.isEmpty(redirect) || !redirects.add(redirect)) {
						throw new NetworkError(NetworkError.NETWORK_EXCEPTION,
								2, "invalid redirect, http status code:"
								+ httpCode);
					}
					// Closes this connection before the next pass; finally only covers the last
					// one.
					connection.disconnect();
					request.mRedirectUrl = redirect;
					
				} else {
					// Any other status is an error of type 2.
					throw new NetworkError(NetworkError.NETWORK_EXCEPTION,
							2, "http status code:"
							+ httpCode);
				}
			} while(true);
		}catch (NetworkError e) {
			// Rethrown as is so status errors keep their type; other exceptions are wrapped as
			// type 1.
			throw e;
		} catch (SSLException e) {
			if(LogX.isDebugable()){
				LogX.e(TAG, "post error because SSLException",e);
			}	
			throw new NetworkError(NetworkError.NETWORK_EXCEPTION,
					1, e);
		} catch (Throwable e) {
			if(LogX.isDebugable()){
				LogX.e(TAG, "post error", e);
			}
			throw new NetworkError(NetworkError.NETWORK_EXCEPTION,
					1, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Static, so it applies to every later request.
	 */
	public static void setProxyServer(ProxyServer proxyServer) {
		mProxyServer = proxyServer;
	}

}
