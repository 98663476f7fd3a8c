/*
 * Describes one file or content entry of a detail record (name, URL, size, duration, extension,
 * JSON and HTML content, ids) and can be written to and rebuilt from a Parcel. All ten fields are
 * written and read back in one fixed order. Primitives are written directly, and the strings may
 * be null.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailItem implements Parcelable {
    /**
     * A primitive field, so an entry built with either convenience constructor reports 0 rather
     * than null.
     */
    private int duration;
    private String fileName;
    private String accessUrl;
    private long fileSize;
    private String extensionType;
    private String tranContentJson;
    private String contentJson;
    private String contentHtml;
    private String id;
    private String objectId;

    /**
     * Sets only the two JSON content fields. duration and fileSize stay 0, and every other string
     * stays null.
     */
    public DetailItem(String tranContentJson, String contentJson) {
        this.tranContentJson = tranContentJson;
        this.contentJson = contentJson;
    }

    /**
     * Sets only contentHtml. The other fields keep their defaults of 0 or null.
     */
    public DetailItem(String contentHtml) {
        this.contentHtml=contentHtml;
    }


    /**
     * Reads in the exact order writeToParcel writes: an int, two strings, a long, then six
     * strings. Adding a field to only one of the two methods shifts every later read.
     */
    public DetailItem(Parcel in) {
        duration = in.readInt();
        fileName = in.readString();
        accessUrl = in.readString();
        fileSize = in.readLong();
        extensionType = in.readString();
        tranContentJson = in.readString();
        contentJson = in.readString();
        contentHtml = in.readString();
        id = in.readString();
        objectId = in.readString();
    }

    public static final Creator<DetailItem> CREATOR = new Creator<DetailItem>() {
        @Override
        public DetailItem createFromParcel(Parcel in) {
            return new DetailItem(in);
        }

        @Override
        public DetailItem[] newArray(int size) {
            return new DetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int and long need no null marker, and writeString accepts null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(fileName);
        dest.writeString(accessUrl);
        dest.writeLong(fileSize);
        dest.writeString(extensionType);
        dest.writeString(tranContentJson);
        dest.writeString(contentJson);
        dest.writeString(contentHtml);
        dest.writeString(id);
        dest.writeString(objectId);
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getContentJson() {
        return contentJson;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtensionType() {
        return extensionType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getTranContentJson() {
        return tranContentJson;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtensionType(String extensionType) {
        this.extensionType = extensionType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setTranContentJson(String tranContentJson) {
        this.tranContentJson = tranContentJson;
    }
}
