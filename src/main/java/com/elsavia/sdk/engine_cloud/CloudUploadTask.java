/*
 * Uploads a main recording and any companion files stored with it to cloud storage, in 1 MB
 * chunks, as one task that reports combined progress. The base upload task calls the hooks before
 * and after the whole task and before and after each chunk. Each hook gets a signed authorization
 * first, then sends chunk form data, lists the parts already stored so an upload can resume, or
 * closes the multipart upload. When one file completes, the next sub-file is swapped into the same
 * task. Once completed bytes reach the summed size of every file, a single callback lists them all
 * to the server.
 */
package com.elsavia.sdk.engine_cloud;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.sdk.engine_cloud.db.CloudDbHelper;
import com.elsavia.sdk.engine_cloud.interfaces.ICloudUploadListener;
import com.elsavia.sdk.engine_transfer.entities.ResponseInfo;
import com.elsavia.sdk.engine_transfer.entities.UploadResponseInfo;
import com.elsavia.sdk.engine_transfer.request.RequestAuthorizationHelper;
import com.elsavia.sdk.engine_transfer.request.RequestCbbUploadPartListHelper;
import com.elsavia.sdk.engine_transfer.request.RequestUploadCompleteHelper;
import com.elsavia.sdk.engine_transfer.request.entities.FileItem;
import com.elsavia.sdk.engine_transfer.utils.TransferUtils;
import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_app.databases.bean.CloudInfo;
import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.net.domain.CbbBaseResponse;
import com.elsavia.sdk.lib_app.net.domain.CbbUploadPartListBean;
import com.elsavia.sdk.lib_app.net.domain.TransferAuthorizationBean;
import com.elsavia.sdk.lib_app.net.upload.UploadManager;
import com.elsavia.sdk.lib_app.net.upload.UploadStatus;
import com.elsavia.sdk.lib_app.net.upload.UploadTask;
import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import okhttp3.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudUploadTask extends UploadTask {
    public static final String TAG = "CloudUploadTask";

    /**
     * 每块大小1M
     */
    public static final int BLOCK_SIZE = 1024 * 1024;

    /**
     * Record of the file being uploaded right now. It starts as the main record and is replaced by
     * each sub-record in turn, so every helper that reads it follows the current file.
     */
    public CloudInfo mUploadInfo;
    public FileInfo mFileInfo;
    /**
     * Main record, fixed for the task's lifetime. It supplies the address type, the ids used in
     * listener callbacks and the fields of the final callback.
     */
    public CloudInfo mMainUploadInfo;
    /**
     * Sub-records found in the database for the main record's sub-task ids, in list order. It
     * stays null when the main record has an upload type other than 0 or no sub-task JSON.
     */
    public List<CloudInfo> mSubUploadInfos;

    public ICloudUploadListener mListener;
    /**
     * Sum of the sizes of the files already finished. It is added to the running file's uploaded
     * bytes to report progress over the whole task.
     */
    public long currentCompleteSize;
    /**
     * Set once the final server callback has started, so it runs at most once per task.
     */
    public boolean allTaskComplete;
    public String mFilePath;
    /**
     * Main file size plus the sizes of the sub-records that were found. Completion is detected
     * when this equals currentCompleteSize exactly.
     */
    public long totalTaskSize;
    /**
     * Index of the next sub-record to start. It is post-incremented as each one is started.
     */
    public int uploadSubIndex = 0;

    /**
     * With a null main record the constructor returns at once, leaving every field null or zero.
     */
    public CloudUploadTask(String filePath, long audioDuration, CloudInfo mainInfo, FileInfo fileInfo, ICloudUploadListener listener) {
        if (mainInfo == null) {
            return;
        }
        this.mMainUploadInfo = mainInfo;
        this.mFileInfo = fileInfo;
        // The listener must be stored before setUploadInfo runs, because the builder takes
        // mListener when it is created.
        this.mListener = listener;
        setUploadInfo(filePath, audioDuration, mainInfo);
        totalTaskSize += mainInfo.getFileSize();
        currentCompleteSize = 0;
        if (mUploadInfo.getUploadType() == 0) {
            if (!TextUtils.isEmpty(mUploadInfo.getSubUploadTasks())) {
                mSubUploadInfos = new ArrayList<>();
                // The sub-task column holds a JSON array of string ids. Each id is looked up for
                // the current user, and an id with no row is skipped and adds nothing to
                // totalTaskSize. Example: main 10 MB and two sub-files of 2 MB and 1 MB give a
                // totalTaskSize of 13 MB.
                List<String> subTasks = new Gson().fromJson(mUploadInfo.getSubUploadTasks(), new TypeToken<List<String>>() {
                }.getType());
                if (!ListUtils.isEmpty(subTasks)) {
                    for (String subId : subTasks) {
                        CloudInfo subInfo = CloudDbHelper.getInstance(BaseApplication.getInstance()).queryCloudInfoByMainId(subId, JZHelp.getInstance().getUserId());
                        if (subInfo != null) {
                            mSubUploadInfos.add(subInfo);
                            totalTaskSize += subInfo.getFileSize();
                        }
                    }
                }
            }
        }
        DebugLog.d(TAG, "init totalTaskSize: " + totalTaskSize);
    }

    private void setUploadInfo(String filePath, long audioDuration, CloudInfo uploadInfo) {
        DebugLog.d(TAG, "setUploadInfo() filePath = " + filePath + ", audioDuration = " + audioDuration + ", uploadInfo = " + uploadInfo);
        // Rebuilds the base task state for a new file, starting at block 0 and offset 0, so a
        // sub-file never carries over the previous file's position. The audio duration is kept as
        // extra1 and later cast back to Long.
        UploadTask.Builder builder = new UploadTask.Builder()
                .setId(uploadInfo.getMainId())
                .setFilePath(filePath)
                .setBlockNum(0)
                .setFileOffset(0L)
                .setBlockSize(BLOCK_SIZE)
                .setExtra1(audioDuration)
                .setListener(mListener);
        setBuilder(builder);
        this.mFilePath = filePath;

        this.mUploadInfo = uploadInfo;
    }

    @Override
    public boolean beforeUploadBlock(int blockNum, long blockSize) {
        DebugLog.d(TAG, "beforeUploadBlock() blockNum = " + blockNum + ", blockSize = " + blockSize);

        String uploadFileName = TransferUtils.getAudioNameForPath(mFilePath);
        String fileName = getFileName();
        String cloudPath = getCloudPath();
        // The mode string passed to the authorization request is "0" here, "2" when listing parts
        // and "1" when completing. The address type of the main record decides the last argument
        // for every file.
        ResponseInfo<TransferAuthorizationBean> authorizationresponse = new
                RequestAuthorizationHelper().sendRequest(fileName, blockSize, cloudPath, "0",
                mMainUploadInfo.getCloudAddrType() == 0);
        if (authorizationresponse.getCode() != 0) {
            DebugLog.d(TAG, "beforeUploadBlock() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authorizationresponse.getCode(), authorizationresponse.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean authorizationInfo = authorizationresponse.getResult();
        String authorizeCloudPath = authorizationInfo.getPath();
        DebugLog.d(TAG, "beforeUploadBlock() cloudPath = " + authorizeCloudPath);
        setCloudPath(authorizeCloudPath);
        notifyUpdateAudioPath(authorizeCloudPath);
        setUrl(authorizationInfo.getUrl());
        Map<String, String> options = new HashMap<>();
        options.put("appId", authorizationInfo.getAppId());
        /**
         * 调用方标识
         */
        options.put("accessKeyId", authorizationInfo.getAccessKeyId());
        /**
         * 请求时间戳
         */
        options.put("utc", authorizationInfo.getUtc());
        /**
         * 请求UUID标识
         */
        options.put("uuid", authorizationInfo.getUuid());
        /**
         * 上传签名字符串
         */
        options.put("signature", authorizationInfo.getSignature());

        Map<String, String> params = new HashMap<>();
        /**
         * 文件路径
         */
        params.put("path", authorizationInfo.getPath());
        /**
         * 您的用户ID
         */
        params.put("ownerId", getUserId());
        /***
         * 分块文件下标
         */
        params.put("chunkIndex", blockNum + "");
        /**
         * 上传过期时长
         */
        params.put("chunkExpire", "604800");
        setQueryMap(options);
        setFormDataMap(params);
        setUploadFileName(uploadFileName);
        return false;
    }


    /**
     * 查询已上传的分块以便续传，若已全部上传则直接结束任务
     */
    @Override
    public boolean beforeUploadTask(long blockSize) {
        if (mUploadInfo == null) {
            DebugLog.d(TAG, "beforeUploadTask() mUploadInfo is null, do nothing");
            return true;
        }
        String fileName = getFileName();
        String uploadId = getUploadId();
        String cloudPath = getCloudPath();
        DebugLog.d(TAG, "beforeUploadTask() fileName = " + fileName + ", uploadId = " + uploadId + ", cloudPath = " + cloudPath);

        // Resume is tried only when an earlier chunk saved an upload id and a cloud path.
        // Otherwise it returns false and the upload starts from block 0.
        if (!TextUtils.isEmpty(uploadId) && !TextUtils.isEmpty(cloudPath)) {
            ResponseInfo<TransferAuthorizationBean> authorizationresponse = new
                        RequestAuthorizationHelper().sendRequest(fileName, blockSize, cloudPath, "2",
                        mMainUploadInfo.getCloudAddrType() == 0);
                if (authorizationresponse.getCode() != 0) {
                    DebugLog.d(TAG, "beforeUploadTask() auth request exception, notify error");
                    setUploadStatus(UploadStatus.ERROR);
                    notifyUploadError(authorizationresponse.getCode(), authorizationresponse.getDesc(), null);
                    return true;
                }
                TransferAuthorizationBean authorizationInfo = authorizationresponse.getResult();
                ResponseInfo<List<CbbUploadPartListBean>> partResponse = new
                        RequestCbbUploadPartListHelper().sendRequest(uploadId, authorizationInfo);
                if (partResponse.getCode() != 0) {
                    DebugLog.d(TAG, "beforeUploadTask() partResponse is null, notify error");
                    setUploadStatus(UploadStatus.ERROR);
                    notifyUploadError(partResponse.getCode(), "partList request exception:" + partResponse.getDesc(), null);
                    return true;
                }
                List<CbbUploadPartListBean> partList = partResponse.getResult();
                // Resume position comes from the stored parts: the block number is the part count
                // and the offset is the sum of their byte sizes. Example: parts of 1048576,
                // 1048576 and 524288 bytes give block 3 and offset 2621440.
                int blockNum = getBlockNum(partList);
                long fileOffset = getFileOffset(partList);
                DebugLog.d(TAG, "beforeUploadTask() blockNum = " + blockNum + ", fileOffset = " + fileOffset);
                // The size argument is compared with the summed part bytes, so here it acts as the
                // file's total size. When every byte is already stored, the task is completed
                // directly, and progress and completion are reported only if closing the upload
                // succeeded.
                if (fileOffset >= blockSize) {
                    DebugLog.d(TAG, "beforeUploadTask() fileOffset >= fileSize, upload finish");

                    boolean result = endUploadTask(blockSize);
                    if (!result) {
                        setUploadStatus(UploadStatus.FINISH);
                        notifyUploadProgress(blockSize, blockSize);
                        notifyUploadComplete(null);
                    }
                    return true;
                }
                setBlockNum(blockNum);
                setFileOffset(fileOffset);
        }
        return false;
    }

    @Override
    public boolean endUploadBlock(int blockNum, long blockSize, Response response) {
        DebugLog.d(TAG, "endUploadBlock() blockNum = " + blockNum + ", blockSize = " + blockSize);
        if (response == null) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(-2001,
                    "response is null", null);
            return true;
        }
        int responseCode = response.code();
        String errorDesc = "response error";
        try {
            // Any failure while reading or parsing the body is caught and falls through to the
            // error report, which then carries the HTTP status and the generic description.
            String responseBody = response.body().string();
            CbbBaseResponse<UploadResponseInfo> cbbResponse = parseUploadResponse(responseBody);
            DebugLog.d(TAG, "endUploadBlock() cbbResponse = " + cbbResponse);
            if (cbbResponse != null && "000000".equals(cbbResponse.getCode())) {
                UploadResponseInfo info = cbbResponse.getData();
                String uploadId = info.getObjectId();
                DebugLog.d(TAG, "endUploadBlock() update uploadId = " + uploadId);
                setUploadId(uploadId);
                notifyUpdateUploadId(uploadId);
                return false;
            }
            // A non-success body replaces the HTTP status with its own code, parsed as an integer,
            // and adds its description to the error text.
            responseCode = Integer.parseInt(cbbResponse.getCode());
            errorDesc = "response error " + cbbResponse.getDesc();
        } catch (Exception e) {
            DebugLog.e(TAG, "endUploadBlock() exception = ", e);
        }
        setUploadStatus(UploadStatus.ERROR);
        notifyUploadError(responseCode, errorDesc, null);
        return true;
    }

    /**
     * 通知服务端分块上传完成
     */
    @Override
    public boolean endUploadTask(long fileSize) {
        DebugLog.d(TAG, "endUploadTask()");
        ResponseInfo<TransferAuthorizationBean> authorizationresponse = new
                RequestAuthorizationHelper().sendRequest(getFileName(), fileSize, getCloudPath(), "1",
                mMainUploadInfo.getCloudAddrType() == 0);
        if (authorizationresponse.getCode() != 0) {
            DebugLog.d(TAG, "endUploadTask() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authorizationresponse.getCode(), authorizationresponse.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean authorizationInfo = authorizationresponse.getResult();

        // The path of the transcription text is sent to the listener only while the main file is
        // the current one, because the sub-records are searched from the main task.
        if (isCurrentMainTask()) {
            String transTextPath = getTransferResultPath();
            if (!TextUtils.isEmpty(transTextPath)) {
                notifyUpdateTransTextPath(transTextPath);
            }
        }

        ResponseInfo r = new RequestUploadCompleteHelper().sendCbbUploadPartComplete(getUploadId(), authorizationInfo);
        if (r.getCode() != 0) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(r.getCode(), "endUploadTask cbb request exception", null);
            return true;
        }
        return false;
    }

    /**
     * The count of stored parts is used as the next chunk index; a null or empty list gives 0.
     */
    private int getBlockNum(List<CbbUploadPartListBean> partList) {
        if (ListUtils.isEmpty(partList)) {
            return 0;
        }
        int count = partList.size();
        if (count <= 0) {
            return 0;
        }
        return count;
    }

    /**
     * Unparsable byte strings count as 0 and null entries are skipped, so a bad part entry lowers
     * the resume offset rather than stopping the upload.
     */
    private long getFileOffset(List<CbbUploadPartListBean> partList) {
        if (ListUtils.isEmpty(partList)) {
            return 0;
        }
        long ret = 0;
        for (CbbUploadPartListBean temp : partList) {
            if (temp != null) {
                long size = 0;
                try {
                    size = Long.parseLong(temp.getBytes());
                } catch (Exception e) {
                    DebugLog.d(TAG, "getFileOffset() Exception: ", e);
                }
                ret += size;
            }
        }
        return ret;
    }

    private String getFileName() {
        if (mUploadInfo != null) {
            return mUploadInfo.getCloudName();
        }
        return null;
    }

    private String getCloudPath() {
        if (mUploadInfo != null) {
            return mUploadInfo.getCloudPath();
        }
        return null;
    }

    private String getUserId() {
        if (mUploadInfo != null) {
            return mUploadInfo.getUserId();
        }
        return null;
    }

    private String getUploadId() {
        if (mUploadInfo != null) {
            return mUploadInfo.getUploadId();
        }
        return null;
    }

    /**
     * Keeps the in-memory record and the database row in step with the server-assigned path, keyed
     * by main id and user id.
     */
    private void notifyUpdateAudioPath(String audioPath) {
        DebugLog.d(TAG, "notifyUpdateAudioPath() audioPath = " + audioPath + ", mainId: " + getId());
        if (mUploadInfo == null) {
            DebugLog.d(TAG, "notifyUpdateAudioPath() info is null, do nothing");
            return;
        }
        mUploadInfo.setCloudPath(audioPath);
        CloudDbHelper.getInstance(BaseApplication.getInstance()).updateAudioId(mUploadInfo.getMainId(), mUploadInfo.getUserId(), audioPath);
    }

    /**
     * Saves the upload id to the database so a later task built from that row can resume through
     * beforeUploadTask.
     */
    private void notifyUpdateUploadId(String uploadId) {
        DebugLog.d(TAG, "notifyUpdateUploadId() uploadId = " + uploadId + ", mainId: " + getId());
        if (mUploadInfo == null) {
            DebugLog.d(TAG, "notifyUpdateUploadId() info is null, do nothing");
            return;
        }
        mUploadInfo.setUploadId(uploadId);
        CloudDbHelper.getInstance(BaseApplication.getInstance()).updateUploadId(mUploadInfo.getMainId(), mUploadInfo.getUserId(), uploadId);
    }

    private void notifyUpdateTransTextPath(String transTextPath) {
        DebugLog.d(TAG, "notifyUpdateTransTextPath() transTextPath = " + transTextPath);
        // Only a listener that implements ICloudUploadListener receives the text path; any other
        // listener is skipped.
        if (getListener() != null && getListener() instanceof ICloudUploadListener) {
            ((ICloudUploadListener) getListener()).notifyUpdateTransTextPath(transTextPath, getId());
        }
    }

    /**
     * Returns null when Gson throws, and endUploadBlock handles that result.
     */
    private CbbBaseResponse<UploadResponseInfo> parseUploadResponse(String body) {
        DebugLog.d(TAG, "parseUploadResponse() responseBody = " + body);
        CbbBaseResponse<UploadResponseInfo> response = null;
        try {
            Type type = new TypeToken<CbbBaseResponse<UploadResponseInfo>>() {
            }.getType();
            response = new Gson().fromJson(body, type);
        } catch (Exception e) {
            DebugLog.d(TAG, "parseUploadResponse() Exception:", e);
        }
        return response;
    }

    private void setCloudPath(String cloudPath) {
        if (mUploadInfo != null) {
            mUploadInfo.setCloudPath(cloudPath);
        }
    }

    private void setUploadId(String uploadId) {
        if (mUploadInfo != null) {
            mUploadInfo.setUploadId(uploadId);
        }
    }

    /**
     * True only while the current record has the same non-empty main id as the main record, that
     * is, before any sub-file has been swapped in.
     */
    private boolean isCurrentMainTask() {
        if (mUploadInfo == null || mMainUploadInfo == null) {
            return false;
        }
        String upMainId = mUploadInfo.getMainId();
        if (TextUtils.isEmpty(upMainId)) {
            return false;
        }
        return upMainId.equals(mMainUploadInfo.getMainId());
    }

    /**
     * Returns the file path of the first sub-record with mime type "txt" whose path contains one
     * of the three text-result suffixes, or null when none matches.
     */
    private String getTransferResultPath() {
        String txtPath = null;
        if (mSubUploadInfos == null || mSubUploadInfos.size() == 0) {
            return txtPath;
        }
        for (CloudInfo info : mSubUploadInfos) {
            if (info == null) {
                continue;
            }
            if ("txt".equals(info.getMimeType())) {
                String filePath = info.getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    if (filePath.contains("_TransText.txt") ||
                            filePath.contains("_ruled.txt") ||
                            filePath.contains("_Translation.txt")) {
                        return filePath;
                    }
                }
            }
        }
        return txtPath;
    }

    /**
     * Builds a short summary from the text result: its first 30 characters, with one leading
     * newline dropped. Example: "\nHello..." becomes the 29 characters after the newline. It
     * returns null with no path, and the read result when that is empty.
     */
    private String getTransferResultDigests() {
        String filePath = getTransferResultPath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String temp = FileUtils.readString(filePath);
        if (!TextUtils.isEmpty(temp)) {
            String tag = temp;
            if (temp.length() > 30) {
                tag = temp.substring(0, 30);
            }
            if (tag.startsWith("\n")) {
                return tag.substring(1);
            }
            return tag;
        }
        return temp;
    }

    @Override
    public void notifyUploadStart() {
        super.notifyUploadStart();
        if (mSubUploadInfos == null) {
            return;
        }
        DebugLog.d(TAG, "notifyUploadStart() current index: " + uploadSubIndex + ", subTaskSize: " + mSubUploadInfos.size() + ", current complete size: " + currentCompleteSize + ", currentFile: " + mUploadInfo.getFilePath());
    }

    @Override
    public void notifyUploadComplete(String filePath) {
        if (mUploadInfo == null) {
            DebugLog.e(TAG, "notifyUploadComplete() current mUploadInfo == null ");
            return;
        }
        currentCompleteSize += mUploadInfo.getFileSize();

        if (mUploadInfo.getUploadType() != 0) {
            mUploadInfo.setStatus(7);
            CloudDbHelper.getInstance(BaseApplication.getInstance()).updateCloudStatus(mUploadInfo.getMainId(), mUploadInfo.getUserId(), 7);
        }

        DebugLog.d(TAG, "notifyUploadComplete() current index: " + uploadSubIndex + ", subTaskSize: " + (mSubUploadInfos == null ? 0 : mSubUploadInfos.size()) + ", currentFile: " + mUploadInfo.getFilePath());
        if (!ListUtils.isEmpty(mSubUploadInfos)) {
            if (uploadSubIndex < mSubUploadInfos.size()) {
                // A null sub-record still uses up its index but starts no upload.
                CloudInfo subFileInfo = mSubUploadInfos.get(uploadSubIndex++);
                if (subFileInfo != null) {
                    String subFilePath = subFileInfo.getFilePath();
                    // Every sub-file reuses the main file's duration as extra1, because it is read
                    // back from the current builder before the swap.
                    setUploadInfo(subFilePath, (Long) getExtra1(), subFileInfo);
                    uploadFile();
                }
            }
        }
        DebugLog.d(TAG, "notifyUploadComplete() allTaskComplete = " + allTaskComplete + ", currentCompleteSize = " + currentCompleteSize + ", totalTaskSize = " + totalTaskSize);
        // Example with sizes 10, 2 and 1 MB: after the main file, 10 ≠ 13 and sub 0 starts; after
        // both sub-files, 13 == 13 and the final callback runs.
        if (!allTaskComplete && currentCompleteSize == totalTaskSize) {
            allTaskComplete = true;
            List<FileItem> fileItems = new ArrayList<>();
            // Only the main file's entry carries the audio duration; sub-file entries send 0.
            FileItem fileItem = new FileItem(mMainUploadInfo.getCloudName(), mMainUploadInfo.getMimeType(), mMainUploadInfo.getUploadId(), mMainUploadInfo.getFileSize(), ((Long) getExtra1()).longValue());
            fileItems.add(fileItem);

            if (!ListUtils.isEmpty(mSubUploadInfos)) {
                for (CloudInfo info : mSubUploadInfos) {
                    FileItem item = new FileItem(info.getCloudName(), info.getMimeType(), info.getUploadId(), info.getFileSize(), 0L);
                    fileItems.add(item);
                }
            }
            DebugLog.d(TAG, "notifyUploadComplete() all task complete!");

            String digests = getTransferResultDigests();
            // The source field is sent as "1" when the main record's source is 0 and "0"
            // otherwise. The recording options come from mFileInfo.
            ResponseInfo r = new RequestUploadCompleteHelper().sendAudioUploadCallback(mMainUploadInfo.getFileId(),
                    mMainUploadInfo.getCloudName(),
                    mMainUploadInfo.getCloudAddrType() == 0,
                    mMainUploadInfo.getFileType(),
                    mMainUploadInfo.getSource() == 0 ? "1" : "0", fileItems, digests,
                    mFileInfo.getAudioRoleNum(), mFileInfo.getAudioLanguage(), mFileInfo.getAudioTransDestLanguage()
            );

            DebugLog.d("ifly_trans_sink_" + TAG, "upload end.");
            if (r.getCode() != 0) {
                setUploadStatus(UploadStatus.ERROR);
                notifyUploadError(r.getCode(), "endUploadTask request exception", null);
                return;
            }
            // The task is removed from the manager and the listener is told only after the server
            // callback succeeds. A failed callback goes through notifyUploadError, which also
            // removes the task.
            UploadManager.getInstance().removeTask(this);
            if (mListener != null) {
                mListener.onUploadComplete(filePath, mMainUploadInfo.getMainId());
            }
        }
    }

    @Override
    public void notifyUploadProgress(long uploadedSize, long allSize) {
        DebugLog.d(TAG, "notifyUploadProgress() uploadedSize = " + uploadedSize + ", totalSize = " + allSize + ", currentFile: " + mUploadInfo.getFilePath());
        if (mUploadInfo == null) {
            DebugLog.e(TAG, "notifyUploadProgress() current mUploadInfo == null ");
            return;
        }
        // The multiply happens in long arithmetic before the division, so the percentage is not
        // truncated to 0 for partial uploads.
        int progress = (int) (100L * uploadedSize / allSize);
        mUploadInfo.setUploadProgress(progress);
        CloudDbHelper.getInstance(BaseApplication.getInstance()).updateUploadProgress(mUploadInfo.getMainId(), mUploadInfo.getUserId(), progress);

        if (mMainUploadInfo == null) {
            DebugLog.e(TAG, "notifyUploadProgress() mMainUploadInfo == null ");
            return;
        }
        if (mListener != null) {
            mListener.onUploadProgress(uploadedSize + currentCompleteSize, totalTaskSize, mMainUploadInfo.getMainId());
        }
    }

    @Override
    public void notifyUploadError(int errorCode, String errorDes, Throwable e) {
        DebugLog.d(TAG, "notifyUploadError() errorCode = " + errorCode + ", errorDes = " + errorDes);
        // The task is removed before the user-stop check, so a stopped task also leaves the
        // manager but reports nothing to the listener.
        UploadManager.getInstance().removeTask(this);
        if (isUserStop()) {
            DebugLog.d(TAG, "notifyUploadError() isUserStop = true, do nothing");
            return;
        }
        if (mBuilder != null && mListener != null) {
            mListener.onUploadError(errorCode, errorDes, e, mMainUploadInfo.getMainId());
        }
    }
}
