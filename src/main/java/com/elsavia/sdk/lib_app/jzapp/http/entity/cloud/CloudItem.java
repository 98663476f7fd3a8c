/*
 * Models one cloud file entry as an observable data-binding object. Its identifiers, timestamps,
 * size, language pair and display names are held in public fields behind plain getters and
 * setters. The getters marked @Bindable get generated ids that layouts bind to. No setter raises a
 * change notification, so a bound view shows a new value only after the item is re-bound or
 * notifyChange() is called on it.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * @Description: 云端文件数据结构
 */
public class CloudItem extends BaseObservable {

    /**
     * Numeric fields use boxed Long and may be null. Unboxing one into a long, for arithmetic or
     * formatting, throws NullPointerException.
     */
    public Long duration;        // 音频时长

    public Long id;              // 唯一id

    public String contentDesc;          // 简介描述

    public String createTime;             // 文件创建时间

    /**
     * Kept separately from the string createTime. Setting one leaves the other unchanged, so code
     * that edits a time must set both forms.
     */
    public Long createTimeLong;   // 文件创建时间

    public String deleteFlag;            // 删除标志

    /**
     * Identifiers come in mixed types: id and userid are Long, while uuid, pcId, clientFileId and
     * multiId are strings. Matching an item must use the field's own type and equals.
     */
    public String uuid;

    public String updateTime;            // 更新时间

    /**
     * Paired with updateTime the same way createTimeLong is paired with createTime; each is set on
     * its own.
     */
    public Long updateTimeLong;  // 更新时间

    public Long userid;          // 用户id

    public String type;               // 类型

    public String validityDate;          // 有效日期

    public String srclanguage;        // 源语言

    public String translanguage;         // 目标语言

    public String pcId;

    public String privateType;                // 文件权限

    /**
     * Flags such as isTxt and isYuji are strings, not booleans. Tests on them compare text, and a
     * missing value arrives as null.
     */
    public String isTxt;

    public String local;

    public String fileName;                 // 文件名称

    public String displayType;                 // 显示类型

    public String fileType;                 // 文件类型

    public Long projectSize;         // 文件大小

    public String showName;                   // 展示名

    public String clientFileId;

    public String multiId;

    public String isYuji;

    public String yujiUpdate;

    /**
     * Because the fields are public, callers can write them directly instead of using these
     * accessors. A direct write behaves the same as the setter, since neither notifies observers.
     */
    @Bindable
    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    @Bindable
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(Long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * duration is a Long here, while DetailItem keeps duration as an int. Copying between them
     * needs an explicit conversion and a null check.
     */
    @Bindable
    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Bindable
    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPrivateType() {
        return privateType;
    }

    public void setPrivateType(String privateType) {
        this.privateType = privateType;
    }

    public String getSrclanguage() {
        return srclanguage;
    }

    public void setSrclanguage(String srclanguage) {
        this.srclanguage = srclanguage;
    }

    public String getTranslanguage() {
        return translanguage;
    }

    public void setTranslanguage(String translanguage) {
        this.translanguage = translanguage;
    }

    public String getIsTxt() {
        return isTxt;
    }

    public void setIsTxt(String isTxt) {
        this.isTxt = isTxt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * showName is bound while fileName is not. They are separate fields, and changing one does not
     * update the other.
     */
    @Bindable
    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(Long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * May return null, so a caller summing sizes must skip or default null entries.
     */
    public Long getProjectSize() {
        return projectSize;
    }

    public void setProjectSize(Long projectSize) {
        this.projectSize = projectSize;
    }

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public String getClientFileId() {
        return clientFileId;
    }

    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMultiId() {
        return multiId;
    }

    public void setMultiId(String multiId) {
        this.multiId = multiId;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getIsYuji() {
        return isYuji;
    }

    public void setIsYuji(String isYuji) {
        this.isYuji = isYuji;
    }

    public String getYujiUpdate() {
        return yujiUpdate;
    }

    public void setYujiUpdate(String yujiUpdate) {
        this.yujiUpdate = yujiUpdate;
    }
}
