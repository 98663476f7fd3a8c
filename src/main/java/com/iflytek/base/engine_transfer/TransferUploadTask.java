/*
 * Uploads one recorded file in 1 MiB blocks by overriding the UploadTask hooks, and can resume a
 * partial upload. Setup runs in beforeUploadTask: when a saved upload id and cloud path exist, it
 * gets authorization and the list of parts already stored, then either completes at once or
 * resumes after them. Each block first gets fresh authorization in beforeUploadBlock, which sets
 * the URL, query and form data. endUploadBlock then parses the reply and stores the returned
 * object id as the upload id. endUploadTask authorizes, confirms the parts and sends the audio
 * callback. The cloud path and upload id live in mUploadInfo and are echoed to the listener. Each
 * hook returns true after reporting an error or finishing, and false to continue.
 */
package com.iflytek.base.engine_transfer;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.entities.ResponseInfo;
import com.iflytek.base.engine_transfer.entities.UploadResponseInfo;
import com.iflytek.base.engine_transfer.interfaces.ITransferUploadListener;
import com.iflytek.base.engine_transfer.request.RequestAuthorizationHelper;
import com.iflytek.base.engine_transfer.request.RequestCbbUploadPartListHelper;
import com.iflytek.base.engine_transfer.request.RequestUploadCompleteHelper;
import com.iflytek.base.engine_transfer.request.entities.FileItem;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.domain.CbbUploadPartListBean;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;
import com.iflytek.base.lib_app.net.upload.UploadStatus;
import com.iflytek.base.lib_app.net.upload.UploadTask;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;
import com.iflytek.base.lib_app.utils.collection.ListUtils;

import com.google.gson.reflect.TypeToken;

import okhttp3.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferUploadTask extends UploadTask {
    private static final String TAG = "TransferUploadTask";

    /**
     * 1024 * 1024 = 1,048,576 bytes per block.
     */
    private static final int BLOCK_SIZE = 1024 * 1024;

    /**
     * Shared state for every hook. Its fileId holds the upload id, audioId the cloud path and
     * orderName the file name. When it is null, every getter returns null.
     */
    private TransferOrderInfo mUploadInfo;
    private String mFilePath;

    public TransferUploadTask(
            String path
            , long palnId
            , int item
            , TransferOrderInfo uploadInfo
            , ITransferUploadListener listener) {
        // Without uploadInfo no builder is set, and beforeUploadTask stops at once. palnId and
        // item go into extra1 and extra2, which endUploadTask reads back for the FileItem and the
        // callback.
        if (uploadInfo != null) {
            Builder builder = new Builder()
                    .setId(uploadInfo.getRecordId())
                    .setFilePath(path)
                    .setBlockNum(0)
                    .setBlockSize(BLOCK_SIZE)
                    .setExtra1(palnId)
                    .setExtra2(item)
                    .setListener(listener);
            setBuilder(builder);
        }

        mFilePath = path;
        mUploadInfo = uploadInfo;

    }

    @Override
    public boolean beforeUploadTask(long fileSize) {
        // Stops the task without any error notification.
        if (this.mUploadInfo == null) {
            Logger.d(TAG, "beforeUploadTask() mUploadInfo is null, do nothing");
            return true;
        }

        String path = getFileName();
        String uploadId = getUploadId();
        String cloudPath = getCloudPath();

        Logger.d(TAG, "beforeUploadTask() fileName = " + path
                + ", uploadId = " + uploadId
                + ", cloudPath = " + cloudPath);
        // If either value is empty, no resume lookup is made. The method returns false and the
        // upload keeps the builder's block number 0.
        if (!TextUtils.isEmpty(uploadId) && !TextUtils.isEmpty(cloudPath)) {
            ResponseInfo<TransferAuthorizationBean> responseInfo = new RequestAuthorizationHelper().sendRequest(path
                    , fileSize
                    , cloudPath
                    , "2"
                    , true);
            if (responseInfo.getCode() != 0) {
                Logger.d(TAG, "beforeUploadTask() auth request exception, notify error");
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(responseInfo.getCode(), responseInfo.getDesc(), null);

                return true;
            }
            TransferAuthorizationBean authorizationBean = responseInfo.getResult();
            // 获取续传块大小、文件已上传大小
            ResponseInfo<List<CbbUploadPartListBean>> partListResponse = new RequestCbbUploadPartListHelper().sendRequest(uploadId, authorizationBean);
            if (partListResponse.getCode() != 0) {
                Logger.d(TAG, "beforeUploadTask() partResponse is null, notify error");
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(partListResponse.getCode(), "partList request exception:" + partListResponse.getDesc(), null);
                return true;
            }
            List<CbbUploadPartListBean> result = partListResponse.getResult();

            // Example: parts with bytes "1048576" and "1048576" give blockNum 2 and fileOffset
            // 2,097,152. For a 3,000,000-byte file the upload resumes at block 2 from byte
            // 2,097,152.
            int blockNum = getBlockNum(result);
            long fileOffset = getFileOffset(result);
            Logger.d(TAG, "beforeUploadTask() blockNum = " + blockNum
                    + ", fileOffset = " + fileOffset);

            // Every byte is already stored, so no block is sent and the task goes straight to
            // completion.
            if (fileOffset >= fileSize) {
                Logger.d(TAG, "beforeUploadTask() fileOffset >= fileSize, upload finish");
                // endUploadTask returns false on success. Only then is status set to FINISH and
                // full progress and completion reported. On failure it has already reported the
                // error.
                if (!endUploadTask(fileSize)) {
                    setUploadStatus(UploadStatus.FINISH);
                    notifyUploadProgress(fileSize, fileSize);
                    Logger.d("ifly_trans_sink_TransferUploadTask", "notifyUploadComplete");
                    notifyUploadComplete(null);
                }

                return true;
            }

            setBlockNum(blockNum);
            setFileOffset(fileOffset);
        }

        return false;
    }

    private void setUploadId(String uploadId) {
        if (mUploadInfo != null) {
            mUploadInfo.setFileId(uploadId);
        }
    }

    private void setCloudPath(String cloudPath) {
        if (mUploadInfo != null) {
            mUploadInfo.setAudioId(cloudPath);
        }
    }

    private String getCloudPath() {
        return mUploadInfo == null ? null : mUploadInfo.getAudioId();
    }

    private String getUploadId() {
        return mUploadInfo == null ? null : mUploadInfo.getFileId();
    }

    private String getFileName() {
        return mUploadInfo == null ? null : mUploadInfo.getOrderName();
    }

    private String getUserId() {
        return mUploadInfo == null ? null : mUploadInfo.getUserId();
    }

    @Override
    public boolean beforeUploadBlock(int blockNum, long blockSize) {
        Logger.d(TAG, "beforeUploadBlock() blockNum = " + blockNum
                + ", blockSize = " + blockSize);
        // Authorization is requested for every block with that block's size, so each block carries
        // its own signature.
        ResponseInfo<TransferAuthorizationBean> responseInfo = new RequestAuthorizationHelper().sendRequest(getFileName()
                , blockSize
                , getCloudPath()
                , "0"
                , true);
        if (responseInfo.getCode() != 0) {
            Logger.d(TAG, "beforeUploadBlock() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(responseInfo.getCode(), responseInfo.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean authorizationBean = responseInfo.getResult();

        // The returned path replaces the stored cloud path. Later blocks and endUploadTask use it,
        // and the listener is told so it can keep it for resuming.
        String cloudPath = authorizationBean.getPath();
        Logger.d(TAG, "beforeUploadBlock() update cloudPath = " + cloudPath);
        // 更新全局变量
        setCloudPath(cloudPath);
        notifyUpdateAudioPath(cloudPath);

        String url = authorizationBean.getUrl();
        setUrl(url);

        // The signing fields are passed as query parameters exactly as the authorization returned
        // them.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("appId", authorizationBean.getAppId());
        queryMap.put("accessKeyId", authorizationBean.getAccessKeyId());
        queryMap.put("utc", authorizationBean.getUtc());
        queryMap.put("uuid", authorizationBean.getUuid());
        queryMap.put("signature", authorizationBean.getSignature());

        Map<String, String> formDataMap = new HashMap<>();
        formDataMap.put("path", authorizationBean.getPath());
        formDataMap.put("ownerId", getUserId());
        // The block number is sent as a decimal string, e.g. block 2 becomes "2".
        formDataMap.put("chunkIndex", blockNum + "");
        formDataMap.put("chunkExpire", "604800");

        // 更新参数
        setQueryMap(queryMap);
        setFormDataMap(formDataMap);
        setUploadFileName(getFileName());

        return false;
    }

    @Override
    public boolean endUploadBlock(int blockNum, long blockSize, Response response) {
        Logger.d(TAG, "endUploadBlock() blockNum = " + blockNum + ", blockSize = " + blockSize);
        // A missing response ends the task with RESPONSE_UNKONW.
        if (response == null) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "response is null", null);
            return true;
        }

        String desc = "response error";
        // The HTTP status is the default error code. It is replaced by the service's code when the
        // body parses but is not a success.
        int code = response.code();

        try {
            // Any exception in this block skips the success branch and falls through to report the
            // HTTP status with "response error". That includes a failed body read, or parseInt on
            // a non-numeric service code.
            String resultInfo = response.body().string();
            CbbBaseResponse<UploadResponseInfo> cbbResponse = parseUploadResponse(resultInfo);
            Logger.d(TAG, "endUploadBlock() cbbResponse = " + cbbResponse);
            // Only the service code "000000" counts as success. Then the returned object id
            // becomes the upload id, which is stored in fileId, sent to the listener, and later
            // used by endUploadTask and for resuming.
            if (cbbResponse == null || !"000000".equals(cbbResponse.getCode())) {
                code = Integer.parseInt(cbbResponse.getCode());
                desc += " " + cbbResponse.getDesc();
            } else {
                UploadResponseInfo data = cbbResponse.getData();
                String uploadId = data.getObjectId();
                Logger.d(TAG, "endUploadBlock() updata uploadId = " + uploadId);
                setUploadId(uploadId);
                notifyUpdateUploadId(uploadId);

                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "endUploadBlock() exception = ", e);
        }

        setUploadStatus(UploadStatus.ERROR);
        notifyUploadError(code, desc, null);
        return true;
    }

    private void notifyUpdateAudioPath(String audioPath) {
        Logger.d(TAG, "notifyUpdateAudioPath() audioPath = " + audioPath);
        // Listeners that are not ITransferUploadListener are skipped without error.
        if (getListener() == null || !(getListener() instanceof ITransferUploadListener)) {
            return;
        }

        ((ITransferUploadListener) getListener()).notifyUpdateAudioPath(audioPath, getId());
    }

    private void notifyUpdateUploadId(String uploadId) {
        Logger.d(TAG, "notifyUpdateUploadId() uploadId = " + uploadId);
        if (getListener() == null || !(getListener() instanceof ITransferUploadListener)) {
            return;
        }

        ((ITransferUploadListener) getListener()).notifyUpdateUploadId(uploadId, getId());
    }

    /**
     * Malformed JSON is logged and gives null rather than throwing.
     */
    private CbbBaseResponse<UploadResponseInfo> parseUploadResponse(String json) {
        CbbBaseResponse<UploadResponseInfo> info = null;

        try {
            Type type = new TypeToken<CbbBaseResponse<UploadResponseInfo>>() {
            }.getType();
            info = new Gson().fromJson(json, type);
        } catch (Exception e) {
            Logger.d(TAG, "parseUploadResponse() Exception:", e);
        }

        return info;
    }

    @Override
    public boolean endUploadTask(long fileSize) {
        Logger.d(TAG, "endUploadTask()");
        String fileName = getFileName();
        // Authorization for the final step is requested with a size of 0.
        ResponseInfo<TransferAuthorizationBean> responseInfo = new RequestAuthorizationHelper()
                .sendRequest(fileName
                        , 0
                        , getCloudPath()
                        , "1"
                        , true);
        if (responseInfo.getCode() != 0) {
            Logger.d(TAG, "endUploadTask() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(responseInfo.getCode(), responseInfo.getDesc(), null);

            return true;
        }

        TransferAuthorizationBean authorizationBean = responseInfo.getResult();
        RequestUploadCompleteHelper requestUploadCompleteHelper = new RequestUploadCompleteHelper();
        // The stored parts are confirmed under the upload id. On failure the task stops before the
        // audio callback is sent.
        ResponseInfo<Boolean> refreshResponseInfo = requestUploadCompleteHelper.sendCbbUploadPartComplete(getUploadId(), authorizationBean);
        if (refreshResponseInfo.getCode() != 0) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(refreshResponseInfo.getCode(), "endUploadTask cbb request exception", null);

            return true;
        }

        // Describes the whole file as one "wav" item with its full size. extra1 is cast back to
        // long.
        List<FileItem> fileItems = new ArrayList<>();
        fileItems.add(new FileItem(getFileName()
                , "wav"
                , getUploadId()
                , fileSize
                , (long) getExtra1()));
        ResponseInfo<Boolean> afterResponseInfo = requestUploadCompleteHelper.sendAudioUploadCallback(mUploadInfo.getRecordId()
                , getFileName()
                , false
                , 1
                , "2"
                , fileItems
                , null
                , (Integer) getExtra2()
                , mUploadInfo.getLanguage()
                , mUploadInfo.getTranslateLanguage());

        Logger.d("ifly_trans_sink_TransferUploadTask", "responseInfo, recordId:" + mUploadInfo.getRecordId() + ", privateBoolean:" + afterResponseInfo.getPrivateBoolean());
        // The private flag is reported before the callback's code is checked, so the listener gets
        // it even when the callback then fails.
        notifyUploadCompleteAndPrivateType(mUploadInfo.getRecordId(), afterResponseInfo.getPrivateBoolean());

        if (afterResponseInfo.getCode() != 0) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(afterResponseInfo.getCode(), "endUploadTask request exception", null);
            return true;
        }

        return false;
    }

    /**
     * Gives the count of listed parts, which is used as the next block index. A null or empty list
     * gives 0.
     */
    private int getBlockNum(List<CbbUploadPartListBean> result) {
        if (ListUtils.isEmpty(result)) {
            return 0;
        }

        int ret = 0;
        int size = result.size();
        if (size > 0) {
            ret = size;
        }

        return ret;
    }

    /**
     * Sums each part's bytes field into the resume offset. Null entries are skipped and
     * unparseable sizes count as 0, e.g. "1048576", "x", "500" give 1,049,076.
     */
    private long getFileOffset(List<CbbUploadPartListBean> result) {
        if (ListUtils.isEmpty(result)) {
            return 0;
        }

        long offset = 0;
        long now = 0;
        for (CbbUploadPartListBean info : result) {
            if (info != null) {
                try {
                    String size = info.getBytes();
                    now = Long.parseLong(size);
                } catch (Exception e) {
                    Logger.d(TAG, "getFileOffset() Exception: ", e);
                    now = 0;
                }

                offset += now;
            }
        }
        return offset;
    }
}
