package com.iflytek.base.engine_transfer.request.entities;

/**
 * One uploaded file as the upload callback reports it to the server: its name, type, the upload
 * (object) id, size in bytes and, for audio, its duration.
 */
public class FileItem {

    private String fileName;
    private String mimeType;
    private String uploadId;
    private long fileSize;
    private long duration;

    public FileItem(String fileName, String mimeType, String uploadId, long fileSize, long duration) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.uploadId = uploadId;
        this.fileSize = fileSize;
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "FileItem{fileName='" + fileName + "', mimeType='" + mimeType + "', uploadId='" + uploadId
                + "', fileSize=" + fileSize + ", duration=" + duration + "}";
    }
}
