/*
 * Builds and configures an HttpURLConnection for a Request and records connection and sending
 * times on the shared Response. openConnection first rejects non-network URLs, then picks a path
 * by HTTP method: GET, DELETE and HEAD get a configured connection only, while PUT, POST and PATCH
 * also stream the request body. Both paths create the connection through createConnection, which
 * applies the DripLiteHttp timeouts, TLS settings and headers. I/O failures become SDKException
 * TIMEOUT or SERVER. HttpTask must set the end-of-DNS time on the Response before calling in,
 * because connection time is measured from it.
 */
package com.iflytek.drip.driphttpsdk.core;

import android.webkit.URLUtil;

import com.iflytek.drip.driphttpsdk.DripLiteHttp;
import com.iflytek.drip.driphttpsdk.Exception.SDKException;
import com.iflytek.drip.driphttpsdk.log.LiteHttpLog;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.request.body.RequestBody;
import com.iflytek.drip.driphttpsdk.response.Response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class HttpConnectionFactory {
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Throws a MANUAL SDKException when URLUtil does not accept the URL as a network URL, so no
     * connection object is ever created for it.
     */
    public static HttpURLConnection openConnection(Request request, Response response) throws SDKException {
        if (!URLUtil.isNetworkUrl(request.getUrl())) {
            throw new SDKException(SDKException.ErrorType.MANUAL, "the url :" + request.getUrl()
                    + " is not valid");
        }
        switch (request.getMethod()) {
            case GET:
            case DELETE:
            case HEAD:
                return openConnectionNoBody(request, response);
            case PUT:
            case POST:
            case PATCH:
                return openConnectionWithBody(request, response);
        }
        // Reached only for a method value not listed in the switch, and the caller then receives
        // null.
        return null;
    }


    /**
     * Returns a configured but not yet connected connection. HttpURLConnection connects lazily, so
     * the real network work happens later, when the callback's parse reads the response.
     */
    private static HttpURLConnection openConnectionNoBody(Request request, Response response) throws SDKException {
        HttpURLConnection connection;
        try {
            // The request is checked for cancellation both before and after creating the
            // connection, so a cancellation during setup is seen before the connection is handed
            // back.
            request.checkIfCancelled();
            connection = createConnection(request);
            request.checkIfCancelled();
            response.setEndConnectionTime(System.currentTimeMillis());
            // Connection time is the gap from the end of DNS to now. For example, DNS ending at
            // 1000 ms and this point at 1150 ms gives 150. On a retry the Response is reused and
            // the DNS end time is not refreshed, so the value also includes the earlier attempts.
            response.setConnectionTime((int) (response.getEndConnectionTime() - response.getEndDnsTime()));
        } catch (InterruptedIOException e) {
            response.setEndConnectionTime(System.currentTimeMillis());
            response.setConnectionTime((int) (response.getEndConnectionTime() - response.getEndDnsTime()));
            LiteHttpLog.d(LiteHttpLog.Tag, "connect timed out");
            throw new SDKException(SDKException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            response.setEndConnectionTime(System.currentTimeMillis());
            response.setConnectionTime((int) (response.getEndConnectionTime() - response.getEndDnsTime()));
            LiteHttpLog.d(LiteHttpLog.Tag, "Can not connect to the server");
            throw new SDKException(SDKException.ErrorType.SERVER, e.getMessage());
        }

        return connection;
    }


    private static HttpURLConnection openConnectionWithBody(Request request, Response response) throws SDKException {
        HttpURLConnection connection;
        try {
            request.checkIfCancelled();
            connection = createConnection(request);
            // Output must be enabled before getOutputStream is called, otherwise that call throws
            // a ProtocolException.
            connection.setDoOutput(true);
            request.checkIfCancelled();
            response.setEndConnectionTime(System.currentTimeMillis());
            response.setConnectionTime((int) (response.getEndConnectionTime() - response.getEndDnsTime()));//连接时间
            // The sending clock starts after the connection is created. getOutputStream is what
            // actually connects, so the sending time also covers the TCP and TLS handshake.
            final long sendingTimeStamp = System.currentTimeMillis();
            RequestBody body = request.getBody();
            if (body != null) {
                // Set before getOutputStream, because request properties can no longer change once
                // connected. It uses setRequestProperty, so it replaces any Content-Type that came
                // in the request headers.
                connection.setRequestProperty("Content-Type", body.getContentType());

                OutputStream out = connection.getOutputStream();
                try {
                    // The finally block closes the stream even when writeTo throws, and the
                    // resulting IOException still reaches the catch blocks below.
                    body.writeTo(out);
                } finally {
                    out.close();
                }
            }
            // With no body, nothing is written and this is close to 0 ms.
            response.setSendingTime((int) (System.currentTimeMillis() - sendingTimeStamp));//发送时间

            request.checkIfCancelled();

        } catch (InterruptedIOException e) {
            response.setEndConnectionTime(System.currentTimeMillis());
            response.setConnectionTime((int) (response.getEndConnectionTime() - response.getEndDnsTime()));
            LiteHttpLog.d(LiteHttpLog.Tag, "connect timed out");
            throw new SDKException(SDKException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            response.setEndConnectionTime(System.currentTimeMillis());
            response.setConnectionTime((int) (response.getEndConnectionTime() - response.getEndDnsTime()));
            LiteHttpLog.d(LiteHttpLog.Tag, "Can not connect to the server");
            throw new SDKException(SDKException.ErrorType.SERVER, e.getMessage());
        }

        return connection;
    }


    /**
     * Only creates and configures the connection object: it applies the method, both timeouts and
     * the headers, and, for HTTPS, the optional socket factory and hostname verifier from the
     * request's DripLiteHttp.
     */
    private static HttpURLConnection createConnection(Request request) throws IOException {
        DripLiteHttp liteHttp = request.getDripLiteHttp();
        final SSLSocketFactory sslSocketFactory = liteHttp.getSslSocketFactory();
        final HostnameVerifier hostnameVerifier = liteHttp.getHostnameVerifier();
        final int connectTimeout = liteHttp.getConnectTimeout();
        final int readTimeout = liteHttp.getReadTimeout();

        URL url = new URL(request.getUrl());
        HttpURLConnection connection;
        // The branch follows request.getProtocol() rather than re-reading the URL scheme, and
        // casts the opened connection to HttpsURLConnection.
        if (request.getProtocol() == Request.Protocol.HTTPS) {
            HttpsURLConnection httpsConnection;
            if (sslSocketFactory == null) {
                // no custom factory: use the platform's default certificate validation
                httpsConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsConnection;
            } else {
                httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setSSLSocketFactory(sslSocketFactory);
                connection = httpsConnection;
            }
            // When no verifier is configured, the connection keeps its default hostname
            // verification.
            if (hostnameVerifier != null) {
                httpsConnection.setHostnameVerifier(hostnameVerifier);
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        // The enum name becomes the HTTP verb, for example POST gives "POST". It must be set
        // before the connection is made.
        connection.setRequestMethod(request.getMethod().name());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        addRequestHeaders(connection, request.getHeaders());
        return connection;
    }


    private static HostnameVerifier createAllowAllHostnameVerifier() {
        return new AllowAllHostnameVerifier();
    }


    private static void writeRequestBody(HttpURLConnection connection, Request request) throws IOException {
        RequestBody body = request.getBody();
        if (body != null) {
            connection.setRequestProperty("Content-Type",body.getContentType());

            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();
        }
    }


    /**
     * A null or empty map adds nothing. addRequestProperty appends values rather than replacing
     * them, but map keys are unique, so each header name is added once here.
     */
    private static void addRequestHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }

        Set<Entry<String, String>> entries = headers.entrySet();
        for (Entry<String, String> entry : entries) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * install an SSLSocketFactory that checks SSL certificates with the platform's default trust managers
     */
    private static void installTrustAllSslSocketFactory() {
        try {
            TrustManager[] tmList = null; // null: the platform's default certificate validation
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmList, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
