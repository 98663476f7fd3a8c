/*
 * Uploads one recording to cloud storage in 1 MiB blocks, resuming after parts already stored,
 * then asks the server to merge them and sends the transcription callback. Four UploadTask hooks
 * carry the flow. beforeUploadTask finds the resume point, beforeUploadBlock fetches a fresh
 * authorisation and builds each block request, endUploadBlock reads the server's object id, and
 * endUploadTask sends the merge and callback requests. State lives in the shared
 * TransferOrderInfo, whose fileId holds the upload id and audioId the cloud path; both are updated
 * in place and reported to the ITransferUploadListener.
 */
package com.elsavia.sdk.engine_transfer;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.ResponseInfo;
import com.elsavia.sdk.engine_transfer.entities.UploadResponseInfo;
import com.elsavia.sdk.engine_transfer.interfaces.ITransferUploadListener;
import com.elsavia.sdk.engine_transfer.request.RequestAuthorizationHelper;
import com.elsavia.sdk.engine_transfer.request.RequestCbbUploadPartListHelper;
import com.elsavia.sdk.engine_transfer.request.RequestUploadCompleteHelper;
import com.elsavia.sdk.engine_transfer.request.entities.FileItem;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_app.net.domain.CbbBaseResponse;
import com.elsavia.sdk.lib_app.net.domain.CbbUploadPartListBean;
import com.elsavia.sdk.lib_app.net.domain.TransferAuthorizationBean;
import com.elsavia.sdk.lib_app.net.upload.UploadStatus;
import com.elsavia.sdk.lib_app.net.upload.UploadTask;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import f.f.b.e_2;

import f.f.b.u.a;

import j.z;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferUploadTask extends UploadTask {
    public final static String TAG = "TransferUploadTask";
    /**
     * 1048576 bytes is 2^20, one MiB per block.
     */
    public final static int BLOCK_SIZE = 1048576;

    /**
     * Its recordId becomes the task id, orderName the file name and userId the ownerId form field.
     */
    public TransferOrderInfo mUploadInfo;
    public String mFilePath;

    /**
     * The builder is only set when uploadInfo is non-null. fileSize travels in extra1 and
     * privateBoolean in extra2; both are read back in endUploadTask. Block numbering starts at 0
     * until beforeUploadTask moves it.
     */
    public TransferUploadTask(String filePath, long fileSize, int privateBoolean, TransferOrderInfo uploadInfo, ITransferUploadListener taskListener) {
        if(uploadInfo != null){
            setBuilder(new Builder().setId(uploadInfo.getRecordId())
                    .setFilePath(filePath)
                    .setBlockNum(0)
                    .setBlockSize(BLOCK_SIZE)
                    .setExtra1(fileSize)
                    .setExtra2(privateBoolean)
                    .setListener(taskListener));
        }

        mFilePath = filePath;
        mUploadInfo = uploadInfo;
    }

    /***
     * 根据鉴权结果生成查询参数
     * @return
     */
    private Map<String, String> getQueryMap(TransferAuthorizationBean result){
        // The five signature fields of the authorisation go into the query string of each block
        // request.
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("appId", result.getAppId());
        queryMap.put("accessKeyId", result.getAccessKeyId());
        queryMap.put("utc", result.getUtc());
        queryMap.put("uuid", result.getUuid());
        queryMap.put("signature", result.getSignature());

        return queryMap;
    }

    private String getFileName(){
        return mUploadInfo == null ? null : mUploadInfo.getOrderName();
    }

    private String getUploadId(){
        return mUploadInfo == null ? null : mUploadInfo.getFileId();
    }

    private void setUploadId(String uploadId){
        if(mUploadInfo != null) mUploadInfo.setFileId(uploadId);
    }

    private String getUserId(){
        return mUploadInfo == null ? null : mUploadInfo.getUserId();
    }

    private String getCloudPath(){
        return mUploadInfo == null ? null : mUploadInfo.getAudioId();
    }

    private void setCloudPath(String cloudPath){
        if(mUploadInfo != null) mUploadInfo.setAudioId(cloudPath);
    }

    /**
     * Counts every entry of the list, so three parts give 3 and the upload resumes at block 3.
     */
    private int getBlockNum(List<CbbUploadPartListBean> partDataList){
        if (ListUtils.isEmpty(partDataList)) {
            return 0;
        }
        int blockNum = partDataList.size();
        return blockNum<=0 ? 0 : blockNum;
    }

    /**
     * Sums each part's byte count as text from the server; null entries are skipped and an
     * unparsable count adds 0. Example: "1048576", "1048576", "524288" give 2621440.
     */
    private long getFileOffset(List<CbbUploadPartListBean> partDataList){
        long fileOffset = 0;
        if (ListUtils.isEmpty(partDataList)) {
            return fileOffset;
        }
        for (CbbUploadPartListBean partListBean : partDataList) {
            if (partListBean == null) {
                continue;
            }
            long blockSize = 0;
            try {
                blockSize = Long.parseLong(partListBean.getBytes());
            } catch (Exception e) {
                DebugLog.d(TAG, "getFileOffset() Exception: ", e);
            }
            fileOffset += blockSize;
        }
        return fileOffset;
    }

    @Override
    public boolean beforeUploadTask(long fileSize) {
        // With no order info the hook ends at once and reports nothing.
        if(mUploadInfo == null){
            DebugLog.d(TAG, "beforeUploadTask() mUploadInfo is null, do nothing");
            return true;
        }

        String fileName = getFileName();
        String uploadId = getUploadId();
        String cloudPath = getCloudPath();
        DebugLog.d(TAG, "beforeUploadTask() fileName = " + fileName + ", uploadId = " + uploadId + ", cloudPath = " + cloudPath);

        // Without both an upload id and a cloud path no part list can be queried, so the starting
        // point set in the builder stands.
        if(TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(cloudPath)){
            return false;
        }

        //校验uploadId和路径是否有效

        //1、发送鉴权请求
        RequestAuthorizationHelper authorizationHelper = new RequestAuthorizationHelper();
        // Each authorisation call here passes a different stage value: "2" with the full size
        // here, "0" with the offset per block, "1" with size 0 when finishing.
        ResponseInfo<TransferAuthorizationBean> authorizationBreanInfo = authorizationHelper.sendRequest(fileName, fileSize, cloudPath, "2", false);
        if(authorizationBreanInfo.getCode() != 0){
            DebugLog.d(TAG, "beforeUploadTask() auth request exception, notify error");
            // Across these hooks true follows every error or completion the class reports itself,
            // and false means the upload should proceed.
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authorizationBreanInfo.getCode(), authorizationBreanInfo.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean result = authorizationBreanInfo.getResult();

        //2、查询已经上传的分块列表
        RequestCbbUploadPartListHelper partListHelper = new RequestCbbUploadPartListHelper();
        ResponseInfo<List<CbbUploadPartListBean>> partListInfo = partListHelper.sendRequest(uploadId, result);
        if(partListInfo.getCode() != 0){
            DebugLog.d(TAG, "beforeUploadTask() partResponse is null, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(partListInfo.getCode(), "partList request exception:" + partListInfo.getDesc(), null);
            return true;
        }

        //3、计算已经上传的分块数量、已上传的文件内容长度，将该已上传的进度传入重新上传任务接口
        List<CbbUploadPartListBean> partDataList = partListInfo.getResult();
        int blockNum = getBlockNum(partDataList);
        long fileOffset = getFileOffset(partDataList);
        DebugLog.d(TAG,"beforeUploadTask() blockNum = " + blockNum + ", fileOffset = " + fileOffset);

        //文件已经全部上传，直接走endTask
        if(fileOffset >= fileSize){
            DebugLog.d(TAG,"beforeUploadTask() fileOffset >= fileSize, upload finish");
            if(!endUploadTask(fileSize)){
                setUploadStatus(UploadStatus.FINISH);
                notifyUploadProgress(fileSize, fileSize);
                DebugLog.d("ifly_trans_sink_TransferUploadTask", "notifyUploadComplete");
                notifyUploadComplete(null);
            }
            return true;
        }

        //文件未全部上传，设置上传起点
        setBlockNum(blockNum);
        setFileOffset(fileOffset);
        return false;
    }

    @Override
    public boolean beforeUploadBlock(int blockIndex, long fileOffset) {
        DebugLog.d(TAG, "beforeUploadBlock() blockNum = " + blockIndex + ", blockSize = " + fileOffset);

        //发送鉴权请求
        RequestAuthorizationHelper authorizationHelper = new RequestAuthorizationHelper();
        // A new authorisation is fetched for every block; its result supplies the upload URL,
        // cloud path and signature fields.
        ResponseInfo<TransferAuthorizationBean> authorizationBreanInfo = authorizationHelper.sendRequest(getFileName(), fileOffset, getCloudPath(), "0", false);
        if(authorizationBreanInfo.getCode() != 0){
            DebugLog.d(TAG, "beforeUploadBlock() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authorizationBreanInfo.getCode(), authorizationBreanInfo.getDesc(), null);
            return true;
        }

        TransferAuthorizationBean result = authorizationBreanInfo.getResult();

        String cloudPath = result.getPath();
        DebugLog.d(TAG,"beforeUploadBlock() update cloudPath = " + cloudPath);
        // The path from this authorisation replaces the stored cloud path and is reported to the
        // listener, so endUploadTask authorises with the latest path.
        setCloudPath(cloudPath);
        notifyUpdateAudioPath(cloudPath);
        setUrl(result.getUrl());
        Map<String, String> queryMap = getQueryMap(result);
        Map<String, String> formDataMap = new HashMap<String, String>();
        formDataMap.put("path", result.getPath());
        formDataMap.put("ownerId", getUserId());
        // The block index as a decimal string, e.g. "3" for the fourth block.
        formDataMap.put("chunkIndex", "" + blockIndex);
        formDataMap.put("chunkExpire", "604800");//604800秒,即7天

        setQueryMap(queryMap);
        setFormDataMap(formDataMap);
        setUploadFileName(getFileName());
        return false;
    }

    @Override
    public boolean endUploadBlock(int blockIndex, long fileOffset, z response) {
        DebugLog.d(TAG,"endUploadBlock() blockNum = " + blockIndex + ", blockSize = " + fileOffset);
        // -2001 is a local code for a missing response object.
        if (response == null) {
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(-2001, "response is null", null);
            return true;
        }

        // responseCode starts as response.d() and errorDesc as generic text; they change only when
        // the body parses with a numeric code other than "000000".
        int responseCode = response.d();
        String errorDesc = "response error";
        try {
            String result = response.a().string();
            CbbBaseResponse<UploadResponseInfo> cbbResponse = parseUploadResponse(result);
            DebugLog.d(TAG,"endUploadBlock() cbbResponse = " + cbbResponse);
            // On "000000" the returned objectId becomes the upload id that the merge request and
            // FileItem use later.
            if(cbbResponse != null && "000000".equals(cbbResponse.getCode())){
                UploadResponseInfo uploadResponseInfo = cbbResponse.getData();
                String objectId = uploadResponseInfo.getObjectId();
                DebugLog.d(TAG,"endUploadBlock() updata uploadId = " + objectId);
                setUploadId(objectId);
                notifyUpdateUploadId(objectId);
                return false;
            } else {
                // If parsing gave null or the code is not numeric, the exception is caught and the
                // defaults above are reported instead.
                responseCode = Integer.parseInt(cbbResponse.getCode());
                errorDesc = "response error " + cbbResponse.getDesc();
            }
        } catch (Exception e){
            DebugLog.e(TAG,"endUploadBlock() exception = " , e);
        }

        setUploadStatus(UploadStatus.ERROR);
        notifyUploadError(responseCode, errorDesc, null);
        return true;
    }

    @Override
    public boolean endUploadTask(long fileSize) {
        DebugLog.d(TAG,"endUploadTask()");
        String fileName=getFileName();

        //发送鉴权请求
        RequestAuthorizationHelper authorizationHelper = new RequestAuthorizationHelper();
        ResponseInfo<TransferAuthorizationBean> authorizationBreanInfo = authorizationHelper.sendRequest(fileName, 0, getCloudPath(), "1", false);
        if(authorizationBreanInfo.getCode() != 0){
            DebugLog.d(TAG, "endUploadTask() auth request exception, notify error");
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(authorizationBreanInfo.getCode(), authorizationBreanInfo.getDesc(), null);
            return true;
        }
        TransferAuthorizationBean result = authorizationBreanInfo.getResult();

        RequestUploadCompleteHelper requestUploadCompleteHelper = new RequestUploadCompleteHelper();
        //发送cbb合成请求
        ResponseInfo<CbbBaseResponse<Object>> responseInfo=requestUploadCompleteHelper.sendCbbUploadPartComplete(getUploadId(),result);
        if(responseInfo.getCode()!=0){
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(responseInfo.getCode(), "endUploadTask cbb request exception", null);
            return true;
        }

        //发送转写请求
        List<FileItem> fileItems=new ArrayList<>();
        // The FileItem carries the upload id, the fileSize argument and the constructor's size
        // from extra1, with the type fixed to "wav".
        FileItem fileItem=new FileItem(getFileName(),"wav",getUploadId(), fileSize, (Long) getExtra1());
        fileItems.add(fileItem);
        ResponseInfo<CbbBaseResponse<Object>> responseInfo2 = requestUploadCompleteHelper.sendAudioUploadCallback(
                mUploadInfo.getRecordId(), getFileName(), false, 1, "2", fileItems, null, (Integer)getExtra2(), mUploadInfo.getLanguage(),
                mUploadInfo.getTranslateLanguage());
        DebugLog.d("ifly_trans_sink_TransferUploadTask", "responseInfo, recordId:" + mUploadInfo.getRecordId() + ", privateBoolean:" + responseInfo2.getPrivateBoolean());
        // The listener gets the record id and private type before the code is checked, so it is
        // told even when this request then fails.
        notifyUploadCompleteAndPrivateType(mUploadInfo.getRecordId(), responseInfo2.getPrivateBoolean());
        if(responseInfo2.getCode()!=0){
            setUploadStatus(UploadStatus.ERROR);
            notifyUploadError(responseInfo2.getCode(), "endUploadTask request exception", null);
            return true;
        }
        return false;
    }

    /***
     * 将cbb返回的上传结果的json解析成UploadResponseInfo实体类
     * @param json
     * @return
     */
    private CbbBaseResponse<UploadResponseInfo> parseUploadResponse(String json) {
        // Returns null if parsing throws, which endUploadBlock reports as an error.
        CbbBaseResponse<UploadResponseInfo> cbbResponse = null;
        try {
            Type type = new a<CbbBaseResponse<UploadResponseInfo>>() {
            }.getType();
            e_2 parser = new e_2();
            cbbResponse = parser.a(json, type);
        } catch (Exception e) {
            DebugLog.d(TAG, "parseUploadResponse() Exception:", e);
        }
        return cbbResponse;
    }

    private void notifyUpdateAudioPath(String audioPath){
        DebugLog.d(TAG,"notifyUpdateAudioPath() audioPath = " + audioPath);
        // Only a listener implementing ITransferUploadListener is told; getId() identifies the
        // task.
        if(getListener() != null && getListener() instanceof ITransferUploadListener){
            ((ITransferUploadListener)getListener()).notifyUpdateAudioPath(audioPath, getId());
        }
    }

    private void notifyUpdateUploadId(String uploadId){
        DebugLog.d(TAG,"notifyUpdateUploadId() uploadId = " + uploadId);
        if(getListener() != null && getListener() instanceof ITransferUploadListener){
            ((ITransferUploadListener)getListener()).notifyUpdateUploadId(uploadId, getId());
        }
    }
}
