/*
 * Wraps an OkHttp response body so that each read reports cumulative progress to an optional
 * listener. source() wraps the real source once in a ForwardingSource whose counter starts at the
 * resume offset, then buffers it. Later calls return the same buffered source, so the counter
 * keeps running across calls. Length and media type come straight from the wrapped body, so
 * contentLength covers this response alone, not the whole file.
 */
package com.iflytek.base.lib_app.net.download.interceptor;

import com.iflytek.base.lib_app.net.download.IDownloadListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadResponseBody extends ResponseBody {

    private ResponseBody mResponseBody;
    private IDownloadListener mListener;
    private BufferedSource mBufferedSource;
    private long mStartPositon;

    public DownloadResponseBody(ResponseBody responseBody, long startPostion, IDownloadListener listener) {
        mResponseBody = responseBody;
        mListener = listener;
        mStartPositon = startPostion;
    }

    private void notifyProgress(final long currentSize, final long totalSize) {
        if (mListener != null) {
            mListener.onDownloadProgress(currentSize, totalSize);
        }
    }


    @Override
    public BufferedSource source() {
        // Built once and cached. A fresh wrapper on each call would restart the count at the
        // offset and drop any data already buffered.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {

            // progress counts from the resume position
            long totalBytesRead = mStartPositon;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks the end of the stream. It adds nothing and triggers no
                // callback below, so the listener gets no end-of-stream signal from here.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (bytesRead != -1) {
                    // totalSize is the resume offset plus this response's contentLength, or -1 when
                    // unknown. With a resume offset of 1000 and 500 bytes read, currentSize is 1500.
                    long length = mResponseBody.contentLength();
                    notifyProgress(totalBytesRead, length != -1 ? mStartPositon + length : -1);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }
}
