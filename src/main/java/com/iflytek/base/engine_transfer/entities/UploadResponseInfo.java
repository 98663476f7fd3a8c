/*
 * Holds the index of one upload chunk together with the object id and etag returned for it, and
 * has a readable toString.
 */
package com.iflytek.base.engine_transfer.entities;

/**
 * 分片上传 返回值信息
 */
public class UploadResponseInfo {
    private int chunkIndex;
    private String objectId;
    private String etag;

    public int getChunkIndex() {
        return chunkIndex;
    }

    public String getEtag() {
        return etag;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Quotes the two string fields. A null field prints as 'null', which looks the same as the
     * literal text null.
     */
    @Override
    public String toString() {
        return "UploadResponseInfo{" +
                "chunkIndex=" + chunkIndex +
                ", objectId='" + objectId + '\'' +
                ", etag='" + etag + '\'' +
                '}';
    }
}
