/*
 * Turns an open HttpURLConnection into a filled Response: timings, headers and status are recorded
 * first, then the status class decides the outcome. A 2xx body is decompressed if needed, read
 * fully into memory and converted by the subclass's bindData, then by onPreHandleResult; a 3xx
 * rewrites the request URL to the Location target and throws REDIRECT; anything else throws with
 * the status code. A volatile cancel flag, settable from any thread, aborts parsing with a CANCEL
 * exception before the status is read and after each chunk.
 */
package com.iflytek.drip.driphttpsdk.callback;

import com.iflytek.drip.driphttpsdk.Exception.SDKException;
import com.iflytek.drip.driphttpsdk.net.NetUtils;
import com.iflytek.drip.driphttpsdk.data.NameValuePair;
import com.iflytek.drip.driphttpsdk.interfaces.ICallback;
import com.iflytek.drip.driphttpsdk.log.LiteHttpLog;
import com.iflytek.drip.driphttpsdk.request.Request;
import com.iflytek.drip.driphttpsdk.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public abstract class AbstractCallback<T> implements ICallback<T> {
    private volatile boolean isCancelled;

    public void checkIfCancelled() throws SDKException{
        if(isCancelled){
            throw new SDKException(SDKException.ErrorType.CANCEL,"the request has been cancelled");
        }
    }

    @Override
    public Response<T> parse(HttpURLConnection connection, Request request, Response response) throws SDKException {
        // The returned object is the same Response that was passed in, mutated in place.
        Response<T> ret = response;
        try {
            checkIfCancelled();
            int resCode = connection.getResponseCode();
            response.setEndRequestTime(System.currentTimeMillis());
            // Waiting time is the gap since the recorded end of connection, truncated to int
            // milliseconds.
            response.setWaitingTime((int) (System.currentTimeMillis()-response.getEndConnectionTime()));
            response.setCode(resCode);
            List<NameValuePair> headerFields = new ArrayList<>();
            Map<String, List<String>> temp = connection.getHeaderFields();

            for (Map.Entry<String, List<String>> entry : temp.entrySet()) {
                // HttpURLConnection reports the status line under a null key; it is skipped so
                // only real headers are kept, one pair per value for repeated names.
                if(entry.getKey() == null){
                    continue;
                }
                List<String> values = entry.getValue();
                if(values!=null) {
                    for (String value : values) {
                        headerFields.add(new NameValuePair(entry.getKey(), value));
                    }
                }
            }
            response.setHeaders(headerFields);
            response.setContentLength(connection.getContentLength());
            response.setContentEncoding(connection.getContentEncoding());
            response.setContentType(connection.getContentType());

            response.setResponseDetails(connection.getResponseMessage());

            if (resCode >= 200 && resCode <= 299) {

                InputStream in;

                String contentEncoding = connection.getContentEncoding();

                // if the response is compressed using gzip or deflate, get the
                // decompressed input
                if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
                    in = new GZIPInputStream(connection.getInputStream());
                } else if (contentEncoding != null && "deflate".equalsIgnoreCase(contentEncoding)) {
                    in = new InflaterInputStream(connection.getInputStream());
                } else {
                    in = connection.getInputStream();
                }

                response.setStartResponseTime(System.currentTimeMillis());
                // getContentLength returns -1 when the length is unknown or chunked, and that -1
                // is stored as is.
                response.setResponseBodySize(connection.getContentLength());

                long receptionStartTime = System.currentTimeMillis();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int bytesRead;
                try {
                    while ((bytesRead = in.read(buf)) != -1) {
                        // Checked after each 2048-byte read, so a cancel stops within one chunk;
                        // the finally still closes the stream.
                        checkIfCancelled();
                        bos.write(buf, 0, bytesRead);
                    }
                } finally {
                    in.close();
                }
                response.setEndResponseTime(System.currentTimeMillis());
                response.setState("success");
                response.setReceptionTime((int) (System.currentTimeMillis()-receptionStartTime));
                bos.flush();
                bos.close();

                // bindData converts the raw bytes first; onPreHandleResult then may reshape them,
                // and by default returns them unchanged.
                T t = onPreHandleResult(bindData(bos.toByteArray()));
                response.setResult(t);
                ret = response;
            } else if (resCode >= 300 && resCode <= 399) {
                // Redirection. It is possible that the HttpURLConnection
                // library has already followed the redirect (this is the
                // default behaviour for HttpURLConnection).
                String loc = connection.getHeaderField("Location");
                if (loc != null && loc.length() > 0) {
                    // A Location without an http scheme is resolved against the request URL.
                    if (!loc.toLowerCase().startsWith("http")) {
                        URI uri = new URI(request.getUrl());
                        URI newUri = uri.resolve(new URI(loc));
                        loc = newUri.toString();
                    }
                    response.setRedirectUrl(loc);
                    // Does a DNS lookup of the new host, which blocks the calling thread; the
                    // result is null if the host can't be resolved.
                    response.setRedirectIp(NetUtils.resolveIp(NetUtils.extractHost(loc)));
                    // The request now points at the new target by the time REDIRECT is thrown; an
                    // empty or absent Location leaves the URL unchanged.
                    request.setUrl(loc);
                }
                LiteHttpLog.d(LiteHttpLog.Tag, "Redirect");
                throw new SDKException(SDKException.ErrorType.REDIRECT, "try to redirect!",response);
            } else {
                throw new SDKException(resCode, connection.getResponseMessage(),response);
            }

        } catch (InterruptedIOException e) {
            LiteHttpLog.d(LiteHttpLog.Tag, "Timed out");
            response.setEndRequestTime(System.currentTimeMillis());
            response.setWaitingTime((int) (System.currentTimeMillis() - response.getEndConnectionTime()));
            throw new SDKException(SDKException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            response.setEndRequestTime(System.currentTimeMillis());
            response.setWaitingTime((int) (System.currentTimeMillis() - response.getEndConnectionTime()));
            LiteHttpLog.d(LiteHttpLog.Tag, "Server error");
            throw new SDKException(SDKException.ErrorType.SERVER,e.getMessage());
        } catch (URISyntaxException e) {
            LiteHttpLog.d(LiteHttpLog.Tag, "URI syntax error");
            throw new SDKException(SDKException.ErrorType.MANUAL, e.getMessage());
        }
        return ret;
    }

    @Override
    public T onPreHandleResult(T data) {
        return data;
    }

    @Override
    public void cancel() {
        // Only sets the flag; parse notices it at its next check.
        isCancelled = true;
    }

    public abstract T bindData(byte[] data) throws SDKException;

}
