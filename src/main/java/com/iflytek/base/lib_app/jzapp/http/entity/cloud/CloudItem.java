/*
 * Holds one cloud record and exposes five of its properties to Android data binding: content
 * description, creation time, duration, local and display name. When their setters run, views
 * bound to those five refresh, because each of those setters stores the value and then calls
 * notifyPropertyChanged with the matching generated BR id. Every other field is a plain
 * getter/setter pair with no notification, so a bound layout only shows new values for them after
 * it is rebound.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.iflytek.jzapp.BR;

/**
 * BaseObservable supplies the listener registry that notifyPropertyChanged reports to. The class
 * keeps no other shared state.
 */
public class CloudItem extends BaseObservable {
    /**
     * Numeric fields are boxed Long, so each may be null. Unboxing a null getter result into a
     * primitive long throws NullPointerException.
     */
    private Long id;
    private Long duration;
    /**
     * createTime and createTimeLong are stored independently. Setting one never changes the other,
     * so a caller that needs both must set both.
     */
    private String createTime;
    private String showName;
    private String srclanguage;
    private String uuid;
    private String translanguage;
    private String yujiUpdate;
    private String isYuji;
    private String fileType;
    private String contentDesc;
    private String updateTime;
    private String multiId;
    private String validityDate;
    private Long createTimeLong;
    private String cloudDeleteType;
    private Long userid;
    private String isTxt;
    private String pcId;
    private String displayType;
    private Long updateTimeLong;
    private Long projectSize;
    private String fileName;
    private String expireTime;
    private String deleteFlag;
    private String type;
    private String privateType;
    private String clientFileId;
    private String local;

    public String getClientFileId() {
        return clientFileId;
    }

    public String getCloudDeleteType() {
        return cloudDeleteType;
    }

    @Bindable
    public String getContentDesc() {
        return contentDesc;
    }

    @Bindable
    public String getCreateTime() {
        return createTime;
    }

    public Long getCreateTimeLong() {
        return createTimeLong;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getDisplayType() {
        return displayType;
    }

    /**
     * Duration reaches binding as a boxed Long, so a layout expression may receive null when no
     * duration was set.
     */
    @Bindable
    public Long getDuration() {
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

    public Long getId() {
        return id;
    }

    public String getIsTxt() {
        return isTxt;
    }

    public String getIsYuji() {
        return isYuji;
    }

    @Bindable
    public String getLocal() {
        return local;
    }

    public String getMultiId() {
        return multiId;
    }

    public String getPcId() {
        return pcId;
    }

    public String getPrivateType() {
        return privateType;
    }

    public Long getProjectSize() {
        return projectSize;
    }

    @Bindable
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

    public Long getUpdateTimeLong() {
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

    public String getYujiUpdate() {
        return yujiUpdate;
    }

    /**
     * From here down, every setter only assigns its field, except the five for contentDesc,
     * createTime, duration, local and showName, which also notify.
     */
    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    public void setCloudDeleteType(String cloudDeleteType) {
        this.cloudDeleteType = cloudDeleteType;
    }

    /**
     * The setter assigns first and then notifies, so an observer that reacts by calling
     * getContentDesc already sees the new value.
     */
    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
        notifyPropertyChanged(BR.contentDesc);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
        notifyPropertyChanged(BR.createTime);
    }

    public void setCreateTimeLong(Long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
        notifyPropertyChanged(BR.duration);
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
        notifyPropertyChanged(BR.local);
    }

    public void setMultiId(String multiId) {
        this.multiId = multiId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public void setPrivateType(String privateType) {
        this.privateType = privateType;
    }

    public void setProjectSize(Long projectSize) {
        this.projectSize = projectSize;
    }

    public void setShowName(String showName) {
        this.showName = showName;
        notifyPropertyChanged(BR.showName);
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

    public void setUpdateTimeLong(Long updateTimeLong) {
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

    public void setYujiUpdate(String yujiUpdate) {
        this.yujiUpdate = yujiUpdate;
    }
}
