/*
 * Mutable record of one download, shared by DownloadTask and its cache, holding identity, url,
 * paths, sizes, progress, status and three extra payloads. Most setters return this for chaining.
 * The status int mirrors downloadStatus, and each extra is kept both as an object and as bytes,
 * with paired setters keeping the two sides in step.
 */
package com.iflytek.utils.download.bean;

import com.iflytek.utils.IOUtils;

import java.util.Arrays;

public class DownloadInfo {

    public String id;//下载的id
    public String url;//下载地址
    public String type;//下载资源的类型，格式等信息
    public String folder;//保存的文件夹名称
    public String fileName;//保存的文件名
    public String filePath;//保存的文件全路径
    public float  fraction;//下载的进度0~1
    /**
     * -1 marks the size as unknown; restart() in DownloadTask sets it back to -1, and a finished
     * file must match it in length to be treated as complete.
     */
    public long   totalSize = -1;//下载资源的总大小
    public long   currentSize;//下载的资源大小
    /**
     * setDownloadStatus keeps this equal to downloadStatus.getValue(); setStatus on its own
     * changes only this int.
     */
    public int    status;//下载的状态，数据库使用
    public int    priority;
    public long   date;//下载的时间
    public String md5;

    /**
     * Byte forms of the three extra objects; setExtraN and setExtraObjectN keep each pair in step.
     */
    public byte[] extra1;
    public byte[] extra2;
    public byte[] extra3;

    /**
     * Starts at IDLE, and the full constructor leaves it there whatever status it receives.
     */
    public DownloadStatus downloadStatus = DownloadStatus.IDLE;
    public Object extraObject1;
    public Object extraObject2;
    public Object extraObject3;

    /**
     * Prints every field, using Arrays.toString so each byte array shows its contents, or "null",
     * rather than an array reference.
     */
    @Override public String toString() {
        return "DownloadInfo{"
                + "id='"
                + id
                + '\''
                + ", url='"
                + url
                + '\''
                + ", type='"
                + type
                + '\''
                + ", folder='"
                + folder
                + '\''
                + ", fileName='"
                + fileName
                + '\''
                + ", filePath='"
                + filePath
                + '\''
                + ", fraction="
                + fraction
                + ", totalSize="
                + totalSize
                + ", currentSize="
                + currentSize
                + ", status="
                + status
                + ", priority="
                + priority
                + ", date="
                + date
                + ", md5="
                + md5
                + ", extra1="
                + Arrays.toString(extra1)
                + ", extra2="
                + Arrays.toString(extra2)
                + ", extra3="
                + Arrays.toString(extra3)
                + ", downloadStatus="
                + downloadStatus
                + ", extraObject1="
                + extraObject1
                + ", extraObject2="
                + extraObject2
                + ", extraObject3="
                + extraObject3
                + '}';
    }

    public DownloadInfo setDate(long date) {
        this.date = date;
        return this;
    }

    public DownloadInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public DownloadInfo setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    public DownloadInfo setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public DownloadInfo setId(String id) {
        this.id = id;
        return this;
    }

    public DownloadInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadInfo setType(String type) {
        this.type = type;
        return this;
    }

    public DownloadInfo setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DownloadInfo setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
        return this;
    }

    public byte[] getExtra1() {
        return this.extra1;
    }

    public byte[] getExtra2() {
        return this.extra2;
    }

    /**
     * Stores the bytes and rebuilds extraObject1 from them through IOUtils.toObject, so after this
     * call the object side follows the bytes; setExtra2 and setExtra3 do the same.
     */
    public void setExtra1(byte[] extra1) {
        this.extra1 = extra1;
        this.extraObject1 = IOUtils.toObject(extra1);
    }

    public void setExtra2(byte[] extra2) {
        this.extra2 = extra2;
        this.extraObject2 = IOUtils.toObject(extra2);
    }

    public byte[] getExtra3() {
        return this.extra3;
    }

    public void setExtra3(byte[] extra3) {
        this.extra3 = extra3;
        this.extraObject3 = IOUtils.toObject(extra3);
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    /**
     * Sets the object, serialises it with IOUtils.toByteArray and passes the bytes to setExtra1,
     * which then replaces extraObject1 with what IOUtils.toObject returns for those bytes; the
     * other two pairs work the same way.
     */
    public DownloadInfo setExtraObject1(Object obj) {
        this.extraObject1 = obj;
        this.setExtra1(IOUtils.toByteArray(obj));
        return this;
    }

    public DownloadInfo setExtraObject2(Object obj) {
        this.extraObject2 = obj;
        this.setExtra2(IOUtils.toByteArray(obj));
        return this;
    }

    public DownloadInfo setExtraObject3(Object obj) {
        this.extraObject3 = obj;
        this.setExtra3(IOUtils.toByteArray(obj));
        return this;
    }

    public Object getExtraObject1() {
        return this.extraObject1;
    }

    public Object getExtraObject2() {
        return this.extraObject2;
    }

    public Object getExtraObject3() {
        return this.extraObject3;
    }

    public DownloadStatus getDownloadStatus() {
        return this.downloadStatus;
    }

    /**
     * Updates the enum and the status int together; a null argument throws at getValue().
     */
    public DownloadInfo setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
        this.setStatus(downloadStatus.getValue());
        return this;
    }

    public long getDate() {
        return this.date;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getStatus() {
        return this.status;
    }

    public float getFraction() {
        return this.fraction;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public String getType() {
        return this.type;
    }

    public String getFolder() {
        return this.folder;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Fills the stored columns only: downloadStatus stays IDLE regardless of status, and
     * extraObject1 to 3 stay null because the byte arrays are assigned directly rather than
     * through setExtraN.
     */
    public DownloadInfo(String id, String url, String type, String folder, String fileName,
                        String filePath, float fraction, long totalSize, long currentSize, int status, int priority, long date,byte [] extra1,byte [] extra2,byte [] extra3) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.folder = folder;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fraction = fraction;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.status = status;
        this.priority = priority;
        this.date = date;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }



    /**
     * Leaves totalSize at -1 and downloadStatus at IDLE.
     */
    public DownloadInfo() {
    }
}
