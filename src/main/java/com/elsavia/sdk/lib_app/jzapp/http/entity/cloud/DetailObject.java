package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cloud file record that can be passed between Android components through a Parcel. The only
 * constructor shown reads from a Parcel.
 */
public class DetailObject implements Parcelable {

    /**
     * Boxed Long fields (id, multiId, userid) may be null. The parcel code writes a presence byte
     * before each one so that null survives the round trip.
     */
    public Long id;
    public String pcId;
    public String uuid;
    public String isYuji;
    public Long multiId;
    public Long userid;
    /**
     * Primitive long and int fields default to 0 and are written without a marker. After
     * unparceling, 0 and "never set" look the same.
     */
    public long projectSize;
    public String privateType;
    public String yujiUpdate;
    public String fileType;
    public String fileName;
    public String showName;
    public String local;
    public String clientFileId;
    public String validityDate;
    public String createTime;
    public long createTimeLong;
    public String updateTime;
    public long updateTimeLong;
    public String contentDesc;
    public String deleteFlag;
    public String isTxt;
    public long duration;
    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    public String getPcId() {
        return pcId;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @return the isYuji
     */
    public String getIsYuji() {
        return isYuji;
    }

    /**
     * @return the multiId
     */
    public Long getMultiId() {
        return multiId;
    }

    /**
     * @return the userid
     */
    public Long getUserid() {
        return userid;
    }

    /**
     * @return the projectSize
     */
    public long getProjectSize() {
        return projectSize;
    }

    /**
     * @return the privateType
     */
    public String getPrivateType() {
        return privateType;
    }

    /**
     * @return the yujiUpdate
     */
    public String getYujiUpdate() {
        return yujiUpdate;
    }

    /**
     * @return the fileType
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the showName
     */
    public String getShowName() {
        return showName;
    }

    /**
     * @return the local
     */
    public String getLocal() {
        return local;
    }

    /**
     * @return the clientFileId
     */
    public String getClientFileId() {
        return clientFileId;
    }

    /**
     * @return the validityDate
     */
    public String getValidityDate() {
        return validityDate;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @return the createTimeLong
     */
    public long getCreateTimeLong() {
        return createTimeLong;
    }

    /**
     * @return the updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @return the updateTimeLong
     */
    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    /**
     * @return the contentDesc
     */
    public String getContentDesc() {
        return contentDesc;
    }

    /**
     * @return the deleteFlag
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * @return the isTxt
     */
    public String getIsTxt() {
        return isTxt;
    }

    /**
     * @return the duration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the displayType
     */
    public String getDisplayType() {
        return displayType;
    }
    /**
     * These are declared after the getters, but in the parcel they come right after duration.
     * Field order in the class does not set parcel order.
     */
    public String type;
    public String displayType;

    public String srclanguage;
    public String translanguage;

    public String getSrclanguage() {
        return srclanguage;
    }

    public String getTranslanguage() {
        return translanguage;
    }

    /**
     * @return the words
     */
    public int getWords() {
        return words;
    }

    /**
     * Written last with writeInt. A new field added after it must be written and read after it in
     * both methods.
     */
    public int words;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reorder, addition or type
     * change must be mirrored there, or every later field reads misaligned bytes.
     */
    public DetailObject(Parcel in) {
        // Presence byte: 0 means null, and anything else means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // readString returns null when the writer stored a null string, so string fields need no
        // presence marker.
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
        words = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel. It only delegates
     * to the Parcel constructor.
     */
    public static final Creator<DetailObject> CREATOR = new Creator<DetailObject>() {
        @Override
        public DetailObject createFromParcel(Parcel in) {
            return new DetailObject(in);
        }

        @Override
        public DetailObject[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new DetailObject[size];
        }
    };

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @param isYuji the isYuji to set
     */
    public void setIsYuji(String isYuji) {
        this.isYuji = isYuji;
    }

    /**
     * @param multiId the multiId to set
     */
    public void setMultiId(Long multiId) {
        this.multiId = multiId;
    }

    /**
     * @param userid the userid to set
     */
    public void setUserid(Long userid) {
        this.userid = userid;
    }

    /**
     * @param projectSize the projectSize to set
     */
    public void setProjectSize(long projectSize) {
        this.projectSize = projectSize;
    }

    /**
     * @param privateType the privateType to set
     */
    public void setPrivateType(String privateType) {
        this.privateType = privateType;
    }

    /**
     * @param yujiUpdate the yujiUpdate to set
     */
    public void setYujiUpdate(String yujiUpdate) {
        this.yujiUpdate = yujiUpdate;
    }

    /**
     * @param fileType the fileType to set
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @param showName the showName to set
     */
    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * @param local the local to set
     */
    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * @param clientFileId the clientFileId to set
     */
    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    /**
     * @param validityDate the validityDate to set
     */
    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @param sjcCreateTime the sjcCreateTime to set
     */
    public void setCreateTimeLong(long sjcCreateTime) {
        this.createTimeLong = sjcCreateTime;
    }

    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @param sjcUpdateTime the sjcUpdateTime to set
     */
    public void setUpdateTimeLong(long sjcUpdateTime) {
        this.updateTimeLong = sjcUpdateTime;
    }

    /**
     * @param contentDesc the contentDesc to set
     */
    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * @param deleteFlag the deleteFlag to set
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * @param isTxt the isTxt to set
     */
    public void setIsTxt(String isTxt) {
        this.isTxt = isTxt;
    }


    /**
     * @param duration the duration to set
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param displayType the displayType to set
     */
    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setSrclanguage(String srclanguage) {
        this.srclanguage = srclanguage;
    }

    public void setTranslanguage(String translanguage) {
        this.translanguage = translanguage;
    }

    /**
     * @param words the words to set
     */
    public void setWords(int words) {
        this.words = words;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format the Parcel constructor reads back, so keep both lists in
     * step. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes marker 0 for null and 1 for a value, so the reader knows whether a long follows.
        // For example, id 42 is written as byte 1 then long 42, and a null id as byte 0 alone.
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
    }
}
