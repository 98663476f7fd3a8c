/*
 * Encodes the text once, on first need, and reuses those bytes for the size, the length and the
 * write.
 */
package com.iflytek.drip.driphttpsdk.request.body;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text payload sent in the given charset; the content type carries the charset, e.g.
 * "application/json;charset=UTF-8".
 */
public class StringBody extends RequestBody {
    public String string;
    public String charset;
    /**
     * Filled by the first getBytes call; changing string or charset afterwards does not change
     * what is sent.
     */
    private byte[] bytes;

    public StringBody(String string) {
        this(string, "text/plain", "UTF-8");
    }

    public StringBody(String string, String contentType, String charset) {
        this.string = string == null ? "" : string;
        this.contentType = contentType;
        this.charset = charset == null ? "UTF-8" : charset;
    }

    private byte[] getBytes() {
        if (bytes == null) {
            try {
                bytes = string.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name falls back to the platform's default encoding, while
                // getContentType still names the requested charset.
                bytes = string.getBytes();
            }
        }
        return bytes;
    }

    @Override
    public String getContentType() {
        // With no type set there is no header value at all, not just a charset.
        if (contentType == null) {
            return null;
        }
        return contentType + ";charset=" + charset;
    }

    @Override
    public int getBodySize() {
        // Counts bytes, not characters: "é" in UTF-8 gives 2.
        return getBytes().length;
    }

    @Override
    public long getContentLength() {
        return getBytes().length;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(getBytes());
        outputStream.flush();
    }
}
