/*
 * Holds an HTTP proxy's host, port and optional Proxy-Authorization value; BasicNetwork skips that
 * header when authStr is null.
 */
package com.iflytek.crash.idata.crashupload.network.http;

public class ProxyServer {
	public String host;
	public int port;
	public String authStr;

	public ProxyServer(String host, int port, String authStr) {
		this.host = host;
		this.port = port;
		this.authStr = authStr;
	}
}
