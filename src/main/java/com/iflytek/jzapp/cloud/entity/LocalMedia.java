/*
 * Plain holder for one gallery image. parseLocalMedia copies the thirteen values it is given into
 * a new instance. sandboxPath, num and position keep their defaults there and are set afterwards
 * through setters. toString prints only id, both paths, MIME type and num.
 */
package com.iflytek.jzapp.cloud.entity;

/**
 * One picture of the device gallery, as listed by the image picker. path is what the picker
 * shows (a content uri from Android Q on), realPath the file path that is uploaded. num is the
 * 1-based selection number, position the adapter position of its grid cell.
 */
public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    /**
     * Not filled by parseLocalMedia; stays null until setSandboxPath is called.
     */
    private String sandboxPath;
    private String fileName;
    private String parentFolderName;
    private long duration;
    private int chooseModel;
    private String mimeType;
    private int width;
    private int height;
    private long size;
    /**
     * -1 until set; parseLocalMedia always overwrites it with the value passed in, which may
     * itself be -1.
     */
    private long bucketId = -1L;
    private long dateAddedTime;
    /**
     * Defaults to 0, below the 1-based selection numbers, until a selection sets it.
     */
    private int num;
    /**
     * Defaults to 0, which is also a valid adapter position, so it has meaning only once set.
     */
    private int position;

    /**
     * Builds a fresh instance on each call and takes the arguments as they are, with no null or
     * range checks; size, duration and the time value are stored unconverted.
     */
    public static LocalMedia parseLocalMedia(long id, String path, String realPath, String fileName,
                                             String parentFolderName, long duration, int chooseModel,
                                             String mimeType, int width, int height, long size,
                                             long bucketId, long dateAddedTime) {
        LocalMedia media = new LocalMedia();
        media.setId(id);
        media.setPath(path);
        media.setRealPath(realPath);
        media.setFileName(fileName);
        media.setParentFolderName(parentFolderName);
        media.setDuration(duration);
        media.setChooseModel(chooseModel);
        media.setMimeType(mimeType);
        media.setWidth(width);
        media.setHeight(height);
        media.setSize(size);
        media.setBucketId(bucketId);
        media.setDateAddedTime(dateAddedTime);
        return media;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public long getDateAddedTime() {
        return dateAddedTime;
    }

    public void setDateAddedTime(long dateAddedTime) {
        this.dateAddedTime = dateAddedTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Leaves out size, dimensions, bucket and folder, so two different entries can print the
        // same text.
        return "LocalMedia{id=" + id + ", path='" + path + "', realPath='" + realPath + "', mimeType='" + mimeType + "', num=" + num + "}";
    }
}
