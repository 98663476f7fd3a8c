/*
 * Uploads one image file as a multipart POST over OkHttp and reports progress and outcome to a
 * listener. A caller fills a Builder with the path, URL, maps, block size and listener, builds the
 * task and gives it a client with setClient; the task then runs on a worker thread. uploadFile
 * checks the file, fires start and progress callbacks, decodes the image, turns it upright from
 * its EXIF orientation, and re-encodes it as JPEG until it fits 500 KB. It then posts the bytes
 * and ends in a finish or error callback. The Builder holds every piece of per-task state, so the
 * task's setters and getters all read or write through it. The public boolean hooks let a subclass
 * stop the task before or after the request.
 */
package com.iflytek.base.lib_app.jzapp.uploadImg;

import com.google.gson.Gson;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.iflytek.base.engine_transfer.entities.UploadResponseInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.upload.IUploadListener;
import com.iflytek.base.lib_app.net.upload.UploadStatus;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;
import com.iflytek.base.lib_app.net.upload.exception.UploadException;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

import com.google.gson.reflect.TypeToken;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 上传任务
 */
public class UploadImageTask implements Runnable {
    private static final String TAG = "UploadTask";
    /**
     * post请求体的Content-Type
     */
    private static final MediaType MEDIA_TYPE_MARKDOWN =
            MediaType.parse("multipart/form-data");
    /**
     * 默认字符编码
     */
    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * 上传任务构造类
     */
    public Builder mBuilder;
    /**
     * http请求类
     */
    public OkHttpClient mClient;

    /**
     * Set from outside through setUserStop; in this class its only effect is to suppress
     * onUploadError in notifyUploadError.
     */
    private boolean mIsUserStop;

    /**
     * Leaves mBuilder null until setBuilder is called; until then uploadFile logs and returns, the
     * getters return null and getUploadStatus returns IDLE.
     */
    public UploadImageTask() {
    }

    public UploadImageTask(Builder builder) {
        mBuilder = builder;
    }

    /**
     * 根据map的key和value构造提交数据，String类型的提交数据
     */
    private void addParams(MultipartBody.Builder builder, Map<String, String> params) {
        // Each entry becomes a raw part with its own Content-Disposition header and no media type;
        // the key goes into the header unescaped, and a null or empty map adds nothing.
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    /**
     * 构建http的url
     *
     * @param url         基础地址
     * @param queryParams 附加到问号?后的参数
     * @return url
     */
    private HttpUrl createHttpUrl(String url, Map<String, String> queryParams) {
        // HttpUrl.parse returns null for a string it cannot parse, so a bad base url throws
        // NullPointerException here rather than returning a value.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (queryParams != null && !queryParams.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = queryParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                Logger.d(TAG, "createHttpUrl() key = " + next.getKey() + ", value = " + next.getValue());
                httpBuilder.addQueryParameter(next.getKey(), next.getValue());
            }
        }
        // 构建HttpUrl
        return httpBuilder.build();
    }

    /**
     * 构造http请求
     *
     * @param httpUrl          HttpUrl
     * @param requestBody      上传文件的数据
     * @param headerParams     请求头
     * @return 网络请求Request
     */
    private Request createRequest(HttpUrl httpUrl, RequestBody requestBody, Map<String, String> headerParams) {
        // Uses addHeader, so a header already present in the request is kept and the map's value
        // is added beside it, not put in its place.
        Request.Builder builder = new Request.Builder();
        // 构建请求头
        if (headerParams != null && !headerParams.isEmpty()) {
            Set<Map.Entry<String, String>> set = headerParams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                // 添加请求头key=value值
                builder.addHeader(next.getKey(), next.getValue());
            }
        }
        // The request is always a POST, whatever the map contents.
        return builder.url(httpUrl).post(requestBody).build();
    }

    /**
     * 根据文件名和文件路径构造上传数据
     *
     * @param fileName    文件名
     * @param filePath    文件路径
     * @param formDataMap 表单上传数据，String类型
     * @return RequestBody
     */
    private RequestBody createRequestBody(String fileName, String filePath, Map<String, String> formDataMap) {
        Logger.d(TAG, "createRequestBody() fileName = " + fileName + ", filePath = " + filePath + ", formDataMap = " + formDataMap);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        String fileNameEncoding = null;
        try {
            // URLEncoder form-encodes the name, so a space becomes a plus sign, for example "my
            // photo.jpg" becomes "my+photo.jpg"; if encoding failed, the part would carry a null
            // file name.
            fileNameEncoding = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "createRequestBody()", e);
        }
        // 设置multipart类型
        builder.setType(MultipartBody.FORM).addFormDataPart("file", fileNameEncoding,
                RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filePath)));
        if (formDataMap != null && !formDataMap.isEmpty()) {
            for (Map.Entry<String, String> entry : formDataMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Logger.d(TAG, "createRequestBody() end");
        return builder.build();
    }

    /**
     * 根据文件名和文件数据构造上传数据
     *
     * @param fileName    文件名
     * @param data        文件数据
     * @param formDataMap 表单上传数据，String类型
     * @return RequestBody
     */
    private RequestBody createRequestBody(String fileName, byte[] data, Map<String, String> formDataMap) {
        Logger.d(TAG, "createRequestBody() fileName = " + fileName + ", data.length = " + data.length + ", formDataMap = " + formDataMap);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        String fileNameEncoding = null;
        try {
            // Same encoding as the file-path overload; uploadFile calls only this byte-array
            // overload, passing the compressed JPEG rather than the file on disk.
            fileNameEncoding = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "createRequestBody()", e);
        }
        // 设置multipart类型
        builder.setType(MultipartBody.FORM).addFormDataPart("file", fileNameEncoding,
                RequestBody.create(data, MEDIA_TYPE_MARKDOWN));
        if (formDataMap != null && !formDataMap.isEmpty()) {
            for (Map.Entry<String, String> entry : formDataMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Logger.d(TAG, "createRequestBody() end");
        return builder.build();
    }

    /**
     * 通知上传停止
     */
    private void notifyUploadStop() {
        // Removes the task from the manager before calling the listener, the same order used by
        // the completion and error callbacks.
        Logger.d(TAG, "notifyUploadStop()");
        UploadImageManager.getInstance().removeTask(this);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadStop(getId());
        }
    }

    /**
     * 将网络请求返回的json数据解析成UploadResponseInfo
     *
     * @param responseBody 网络请求返回的body
     * @return UploadResponseInfo
     */
    private CbbBaseResponse<UploadResponseInfo> parseUploadResponse(String responseBody) {
        CbbBaseResponse<UploadResponseInfo> result = null;
        try {
            Type type = new TypeToken<CbbBaseResponse<UploadResponseInfo>>() {
            }.getType();
            Gson jsonParser = new Gson();
            // Any parse failure is logged and swallowed, so callers get null both for bad JSON and
            // for an absent body.
            result = jsonParser.fromJson(responseBody, type);
        } catch (Exception e) {
            Logger.d(TAG, "parseUploadResponse() Exception:", e);
        }
        return result;
    }

    /**
     * 将requestBody转成string，打印日志需要
     *
     * @param body request body
     * @return string
     */
    private String requestBodyToString(RequestBody body) {
        // A null body yields an empty string; an IOException while writing leaves whatever was
        // written so far in the buffer, and that partial text is returned.
        if (body == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.readUtf8();
    }

    /**
     * 将response中的body转成string，打印日志需要
     *
     * @param response response
     */
    private void responseToString(Response response) {
        // Reading from a clone of the buffered source lets the log see the whole body without
        // consuming it, so the response can still be read afterwards.
        BufferedSource source = response.body().source();
        try {
            // Requesting Long.MAX_VALUE bytes makes okio pull the entire body into memory before
            // it is logged.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = response.body().contentType();
        if (contentType != null) {
            try {
                // Takes the charset from the Content-Type header, falling back to UTF-8 when the
                // header names none; an unsupported charset is logged and UTF-8 stays in place.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        String bodyString = buffer.clone().readString(charset);
        Logger.e(TAG, new StringBuilder()
                        .append("response:")
                        .append(" code = " + response.code())
                        .append("\nresponse:")
                        .append(" url = " + response.request().url())
                        .append("\nresponse:")
                        .append(" body = " + response.body().toString())
                        .append("\nresponse = " + bodyString)
                        .toString());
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

    public String getId() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.id;
    }

    public IUploadListener getListener() {
        if (mBuilder == null) {
            return null;
        }
        return mBuilder.listener;
    }

    /**
     * Returns IDLE when no builder is attached, so callers never get null here.
     */
    public UploadStatus getUploadStatus() {
        if (mBuilder == null) {
            return UploadStatus.IDLE;
        }
        return mBuilder.uploadStatus;
    }

    /**
     * 上传完成回调
     *
     * @param responseBody 网络请求返回的body
     */
    public void notifyUploadComplete(String responseBody) {
        // uploadFile calls this with null, so listeners get no server body through this path.
        Logger.d(TAG, "notifyUploadComplete() responseBody =" + responseBody);
        UploadImageManager.getInstance().removeTask(this);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadComplete(responseBody, getId());
        }
    }

    /**
     * 上传完成回调，附带文件id和私有类型
     *
     * @param newFilId    newFilId
     * @param privateType privateType
     */
    public void notifyUploadCompleteAndPrivateType(String newFilId, int privateType) {
        // Unlike the other completion and error callbacks, this one neither removes the task from
        // the manager nor is called by uploadFile, and it logs under its own tag.
        Logger.d("ifly_trans_sink_UploadTask", "notifyUploadCompleteAndPrivateType(), fileId:" + newFilId + ", privateBoolean:" + privateType);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadCompleteAndPrivateType(newFilId, privateType);
        }
    }

    /**
     * 上传出错回调
     *
     * @param errorCode 错误码
     * @param errorDes  错误描述
     * @param e         Throwable
     */
    public void notifyUploadError(int errorCode, String errorDes, Throwable e) {
        Logger.d(TAG, "notifyUploadError() errorCode = " + errorCode + ", errorDes = " + errorDes);
        // Removal happens before the user-stop check, so a task stopped by the user still leaves
        // the manager even though the listener hears nothing.
        UploadImageManager.getInstance().removeTask(this);
        if (isUserStop()) { // 用户主动停止，不回调onUploadError
            Logger.d(TAG, "notifyUploadError() isUserStop = true, do nothing");
            return;
        }
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadError(errorCode, errorDes, e, getId());
        }
    }

    /**
     * 进度回调，提供给子类重写
     *
     * @param uploadedSize 已经上传了多少，单位为字节
     * @param totalSize    总大小，单位为字节
     */
    public void notifyUploadProgress(long uploadedSize, long totalSize) {
        // uploadFile's progress sizes are measured against the original file's length, not against
        // the compressed bytes that are actually sent.
        Logger.d(TAG, "notifyUploadProgress() uploadedSize = " + uploadedSize + ", totalSize = " + totalSize);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadProgress(uploadedSize, totalSize, getId());
        }
    }

    /**
     * 任务开始上传回调，提供给子类重写
     */
    public void notifyUploadStart() {
        Logger.d(TAG, "notifyUploadStart()");
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onUploadStart(getId());
        }
    }

    /**
     * 上传一块之前可能需要做一些处理，如果需要结束本次上传任务，不再继续上传，返回true，提供给子类重写
     *
     * @param blockNum 当前正要上传的是第几块，从0开始
     * @param offset   当前正要上传的是第几块的偏移量，从0开始
     * @return true表示停止本次上传任务，false表示继续
     */
    public boolean beforeUploadBlock(int blockNum, long offset) {
        return false;
    }

    /**
     * 开始上传任务之前可能需要做一些处理，如果需要结束本次上传任务，不再继续上传，返回true，提供给子类重写
     *
     * @param totalSize 总大小
     * @return true表示停止本次上传任务，false表示继续
     */
    public boolean beforeUploadTask(long totalSize) {
        return false;
    }

    /**
     * 上传一块之后可能需要做一些处理，如果需要结束本次上传任务，不再继续上传，返回true，提供给子类重写
     *
     * @param blockNum 上传的是第几块，从0开始
     * @param offset   上传的块的偏移量，从0开始
     * @param response 上传得到的Response
     * @return true表示停止本次上传任务，false表示继续
     */
    public boolean endUploadBlock(int blockNum, long offset, Response response) {
        return false;
    }

    /**
     * 上传任务完成之前可能需要做一些处理，返回true表示停止本次上传任务，提供给子类重写
     *
     * @param responseBody 网络返回的body
     * @return true表示停止本次上传任务，false表示继续
     */
    public boolean endUploadTask(String responseBody) {
        return false;
    }

    /**
     * True only after setUserStop(true); uploadFile does not check it itself, and it only takes
     * effect when notifyUploadError is called.
     */
    public boolean isUserStop() {
        return mIsUserStop;
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public int readPictureDegree(String path) {
        // Returns 0 for normal, mirrored or transposed orientations, for images without the tag,
        // and when the EXIF data cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Builds a new bitmap with filtering on; the source bitmap is left as it is, and the caller
     * decides what to do with it.
     */
    public Bitmap rotateImage(int angle, Bitmap bitmap) {
        // 图片旋转矩阵
        Matrix matrix = new Matrix();
        // A rotation of 90 or 270 swaps width and height, so a 4000x3000 source becomes 3000x4000.
        matrix.postRotate(angle);
        // 得到旋转后的图片
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Runs the whole upload on the calling thread; OkHttp's execute blocks until the response
     * arrives or fails.
     */
    @Override
    public void run() {
        Logger.d(TAG, "run() upload start");
        uploadFile();
        Logger.d(TAG, "run() end");
    }

    /**
     * 设置当前正要上传的是第几块
     *
     * @param blockNum blockNum 当前正要上传的是第几块，从0开始
     */
    public void setBlockNum(int blockNum) {
        // This and the other task setters do nothing when no builder is attached.
        if (mBuilder != null) {
            mBuilder.setBlockNum(blockNum);
        }
    }

    /**
     * 设置上传文件块的偏移量
     *
     * @param offset 当前正要上传文件块的偏移量，从0开始
     */
    public void setFileOffset(long offset) {
        if (mBuilder != null) {
            mBuilder.setFileOffset(offset);
        }
    }

    /**
     * 设置表单数据
     *
     * @param formDataMap formDataMap
     */
    public void setFormDataMap(Map<String, String> formDataMap) {
        if (mBuilder != null) {
            mBuilder.setFormDataMap(formDataMap);
        }
    }

    /**
     * 设置请求头
     *
     * @param headerParams headerParams
     */
    public void setHeaderMap(Map<String, String> headerParams) {
        if (mBuilder != null) {
            mBuilder.setHeaderMap(headerParams);
        }
    }

    public void setQueryMap(Map<String, String> queryParams) {
        if (mBuilder != null) {
            mBuilder.setQueryMap(queryParams);
        }
    }

    /**
     * 设置上传名
     *
     * @param uploadFileName uploadFileName
     */
    public void setUploadFileName(String uploadFileName) {
        if (mBuilder != null) {
            mBuilder.setUploadFileName(uploadFileName);
        }
    }

    /**
     * 设置上传状态
     *
     * @param uploadStatus uploadStatus
     */
    public void setUploadStatus(UploadStatus uploadStatus) {
        if (mBuilder != null) {
            mBuilder.setUploadStatus(uploadStatus);
        }
    }

    /**
     * 设置url
     *
     * @param url url
     */
    public void setUrl(String url) {
        if (mBuilder != null) {
            mBuilder.setUrl(url);
        }
    }

    /**
     * Replaces all per-task state at once, including listener, id and status.
     */
    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Must be called before uploadFile reaches the request; a null client fails inside the try and
     * comes out as an error callback.
     */
    public void setClient(OkHttpClient client) {
        mClient = client;
    }

    /**
     * Call before any error is reported; setting it later does not undo a callback already
     * delivered.
     */
    public void setUserStop(boolean isUserStop) {
        mIsUserStop = isUserStop;
    }

    /**
     * 用http方式上传文件
     */
    public void uploadFile() {
        Logger.d(TAG, "uploadFile()");
        if (mBuilder == null) {
            Logger.e(TAG, "uploadFile() mBuilder is null, do nothing");
            return;
        }
        // The path is used three times: to check the file exists, to decode the image and to read
        // its EXIF orientation.
        File file = new File(mBuilder.filePath);
        // A missing file sets the status field directly and reports an error before any start
        // callback.
        if (!file.exists()) {
            Logger.e(TAG, "uploadFile() file not exists, filePath = " + mBuilder.filePath);
            mBuilder.uploadStatus = UploadStatus.ERROR;
            notifyUploadError(UploadErrorCode.FILE_NOT_EXIST, "file not exists", UploadException.FILE_NOT_EXIST());
            return;
        }
        // 提供给子类重写，在上传之前进行一些判断
        if (beforeUploadTask(file.length())) {
            // Returning here sends no callback and leaves the status as it was.
            Logger.d(TAG, "uploadFile() task interrupt! before upload task");
            return;
        }

        // 总上传大小
        long sum = file.length(); // 本次任务的上传总大小为文件的长度
        // The block count covers only the part after fileOffset; for example, a 2500-byte file
        // with offset 0 and blockSize 1000 gives a remainder of 500, so the count is 2 + 1 = 3. A
        // blockSize of zero makes the remainder throw ArithmeticException, and this happens
        // outside the try.
        long sizeTmp = sum - mBuilder.fileOffset;
        int uploadBlockCount;
        if (sizeTmp % mBuilder.blockSize == 0) {
            uploadBlockCount = (int) sizeTmp / mBuilder.blockSize;
        } else {
            uploadBlockCount = (int) sizeTmp / mBuilder.blockSize + 1;
        }
        Logger.d(TAG, "uploadFile() uploadBlockCount = " + uploadBlockCount);

        // 设置状态为上传中
        setUploadStatus(UploadStatus.UPLOADING); // 设置状态为上传中
        // Start and the first progress call come before decoding, so a file that fails to decode
        // still produces a start followed by an error.
        notifyUploadStart(); // 状态为开始上传时，通知任务开始上传
        // Progress begins at the stored offset, for example 0 of 2500 for a fresh upload.
        notifyUploadProgress(mBuilder.fileOffset, sum); // 通知上传进度，上传开始，已上传为初始偏移量

        // JPEG quality, starting at full quality and lowered by the loop below.
        int options = 100;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BitmapFactory.Options bitop = new BitmapFactory.Options();
        // 解码图片，如有旋转角度则先旋转
        Bitmap bitmap = BitmapFactory.decodeFile(mBuilder.filePath, bitop);
        // decodeFile returns null for files it cannot decode as an image; nothing has been sent at
        // this point.
        if (bitmap == null) {
            Logger.e(TAG, "uploadFile() decode failed, filePath = " + mBuilder.filePath);
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "decode error", null);
            return;
        }
        // Rotating before compressing makes the uploaded JPEG upright even though it carries no
        // EXIF orientation.
        int degree = readPictureDegree(mBuilder.filePath);
        if (degree != 0) {
            bitmap = rotateImage(degree, bitmap);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
        // Quality falls by 10 while above 10, then by 1, so the steps run 100, 90 ... 10, 9 ... 1.
        // For example, an image that is 800 KB at 100 and 450 KB at 90 stops at 90. At quality 1
        // the loop ends even if the result is still above 512000 bytes.
        while (output.toByteArray().length > 1024 * 500 && options != 1) {
            //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            output.reset();//重置output即清空output
            if (options > 10) {
                options = options - 10;
            } else {
                options = options - 1;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到output中
        }
        // After compression only the bytes in output are needed, so the bitmap used for encoding
        // is released here.
        bitmap.recycle();

        // 构造Request
        Request request = createRequest(createHttpUrl(mBuilder.url, mBuilder.queryMap),
                createRequestBody(mBuilder.uploadFileName, output.toByteArray(), mBuilder.formDataMap),
                mBuilder.headerMap);

        // The request is built before the try, so a failure in createHttpUrl or createRequestBody
        // leaves run() as an exception instead of becoming an error callback.
        Logger.d(TAG, "uploadFile() url = " + request.url());
        Logger.d(TAG, "uploadFile() headers = " + request.headers().toString());
        int errorCode;
        try {
            // Only 2xx responses count as success; any other status is reported with the generic
            // error code and no body.
            Response response = mClient.newCall(request).execute();
            // 使用OkHttp上传文件
            if (response.isSuccessful()) { // response码为2xx
                // Reading the body as a string consumes it, so endUploadTask gets the only copy of
                // the text.
                String backMsg = response.body().string();
                Logger.e(TAG, "上传成功" + backMsg);
                // When the hook returns true, the task stops with the status still UPLOADING and
                // without the completion callback.
                if (endUploadTask(backMsg)) {
                    Logger.d(TAG, "testUpload() task interrupt! end upload task");
                    return;
                }

                // 设置上传完成
                setUploadStatus(UploadStatus.FINISH);
                // The status is set to FINISH before the callbacks, so a listener that reads
                // getUploadStatus during them sees FINISH. Listeners get progress sum/sum twice,
                // once before and once after completion, and blockNum is raised by one in between.
                notifyUploadProgress(sum, sum); // 在每次上传之后，都通知上传进度
                notifyUploadComplete(null); // notifyUploadComplete()只是通知一次，跟notifyUploadStart()一样

                // 成功之后，更新上传的块号
                mBuilder.blockNum++;
                // 通知上传进度
                notifyUploadProgress(sum, sum);
            } else {
                Logger.e(TAG, "上传失败");
                // Closing releases the connection, since the failure branch never reads the body.
                response.close();
                errorCode = UploadErrorCode.RESPONSE_UNKONW;
                mBuilder.uploadStatus = UploadStatus.ERROR;
                notifyUploadError(errorCode, "response error", null); // 服务端返回错误
            }
            output.close();
        } catch (Exception e) {
            Logger.e(TAG, "uploadFile() Exception e = ", e);
            errorCode = UploadErrorCode.RESPONSE_UNKONW;
            // Error codes: -1001 means a missing file. -1002 means an SSL failure, an unknown host
            // or no network. -2001 means an undecodable image, a non-2xx response or any other
            // exception. The network
            // check runs only when the exception is neither of the first two types.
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
            // 设置状态为错误
            setUploadStatus(UploadStatus.ERROR);
            // The status is set to ERROR before the callback, and any exception from the request,
            // including a null client or a failed body read, reaches this path.
            notifyUploadError(errorCode, "response error", e);
        }
    }

    /**
     * Holds all per-task state; the task reads the private fields directly, and the task's setters
     * write through the methods below.
     */
    public static class Builder {
        private String filePath;
        private int blockNum;
        /**
         * No default is set, so it stays 0 unless setBlockSize is called, and uploadFile divides
         * by it.
         */
        private int blockSize;
        private long fileOffset;
        private String url;
        private String uploadFileName;
        private String id;
        private Map<String, String> queryMap;
        private Map<String, String> headerMap;
        private IUploadListener listener;
        private Map<String, String> formDataMap;
        private Object extra1;
        private Object extra2;
        private Object extra3;
        /**
         * Defaults to IDLE; uploadFile moves it to UPLOADING, then to FINISH or ERROR.
         */
        private UploadStatus uploadStatus = UploadStatus.IDLE;

        public Builder setId(String id) {
            Logger.d(TAG, "setId: " + id);
            this.id = id;
            return this;
        }

        /**
         * The task keeps this builder rather than a copy, so later calls on the builder change the
         * built task.
         */
        public UploadImageTask build() {
            return new UploadImageTask(this);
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

        /**
         * Counted in bytes from the start of the file; uploadFile uses it both for the block count
         * and for the first progress value.
         */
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

        public Builder setHeaderMap(Map<String, String> headerParams) {
            this.headerMap = headerParams;
            return this;
        }

        public Builder setListener(IUploadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQueryMap(Map<String, String> queryParams) {
            this.queryMap = queryParams;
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
}
