/*
 * Uploads one main cloud file followed by its related sub-files as a single chunked task, with
 * combined progress and one final server callback. The constructor loads sub-entries from the
 * database by the main-ids stored as JSON in the main entry, and sums every file size into the
 * total. The overridden hooks work per file: beforeUploadTask resumes from parts already on the
 * server, beforeUploadBlock authorizes and builds each chunk request, endUploadBlock records the
 * returned upload id, and endUploadTask asks the server to merge the parts. notifyUploadComplete
 * then points mUploadInfo at the next sub-entry and restarts the upload. Once the completed sizes
 * reach the total, it sends the audio callback listing every file.
 */
package com.iflytek.base.engine_cloud;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_cloud.constant.CloudAddrType;
import com.iflytek.base.engine_cloud.constant.CloudSourceType;
import com.iflytek.base.engine_cloud.constant.CloudStatus;
import com.iflytek.base.engine_cloud.constant.CloudUploadType;
import com.iflytek.base.engine_cloud.db.CloudDbHelper;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.engine_cloud.entities.FileInfo;
import com.iflytek.base.engine_cloud.interfaces.ICloudUploadListener;
import com.iflytek.base.engine_transfer.entities.ResponseInfo;
import com.iflytek.base.engine_transfer.entities.UploadResponseInfo;
import com.iflytek.base.engine_transfer.request.RequestAuthorizationHelper;
import com.iflytek.base.engine_transfer.request.RequestCbbUploadPartListHelper;
import com.iflytek.base.engine_transfer.request.RequestUploadCompleteHelper;
import com.iflytek.base.engine_transfer.request.entities.FileItem;
import com.iflytek.base.engine_transfer.utils.TransferUtils;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.domain.CbbUploadPartListBean;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;
import com.iflytek.base.lib_app.net.upload.UploadManager;
import com.iflytek.base.lib_app.net.upload.UploadStatus;
import com.iflytek.base.lib_app.net.upload.UploadTask;
import com.iflytek.base.lib_app.net.upload.exception.UploadErrorCode;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.collection.ListUtils;

import com.google.gson.reflect.TypeToken;

import okhttp3.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户的云上传任务 需要包含原始文件以及关联文件
 */
public class CloudUploadTask extends UploadTask {

    private static final String TAG = "CloudUploadTask";
    /**
     * Chunk size given to every builder: 1024 * 1024 = 1048576 bytes.
     */
    private static final int BLOCK_SIZE = 1024 * 1024;

    /**
     * The main entry supplies the address type for every authorization request, and the mainId and
     * metadata for the final callback, even while a sub-file is the current upload.
     */
    private CloudInfo mMainUploadInfo;
    /**
     * Sub-entries, uploaded in list order after the main file. This stays null when the main entry
     * lists none, and it holds no null elements because lookups that miss are skipped.
     */
    private List<CloudInfo> mSubUploadInfos;
    private ICloudUploadListener mListener;
    /**
     * Supplies the role count and languages sent in the final callback.
     */
    private FileInfo mFileInfo;

    /**
     * Path of the file now uploading; each chunk request derives its upload file name from it.
     */
    private String mFilePath;
    /**
     * Sum of the sizes of the main entry and every sub-entry found in the database; the final
     * callback fires when currentCompleteSize equals it.
     */
    private long totalTaskSize;
    /**
     * Total size of the files already finished. It is added to per-file progress to report overall
     * progress.
     */
    private long currentCompleteSize;
    /**
     * Set when the aggregate callback starts, so it is sent at most once.
     */
    private boolean allTaskComplete;

    /**
     * 当前正在上传任务
     */
    private CloudInfo mUploadInfo;
    /**
     * Index of the next sub-entry to start; notifyUploadComplete advances it.
     */
    private int uploadSubIndex = 0;

    /**
     * The id argument becomes the file path of the main upload through setUploadInfo, while the
     * builder id is the entry's mainId. A null cloudInfo returns at once and leaves the task with
     * no entries.
     */
    public CloudUploadTask(String id, long duration, CloudInfo cloudInfo, FileInfo fileInfo,
        ICloudUploadListener listener) {
        if (cloudInfo == null) {
            return;
        }
        mMainUploadInfo = cloudInfo;
        mFileInfo = fileInfo;
        mListener = listener;
        setUploadInfo(id, duration, cloudInfo);

        // 每个小任务size
        totalTaskSize += cloudInfo.getFileSize();
        currentCompleteSize = 0;

        // 初始化子任务
        if (mUploadInfo.getUploadType() == CloudUploadType.UPLOAD_TASK_MAIN && !TextUtils.isEmpty(mUploadInfo.getSubUploadTasks())) {
            mSubUploadInfos = new ArrayList<>();
            Gson jsonParser = new Gson();
            List<String> subUploadTasks =
                jsonParser.fromJson(mUploadInfo.getSubUploadTasks(), new TypeToken<List<String>>() {
                }.getType());
            if (!ListUtils.isEmpty(subUploadTasks)) {
                for (String subTaskMainId : subUploadTasks) {
                    CloudInfo cloudFileInfo = CloudDbHelper.getInstance(BaseApplication.getInstance())
                        .queryCloudInfoByMainId(subTaskMainId, JZHelp.getInstance().getUserId());
                    // Ids with no database row are skipped, so they add nothing to totalTaskSize.
                    if (cloudFileInfo == null) {
                        continue;
                    }
                    mSubUploadInfos.add(cloudFileInfo);
                    totalTaskSize += cloudFileInfo.getFileSize();
                }
            }
        }
        Logger.d(TAG, "init totalTaskSize: " + totalTaskSize);
    }

    /**
     * The number of parts already on the server becomes the next chunk index; null or empty gives
     * 0.
     */
    private int getBlockNum(List<CbbUploadPartListBean> partList) {
        if (ListUtils.isEmpty(partList)) {
            return 0;
        }
        int blockNum = partList.size();
        if (blockNum > 0) {
            return blockNum;
        }
        return 0;
    }

    /**
     * Sums the byte counts of the server parts to get the resume offset. Null parts are skipped
     * and unparsable counts add 0. Example: "1048576", "1048576" and "300" give 2097452.
     */
    private long getFileOffset(List<CbbUploadPartListBean> partList) {
        long fileOffset = 0;
        if (ListUtils.isEmpty(partList)) {
            return fileOffset;
        }
        for (CbbUploadPartListBean partListBean : partList) {
            if (partListBean == null) {
                continue;
            }
            long offsetToAdd;
            try {
                offsetToAdd = Long.parseLong(partListBean.getBytes());
            } catch (Exception e) {
                offsetToAdd = 0;
                Logger.d(TAG, "getFileOffset() Exception: ", e);
            }
            fileOffset += offsetToAdd;
        }
        return fileOffset;
    }

    /**
     * 构建摘要 返回
     * 不超过30个字符
     * 可以为空
     */
    private String getTransferResultDigests() {
        // Reads the transcript sub-file chosen by getTransferResultPath. It returns null when
        // there is none, and an empty read is returned unchanged.
        String transferResultPath = getTransferResultPath();
        if (TextUtils.isEmpty(transferResultPath)) {
            return null;
        }
        String result = FileUtils.readString(transferResultPath);
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        // Cutting to 30 characters happens before one leading newline is dropped, so such a result
        // can be 29 characters long.
        if (result.length() > 30) {
            result = result.substring(0, 30);
        }
        if (result.startsWith("\n")) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * Returns the first sub-entry, in list order, with mime type "txt" whose path contains one of
     * the three marker suffixes. It returns null when there are no sub-entries or none match.
     */
    private String getTransferResultPath() {
        if (mSubUploadInfos == null || mSubUploadInfos.size() == 0) {
            return null;
        }
        for (CloudInfo cloudFileInfo : mSubUploadInfos) {
            if (cloudFileInfo == null) {
                continue;
            }
            String mimeType = cloudFileInfo.getMimeType();
            if (!"txt".equals(mimeType)) {
                continue;
            }
            String filePath = cloudFileInfo.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            if (filePath.contains("_TransText.txt") || filePath.contains("_ruled.txt") || filePath.contains(
                "_Translation.txt")) {
                return filePath;
            }
        }
        return null;
    }

    /**
     * True only when the current entry has a non-empty mainId equal to the main entry's, meaning
     * the main file itself is uploading.
     */
    private boolean isCurrentMainTask() {
        boolean result = false;
        if (mUploadInfo != null && mMainUploadInfo != null) {
            String mainId = mUploadInfo.getMainId();
            if (!TextUtils.isEmpty(mainId) && mainId.equals(mMainUploadInfo.getMainId())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores the server path on the current entry and persists it under that entry's mainId and
     * userId. beforeUploadTask needs this cloud path to resume later.
     */
    private void notifyUpdateAudioPath(String path) {
        Logger.d(TAG, "notifyUpdateAudioPath() audioPath = " + path + ", mainId: " + getId());
        if (mUploadInfo == null) {
            Logger.d(TAG, "notifyUpdateAudioPath() info is null, do nothing");
            return;
        }
        mUploadInfo.setCloudPath(path);
        CloudDbHelper.getInstance(BaseApplication.getInstance())
            .updateAudioId(mUploadInfo.getMainId(), mUploadInfo.getUserId(), path);
    }

    /**
     * Forwards the transcript path, with the task id, only when the base listener is an
     * ICloudUploadListener.
     */
    private void notifyUpdateTransTextPath(String path) {
        Logger.d(TAG, "notifyUpdateTransTextPath() transTextPath = " + path);
        if (getListener() != null && (getListener() instanceof ICloudUploadListener)) {
            ICloudUploadListener listener = (ICloudUploadListener) getListener();
            listener.notifyUpdateTransTextPath(path, getId());
        }
    }

    /**
     * Persists the upload id from the latest chunk reply. beforeUploadTask needs both this id and
     * the cloud path to query server parts.
     */
    private void notifyUpdateUploadId(String id) {
        Logger.d(TAG, "notifyUpdateUploadId() uploadId = " + id + ", mainId: " + getId());
        if (mUploadInfo == null) {
            Logger.d(TAG, "notifyUpdateUploadId() info is null, do nothing");
            return;
        }
        mUploadInfo.setUploadId(id);
        CloudDbHelper.getInstance(BaseApplication.getInstance())
            .updateUploadId(mUploadInfo.getMainId(), mUploadInfo.getUserId(), id);
    }

    /**
     * Returns null when the body does not parse into the expected shape; endUploadBlock treats
     * null as a failure.
     */
    private CbbBaseResponse<UploadResponseInfo> parseUploadResponse(String responseBody) {
        Logger.d(TAG, "parseUploadResponse() responseBody = " + responseBody);
        CbbBaseResponse<UploadResponseInfo> cbbBaseResponse = null;
        try {
            Type type = new TypeToken<CbbBaseResponse<UploadResponseInfo>>() {
            }.getType();
            Gson jsonParser = new Gson();
            cbbBaseResponse = jsonParser.fromJson(responseBody, type);
        } catch (Exception e) {
            Logger.d(TAG, "parseUploadResponse() Exception:", e);
        }
        return cbbBaseResponse;
    }

    private void setCloudPath(String path) {
        if (mUploadInfo != null) {
            mUploadInfo.setCloudPath(path);
        }
    }

    private void setUploadId(String uploadId) {
        if (mUploadInfo != null) {
            mUploadInfo.setUploadId(uploadId);
        }
    }

    /**
     * Switches the current entry and rebuilds the base builder at block 0 and offset 0, so each
     * file starts from the beginning unless beforeUploadTask finds server parts. extra1 carries
     * the duration and is read back when the next sub-file starts.
     */
    private void setUploadInfo(String filePath, long duration, CloudInfo cloudInfo) {
        Logger.d(TAG, "setUploadInfo() filePath = " + filePath + ", audioDuration = " + duration + ", uploadInfo = "
            + cloudInfo);
        Builder builder = new Builder().setId(cloudInfo.getMainId())
            .setFilePath(filePath)
            .setBlockNum(0)
            .setFileOffset(0)
            .setBlockSize(BLOCK_SIZE)
            .setExtra1(duration)
            .setListener(mListener);
        setBuilder(builder);
        mFilePath = filePath;
        mUploadInfo = cloudInfo;
    }

    /**
     * Runs before each chunk. It fetches a fresh authorization and sets the URL, the signed query
     * parameters and the form fields. It returns true after reporting an error when authorization
     * fails, and false to send the chunk.
     */
    @Override
    public boolean beforeUploadBlock(int blockNum, long blockSize) {
        Logger.d(TAG, "beforeUploadBlock() blockNum = " + blockNum + ", blockSize = " + blockSize);
        String audioName = TransferUtils.getAudioNameForPath(mFilePath);
        // All three authorization calls use the main entry's address type even while a sub-file is
        // current. This call passes "0", beforeUploadTask passes "2" and endUploadTask passes "1".
        ResponseInfo<TransferAuthorizationBean> authResponse =
            new RequestAuthorizationHelper().sendRequest(getFileName(), blockSize, getCloudPath(), "0",
                mMainUploadInfo.getCloudAddrType() == CloudAddrType.UPLOAD_TASK_PRIVATE);
        if (authResponse.getCode() != 0) {
            Logger.d(TAG, "beforeUploadBlock() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authResponse.getCode(), authResponse.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean authorizationBean = authResponse.getResult();
        String cloudPath = authorizationBean.getPath();
        Logger.d(TAG, "beforeUploadBlock() cloudPath = " + cloudPath);
        // The authorized path becomes the current entry's cloud path, both in memory and in the
        // database.
        setCloudPath(cloudPath);
        notifyUpdateAudioPath(cloudPath);

        String url = authorizationBean.getUrl();
        setUrl(url);

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("appId", authorizationBean.getAppId());
        queryMap.put("accessKeyId", authorizationBean.getAccessKeyId());
        queryMap.put("utc", authorizationBean.getUtc());
        queryMap.put("uuid", authorizationBean.getUuid());
        queryMap.put("signature", authorizationBean.getSignature());

        Map<String, String> formDataMap = new HashMap<>();
        formDataMap.put("path", authorizationBean.getPath());
        formDataMap.put("ownerId", getUserId());
        // The chunk index is the block number passed in; after a resume it starts from the server
        // part count.
        formDataMap.put("chunkIndex", "" + blockNum);
        formDataMap.put("chunkExpire", "604800");

        setQueryMap(queryMap);
        setFormDataMap(formDataMap);
        setUploadFileName(audioName);
        return false;
    }

    /**
     * Resumes from parts already on the server. Without a stored upload id or cloud path it
     * returns false at once, so the file starts at block 0, offset 0. Otherwise it authorizes,
     * lists the parts and sets the block number and offset from them. It returns true after
     * reporting an error, or when the parts already cover the whole file.
     */
    @Override
    public boolean beforeUploadTask(long fileSize) {
        if (mUploadInfo == null) {
            Logger.d(TAG, "beforeUploadTask() mUploadInfo is null, do nothing");
            return true;
        }
        String fileName = getFileName();
        String uploadId = getUploadId();
        String cloudPath = getCloudPath();
        Logger.d(TAG, "beforeUploadTask() fileName = " + fileName + ", uploadId = " + uploadId + ", cloudPath = "
            + cloudPath);
        if (TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(cloudPath)) {
            return false;
        }

        ResponseInfo<TransferAuthorizationBean> authResponse =
            new RequestAuthorizationHelper().sendRequest(fileName, fileSize, cloudPath, "2",
                mMainUploadInfo.getCloudAddrType() == CloudAddrType.UPLOAD_TASK_PRIVATE);
        if (authResponse.getCode() != 0) {
            Logger.d(TAG, "beforeUploadTask() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authResponse.getCode(), authResponse.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean authorizationBean = authResponse.getResult();

        ResponseInfo<List<CbbUploadPartListBean>> partResponse =
            new RequestCbbUploadPartListHelper().sendRequest(uploadId, authorizationBean);
        if (partResponse.getCode() != 0) {
            Logger.d(TAG, "beforeUploadTask() partResponse is null, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(partResponse.getCode(), "partList request exception:" + partResponse.getDesc(), null);
            return true;
        }

        List<CbbUploadPartListBean> partList = partResponse.getResult();
        int blockNum = getBlockNum(partList);
        long fileOffset = getFileOffset(partList);
        Logger.d(TAG, "beforeUploadTask() blockNum = " + blockNum + ", fileOffset = " + fileOffset);
        // When the server parts reach the file size, the session is closed at once. Only if
        // endUploadTask succeeds (returns false) is the file marked finished, reported at 100% and
        // passed to notifyUploadComplete, which moves on to the next file.
        if (fileOffset >= fileSize) {
            Logger.d(TAG, "beforeUploadTask() fileOffset >= fileSize, upload finish");
            if (!endUploadTask(fileSize)) {
                setUploadStatus(UploadStatus.FINISH);
                notifyUploadProgress(fileSize, fileSize);
                notifyUploadComplete(null);
            }
            return true;
        }
        // Example: two full 1048576-byte parts give blockNum 2 and offset 2097152, so the upload
        // continues with the third chunk.
        setBlockNum(blockNum);
        setFileOffset(fileOffset);
        return false;
    }

    /**
     * Handles the server reply to a chunk. On the "000000" success code it stores the returned
     * objectId as the upload id and returns false. Every other outcome reports an error and
     * returns true.
     */
    @Override
    public boolean endUploadBlock(int blockNum, long blockSize, Response response) {
        Logger.d(TAG, "endUploadBlock() blockNum = " + blockNum + ", blockSize = " + blockSize);
        if (response == null) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(UploadErrorCode.RESPONSE_UNKONW, "response is null", null);
            return true;
        }
        // The HTTP status is the error code reported if the body yields no usable server code.
        int responseCode = response.code();
        String responseMessage = "response error";
        try {
            String responseString = response.body().string();
            CbbBaseResponse<UploadResponseInfo> cbbBaseResponse = parseUploadResponse(responseString);
            Logger.d(TAG, "endUploadBlock() cbbResponse = " + cbbBaseResponse);
            if (cbbBaseResponse != null && "000000".equals(cbbBaseResponse.getCode())) {
                String nextUploadId = cbbBaseResponse.getData().getObjectId();
                Logger.d(TAG, "endUploadBlock() update uploadId = " + nextUploadId);
                setUploadId(nextUploadId);
                notifyUpdateUploadId(nextUploadId);
                return false;
            }
            // A parsed non-success reply replaces the fallback with the server's code and
            // description. Any exception here, such as an unparsable body, missing data or a
            // non-numeric code, is logged, and the HTTP status is reported with "response error".
            responseCode = Integer.parseInt(cbbBaseResponse.getCode());
            responseMessage = "response error " + cbbBaseResponse.getDesc();
        } catch (Exception e) {
            Logger.e(TAG, "endUploadBlock() exception = ", e);
        }
        setUploadStatus(UploadStatus.ERROR);
        notifyUploadError(responseCode, responseMessage, null);
        return true;
    }

    /**
     * 分块上传完成后，请求会话API完成上传
     */
    @Override
    public boolean endUploadTask(long fileSize) {
        // Authorizes, then asks the server to complete the parts for the current upload id. It
        // returns true after reporting an error and false on success. beforeUploadTask also calls
        // it directly when a resume finds the file already complete.
        Logger.d(TAG, "endUploadTask()");
        ResponseInfo<TransferAuthorizationBean> authResponse =
            new RequestAuthorizationHelper().sendRequest(getFileName(), fileSize, getCloudPath(), "1",
                mMainUploadInfo.getCloudAddrType() == CloudAddrType.UPLOAD_TASK_PRIVATE);
        if (authResponse.getCode() != 0) {
            Logger.d(TAG, "endUploadTask() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authResponse.getCode(), authResponse.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean authorizationBean = authResponse.getResult();
        // While the main file is finishing, the transcript path among the sub-entries goes to the
        // listener before the merge request.
        if (isCurrentMainTask()) {
            String transTextPath = getTransferResultPath();
            if (!TextUtils.isEmpty(transTextPath)) {
                notifyUpdateTransTextPath(transTextPath);
            }
        }

        ResponseInfo<Object> cbbResponse =
            new RequestUploadCompleteHelper().sendCbbUploadPartComplete(getUploadId(), authorizationBean);
        if (cbbResponse.getCode() != 0) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(cbbResponse.getCode(), "endUploadTask cbb request exception", null);
            return true;
        }
        return false;
    }

    /**
     * Runs after each file finishes. It adds the file's size to the completed total and marks
     * non-main entries complete in the database. It then starts the next sub-entry, if any, and
     * sends the aggregate callback once the completed size equals the total.
     */
    @Override
    public void notifyUploadComplete(String result) {
        if (mUploadInfo == null) {
            Logger.e(TAG, "notifyUploadComplete() current mUploadInfo == null ");
            return;
        }
        this.currentCompleteSize += mUploadInfo.getFileSize();
        // The main entry's status is not changed here; only non-main entries are marked complete.
        if (mUploadInfo.getUploadType() != CloudUploadType.UPLOAD_TASK_MAIN) {
            mUploadInfo.setStatus(CloudStatus.UPLOAD_COMPLETE);
            CloudDbHelper.getInstance(BaseApplication.getInstance())
                .updateCloudStatus(mUploadInfo.getMainId(), mUploadInfo.getUserId(), CloudStatus.UPLOAD_COMPLETE);
        }
        Logger.d(TAG, "notifyUploadComplete() current index: " + uploadSubIndex + ", subTaskSize: "
            + (mSubUploadInfos == null ? 0 : mSubUploadInfos.size()) + ", currentFile: " + mUploadInfo.getFilePath());
        // The index increments as the next sub-entry is taken. Once it reaches the sub-entry
        // count, no further file starts.
        if (!ListUtils.isEmpty(mSubUploadInfos) && uploadSubIndex < mSubUploadInfos.size()) {
            CloudInfo subUploadInfo = mSubUploadInfos.get(uploadSubIndex++);
            if (subUploadInfo != null) {
                // The builder's extra1 is reused, so every file keeps the main file's duration.
                setUploadInfo(subUploadInfo.getFilePath(), (long) getExtra1(), subUploadInfo);
                uploadFile();
            }
        }

        Logger.d(TAG, "notifyUploadComplete() allTaskComplete = " + allTaskComplete + ", currentCompleteSize = "
            + currentCompleteSize + ", totalTaskSize = " + totalTaskSize);
        // Example: a 4 MB main with subs of 1 MB and 10 KB. After the main, 4 MB is complete;
        // after the first sub, 5 MB; after the second, the total matches and the callback is sent.
        // The flag stops a second send.
        if (!allTaskComplete && currentCompleteSize == totalTaskSize) {
            allTaskComplete = true;
            List<FileItem> fileItems = new ArrayList<>();
            // Only the main item carries the duration; sub items pass 0.
            fileItems.add(
                new FileItem(mMainUploadInfo.getCloudName(), mMainUploadInfo.getMimeType(), mMainUploadInfo.getUploadId(),
                    mMainUploadInfo.getFileSize(), (long) getExtra1()));

            if (!ListUtils.isEmpty(mSubUploadInfos)) {
                for (CloudInfo cloudFileInfo : mSubUploadInfos) {
                    fileItems.add(
                        new FileItem(cloudFileInfo.getCloudName(), cloudFileInfo.getMimeType(), cloudFileInfo.getUploadId(),
                            cloudFileInfo.getFileSize(), 0));
                }
            }

            Logger.d(TAG, "notifyUploadComplete() all task complete!");
            String digests = getTransferResultDigests();
            // The source flag is "1" only for a main entry from the cloud source, otherwise "0";
            // the digest may be null.
            ResponseInfo<Object> audioUploadCallbackResponse =
                new RequestUploadCompleteHelper().sendAudioUploadCallback(mMainUploadInfo.getFileId(),
                    mMainUploadInfo.getCloudName(), mMainUploadInfo.getCloudAddrType() == CloudAddrType.UPLOAD_TASK_PRIVATE, mMainUploadInfo.getFileType(),
                    mMainUploadInfo.getSource() == CloudSourceType.UPLOAD_SOURCE_CLOUD ? "1" : "0", fileItems, digests, mFileInfo.getAudioRoleNum(),
                    mFileInfo.getAudioLanguage(), mFileInfo.getAudioTransDestLanguage());

            Logger.d("ifly_trans_sink_CloudUploadTask", "upload end.");
            if (audioUploadCallbackResponse.getCode() != 0) {
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(audioUploadCallbackResponse.getCode(), "endUploadTask request exception", null);
                return;
            }
            // On success the task leaves the manager before the listener gets the main mainId.
            UploadManager.getInstance().removeTask(this);
            if (mListener != null) {
                mListener.onUploadComplete(result, mMainUploadInfo.getMainId());
            }
        }
    }

    /**
     * Every error removes the task from the manager. The listener is skipped when the user stopped
     * the upload; otherwise the error is reported under the main entry's mainId, whichever file
     * failed.
     */
    @Override
    public void notifyUploadError(int errorcode, String errorDes, Throwable e) {
        Logger.d(TAG, "notifyUploadError() errorCode = " + errorcode + ", errorDes = " + errorDes);
        UploadManager.getInstance().removeTask(this);
        if (isUserStop()) {
            Logger.d(TAG, "notifyUploadError() isUserStop = true, do nothing");
            return;
        }
        if (mBuilder != null && mListener != null) {
            mListener.onUploadError(errorcode, errorDes, e, mMainUploadInfo.getMainId());
        }
    }

    @Override
    public void notifyUploadProgress(long uploadedSize, long totalSize) {
        Logger.d(TAG, "notifyUploadProgress() uploadedSize = " + uploadedSize + ", totalSize = " + totalSize
            + ", currentFile: " + mUploadInfo.getFilePath());
        if (mUploadInfo == null) {
            Logger.e(TAG, "notifyUploadProgress() current mUploadInfo == null ");
            return;
        }

        // Per-file percentage, stored on the current entry and in the database. Example: 512 KB of
        // 2 MB gives 25.
        int progress = (int) (100 * uploadedSize / totalSize);
        mUploadInfo.setUploadProgress(progress);
        CloudDbHelper.getInstance(BaseApplication.getInstance())
            .updateUploadProgress(mUploadInfo.getMainId(), mUploadInfo.getUserId(), progress);

        if (mMainUploadInfo == null) {
            Logger.e(TAG, "notifyUploadProgress() mMainUploadInfo == null ");
            return;
        }

        // Overall progress adds the finished files' sizes. Example: a 4 MB main done and 512 KB of
        // a 1 MB sub uploaded gives 4.5 MB of 5 MB.
        if (mListener != null) {
            mListener.onUploadProgress(uploadedSize + currentCompleteSize, totalTaskSize, mMainUploadInfo.getMainId());
        }
    }

    @Override
    public void notifyUploadStart() {
        super.notifyUploadStart();
        // Beyond the base start handling, only extra logging happens, and only when sub-entries
        // exist.
        if (mSubUploadInfos == null) {
            return;
        }
        Logger.d(TAG, "notifyUploadStart() current index: " + uploadSubIndex + ", subTaskSize: " + mSubUploadInfos.size()
            + ", current complete size: " + currentCompleteSize + ", currentFile: "
            + mUploadInfo.getFilePath());
    }

    /**
     * These getters read the current entry, so their values change after setUploadInfo switches
     * files. Each returns null when there is no entry.
     */
    private String getCloudPath() {
        return mUploadInfo == null ? null : mUploadInfo.getCloudPath();
    }

    private String getFileName() {
        return mUploadInfo == null ? null : mUploadInfo.getCloudName();
    }

    private String getUploadId() {
        return mUploadInfo == null ? null : mUploadInfo.getUploadId();
    }

    private String getUserId() {
        return mUploadInfo == null ? null : mUploadInfo.getUserId();
    }
}
