/*
 * A mutable holder that is filled in step by step during one call and read afterwards. Every field
 * is a plain value set through its setter and nothing is derived inside the class, so each
 * duration must be set alongside the timestamps rather than computed from them. Header lookup is
 * the only logic: setHeaders keeps a copy of the list and getHeader scans it in order.
 */
package com.iflytek.drip.driphttpsdk.response;

import com.iflytek.drip.driphttpsdk.data.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one HTTP call: status, headers, the parsed body and the timings taken along the
 * way (times in ms since the epoch, durations in ms). One instance lives across the redirects and
 * retries of a task, so the redirect count is kept here.
 */
public class Response<T> {
    /**
     * HTTP status code; 0 until set.
     */
    private int code;
    private String responseDetails;
    /**
     * Kept in arrival order; several pairs may share a name.
     */
    private ArrayList<NameValuePair> headers;
    /**
     * An int, so a length above 2^31−1 bytes does not fit.
     */
    private int contentLength;
    private String contentEncoding;
    private String contentType;
    private T result;
    private String state;

    /**
     * Each of these is overwritten by its setter, so across several redirects only the last value
     * set remains.
     */
    private String originalUrl;
    private String originalIp;
    private String redirectUrl;
    private String redirectIp;
    /**
     * Stored as given; nothing here increments it.
     */
    private int redirectTimes;

    /**
     * Byte counts of the two bodies, kept apart from contentLength.
     */
    private int requestBodySize;
    private int responseBodySize;

    /**
     * Timestamps of the call's phases, all zero until set.
     */
    private long startRequestTime;
    private long endDnsTime;
    private long endConnectionTime;
    private long endRequestTime;
    private long startResponseTime;
    private long endResponseTime;

    /**
     * Durations are int milliseconds, which hold up to 2,147,483,647 ms, about 24.8 days.
     */
    private int dnsTime;
    private int connectionTime;
    private int sendingTime;
    private int waitingTime;
    private int receptionTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponseDetails() {
        return responseDetails;
    }

    public void setResponseDetails(String responseDetails) {
        this.responseDetails = responseDetails;
    }

    public ArrayList<NameValuePair> getHeaders() {
        // Returns the internal list, so changes made to it show in later getHeader calls.
        return headers;
    }

    public void setHeaders(List<NameValuePair> headers) {
        // Copies the caller's list so later changes to it do not reach this response; null stays
        // null and makes getHeader return null.
        this.headers = headers == null ? null : new ArrayList<>(headers);
    }

    /**
     * First value of the named header, compared without case; null when absent.
     */
    public String getHeader(String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (NameValuePair pair : headers) {
            // Pairs with a null name never match. For [("content-type","a"),("Content-Type","b")],
            // getHeader("CONTENT-TYPE") returns "a".
            if (name.equalsIgnoreCase(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public T getResult() {
        return result;
    }

    /**
     * The parsed body of type T; null until it is set.
     */
    public void setResult(T result) {
        this.result = result;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalIp() {
        return originalIp;
    }

    public void setOriginalIp(String originalIp) {
        this.originalIp = originalIp;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectIp() {
        return redirectIp;
    }

    public void setRedirectIp(String redirectIp) {
        this.redirectIp = redirectIp;
    }

    public int getRedirectTimes() {
        return redirectTimes;
    }

    public void setRedirectTimes(int redirectTimes) {
        this.redirectTimes = redirectTimes;
    }

    public int getRequestBodySize() {
        return requestBodySize;
    }

    public void setRequestBodySize(int requestBodySize) {
        this.requestBodySize = requestBodySize;
    }

    public int getResponseBodySize() {
        return responseBodySize;
    }

    public void setResponseBodySize(int responseBodySize) {
        this.responseBodySize = responseBodySize;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public long getEndDnsTime() {
        return endDnsTime;
    }

    public void setEndDnsTime(long endDnsTime) {
        this.endDnsTime = endDnsTime;
    }

    public long getEndConnectionTime() {
        return endConnectionTime;
    }

    public void setEndConnectionTime(long endConnectionTime) {
        this.endConnectionTime = endConnectionTime;
    }

    public long getEndRequestTime() {
        return endRequestTime;
    }

    public void setEndRequestTime(long endRequestTime) {
        this.endRequestTime = endRequestTime;
    }

    public long getStartResponseTime() {
        return startResponseTime;
    }

    public void setStartResponseTime(long startResponseTime) {
        this.startResponseTime = startResponseTime;
    }

    public long getEndResponseTime() {
        return endResponseTime;
    }

    public void setEndResponseTime(long endResponseTime) {
        this.endResponseTime = endResponseTime;
    }

    public int getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(int dnsTime) {
        this.dnsTime = dnsTime;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }

    public int getSendingTime() {
        return sendingTime;
    }

    public void setSendingTime(int sendingTime) {
        this.sendingTime = sendingTime;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    public int getReceptionTime() {
        return receptionTime;
    }

    public void setReceptionTime(int receptionTime) {
        this.receptionTime = receptionTime;
    }

    @Override
    public String toString() {
        // Includes only the code, both URLs, the content type and length, and the state; headers,
        // result and timings are left out.
        return "Response{code=" + code + ", url=" + originalUrl + ", redirectUrl=" + redirectUrl
                + ", contentType=" + contentType + ", contentLength=" + contentLength + ", state=" + state + "}";
    }
}
