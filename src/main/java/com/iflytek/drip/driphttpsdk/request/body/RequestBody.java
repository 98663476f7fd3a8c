/*
 * Base for request payloads: subclasses supply the size, content length and the bytes written by
 * writeTo, while content type and encoding are shared public fields whose setters return this for
 * chaining.
 */
package com.iflytek.drip.driphttpsdk.request.body;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public String contentType;
    public String contentEncoding;


    public abstract int getBodySize();


    public String getContentEncoding() {
        return contentEncoding;
    }

    /**
     * 获取ContentLength
     */
    public abstract long getContentLength();

    /**
     * 获取contentType,如application/json;charset=UTF-8
     */
    public String getContentType() {
        return contentType;
    }

    public RequestBody setContentEncoding(String contentEncoding) {
        // Returning this allows body.setContentEncoding(e).setContentType(t) in one expression.
        this.contentEncoding = contentEncoding;
        return this;
    }


    /**
     * 设置contentType
     */
    public RequestBody setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public abstract void writeTo(OutputStream outputStream) throws IOException;
}
