/*
 * Holds the server's reply for one piece of a chunked upload: the chunk index, an object id and an
 * etag, with plain accessors and a toString for logging.
 */
package com.elsavia.sdk.engine_transfer.entities;

/**
 * 上传文件接口（分片上传）服务器返回对象
 */

public class UploadResponseInfo {
    /**
     * Defaults to 0 when never set, which is the same value as a genuine first chunk of index 0.
     */
    public int chunkIndex;
    public String objectId;
    public String etag;

    public int getChunkIndex() {
        return chunkIndex;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    @Override
    public String toString() {
        // Both strings are wrapped in quotes even when null, e.g. chunkIndex 2, objectId "a" and
        // no etag print as UploadResponseInfo{chunkIndex=2, objectId='a', etag='null'}.
        return "UploadResponseInfo{" +
                "chunkIndex=" + chunkIndex +
                ", objectId='" + objectId + '\'' +
                ", etag='" + etag + '\'' +
                '}';
    }
}
