/*
 * Uploads a local file to an HTTP endpoint as a series of multipart POST requests, one per
 * fixed-size block, and reports start, progress, completion and errors to a listener held in the
 * Builder. The Builder holds the configuration and also the live state of an upload (block number,
 * file offset, status), and the task's setters and getters pass through to it. run calls
 * uploadFile, which reads each block through UploadUtils, builds the URL, body and request, runs
 * the request synchronously with mClient and moves on to the next block on success. Four
 * overridable hooks can abort at task or block boundaries. Another thread stops a running upload
 * by setting the status to STOP or ERROR.
 */
package com.elsavia.sdk.lib_app.net.upload;

import com.elsavia.sdk.lib_app.net.upload.exception.UploadException;
import com.elsavia.sdk.lib_app.net.upload.utils.UploadUtils;
import com.elsavia.sdk.lib_common.system.NetWorkUtil;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import j.Headers;
import j.HttpClient;
import j.HttpUrl;
import j.MediaType;
import j.MultipartBody;
import j.Request;
import j.RequestBody;
import j.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import javax.net.ssl.SSLException;

import k.Buffer;
import k.BufferedSource;

/**
 * Subclasses change behaviour by overriding the four hook methods further down; each returns false
 * here, so the base class never interrupts itself.
 */
public class UploadTask implements Runnable {

    public static final String TAG = "UploadTask";

    /**
     * Content type given to the file part of every multipart body built here, in both the block
     * and the whole-file form.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("multipart/form-data");

    /**
     * Nothing here creates it, so it must be assigned through setClient or directly before the
     * first block is sent.
     */
    public HttpClient mClient;

    /**
     * Shared configuration and mutable upload state; while it is null, uploadFile does nothing and
     * the getters return null or IDLE.
     */
    public Builder mBuilder;

    /**
     * Fallback charset for decoding a logged response body when its Content-Type names none.
     */
    public final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * 是否用户主动停止上传
     */
    public boolean mIsUserStop = false;

    /**
     * Leaves mBuilder null, so setBuilder must be called before running or uploadFile returns at
     * once.
     */
    public UploadTask() {
    }

    public UploadTask(Builder builder) {
        mBuilder = builder;
    }

    public void uploadFile() {
        DebugLog.d(TAG, "uploadFile()");
        if (mBuilder == null) {
            DebugLog.e(TAG, "uploadFile() mBuilder is null, do nothing");
            return;
        }
        // A missing file is reported as error -1001 before onUploadStart, so the listener can get
        // an error without a start.
        final File file = new File(mBuilder.filePath);
        if (!file.exists()) {
            DebugLog.e(TAG, "uploadFile() file not exists, filePath = " + mBuilder.filePath);
            mBuilder.uploadStatus = UploadStatus.ERROR;
            notifyUploadError(-1001,
                    "file not exists",
                    UploadException.FILE_NOT_EXIST());
            return;

        }
        // This hook runs while the status is still IDLE; if it aborts, no callback fires and the
        // status stays unchanged.
        if (beforeUploadTask(file.length())) {
            DebugLog.d(TAG, "uploadFile() task interrupt! before upload task");
            return;
        }
        final long fileSize = file.length();
        // The bytes left to send start after fileOffset; fileOffset must not exceed the file
        // length, and if the two are equal, blockCount is 0 and the loop sends nothing.
        final long totalSize = fileSize - mBuilder.fileOffset;
        final int blockCount;
        // Ceiling division, and blockSize must be non-zero or this throws ArithmeticException out
        // of uploadFile: for 10 bytes and blockSize 4, 10 % 4 is 2, so blockCount is 10 / 4 + 1 =
        // 3.
        if (totalSize % mBuilder.blockSize == 0) {
            blockCount = (int) (totalSize / mBuilder.blockSize);
        } else {
            blockCount = (int) (totalSize / mBuilder.blockSize) + 1;
        }
        DebugLog.d(TAG, "uploadFile() uploadBlockCount = " + blockCount);
        setUploadStatus(UploadStatus.UPLOADING);
        notifyUploadStart();
        // When resuming, the first progress report already counts the bytes before fileOffset as
        // uploaded.
        notifyUploadProgress(mBuilder.fileOffset, fileSize);
        // offset is a block index relative to fileOffset and grows only after a successful
        // response. blockCount is fixed here, but fileOffset is read again on each pass.
        for (int offset = 0; offset < blockCount; ) {
            // Lets another thread stop the upload between blocks through setUploadStatus; a
            // request already in flight still completes first.
            if (mBuilder.uploadStatus == UploadStatus.STOP || mBuilder.uploadStatus == UploadStatus.ERROR) {
                break;
            }
            String log="uploadFile: fileOffset:"+mBuilder.fileOffset+", blockSize:"+mBuilder.blockSize+", offset:"+offset+", uploadBlockCount:"+blockCount;
            // The start position is computed in long so blockSize * offset cannot overflow int on
            // large files: fileOffset 100, blockSize 4096 and offset 2 give 8292.
            byte[] blockData = UploadUtils.getBlock(mBuilder.fileOffset + (long) mBuilder.blockSize * offset, file, mBuilder.blockSize);
            // A null or empty read ends the loop with error -2001 and no throwable.
            if (blockData == null || blockData.length <= 0) {
                DebugLog.d(TAG, "uploadFile() blockData.length <= 0");
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(-2001,
                        "blockData.length <= 0",
                        null);
                break;
            }
            // The hook receives the byte count actually read, not Builder.blockSize. If it aborts,
            // no callback fires, the status stays UPLOADING and the task is not removed from
            // UploadManager.
            if (beforeUploadBlock(mBuilder.blockNum, blockData.length)) {
                DebugLog.d(TAG, "uploadFile() task interrupt! before upload block");
                return;
            }
            // URL, body and request are rebuilt for every block, so changes made through the
            // setters between blocks apply to the next request.
            HttpUrl url = createHttpUrl(mBuilder.url, mBuilder.queryMap);
            RequestBody body = createRequestBody(mBuilder.uploadFileName, blockData, mBuilder.formDataMap);
            Request request = createRequest(url, body, mBuilder.headerMap);
            DebugLog.d(TAG, "uploadFile() url = " + request.url());
            DebugLog.d(TAG, "uploadFile() headers = " + request.headers().toString());
            // try-with-resources closes each block's response, including when a hook aborts with
            // return.
            try (Response response = mClient.newCall(request).execute()) {
                // endUploadBlock sees the response before the success check, so it can inspect
                // even a failed response.
                if (endUploadBlock(mBuilder.blockNum, blockData.length, response)) {
                    DebugLog.d(TAG, "uploadFile() task interrupt! end upload block");
                    return;
                }
                if (response.isSuccessful()) {
                    // blockNum advances only when another block follows, so after the last block
                    // it still names that block. With 10 bytes, blockSize 4 and fileOffset 0, the
                    // first success reports progress 4 of 10.
                    offset++;
                    if (offset < blockCount) {
                        mBuilder.blockNum++;
                        notifyUploadProgress(mBuilder.fileOffset + (long) mBuilder.blockSize * offset, fileSize);
                    } else {
                        // If endUploadTask aborts, the status stays UPLOADING and neither the
                        // final progress nor completion is reported.
                        if(endUploadTask(fileSize)) {
                            DebugLog.d(TAG, "testUpload() task interrupt! end upload task");
                            return;
                        }
                        setUploadStatus(UploadStatus.FINISH);
                        notifyUploadProgress(fileSize, fileSize);
                        notifyUploadComplete(null);
                    }
                } else {
                    // A non-successful HTTP response ends the upload with -2001 and a null
                    // throwable; the HTTP code is not passed on.
                    mBuilder.uploadStatus = UploadStatus.ERROR;
                    notifyUploadError(-2001,
                            "response error",
                            null);
                    break;
                }
            } catch (Exception e) {
                DebugLog.e(TAG, "uploadFile() Exception e = ", e);
                int errorCode;
                // SSL failures, unknown hosts and no network at the moment of the catch all map to
                // -1002; anything else maps to -2001.
                if (e instanceof SSLException) {
                    DebugLog.e(TAG, "uploadFile() Exception SSLException");
                    errorCode = -1002;
                } else if (e instanceof UnknownHostException) {
                    DebugLog.e(TAG, "uploadFile() Exception UnknownHostException");
                    errorCode = -1002;
                } else if (!NetWorkUtil.isNetWorking()) {
                    DebugLog.e(TAG, "uploadFile() Exception no net");
                    errorCode = -1002;
                } else {
                    //response error
                    errorCode = -2001;
                }
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(errorCode,
                        "response error",
                        e);
                break;
            }
        }
    }

    /**
     * Builds a form body whose "file" part carries the block bytes under the encoded name,
     * followed by each formDataMap entry as a plain field in the map's iteration order.
     */
    private RequestBody createRequestBody(String fileName, byte[] data, Map<String, String> formDataMap) {
        DebugLog.d(TAG, "createRequestBody() fileName = " + fileName + ", data.length = " + data.length + ", formDataMap = " + formDataMap);
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        String showFileName = null;
        try {
            // URLEncoder turns a space into '+', so "a b.txt" is sent as "a+b.txt"; if encoding
            // failed, the part name would stay null.
            showFileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.e(TAG, "createRequestBody()", e);
        }
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", showFileName, RequestBody.create(MEDIA_TYPE_MARKDOWN, data));
        if (formDataMap != null && !formDataMap.isEmpty()) {
            for (Map.Entry<String, String> entry : formDataMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        DebugLog.d(TAG, "createRequestBody() end");
        return builder.build();
    }

    /**
     * Same layout as the byte-array version, but the file part is built from the whole file at
     * filePath.
     */
    private RequestBody createRequestBody(String fileName, String filePath, Map<String, String> formDataMap) {
        DebugLog.d(TAG, "createRequestBody() fileName = " + fileName + ", filePath = " + filePath + ", formDataMap = " + formDataMap);
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        String showFileName = null;
        try {
            showFileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.e(TAG, "createRequestBody()", e);
        }
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", showFileName, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filePath)));
        if (formDataMap != null && !formDataMap.isEmpty()) {
            for (Map.Entry<String, String> entry : formDataMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        DebugLog.d(TAG, "createRequestBody() end");
        return builder.build();
    }

    /**
     * Adds each entry as a part with an explicit Content-Disposition header and no content type;
     * the key is inserted between quotes as given.
     */
    private void addParams(MultipartBody.Builder builder, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    /**
     * Headers from the map go on first, then the URL, and the method is always POST.
     */
    private Request createRequest(HttpUrl url, RequestBody body, Map<String, String> headerMap) {
        final Request.Builder builder = new Request.Builder();
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        builder.url(url);
        builder.post(body);
        return builder.build();
    }

    /**
     * Every map entry is appended to the parsed base URL as a query parameter.
     */
    private HttpUrl createHttpUrl(String baseUrl, Map<String, String> queryParamMap) {
        final HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
        if (queryParamMap != null && !queryParamMap.isEmpty()) {
            for (Map.Entry<String, String> entry : queryParamMap.entrySet()) {
                DebugLog.d(TAG, "createHttpUrl() key = " + entry.getKey() + ", value = " + entry.getValue());
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }


    /**
     * Runs the whole upload on the calling thread; each request blocks until its response arrives.
     */
    @Override
    public void run() {
        DebugLog.d(TAG, "run() upload start");
        uploadFile();
        DebugLog.d(TAG, "run() end");
    }

    /**
     * 以单个请求上传整个文件
     */
    private void testUpload(long fileSize) {
        // Unlike uploadFile, this skips the existence check and beforeUploadTask, calls
        // endUploadTask before success is known, and reports the HTTP status code itself on
        // failure.
        DebugLog.d(TAG, "testUpload() fileSize = " + fileSize);
        setUploadStatus(UploadStatus.UPLOADING);
        notifyUploadStart();
        if (beforeUploadBlock(mBuilder.blockNum,
                fileSize)) {
            DebugLog.d(TAG, "run() task interrupt! before upload block");
            return;
        }
        HttpUrl url = createHttpUrl(mBuilder.url, mBuilder.queryMap);
        RequestBody body = createRequestBody(mBuilder.uploadFileName, mBuilder.filePath, mBuilder.formDataMap);
        Request request = createRequest(url, body, mBuilder.headerMap);
        DebugLog.d(TAG, "testUpload() url = " + request.url());
        DebugLog.d(TAG, "testUpload() headers = " + request.headers().toString());
        // Logging writes the entire multipart body, file bytes included, into memory and decodes
        // it as UTF-8.
        DebugLog.d(TAG, "testUpload() body = " + requestBodyToString(request.body()));
        try {
            final Response response = mClient.newCall(request).execute();
            // Reads and logs the full response body before the hooks see the response.
            responseToString(response);
            if (endUploadBlock(mBuilder.blockNum,
                    fileSize,
                    response)) {
                DebugLog.d(TAG, "testUpload() task interrupt! end upload block");
                return;
            }
            if(endUploadTask(fileSize)) {
                DebugLog.d(TAG, "testUpload() task interrupt! end upload task");
                return;
            }
            if (response.isSuccessful()) {
                DebugLog.d(TAG, "testUpload() upload success");
                setUploadStatus(UploadStatus.FINISH);
                notifyUploadProgress(fileSize, fileSize);
                notifyUploadComplete(null);
            } else {
                DebugLog.e(TAG, "testUpload() upload error");
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(response.code(),
                        "response error",
                        null);
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "testUpload() Exception", e);
            // Any exception here becomes -2001 without the throwable, unlike uploadFile, which
            // passes the exception on.
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(-2001,
                    "response error",
                    null);
        }
    }

    public boolean beforeUploadTask(long fileSize) {
        // Return true to abort before any status change or callback.
        return false;
    }

    public boolean beforeUploadBlock(int blockNum,
                                     long blockSize) {
        // Return true to skip sending this block; uploadFile then returns without any listener
        // callback.
        return false;
    }

    /**
     * 结束上传整个文件
     * @return 是否中断上传整个文件
     */
    public boolean endUploadTask(long fileSize){
        // Returning true skips the FINISH status, the final progress and the completion callback.
        return false;
    }

    /**
     * 结束上传一个文件片段
     * @return 是否中断上传整个文件
     */
    public boolean endUploadBlock(int blockNum,
                                  long blockSize,
                                  Response response) {
        // Returning true ends the upload after this block's response arrives, with no listener
        // callback.
        return false;
    }

    private void responseToString(Response response) {
        final BufferedSource source = response.body().source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The body has been pulled into the source's buffer; reading a clone below leaves those
        // bytes in place.
        final Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = response.body().contentType();
        if (contentType != null) {
            try {
                // Uses the charset from the Content-Type, falling back to UTF8 when none is given.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        final String bodyString = buffer.clone().readString(charset);
        DebugLog.e(TAG, "response: code = " + response.code() + "\n"
                + "response: url = " + response.request().url() + "\n"
                + "response: body = " + response.body().toString() + "\n"
                + "response = " + bodyString);
    }

    private String requestBodyToString(final RequestBody requestBody) {
        if (null == requestBody) {
            return "";
        }
        // The request body is serialized into this in-memory buffer, and readUtf8 drains it into
        // the returned string.
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return buffer.readUtf8();
    }

    public void notifyUploadStart() {
        DebugLog.d(TAG, "notifyUploadStart()");
        if (mBuilder != null && mBuilder.listener != null) {
            // Every notify method is a no-op for the listener when there is no builder or no
            // listener.
            mBuilder.listener.onUploadStart(getId());
        }
    }

    public void notifyUploadProgress(long uploadedSize, long totalSize) {
        DebugLog.d(TAG, "notifyUploadProgress() uploadedSize = " + uploadedSize + ", totalSize = " + totalSize);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadProgress(uploadedSize, totalSize, getId());
        }
    }

	/**
	 * Unlike notifyUploadComplete, this neither removes the task from UploadManager nor passes the
	 * task id.
	 */
	public void notifyUploadCompleteAndPrivateType(String fileId, int privateBoolean) {
		DebugLog.d("ifly_trans_sink_UploadTask", "notifyUploadCompleteAndPrivateType(), fileId:" + fileId + ", privateBoolean:" + privateBoolean);
		if(mBuilder != null && mBuilder.listener != null) {
			mBuilder.listener.onUploadCompleteAndPrivateType(fileId, privateBoolean);
		}
	}

	public void notifyUploadComplete(String responseBody) {
        DebugLog.d(TAG, "notifyUploadComplete() responseBody =" + responseBody);
        // The task is unregistered before the listener is called, so the callback already sees it
        // removed.
        UploadManager.getInstance().removeTask(this);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadComplete(responseBody, getId());
        }
    }

    public void notifyUploadError(int errorCode, String errorDes, Throwable throwable) {
        DebugLog.d(TAG, "notifyUploadError() errorCode = " + errorCode + ", errorDes = " + errorDes);
        // The task is removed even after a user stop; only the listener callback is suppressed.
        UploadManager.getInstance().removeTask(this);
        if (isUserStop()) {
            DebugLog.d(TAG, "notifyUploadError() isUserStop = true, do nothing");
            return;
        }
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadError(errorCode, errorDes, throwable, getId());
        }
    }

    private void notifyUploadStop() {
        DebugLog.d(TAG, "notifyUploadStop()");
        // Unregisters the task, then reports the stop with the task id.
        UploadManager.getInstance().removeTask(this);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadStop(getId());
        }
    }

    public boolean isUserStop() {
        return mIsUserStop;
    }

    public String getId() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.id;
    }

    public UploadStatus getUploadStatus() {
        if (mBuilder == null) {
            // A task without a builder counts as IDLE.
            return UploadStatus.IDLE;
        }
        return mBuilder.uploadStatus;
    }

    public IUploadListener getListener() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.listener;
    }

    public Object getExtra1() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.extra1;
    }

    public Object getExtra2() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.extra2;
    }

    public Object getExtra3() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.extra3;
    }

    public void setClient(HttpClient mClient) {
        this.mClient = mClient;
    }

    /**
     * Replaces all configuration and state at once, including status, offset and block number.
     */
    public void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * These setters write into the builder and are silently ignored while no builder is set.
     */
    public void setBlockNum(int blockNum) {
        if (mBuilder != null) {
            mBuilder.setBlockNum(blockNum);
        }
    }

    public void setUrl(String url) {
        if (mBuilder != null) {
            mBuilder.setUrl(url);
        }
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        if (mBuilder != null) {
            mBuilder.setUploadStatus(uploadStatus);
        }
    }

    public void setQueryMap(Map<String, String> queryMap) {
        if (mBuilder != null) {
            mBuilder.setQueryMap(queryMap);
        }
    }

    /**
     * Changing this during a run shifts the start position of later blocks and the progress
     * values, while blockCount stays as first computed.
     */
    public void setFileOffset(long fileOffset) {
        if (mBuilder != null) {
            mBuilder.setFileOffset(fileOffset);
        }
    }

    public void setUserStop(boolean isUserStop) {
        mIsUserStop = isUserStop;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        if (mBuilder != null) {
            mBuilder.setHeaderMap(headerMap);
        }
    }

    public void setFormDataMap(Map<String, String> formDataMap) {
        if (mBuilder != null) {
            mBuilder.setFormDataMap(formDataMap);
        }
    }

    public void setUploadFileName(String uploadFileName) {
        if (mBuilder != null) {
            mBuilder.setUploadFileName(uploadFileName);
        }
    }

    /**
     * build passes this instance itself to the task, so later calls on the builder also change the
     * task's state.
     */
    public static class Builder {

        public Map<String, String> headerMap;
        public Map<String, String> formDataMap;
        public Map<String, String> queryMap;

        public String filePath;
        public String url;
        public String uploadFileName;

        /**
         * Byte position to start from; blocks are read from here onward.
         */
        public long fileOffset = 0L;
        /**
         * Bytes per request, and it must be greater than zero.
         */
        public int blockSize;
        /**
         * Block number passed to the hooks; it starts at the value set and goes up by one for each
         * further block.
         */
        public int blockNum = 0;

        public String id;

        public IUploadListener listener;

        public Object extra1;
        public Object extra2;
        public Object extra3;

        /**
         * Starts IDLE; uploadFile sets UPLOADING, FINISH or ERROR, and outside code may set STOP.
         */
        public UploadStatus uploadStatus = UploadStatus.IDLE;

        public Builder setBlockSize(int blockSize) {
            this.blockSize = blockSize;
            return this;
        }

        public Builder setBlockNum(int blockNum) {
            this.blockNum = blockNum;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setId(String id) {
            DebugLog.d(TAG, "setId: " + id);
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setExtra1(Object extra1) {
            this.extra1 = extra1;
            return this;
        }

        public Builder setExtra2(Object extra2) {
            this.extra2 = extra2;
            return this;
        }

        public Builder setExtra3(Object extra3) {
            this.extra3 = extra3;
            return this;
        }

        public Builder setListener(IUploadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQueryMap(Map<String, String> queryMap) {
            this.queryMap = queryMap;
            return this;
        }

        public Builder setFileOffset(long fileOffset) {
            this.fileOffset = fileOffset;
            return this;
        }

        public Builder setUploadFileName(String uploadFileName) {
            this.uploadFileName = uploadFileName;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setFormDataMap(Map<String, String> formDataMap) {
            this.formDataMap = formDataMap;
            return this;
        }

        public Builder setUploadStatus(UploadStatus uploadStatus) {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public UploadTask build() {
            // Each call creates a new task sharing this builder, so two tasks built from one
            // builder share all their state.
            return new UploadTask(this);
        }
    }
}
