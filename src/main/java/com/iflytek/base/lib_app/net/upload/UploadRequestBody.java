/*
 * OkHttp request body that streams a whole file in 4 KB chunks, declaring the file's length as the
 * content length and multipart/form-data as the content type.
 */
package com.iflytek.base.lib_app.net.upload;

import com.iflytek.base.lib_app.jzapp.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

public class UploadRequestBody extends RequestBody {

    private final static String TAG = "UploadRequestBody";

    private File mFile;

    private int mBlockNum;

    private int mBlockSize;


    public UploadRequestBody(File file) {
        this(file,0,0);
    }

    public UploadRequestBody(File file, int blockNum, int blockSize) {
        mFile = file;
        mBlockNum = blockNum;
        mBlockSize = blockSize;
    }

    @Override public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        // File.length returns 0 for a missing file, while writeTo would then throw when it tries
        // to open it.
        return mFile.length();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        byte[] cache = new byte[1024*4];
        // A fresh stream on each call means every write of this body starts from the file's first
        // byte.
        FileInputStream in = new FileInputStream(mFile);
        // Copy errors are logged and rethrown, and the input stream is closed either way.
        try {
            int count = -1;
            while (true) {
                count = in.read(cache);
                if(count == -1) {
                    break;
                }
                sink.write(cache,0,count);
            }
        } catch (Exception e) {
            Logger.e(TAG, "writeTo() Exception" + e.toString());
            throw e;
        } finally {
            in.close();
        }
    }
}
