/*
 * Plain mutable holder for one gallery album; nothing here reads the media store, so every value
 * comes from whoever fills it in through the setters.
 */
package com.iflytek.jzapp.cloud.entity;

import java.util.ArrayList;

/**
 * One album of the device gallery: its bucket, name, cover image and pictures. Bucket id -1 is
 * the aggregate "all pictures" album.
 */
public class LocalMediaFolder {
    private long bucketId = -1L;
    private String folderName;
    private String firstImagePath;
    private String firstMimeType;
    /**
     * Set on its own and not derived from data, so it can differ from data.size(); nothing here
     * keeps the two in step.
     */
    private int folderTotalNum;
    /**
     * Starts as an empty list, so getData returns a list rather than null unless setData is given
     * null.
     */
    private ArrayList<LocalMedia> data = new ArrayList<>();

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getFirstMimeType() {
        return firstMimeType;
    }

    public void setFirstMimeType(String firstMimeType) {
        this.firstMimeType = firstMimeType;
    }

    public int getFolderTotalNum() {
        return folderTotalNum;
    }

    public void setFolderTotalNum(int folderTotalNum) {
        this.folderTotalNum = folderTotalNum;
    }

    public ArrayList<LocalMedia> getData() {
        return data;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getData.
     */
    public void setData(ArrayList<LocalMedia> data) {
        this.data = data;
    }
}
