/*
 * Request body backed by an in-memory byte array, written to the output stream in a single call
 * followed by a flush; size and content length both equal the array length.
 */
package com.iflytek.drip.driphttpsdk.request.body;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ByteArrayBody extends RequestBody {
    private byte[] data;

    public ByteArrayBody(byte[] data) {
        // Defaults the content type to application/octet-stream.
        this(data, "application/octet-stream");
    }


    @Override
    public String toString() {
        return "ByteArrayBody{" +
               "data=" + Arrays.toString(data) +
               "} " + super.toString();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(data);
        outputStream.flush();
    }

    public ByteArrayBody(byte[] data, String contentType) {
        // Stores the given array itself, so later changes to that array alter what is sent.
        this.data = data;
        this.contentType = contentType;
    }


    public byte[] getData() {
        return data;
    }


    @Override
    public int getBodySize() {
        return data.length;
    }

    @Override
    public long getContentLength() {
        return data.length;
    }
}
