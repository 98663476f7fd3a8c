package com.iflytek.drip.apigateway.response;

import java.util.Map;

/**
 * The HTTP side of a gateway reply: status, headers and, on success, the parsed result.
 */
public class ApiResponse {
    private Object result;
    private int code;
    private String contentEncoding;
    private long contentLength;
    private Map<String, String> headers;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", contentLength=" + contentLength + ", headers=" + headers + "}";
    }
}
