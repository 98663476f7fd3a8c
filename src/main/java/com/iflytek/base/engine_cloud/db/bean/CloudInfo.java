/*
 * Holds one cloud file entry: identifiers, upload state, local and remote paths, timestamps kept
 * as strings, type codes and status flags. Every setter stores its argument as given, with no
 * checks, so any field may hold null or any number. Equality and hashing depend only on mainId.
 * Two objects with the same mainId count as equal in sets and maps even when every other field
 * differs, and a null or empty mainId matches another null or empty one.
 */
package com.iflytek.base.engine_cloud.db.bean;

import android.text.TextUtils;

/**
 * Instances are mutable. Changing mainId on an object already used in a HashSet or as a HashMap
 * key changes its hash, so that collection can no longer find it.
 */
public class CloudInfo {
    /**
     * 本地记录ID,主键
     */
    private String mainId;

    /**
     * 录音 id
     */
    private String fileId;


    /**
     * 录音文件路径（云笔记）
     */
    private String filePath;

    /**
     * 上传方式
     */
    private int uploadType;

    /**
     * 子任务
     */
    private String subUploadTasks;

    /**
     * 上传进度（云笔记）
     */
    private int uploadProgress;

    /**
     * 上传id（云笔记）
     */
    private String uploadId;



    /**
     * 文件名（云笔记）
     */
    private String cloudName;

    /**
     * 存储地址（云笔记）
     */
    private String cloudPath;


    /**
     * 上次编辑时间（云笔记）
     */
    private String lastEditTime;


    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 资源类型
     */
    private int fileType = 1;

    /**
     * 文件类型（云笔记）
     */
    private String mimeType;

    /**
     * 格式类型（云笔记）
     */
    private int source;


    /**
     * 地址类型（云笔记使用）
     */
    private int cloudAddrType;


    /**
     * 转写结果存储路径
     */
    private String transTextPath;

    /**
     * 扩展字段
     */
    private String cloudExtra1;

    /**
     * This is a second free-form extension string beside cloudExtra1, stored without checks like
     * every other field.
     */
    private String cloudExtra2;

    /**
     * 状态（云笔记）
     */
    private int status;

    /**
     * 删除状态（云笔记）
     */
    private int deleteStatus;



    /**
     * 文件大小（云笔记）
     */
    private long fileSize;



    /**
     * Treats null and "" as the same empty value. Both empty gives true, an empty left against a
     * non-empty right gives false, and otherwise String.equals decides, which also gives false
     * when right is empty. For example, (null, "") is true, ("", "a") is false and ("a", null) is
     * false.
     */
    private boolean equalsStr(String left, String right){
        if(TextUtils.isEmpty(left) && TextUtils.isEmpty(right)){
            return true;
        }

        if(TextUtils.isEmpty(left)){
            return false;
        }

        return left.equals(right);
    }


    /**
     * Checks null, identity and type first, then compares only mainId. Because the check uses
     * instanceof, a subclass instance can equal a CloudInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(obj == this){
            return true;
        }

        if(!(obj instanceof CloudInfo)){
            return false;
        }

        CloudInfo info = (CloudInfo)obj;

        // Argument order does not change the result, because equalsStr gives the same answer both
        // ways for any two strings, so a.equals(b) matches b.equals(a).
        return  equalsStr(info.mainId,mainId);
    }

    /**
     * Hashes only mainId so that it agrees with equals. A null mainId adds 0 and an empty one adds
     * "".hashCode(), which is also 0, so both give 17 * 31 = 527, matching equals treating them as
     * equal.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = result * 31 + (mainId == null ? 0 : mainId.hashCode());
        return result;
    }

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

    /**
     * The size is a long, unlike the int fields, so values past 2147483647 fit.
     */
    public long getFileSize() {
        return fileSize;
    }



    /**
     * This returns 1 for an object whose type was never set, because the field starts at 1 rather
     * than 0.
     */
    public int getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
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

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }



    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }



    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    /**
     * This changes the only value that equals and hashCode look at.
     */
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
     * Lists every field in declaration order, from mainId to fileSize. A newly added field must be
     * added here to appear in the text.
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
