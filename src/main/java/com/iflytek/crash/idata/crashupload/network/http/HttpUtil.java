/*
 * Resolves the server IP for a URL's host. It first asks the stats data interface (HTTP DNS),
 * skipping it when a proxy is detected, and otherwise falls back to InetAddress. The returned flag
 * tells BasicNetwork whether the IP came from HTTP DNS and so whether to rewrite the URL.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

class HttpUtil {
	
	/**
	 * Returns null when a proxy is detected or no stats interface exists; with no context the
	 * proxy check is skipped.
	 */
	private static String getIpByHostUseHttpDns(String host) {
		String ret = null;
		Context ctx = AppEnvironment.getInstance().getContext();
		if(ctx != null){
			boolean isProxyExist = NetworkHelper.detectIfProxyExist(ctx);
			if(isProxyExist){
				// if exist proxy, skip.
				return ret;
			}
		}
		
		DataInterfaceAdapter statsDataInterface = AppEnvironment.getInstance().getStatsDataInterface();
		if(statsDataInterface == null){
			return ret;
		}else{
			return statsDataInterface.getIpByHost(host);
		}	
	}
	
	/**
	 * Get server ip returned by http dns, if null then use InetAddress
	 */
	public static Pair<String, Boolean> getUrlServerIp(String httpUrl) {
		long startTime = System.currentTimeMillis();
		// Returns null rather than a Pair, so a caller reading first needs a non-null URL.
		if (httpUrl == null) {
			return null;
		}
		boolean ipByHttpDns = false;
		String noHttpUrl = httpUrl;
		// Removes every occurrence of the scheme prefix, not only the leading one.
		if (httpUrl.contains("http://")) {
			noHttpUrl = httpUrl.replaceAll("http://", "");
		}
		if (noHttpUrl != null && noHttpUrl.contains("https://")) {
			noHttpUrl = noHttpUrl.replaceAll("https://", "");
		}

		String[] split = null;
		if (noHttpUrl != null) {
			split = noHttpUrl.split("/");
		}

		String hostAddress = null;
		if (split != null && split.length > 0) {
			String host = split[0];
			String dnsIp = getIpByHostUseHttpDns(host);
			if (!TextUtils.isEmpty(dnsIp)) {
				hostAddress = dnsIp;
				ipByHttpDns = true;
				if(LogX.isDebugable()){
					LogX.r("HttpUtil", "host:" + host + "  's ip with httpdns: " + dnsIp + "  cost:" + (System.currentTimeMillis() - startTime));
				}
			} else {
				// An unknown host leaves the address null and the flag false.
				InetAddress addr = null;
				try {
					addr = InetAddress.getByName(split[0]);
				} catch (UnknownHostException e) {
					addr = null;
				}
				if (addr != null) {
					hostAddress = addr.getHostAddress();
				}
			}
		}
		if (LogX.isDebugable()) {
			LogX.r("HttpUtil", "url:" + httpUrl
					+ ", server ip:" + hostAddress + ", from httpdns: "
					+ ipByHttpDns + " , get server ip cost:" + (System.currentTimeMillis() - startTime));
		}
		
		// Pair(null, false) when neither lookup resolves.
		return new Pair<String, Boolean>(hostAddress,ipByHttpDns);
	}

	public HttpUtil() {
	}
	
}
