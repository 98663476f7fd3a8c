/*
 * Carries six public fields that describe one listed upload part, with matching getters and
 * setters that neither validate nor convert values.
 */
package com.elsavia.sdk.lib_app.net.domain;

/**
 * 分片上传列表返回的JavaBean
 */
public class CbbUploadPartListBean {

    /**
     * bytes is held as a String, so any size arithmetic needs parsing by the caller.
     */
    public String bytes;
    public int chunkIndex;
    /**
     * subdir is a long while chunkIndex is an int; both are 0 until set.
     */
    public long subdir;
    public String contentType;
    public String md5;
    public String lastModified;

    public String getBytes() {
        return bytes;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getMd5() {
        return md5;
    }

    public long getSubdir() {
        return subdir;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSubdir(long subdir) {
        this.subdir = subdir;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, with the four String fields single-quoted; an unset
        // one shows as md5='null'.
        return "CbbUploadPartListBean{" +
                "bytes='" + bytes + '\'' +
                ", chunkIndex=" + chunkIndex +
                ", subdir=" + subdir +
                ", contentType='" + contentType + '\'' +
                ", md5='" + md5 + '\'' +
                ", lastModified='" + lastModified + '\'' +
                '}';
    }
}
