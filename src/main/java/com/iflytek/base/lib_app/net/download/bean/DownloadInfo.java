/*
 * Holds one download record: its identity, source URL, target folder and file, progress, sizes,
 * status, priority, timestamp, checksum and three opaque extra payloads. The fields mirror the
 * download_info table columns, and the 15-argument constructor lets a row reader fill everything
 * but md5 in one call. Most setters return this, so calls can be chained. Status is kept twice, as
 * an int and as a DownloadStatus, and each extra payload is kept both as bytes and as an object,
 * with paired setters that keep the two forms in step through DownLoadIOUtils.
 */
package com.iflytek.base.lib_app.net.download.bean;

import com.iflytek.base.lib_app.net.download.utils.DownLoadIOUtils;

import java.util.Arrays;

/**
 * 数据库存储的 自变量
 */
public class DownloadInfo {

    private String id;
    private String url;
    private String type;
    private String folder;
    private String fileName;    // eg: voice.zip
    private String filePath;    // eg: /mnt/sdcard/voice.zip
    private float fraction;     // 下载的进度

    /**
     * Starts at -1 rather than 0, so a record built with the no-argument constructor reports an
     * unknown total size until setTotalSize is called.
     */
    private long totalSize = -1;          // 文件的总字节数
    private long currentSize;      // 当前下载的字节数
    private int status;             // 下载的状态值
    private int priority;               // 下载的优先级
    private long date;                // 时间
    private String md5;

    /**
     * Raw bytes stored in the extra1..extra3 BLOB columns; each has a matching extraObject field
     * that holds its converted form.
     */
    private byte[] extra1;
    private byte[] extra2;
    private byte[] extra3;

    /**
     * Enum view of status; only setDownloadStatus keeps the two in step, while setStatus and the
     * constructor change the int alone.
     */
    private DownloadStatus downloadStatus = DownloadStatus.IDLE;            // 状态
    private Object extraObject1;
    private Object extraObject2;
    private Object extraObject3;

    /**
     * Prints the extra arrays with Arrays.toString, so their bytes appear instead of array
     * identity hashes.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", folder='" + folder + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fraction=" + fraction +
                ", totalSize=" + totalSize +
                ", currentSize=" + currentSize +
                ", status=" + status +
                ", priority=" + priority +
                ", date=" + date +
                ", md5=" + md5 +
                ", extra1=" + Arrays.toString(extra1) +
                ", extra2=" + Arrays.toString(extra2) +
                ", extra3=" + Arrays.toString(extra3) +
                ", downloadStatus=" + downloadStatus +
                ", extraObject1=" + extraObject1 +
                ", extraObject2=" + extraObject2 +
                ", extraObject3=" + extraObject3 +
                '}';
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Updates both status forms at once: for example, passing PAUSE stores the enum and sets
     * status to 2 through getValue.
     */
    public DownloadInfo setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
        setStatus(downloadStatus.getValue());
        return this;
    }

    /**
     * Stores the bytes and replaces extraObject1 with the DownLoadIOUtils.toObject result, so the
     * object form follows whatever bytes were last set.
     */
    public void setExtra1(byte[] extra1) {
        this.extra1 = extra1;
        extraObject1 = DownLoadIOUtils.toObject(extra1);
    }

    public void setExtra2(byte[] extra2) {
        this.extra2 = extra2;
        extraObject2 = DownLoadIOUtils.toObject(extra2);
    }

    public void setExtra3(byte[] extra3) {
        this.extra3 = extra3;
        extraObject3 = DownLoadIOUtils.toObject(extra3);
    }

    /**
     * Stores the object, then encodes it with toByteArray and passes the bytes to setExtra3, which
     * sets extraObject3 again from those bytes; the field ends up holding the value decoded from
     * that encoding.
     */
    public DownloadInfo setExtraObject3(Object extraObject3) {
        this.extraObject3 = extraObject3;
        setExtra3(DownLoadIOUtils.toByteArray(extraObject3));
        return this;
    }

    public DownloadInfo setExtraObject2(Object extraObject2) {
        this.extraObject2 = extraObject2;
        setExtra2(DownLoadIOUtils.toByteArray(extraObject2));
        return this;
    }

    public DownloadInfo setExtraObject1(Object extraObject1) {
        this.extraObject1 = extraObject1;
        setExtra1(DownLoadIOUtils.toByteArray(extraObject1));
        return this;
    }

    /**
     * Assigns the extra arrays directly, without calling setExtra1..3, so extraObject1..3 stay
     * null and downloadStatus stays IDLE whatever status is passed; callers that need those views
     * must call the setters or map status with DownloadStatus.getDownloadStatus.
     */
    public DownloadInfo(String id, String url, String type, String folder, String fileName, String filePath, float fraction, long totalSize, long currentSize, int status, int priority, long date, byte[] extra1, byte[] extra2, byte[] extra3) {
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
     * Leaves every field at its default, with totalSize at -1 and downloadStatus at IDLE.
     */
    public DownloadInfo() {
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getDate() {
        return date;
    }

    public byte[] getExtra1() {
        return extra1;
    }

    public byte[] getExtra2() {
        return extra2;
    }

    public byte[] getExtra3() {
        return extra3;
    }

    public Object getExtraObject1() {
        return extraObject1;
    }

    public Object getExtraObject2() {
        return extraObject2;
    }

    public Object getExtraObject3() {
        return extraObject3;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFolder() {
        return folder;
    }

    public float getFraction() {
        return fraction;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public DownloadInfo setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
        return this;
    }

    public DownloadInfo setDate(long date) {
        this.date = date;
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

    public DownloadInfo setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadInfo setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    public DownloadInfo setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Unlike most setters here it returns void, so it cannot be chained.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public DownloadInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Changes only the int; getDownloadStatus keeps returning the previous enum until
     * setDownloadStatus is called.
     */
    public DownloadInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public DownloadInfo setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public DownloadInfo setType(String type) {
        this.type = type;
        return this;
    }

    public DownloadInfo setUrl(String url) {
        this.url = url;
        return this;
    }
}
