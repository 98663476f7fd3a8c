/*
 * Plain data holder for one upload part: its bytes as a string, an int chunk index, content type,
 * last-modified text, an md5 string and a long subdir, each with a getter and setter. Fields left
 * unset stay null, or zero for chunkIndex and subdir.
 */
package com.iflytek.base.lib_app.net.domain;

public class CbbUploadPartListBean{
    private String bytes;
    private int chunkIndex;
    private String contentType;
    private String lastModified;
    private String md5;
    private long subdir;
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

    /**
     * Prints all six fields in a different order from their declarations. The bytes value is
     * included in full, so a large chunk makes a long string.
     */
    @Override
    public String toString() {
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
