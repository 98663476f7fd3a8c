/*
 * Holds one audio file's cloud record as a mutable bean whose public fields can be read or written
 * directly or through the plain getters and setters. Identity rests on mainId alone. equals
 * compares only that field through equalsStr, which treats null and empty as the same. hashCode
 * mixes in only mainId, so two records with the same mainId but different paths or upload progress
 * count as equal in sets and maps. toString prints every field for logging.
 */
package com.elsavia.sdk.lib_app.databases.bean;

import android.text.TextUtils;

/**
 * 音频信息
 * <p>
 * 主键为mainId
 */
public class CloudInfo {
    /**
     * 音频主键id
     */
    public String mainId;

    /**
     * 音频文件上传mainId
     */
    public String fileId;

    /**
     * 音频文件原始路径
     */
    public String filePath;

    /**
     * 音频上传方式
     */
    public int uploadType;


    /**
     * 上传方式为分段上传时，上传子任务ID字符串
     */
    public String subUploadTasks;

    /**
     * 音频文件上传进度
     */
    public int uploadProgress;

    /**
     * 上传ID
     */
    public String uploadId;

    public String cloudName;

    public String cloudPath;

    /**
     * 最后编辑时间
     */
    public String lastEditTime;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 用户Id
     */
    public String userId;

    /**
     * 文件类型，默认为1
     */
    public int fileType = 1;

    public String mimeType;

    /**
     * 数据来源
     */
    public int source;

    /**
     * 文件云存储地址类型
     */
    public int cloudAddrType;

    /**
     * 转写文件转写结果下载地址
     */
    public String transTextPath;

    /**
     * 拓展字段1
     */
    public String cloudExtra1;

    /**
     * 拓展字段2
     */
    public String cloudExtra2;

    /**
     * 状态
     */
    public int status;

    /**
     * 删除标志
     */
    public int deleteStatus;

    /**
     * 音频文件大小
     */
    public long fileSize;

    /**
     * Leaves every field at its Java default except fileType, whose initializer sets 1, so a fresh
     * record has null strings, zero ints and a fileSize of 0.
     */
    public CloudInfo() {

    }

    /**
     * 字符串比较，为null相当于""
     */
    private boolean equalsStr(String str1, String str2) {
        // Two strings that are each null or empty match here, so null and "" count as the same id;
        // for example, equalsStr(null, "") is true.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        }

        // Reached only when at least one side is non-empty. A non-empty str1 is compared by value,
        // while an empty str1 against a non-empty str2 falls to false; for example, equalsStr("",
        // "a") is false.
        return !TextUtils.isEmpty(str1) && str1.equals(str2);
    }

    /**
     * Checks null, reference identity and type first; the instanceof test also admits subclasses.
     * After that, equality depends on mainId only, so fields such as filePath or uploadProgress
     * never affect the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CloudInfo)) {
            return false;
        }

        CloudInfo info = (CloudInfo) obj;
        boolean result;

        // Argument order does not change the outcome: equalsStr returns true when both sides are
        // empty, and otherwise String.equals decides, which is symmetric for any pair.
        result = equalsStr(info.mainId, mainId);

        return result;
    }

    /**
     * The getters and setters below only read or assign the matching public field, with no
     * validation or conversion.
     */
    public int getCloudAddrType() {
        return cloudAddrType;
    }

    public String getCloudExtra1() {
        return cloudExtra1;
    }

    public String getCloudExtra2() {
        return cloudExtra2;
    }

    public String getCloudName() {
        return cloudName;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getSubUploadTasks() {
        return subUploadTasks;
    }

    public String getTransTextPath() {
        return transTextPath;
    }

    public String getUploadId() {
        return uploadId;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Starts from 17 and adds 31 times the running value plus mainId's hash. A null mainId gives
     * 527, and mainId "a" (hash 97) gives 624. Only mainId feeds the hash, which is the same field
     * equals compares.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + (mainId == null ? 0 : mainId.hashCode());

        return result;
    }

    public void setCloudAddrType(int cloudAddrType) {
        this.cloudAddrType = cloudAddrType;
    }

    public void setCloudExtra1(String cloudExtra1) {
        this.cloudExtra1 = cloudExtra1;
    }

    public void setCloudExtra2(String cloudExtra2) {
        this.cloudExtra2 = cloudExtra2;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubUploadTasks(String subUploadTasks) {
        this.subUploadTasks = subUploadTasks;
    }

    public void setTransTextPath(String transTextPath) {
        this.transTextPath = transTextPath;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Concatenates every field; a null string prints as the word null inside the quotes, for
     * example mainId='null'.
     */
    @Override
    public String toString() {
        return "CloudInfo{" +
                "mainId='" + mainId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", uploadType=" + uploadType +
                ", subUploadTasks='" + subUploadTasks + '\'' +
                ", uploadProgress=" + uploadProgress +
                ", uploadId='" + uploadId + '\'' +
                ", cloudName='" + cloudName + '\'' +
                ", cloudPath='" + cloudPath + '\'' +
                ", lastEditTime='" + lastEditTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userId='" + userId + '\'' +
                ", fileType=" + fileType +
                ", mimeType='" + mimeType + '\'' +
                ", source=" + source +
                ", cloudAddrType=" + cloudAddrType +
                ", transTextPath='" + transTextPath + '\'' +
                ", cloudExtra1='" + cloudExtra1 + '\'' +
                ", cloudExtra2='" + cloudExtra2 + '\'' +
                ", status=" + status +
                ", deleteStatus=" + deleteStatus +
                ", fileSize=" + fileSize +
                '}';
    }
}
