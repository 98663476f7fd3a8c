/*
 * Describes one part of a cloud file's detail: its access address, length, size and text content
 * in JSON and HTML forms. The two constructors seed either the JSON pair or the HTML text. Every
 * other field starts empty and is set through the setters or the public fields.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

public class DetailItem {
    public String id;
    public String accessUrl;
    /**
     * duration is an int and fileSize a long. Both are primitive, so a missing value reads 0
     * rather than null.
     */
    public int duration;
    public String contentJson;
    public String objectId;
    public String extensionType;
    public String contentHtml;
    public String fileName;
    public String tranContentJson;
    public long fileSize;

    /**
     * There is no no-argument constructor, so every instance starts from one of these two. This
     * one leaves contentHtml null and the numeric fields at 0.
     */
    public DetailItem(String tranContentJson, String contentJson) {
        this.tranContentJson = tranContentJson;
        this.contentJson = contentJson;
    }

    /**
     * Sets only contentHtml, so contentJson and tranContentJson stay null for items built this
     * way.
     */
    public DetailItem(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getExtensionType() {
        return extensionType;
    }

    public void setExtensionType(String extensionType) {
        this.extensionType = extensionType;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTranContentJson() {
        return tranContentJson;
    }

    public void setTranContentJson(String tranContentJson) {
        this.tranContentJson = tranContentJson;
    }
}
