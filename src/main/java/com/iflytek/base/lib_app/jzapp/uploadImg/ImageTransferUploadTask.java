package com.iflytek.base.lib_app.jzapp.uploadImg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.entities.ResponseInfo;
import com.iflytek.base.engine_transfer.entities.UploadResponseInfo;
import com.iflytek.base.engine_transfer.interfaces.ITransferUploadListener;
import com.iflytek.base.engine_transfer.request.RequestAuthorizationHelper;
import com.iflytek.base.engine_transfer.request.RequestUploadCompleteHelper;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;
import com.iflytek.base.lib_app.net.upload.UploadStatus;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one picture of a cloud note: asks for an upload authorization for the image, posts the
 * (re-encoded) picture as chunk 0 to the address it names, completes the upload under the object
 * id the storage answers, then asks for the picture's access link. The listener hears the object
 * id (notifyUpdateUploadId) and then the link (notifyUpdateAudioPath), before onUploadComplete.
 * The order info carries the user id, the record id (task id), the image name (orderName) and
 * the note's project id (fileId).
 */
public class ImageTransferUploadTask extends UploadImageTask {

    private static final String TAG = "ImageTransferUploadTask";

    /** The whole picture goes in one request, so one block covers it. */
    private static final int BLOCK_SIZE = 1024 * 1024;

    private final TransferOrderInfo mUploadInfo;
    private long mFileSize;
    private String mCloudPath;

    public ImageTransferUploadTask(String path, long palnId, int item, TransferOrderInfo uploadInfo,
                                   ITransferUploadListener listener) {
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
        mUploadInfo = uploadInfo;
    }

    private String getFileName() {
        return mUploadInfo == null ? null : mUploadInfo.getOrderName();
    }

    @Override
    public boolean beforeUploadTask(long totalSize) {
        if (mUploadInfo == null) {
            Logger.d(TAG, "beforeUploadTask() mUploadInfo is null, do nothing");
            return true;
        }
        mFileSize = totalSize;
        // "0": authorization to upload a chunk.
        ResponseInfo<TransferAuthorizationBean> responseInfo = new RequestAuthorizationHelper()
                .sendRequestImg(getFileName(), totalSize, mCloudPath, "0", true);
        if (responseInfo.getCode() != 0 || responseInfo.getResult() == null) {
            Logger.d(TAG, "beforeUploadTask() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(responseInfo.getCode(), responseInfo.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean auth = responseInfo.getResult();
        mCloudPath = auth.getPath();
        setUrl(auth.getUrl());
        setQueryMap(RequestAuthorizationHelper.getAuthParamsMap(auth));

        Map<String, String> formDataMap = new HashMap<>();
        formDataMap.put("path", auth.getPath());
        formDataMap.put("ownerId", mUploadInfo.getUserId());
        formDataMap.put("chunkIndex", "0");
        // 604800 seconds is 7 days.
        formDataMap.put("chunkExpire", "604800");
        setFormDataMap(formDataMap);
        setUploadFileName(getFileName());
        return false;
    }

    @Override
    public boolean endUploadTask(String responseBody) {
        CbbBaseResponse<UploadResponseInfo> response = parse(responseBody);
        if (response == null || !"000000".equals(response.getCode()) || response.getData() == null) {
            Logger.d(TAG, "endUploadTask() upload response error: " + response);
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "response error " + (response == null ? "" : response.getDesc()), null);
            return true;
        }
        String objectId = response.getData().getObjectId();
        notifyUpdateUploadId(objectId);

        // "1": authorization to complete the upload.
        ResponseInfo<TransferAuthorizationBean> authInfo = new RequestAuthorizationHelper()
                .sendRequestImg(getFileName(), 0, mCloudPath, "1", true);
        if (authInfo.getCode() != 0 || authInfo.getResult() == null) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authInfo.getCode(), authInfo.getDesc(), null);
            return true;
        }
        RequestUploadCompleteHelper completeHelper = new RequestUploadCompleteHelper();
        ResponseInfo completeInfo = completeHelper.sendCbbUploadPartComplete(objectId, authInfo.getResult());
        if (completeInfo.getCode() != 0) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(completeInfo.getCode(), "endUploadTask cbb request exception", null);
            return true;
        }

        String url = completeHelper.getImageUrlByObjectId(mUploadInfo.getFileId(), objectId, getFileName(), mFileSize);
        if (TextUtils.isEmpty(url)) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(400004, "access link request exception", null);
            return true;
        }
        notifyUpdateAudioPath(url);
        return false;
    }

    private CbbBaseResponse<UploadResponseInfo> parse(String json) {
        try {
            Type type = new TypeToken<CbbBaseResponse<UploadResponseInfo>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            Logger.d(TAG, "parse() Exception:", e);
            return null;
        }
    }

    private void notifyUpdateUploadId(String uploadId) {
        if (getListener() instanceof ITransferUploadListener) {
            ((ITransferUploadListener) getListener()).notifyUpdateUploadId(uploadId, getId());
        }
    }

    private void notifyUpdateAudioPath(String path) {
        if (getListener() instanceof ITransferUploadListener) {
            ((ITransferUploadListener) getListener()).notifyUpdateAudioPath(path, getId());
        }
    }
}
