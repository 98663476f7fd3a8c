/*
 * Uploads one local file to an HTTP endpoint through OkHttp as a series of multipart POST
 * requests, one per fixed-size block, starting at a given byte offset. `run()` calls
 * `uploadFile()`, which reads all settings and mutable progress (block number, status) from the
 * shared Builder. It reads each block with `UploadUtils.getBlock`, then builds the URL, body and
 * request and executes it synchronously. It reports start, progress, completion and errors to the
 * Builder's listener. Setting the Builder's status to STOP or ERROR from elsewhere ends the loop
 * before the next block. Four public hooks return false here, and a subclass can return true to
 * abort at task start, before or after a block, or after the last block.
 */
package com.iflytek.base.lib_app.net.upload;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;
import com.iflytek.base.lib_app.net.upload.exception.UploadException;
import com.iflytek.base.lib_app.net.upload.utils.UploadUtils;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLException;

public class UploadTask implements Runnable {

    private static final String TAG = "UploadTask";
    /**
     * Default charset for decoding a response body when its content type names no charset.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType MEDIA_TYPE_MARKDOWN =
            MediaType.parse("multipart/form-data");

    /**
     * Must be set with `setClient` before `uploadFile` reaches its first request, because each
     * block's call is made through it with no null check.
     */
    public OkHttpClient mClient;
    /**
     * Holds both configuration and live upload state. `blockNum` and `uploadStatus` change while
     * uploading, so readers of the Builder see progress.
     */
    public Builder mBuilder;
    /**
     * When true, `notifyUploadError` still removes the task from `UploadManager` but skips the
     * listener's error callback.
     */
    private boolean mIsUserStop;

    /**
     * Leaves `mBuilder` null, so `setBuilder` is needed first. Otherwise `uploadFile` only logs
     * and returns, with no callback.
     */
    public UploadTask(){}

    public boolean isUserStop() {
        return mIsUserStop;
    }

    public void setUserStop(boolean mIsUserStop) {
        this.mIsUserStop = mIsUserStop;
    }

    public UploadTask(Builder builder) {
        this.mBuilder = builder;
    }

    public void setClient(OkHttpClient client) {
        this.mClient = client;
    }

    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Runs the whole upload on the calling thread. It returns after the last block, the first
     * failure, a STOP/ERROR status seen between blocks, or a hook returning true. A hook exit
     * leaves the status as it was and sends no final callback.
     */
    public void uploadFile() {
        Logger.d(TAG, "uploadFile()");
        if (mBuilder == null) {
            Logger.e(TAG, "uploadFile() mBuilder is null, do nothing");
            return;
        }

        File uploadFile = new File(mBuilder.filePath);
        // A missing file ends the task with status ERROR and a FILE_NOT_EXIST error, before any
        // hook or start callback.
        if (!uploadFile.exists()) {
            Logger.e(TAG, "uploadFile() file not exists, filePath = " + mBuilder.filePath);
            mBuilder.uploadStatus = UploadStatus.ERROR;
            notifyUploadError(UploadErrorCode.FILE_NOT_EXIST, "file not exists", UploadException.FILE_NOT_EXIST());
            return;
        }

        // A true result returns quietly: no status change, no start callback, and the task stays
        // registered with `UploadManager`.
        if (beforeUploadTask(uploadFile.length())) {
            // 拦截大块上传外部调用到此后会停止上传
            Logger.d(TAG, "uploadFile() task interrupt! before upload task");
            return;
        }

        long fileLength = uploadFile.length();
        int uploadBlockCount;
        // Block count is the ceiling of remaining bytes over `blockSize`. Example: file 10000,
        // offset 1000, block size 4000 gives 9000 % 4000 = 1000, so 9000 / 4000 + 1 = 3 blocks of
        // 4000, 4000 and 1000 bytes. A `blockSize` of 0 throws ArithmeticException here. An offset
        // equal to the file length gives 0 blocks, so the loop never runs and only the start and
        // progress callbacks fire.
        if ((fileLength - mBuilder.fileOffset) % mBuilder.blockSize == 0) {
            uploadBlockCount = (int) ((fileLength - mBuilder.fileOffset) / mBuilder.blockSize);
        } else {
            uploadBlockCount = (int) ((fileLength - mBuilder.fileOffset) / mBuilder.blockSize + 1);
        }

        Logger.d(TAG, "uploadFile() uploadBlockCount = " + uploadBlockCount);

        // Status goes to UPLOADING before the start callback. The first progress report uses the
        // existing offset, so a resumed upload shows bytes already sent.
        setUploadStatus(UploadStatus.UPLOADING);
        notifyUploadStart();
        notifyUploadProgress(mBuilder.fileOffset, fileLength);

        // `offset` is the block index within this run, not a byte position. The byte position of
        // block i is `fileOffset + i * blockSize`, computed as long to avoid int overflow.
        for (int offset = 0; offset < uploadBlockCount; offset++) {
            // Status is checked only here, so a stop requested during a block takes effect after
            // that block's request finishes.
            if (mBuilder.uploadStatus == UploadStatus.STOP || mBuilder.uploadStatus == UploadStatus.ERROR) {
                break;
            }

            Logger.d(TAG, "uploadFile: " + "fileOffset:" + mBuilder.fileOffset +
                    ", blockSize:" + mBuilder.blockSize + ", offset:" + offset +
                    ", uploadBlockCount:" + uploadBlockCount);
            //根据offset大小，获取下次上传的文件块
            byte[] blockData = UploadUtils.getBlock(mBuilder.fileOffset + (long) offset * mBuilder.blockSize, uploadFile, mBuilder.blockSize);
            // A null or empty block is treated as a failure, with status ERROR and a
            // RESPONSE_UNKONW error.
            if (blockData == null || blockData.length <= 0) {
                Logger.d(TAG, "uploadFile() blockData.length <= 0");
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "blockData.length <= 0", null);
                break;
            }

            // Receives the current `blockNum` and the real block length, which for the final block
            // can be shorter than `blockSize`.
            if (beforeUploadBlock(mBuilder.blockNum, blockData.length)) {
                // 拦截大块上传外部调用到此后会停止上传
                Logger.d(TAG, "uploadFile() task interrupt! before upload block");
                return;
            }

            // URL, body and request are rebuilt for every block. Maps or URL changed through the
            // forwarding setters between blocks therefore apply to the next request. An unparsable
            // URL makes `HttpUrl.parse` return null, and the resulting exception is thrown outside
            // the try below.
            HttpUrl httpUrl = createHttpUrl(mBuilder.url, mBuilder.queryMap);
            RequestBody body = createRequestBody(mBuilder.uploadFileName, blockData, mBuilder.formDataMap);
            Request request = createRequest(httpUrl, body, mBuilder.headerMap);

            Logger.d(TAG, "uploadFile() url = " + request.url());
            Logger.d(TAG, "uploadFile() headers = " + request.headers().toString());

            //同步请求
            try (Response response = mClient.newCall(request).execute()) {

                // Runs before the status code is checked, while the response is still open.
                // Returning true exits the method and try-with-resources closes the response.
                if (endUploadBlock(mBuilder.blockNum, blockData.length, response)) {
                    // 拦截大块上传外部调用到此后会停止上传
                    Logger.d(TAG, "uploadFile() task interrupt! end upload block");
                    return;
                }

                //返回200 OK
                if (response.isSuccessful()) {
                    // Only the last block can finish the task. Its `endUploadTask` hook runs
                    // first, then status FINISH, full progress, and completion with a null path.
                    if (offset == (uploadBlockCount - 1) ) {
                       if (endUploadTask(fileLength)) {
                            Logger.d(TAG, "testUpload() task interrupt! end upload task");
                            return;
                        }

                        setUploadStatus(UploadStatus.FINISH);
                       //此时回显进度不准确，重新算一遍
                        notifyUploadProgress(fileLength, fileLength);
                        notifyUploadComplete(null);
                    } else {
                        // `blockNum` advances only after a successful non-final block, so the
                        // hooks for the next block see the next number. Progress here with offset
                        // 1000, block size 4000 and index 0 reports 1000 + 1 * 4000 = 5000.
                        mBuilder.blockNum = mBuilder.blockNum + 1;
                        notifyUploadProgress(mBuilder.fileOffset + (long) (offset + 1) * mBuilder.blockSize, fileLength);
                        continue;
                    }
                } else {
                    // A non-2xx reply stops the loop with status ERROR. `blockNum` keeps the
                    // number of the block that failed, and remaining blocks are not sent.
                    mBuilder.uploadStatus = UploadStatus.ERROR;
                    notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "response error", null);
                    break;
                }

            } catch (Exception e) {
                Logger.e(TAG, "uploadFile() Exception e = ", e);

                // SSL and unknown-host exceptions always map to FAIL_NOT_NET. Any other exception
                // maps to FAIL_NOT_NET only when `NetWorkUtils` reports no network, and otherwise
                // stays RESPONSE_UNKONW.
                int errorCode = UploadErrorCode.RESPONSE_UNKONW;
                if (e instanceof SSLException) {
                    Logger.e(TAG, "uploadFile() Exception SSLException");
                    errorCode = UploadErrorCode.FAIL_NOT_NET;
                } else if (e instanceof UnknownHostException) {
                    Logger.e(TAG, "uploadFile() Exception UnknownHostException");
                    errorCode = UploadErrorCode.FAIL_NOT_NET;
                } else if (!NetWorkUtils.isNetWorking()) {
                    Logger.e(TAG, "uploadFile() Exception no net");
                    errorCode = UploadErrorCode.FAIL_NOT_NET;
                }

                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(errorCode, "response error", e);
                break;
            }


        }


    }

    /**
     * Adds every query entry to the parsed URL. OkHttp's `addQueryParameter` percent-encodes keys
     * and values, so callers pass them raw.
     */
    private HttpUrl createHttpUrl(String url, Map<String, String> queryMap) {
        //拼接参数
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (queryMap != null && !queryMap.isEmpty()) {
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                Logger.d(TAG, "createHttpUrl() key = " + entry.getKey() + ", value = " + entry.getValue());
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private void addParams(MultipartBody.Builder builder, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    /**
     * Builds a form-data body whose first part, named "file", carries the block bytes under the
     * URL-encoded file name. If encoding threw, the part would carry a null file name.
     */
    private RequestBody createRequestBody(String uploadFileName, byte[] blockData,
                                       Map<String, String> formDataMap) {
        Logger.d(TAG, "createRequestBody() fileName = " + uploadFileName + ", data.length = "
                + blockData.length + ", formDataMap = " + formDataMap);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        String encodeFileName = null;
        try {
            encodeFileName = URLEncoder.encode(uploadFileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG,"createRequestBody()", e);
        }
        //主体内容（文件内容）
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("file", encodeFileName,
                        RequestBody.create(MediaType.parse("multipart/form-data"), blockData));

        // Extra form fields follow the file part in the map's iteration order, as plain text
        // parts.
        if (formDataMap != null && !formDataMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = formDataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        Logger.d(TAG, "createRequestBody() end");
        return builder.build();
    }

    private RequestBody createRequestBody(String uploadFileName, String filePath,
                                       Map<String, String> formDataMap) {
        Logger.d(TAG, "createRequestBody() fileName = " + uploadFileName + ", " +
                "filePath = " + filePath + ", formDataMap = " + formDataMap);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        String encodeFileName = null;
        try {
            encodeFileName = URLEncoder.encode(uploadFileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG,"createRequestBody()", e);
        }
        //主体内容（文件内容）
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("file", encodeFileName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)));

        if (formDataMap != null && !formDataMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = formDataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        Logger.d(TAG, "createRequestBody() end");
        return builder.build();
    }

    /**
     * Uses `addHeader`, which appends rather than replaces, so a header the client also adds
     * appears twice. Every request is a POST.
     */
    private Request createRequest(HttpUrl httpUrl,
                                      RequestBody body,
                                      Map<String, String> headerMap) {
        Request.Builder builder = new Request.Builder();
        if (headerMap != null && !headerMap.isEmpty()) {
            //添加头部文件
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.url(httpUrl).post(body).build();
    }

    private String requestBodyToString( RequestBody requestBody) {
        if (requestBody == null) return "";
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.readUtf8();
    }

    private void responseToString(Response response) {
        BufferedSource source = response.body().source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.getBuffer();

        Charset charset = UTF8;
        MediaType contentType = response.body().contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        String bodyString = buffer.clone().readString(charset);

        Logger.e(TAG, "response: code = " + response.code() + "\n"
                + "response: url = " + response.request().url() + "\n"
                + "response: body = " + response.body().toString() + "\n"
                + "response = " + bodyString);
    }

    /**
     * Forwards into the shared Builder and does nothing when there is none. During a running
     * upload the new block number becomes the one the next hooks see.
     */
    public void setBlockNum(int blockNum) {
        if (mBuilder != null) {
            mBuilder.setBlockNum(blockNum);
        }
    }

    public void setFormDataMap(Map<String, String> formDataMap) {
        if (mBuilder != null) {
            mBuilder.setFormDataMap(formDataMap);
        }
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        if (mBuilder != null) {
            mBuilder.setHeaderMap(headerMap);
        }
    }

    public void setQueryMap(Map<String, String> queryMap) {
        if (mBuilder != null) {
            mBuilder.setQueryMap(queryMap);
        }
    }

    public void setUploadFileName(String uploadFileName) {
        if (mBuilder != null) {
            mBuilder.setUploadFileName(uploadFileName);
        }
    }

    /**
     * Changing the offset mid-upload shifts the byte position of later blocks, because
     * `uploadFile` computes each position from `fileOffset` plus the block index, while the block
     * count was fixed at the start.
     */
    public void setFileOffset(long fileOffset) {
        if (mBuilder != null) {
            mBuilder.setFileOffset(fileOffset);
        }
    }

    public void setUrl(String url) {
        if (mBuilder != null) {
            mBuilder.setUrl(url);
        }
    }

    /**
     * Returns null when no Builder is set. The id is also what every listener callback receives.
     */
    public String getId() {
        if (mBuilder == null) return null;
        return mBuilder.id;
    }

    public IUploadListener getListener() {
        if (mBuilder == null) return null;
        return mBuilder.listener;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        if (mBuilder != null) {
            mBuilder.setUploadStatus(uploadStatus);
        }
    }

    /**
     * With no Builder the task reports IDLE, matching the Builder's own initial status.
     */
    public UploadStatus getUploadStatus() {
        if (mBuilder == null) return UploadStatus.IDLE;
        return mBuilder.uploadStatus;
    }

    public Object getExtra1() {
        if (mBuilder == null) return null;
        return mBuilder.extra1;
    }

    public Object getExtra2() {
        if (mBuilder == null) return null;
        return mBuilder.extra2;
    }

    public Object getExtra3() {
        if (mBuilder == null) return null;
        return mBuilder.extra3;
    }

    /**
     * Executes `uploadFile` synchronously, so a caller wanting background work must submit the
     * task to a thread or executor.
     */
    @Override
    public void run() {
        Logger.d(TAG, "run() upload start");
        uploadFile();
        Logger.d(TAG, "run() end");
    }


    public void notifyUploadStart() {
        Logger.d(TAG, "notifyUploadStart()");
        if (mBuilder == null) return;
        if (mBuilder.listener != null) mBuilder.listener.onUploadStart(getId());
    }

    /**
     * The task is removed from `UploadManager` before the listener runs, even when no Builder or
     * listener exists.
     */
    public void notifyUploadComplete(String uploadFilePath) {
        Logger.d(TAG, "notifyUploadComplete() responseBody =" + uploadFilePath);
        UploadManager.getInstance().removeTask(this);
        if (mBuilder == null) return;
        if (mBuilder.listener != null) mBuilder.listener.onUploadComplete(uploadFilePath, getId());
    }

    public void notifyUploadProgress(long offset, long length) {
        Logger.d(TAG, "notifyUploadProgress() uploadedSize = " + offset + ", totalSize = " + length);
        if (mBuilder == null) return;
        if (mBuilder.listener != null) mBuilder.listener.onUploadProgress(offset, length, getId());
    }

    /**
     * Removal from `UploadManager` happens before the user-stop check, so a stopped task is
     * unregistered even though its listener hears nothing.
     */
    public void notifyUploadError(int errorCode, String errorDes, Throwable error) {
        Logger.d(TAG, "notifyUploadError() errorCode = " + errorCode + ", errorDes = " + errorDes);
        UploadManager.getInstance().removeTask(this);
        if (isUserStop()) {
            Logger.d(TAG, "notifyUploadError() isUserStop = true, do nothing");
            return;
        }
        if (mBuilder == null) return;
        if (mBuilder.listener != null) mBuilder.listener.onUploadError(errorCode, errorDes, error, getId());
    }

    private void notifyUploadStop() {
        Logger.d(TAG, "notifyUploadStop()");
        UploadManager.getInstance().removeTask(this);
        if (mBuilder == null) return;
        if (mBuilder.listener != null) mBuilder.listener.onUploadStop(getId());
    }

    /**
     * Unlike `notifyUploadComplete`, this does not remove the task from `UploadManager`, and it
     * passes the file id instead of the task id.
     */
    public void notifyUploadCompleteAndPrivateType(String fileId,int privateBoolean) {
        Logger.d("ifly_trans_sink_UploadTask", "notifyUploadCompleteAndPrivateType(), fileId:" + fileId + ", privateBoolean:" + privateBoolean);
        if (mBuilder == null) return;
        if (mBuilder.listener != null) mBuilder.listener.onUploadCompleteAndPrivateType(fileId,privateBoolean);
    }

    /**
     * Collects configuration and also carries live state during the upload. Unset numeric fields
     * stay 0, so `blockSize` must be set to a positive value before uploading, and status starts
     * as IDLE.
     */
    public static class Builder {
        private String id;
        private int blockNum;
        private int blockSize;
        private long fileOffset;
        private String url;
        private String filePath;
        private Map<String, String> queryMap;
        private Map<String, String> headerMap;
        private Map<String, String> formDataMap;
        private String uploadFileName;
        private IUploadListener listener;
        private Object extra1;
        private Object extra2;
        private Object extra3;
        private UploadStatus uploadStatus = UploadStatus.IDLE;

        public Builder setId(String id) {
            Logger.d(TAG, "setId: " + id);
            this.id = id;
            return this;
        }

        /**
         * The task keeps this Builder itself rather than a copy. Later Builder changes reach the
         * task, and two tasks built from one Builder share block number and status.
         */
        public UploadTask build() {
            return new UploadTask(this);
        }

        public Builder setBlockNum(int blockNum) {
            this.blockNum = blockNum;
            return this;
        }

        public Builder setBlockSize(int blockSize) {
            this.blockSize = blockSize;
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

        public Builder setFileOffset(long fileOffset) {
            this.fileOffset = fileOffset;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFormDataMap(Map<String, String> formDataMap) {
            this.formDataMap = formDataMap;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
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

        public Builder setUploadFileName(String uploadFileName) {
            this.uploadFileName = uploadFileName;
            return this;
        }

        public Builder setUploadStatus(UploadStatus uploadStatus) {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Returning true skips the whole upload right after the file-existence check, before the start
     * callback.
     */
    public boolean beforeUploadTask(long fileLength) {
        // 是否需要手动调用停止此任务
        return false;
    }

    /**
     * Returning true exits before the block's request is built, leaving the status as UPLOADING.
     */
    public boolean beforeUploadBlock(int blockNum, long lengthInfo) {
        // 是否需要手动调用停止此任务
        return false;
    }

    /**
     * Receives the open response for each block before its success is checked. Returning true ends
     * the upload without a completion or error callback.
     */
    public boolean endUploadBlock(int blockNum, long lengthInfo, Response response) {
        // 是否需要手动调用停止此任务
        return false;
    }

    /**
     * Runs only after the final block succeeds. Returning true leaves the status as UPLOADING and
     * sends no completion callback.
     */
    public boolean endUploadTask(long fileLineLength) {
        // 是否需要手动调用停止此任务
        return false;
    }

    private void testUpload(long fileLineLength) {
        Logger.d(TAG, "testUpload() fileSize = " + fileLineLength);

        setUploadStatus(UploadStatus.UPLOADING);
        notifyUploadStart();

        if (beforeUploadBlock(mBuilder.blockNum, fileLineLength)) {
            // 拦截大块上传外部调用到此后会停止上传
            Logger.d(TAG, "run() task interrupt! before upload block");
            return;
        }

        HttpUrl httpUrl = createHttpUrl(mBuilder.url, mBuilder.queryMap);
        RequestBody body = createRequestBody(mBuilder.uploadFileName, mBuilder.filePath, mBuilder.formDataMap);
        Request request = createRequest(httpUrl, body, mBuilder.headerMap);

        Logger.d(TAG, "testUpload() url = " + request.url());
        Logger.d(TAG, "testUpload() headers = " + request.headers().toString());
        Logger.d(TAG, "testUpload() body = " + requestBodyToString(request.body()));

        try {
            //同步请求
            Response response = mClient.newCall(request).execute();
            responseToString(response);

            if (endUploadBlock(mBuilder.blockNum, fileLineLength, response)) {
                // 拦截大块上传外部调用到此后会停止上传
                Logger.d(TAG, "testUpload() task interrupt! end upload block");
                return;
            }

            if (endUploadTask(fileLineLength)) {
                Logger.d(TAG, "testUpload() task interrupt! end upload task");
                return;
            }

            //返回200 OK

            if (response.isSuccessful()) {
                Logger.d(TAG, "testUpload() upload success");
                setUploadStatus(UploadStatus.FINISH);
                //此时回显进度不准确，重新算一遍
                notifyUploadProgress(fileLineLength, fileLineLength);
                notifyUploadComplete(null);
            } else {
                Logger.e(TAG, "testUpload() upload error");
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(response.code(), "response error", null);
            }

        } catch (Exception e) {
            Logger.e(TAG, "testUpload() Exception", e);
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "response error", null);
        }
    }
}
