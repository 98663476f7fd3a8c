/*
 * Carries one file entry for cloud file list requests and responses, and lets Android pass it
 * between components as a Parcelable. The Parcel constructor and writeToParcel are a pair that
 * must read and write the fields in the same order and with the same encoding. CREATOR is the
 * entry point Android uses to rebuild an instance from a Parcel. Nullable Boolean and Long fields
 * get a leading flag byte so that a null survives the round trip. origin, srcLanguage and
 * transLanguage are not part of the parcel, so an instance rebuilt from a Parcel has them null.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 用于请求和响应文件list里面的对象
 */
public class RecordsDTO implements Parcelable {

    //1 把云端中的文件移动到废纸篓 90天内可恢复
    //2  0 彻底删除云端文件和love文件
    private String cloudDeleteType;
    /**
     * Identifier of the entry, kept as a String and parcelled as the second value, after
     * cloudDeleteType.
     */
    private String id;
    private String userId;
    /**
     * 用文件的byte长度标识,上传时文件总长度
     */
    private String size;
    //	scene	是	string	涉及业务场景
    //broadcast 语音转写 mptVideo 实时音视频 tts 在线合成 qAnalysis 质检分析 search 数字人媒体搜索 knowledge 知识学习服务
    private String scene;
    //	fileName	是	string	文件名称,虚拟路径默认为scene
    private String fileName;
    private String extensionName;
    /**
     * 上传文件的原始名称
     */
    private String originalName;
    private String purview; // { //权限 private 私有 shareRead 共享读 shareUpload 共享读写删 public 公开 3个单词 private public shareRead
    private String location;
    private String summary;
    /**
     * 语音文件时长
     */
    private long duration;
    /**
     * 逻辑删除
     */
    private Boolean deleted;

    private String clientFileId; // clientFileId 和ocr界面的时间戳clientFileId对应

    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 修改(更新)时间
     */
    private Long updateTime;
    private String expireTime; // expireTime 文件过期时间 用于收藏的文件

    private boolean hasImage;//hasImage 表示文件是否有图片 boolean类型
    private boolean hasOcr;//hasOcr 表示文件是否有ocr结果   boolean类型

    /**
     * Not written to or read from the Parcel, so it does not survive parcelling; the same holds
     * for srcLanguage and transLanguage.
     */
    private String origin;//是否来自文件转写
    private String srcLanguage;
    private String transLanguage;

    /**
     * Starts as the empty string rather than null, but a copy rebuilt from a Parcel takes whatever
     * was written, which can be null.
     */
    private String transcribeType = ""; // transcribeType 0表示实时转写 1表示上传音频文件转写（音频文件用手机录制） 2表示上传录音文档文件转写（网上下载的音频文件）

    /**
     * Leaves every field at its Java default except transcribeType, which starts empty.
     */
    public RecordsDTO() {
    }

    /**
     * Reads values strictly in the order writeToParcel writes them. A Parcel has no field names,
     * so adding, removing or reordering a field in one method but not the other shifts every later
     * read onto the wrong value.
     */
    public RecordsDTO(Parcel in) {
        cloudDeleteType = in.readString();
        id = in.readString();
        userId = in.readString();
        size = in.readString();
        scene = in.readString();
        fileName = in.readString();
        extensionName = in.readString();
        originalName = in.readString();
        purview = in.readString();
        location = in.readString();
        summary = in.readString();
        duration = in.readLong();
        // Tri-state decode: 0 gives null, 1 gives true and any other byte gives false, so the 2
        // written for false comes back as Boolean.FALSE.
        byte tmpDeleted = in.readByte();
        deleted = tmpDeleted == 0 ? null : tmpDeleted == 1;
        clientFileId = in.readString();
        // The flag byte comes first: 0 means the Long was null and no value follows; otherwise the
        // next long is the time. Reading a long without this check would misalign every later
        // field.
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        if (in.readByte() == 0) {
            updateTime = null;
        } else {
            updateTime = in.readLong();
        }
        expireTime = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        hasImage = in.readByte() != 0;
        hasOcr = in.readByte() != 0;
        transcribeType = in.readString();
    }

    /**
     * flags is not consulted, so every call writes the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cloudDeleteType);
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(size);
        dest.writeString(scene);
        dest.writeString(fileName);
        dest.writeString(extensionName);
        dest.writeString(originalName);
        dest.writeString(purview);
        dest.writeString(location);
        dest.writeString(summary);
        dest.writeLong(duration);
        // Encodes the nullable Boolean in one byte, with null as 0, true as 1 and false as 2, so a
        // missing value stays distinct from false.
        dest.writeByte((byte) (deleted == null ? 0 : deleted ? 1 : 2));
        dest.writeString(clientFileId);
        // Writes 0 alone for null, or 1 followed by the long, so the reader knows whether a value
        // follows; a null time costs one byte and a set one costs a byte plus a long.
        if (createTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createTime);
        }
        if (updateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updateTime);
        }
        dest.writeString(expireTime);
        dest.writeByte((byte) (hasImage ? 1 : 0));
        dest.writeByte((byte) (hasOcr ? 1 : 0));
        dest.writeString(transcribeType);
    }

    /**
     * No file descriptors or other special objects are flattened, so the content bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<RecordsDTO> CREATOR = new Creator<RecordsDTO>() {
        @Override
        public RecordsDTO createFromParcel(Parcel in) {
            return new RecordsDTO(in);
        }

        @Override
        public RecordsDTO[] newArray(int size) {
            return new RecordsDTO[size];
        }
    };

    public String getClientFileId() {
        return clientFileId;
    }

    public String getCloudDeleteType() {
        return cloudDeleteType;
    }

    /**
     * Null when never set; the parcel keeps that null through its flag byte.
     */
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * May return null, which the parcel keeps apart from false.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public long getDuration() {
        return duration;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Not parcelled, so it is null on any copy created through CREATOR unless set again
     * afterwards.
     */
    public String getOrigin() {
        return origin;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getPurview() {
        return purview;
    }

    public String getScene() {
        return scene;
    }

    public String getSize() {
        return size;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public String getSummary() {
        return summary;
    }

    public String getTransLanguage() {
        return transLanguage;
    }

    /**
     * The empty string by default; null only if it was set to null or read back from a parcel that
     * held null.
     */
    public String getTranscribeType() {
        return transcribeType;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public boolean isHasOcr() {
        return hasOcr;
    }

    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    public void setCloudDeleteType(String cloudDeleteType) {
        this.cloudDeleteType = cloudDeleteType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setHasOcr(boolean hasOcr) {
        this.hasOcr = hasOcr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setPurview(String purview) {
        this.purview = purview;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Stores the text as given, with no check that it holds a number.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public void setTranscribeType(String transcribeType) {
        this.transcribeType = transcribeType;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
