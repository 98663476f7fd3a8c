/*
 * Holds the full metadata of one detail project (ids, names, times, flags, languages, size,
 * duration, word count, model) and serializes it through a Parcel. writeToParcel emits the fields
 * in declaration order, prefixing each of the three nullable Long ids with a presence byte, and
 * the Parcel constructor consumes the same sequence. Two fields, expireTime and modelType, are
 * outside the Parcel form and are null after a round trip. The only declared constructor takes a
 * Parcel and is reached through CREATOR.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailObject implements Parcelable {
    /**
     * Nullable. It is written as byte 0 when null, or as byte 1 followed by the long.
     */
    private Long id;
    private String pcId;
    private String uuid;
    private String isYuji;
    /**
     * multiId and userid are nullable Longs parceled the same way as id. projectSize,
     * createTimeLong, updateTimeLong and duration are primitives written with no null marker.
     */
    private Long multiId;
    private Long userid;
    private long projectSize;
    private String privateType;
    private String yujiUpdate;
    private String fileType;
    private String fileName;
    private String showName;
    private String local;
    private String clientFileId;
    private String validityDate;
    /**
     * createTime and createTimeLong are stored separately, and setting one leaves the other
     * unchanged.
     */
    private String createTime;
    private long createTimeLong;
    private String updateTime;
    private long updateTimeLong;
    private String contentDesc;
    private String deleteFlag;
    private String isTxt;
    private long duration;
    private String type;
    private String displayType;
    private String srclanguage;
    private String translanguage;
    /**
     * Parceled as an int, between translanguage and model.
     */
    private int words;
    private String model;
    /**
     * expireTime and modelType are neither written nor read by the Parcel methods, so only the
     * setters populate them.
     */
    private String expireTime;
    private String modelType;

    /**
     * Reads the Parcel in the exact order writeToParcel writes it. A field added to one method
     * must go at the same position in the other, or every later read picks up the wrong bytes.
     */
    public DetailObject(Parcel in) {
        // A 0 byte means null was written; any other byte means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        pcId = in.readString();
        uuid = in.readString();
        isYuji = in.readString();
        if (in.readByte() == 0) {
            multiId = null;
        } else {
            multiId = in.readLong();
        }
        if (in.readByte() == 0) {
            userid = null;
        } else {
            userid = in.readLong();
        }
        // Read as a primitive long with no presence byte, because writeToParcel writes it
        // unconditionally.
        projectSize = in.readLong();
        privateType = in.readString();
        yujiUpdate = in.readString();
        fileType = in.readString();
        fileName = in.readString();
        showName = in.readString();
        local = in.readString();
        clientFileId = in.readString();
        validityDate = in.readString();
        createTime = in.readString();
        createTimeLong = in.readLong();
        updateTime = in.readString();
        updateTimeLong = in.readLong();
        contentDesc = in.readString();
        deleteFlag = in.readString();
        isTxt = in.readString();
        duration = in.readLong();
        type = in.readString();
        displayType = in.readString();
        srclanguage = in.readString();
        translanguage = in.readString();
        // words is read as an int to match writeInt. Reading it as a long would misalign model.
        words = in.readInt();
        // model is the last value read. expireTime and modelType stay null.
        model=in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<DetailObject> CREATOR = new Creator<DetailObject>() {
        @Override
        public DetailObject createFromParcel(Parcel in) {
            return new DetailObject(in);
        }

        @Override
        public DetailObject[] newArray(int size) {
            return new DetailObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: id 7, multiId null and userid 3 start the output as byte 1 and long 7, then the
     * three strings pcId, uuid and isYuji, then byte 0, then byte 1 and long 3, then projectSize.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(pcId);
        dest.writeString(uuid);
        dest.writeString(isYuji);
        if (multiId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(multiId);
        }
        if (userid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userid);
        }
        dest.writeLong(projectSize);
        dest.writeString(privateType);
        dest.writeString(yujiUpdate);
        dest.writeString(fileType);
        dest.writeString(fileName);
        dest.writeString(showName);
        dest.writeString(local);
        dest.writeString(clientFileId);
        dest.writeString(validityDate);
        dest.writeString(createTime);
        dest.writeLong(createTimeLong);
        dest.writeString(updateTime);
        dest.writeLong(updateTimeLong);
        dest.writeString(contentDesc);
        dest.writeString(deleteFlag);
        dest.writeString(isTxt);
        dest.writeLong(duration);
        dest.writeString(type);
        dest.writeString(displayType);
        dest.writeString(srclanguage);
        dest.writeString(translanguage);
        dest.writeInt(words);
        // This is the last write, and the Parcel constructor stops after reading this value.
        dest.writeString(model);
    }

    public String getClientFileId() {
        return clientFileId;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getDisplayType() {
        return displayType;
    }

    public long getDuration() {
        return duration;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Returns null when no id was present, unlike the primitive getters, which return 0.
     */
    public Long getId() {
        return id;
    }

    public String getIsTxt() {
        return isTxt;
    }

    public String getIsYuji() {
        return isYuji;
    }

    public String getLocal() {
        return local;
    }

    public String getModel() {
        return model;
    }

    public String getModelType() {
        return modelType;
    }

    public Long getMultiId() {
        return multiId;
    }

    public String getPcId() {
        return pcId;
    }

    public String getPrivateType() {
        return privateType;
    }

    /**
     * A primitive, so an unset size reads as 0 and cannot be told apart from a real 0.
     */
    public long getProjectSize() {
        return projectSize;
    }

    public String getShowName() {
        return showName;
    }

    public String getSrclanguage() {
        return srclanguage;
    }

    public String getTranslanguage() {
        return translanguage;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public Long getUserid() {
        return userid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public int getWords() {
        return words;
    }

    public String getYujiUpdate() {
        return yujiUpdate;
    }

    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Accepts null. writeToParcel then emits only the 0 presence byte for it.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsTxt(String isTxt) {
        this.isTxt = isTxt;
    }

    public void setIsYuji(String isYuji) {
        this.isYuji = isYuji;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setMultiId(Long multiId) {
        this.multiId = multiId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public void setPrivateType(String privateType) {
        this.privateType = privateType;
    }

    public void setProjectSize(long projectSize) {
        this.projectSize = projectSize;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSrclanguage(String srclanguage) {
        this.srclanguage = srclanguage;
    }

    public void setTranslanguage(String translanguage) {
        this.translanguage = translanguage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeLong(long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public void setYujiUpdate(String yujiUpdate) {
        this.yujiUpdate = yujiUpdate;
    }
}
