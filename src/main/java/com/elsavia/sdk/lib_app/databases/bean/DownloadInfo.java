/*
 * Describes one download task. The first group of fields mirrors stored columns, while
 * downloadStatus and the three extraObject fields live only in memory. Most setters return this so
 * calls can be chained. Two kinds of setters keep linked fields in step: setDownloadStatus also
 * writes the int status, and each setExtraN/setExtraObjectN pair converts between byte array and
 * object through IOUtils so both forms are assigned together. The full constructor fills the
 * stored fields directly and does not run that conversion.
 */
package com.elsavia.sdk.lib_app.databases.bean;

import com.elsavia.sdk.lib_common.utils.IOUtils;

import java.util.Arrays;

public class DownloadInfo {

    /** 以下为对应数据库的字段 */
    public String id; //任务的 id
    public String url; //下载地址
    public String type; //下载类型
    public String folder; //文件保存的文件夹
    public String fileName; //文件保存的名字
    public String filePath; //文件保存的全路径
    public float fraction; //下载的进度
    /**
     * Starts at -1 for tasks made with the no-arg constructor; the full constructor overwrites it
     * with whatever value is passed.
     */
    public long totalSize = -1; //文件的总大小
    public long currentSize; //当前下载的大小
    public int status; //下载状态，对应 DownloadStatus 的值
    public int priority; //下载的优先级
    public long date; //下载任务的创建时间
    public String md5; //md5校验一致性
    public byte[] extra1; //额外的数据，用来存储一些用户数据
    public byte[] extra2; //额外的数据，用来存储一些用户数据
    public byte[] extra3; //额外的数据，用来存储一些用户数据

    /** 以下为不存储在数据库的字段 */
    public DownloadStatus downloadStatus = DownloadStatus.IDLE;
    public Object extraObject1; //额外的数据，用来存储 extra 反序列化后的数据
    public Object extraObject2; //额外的数据，用来存储 extra 反序列化后的数据
    public Object extraObject3; //额外的数据，用来存储 extra 反序列化后的数据

    /**
     * Assigns only the passed columns. md5 stays null, downloadStatus stays IDLE whatever status
     * is given, and the extraObject fields stay null because the extra arrays are stored without
     * running IOUtils.toObject.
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
     * Leaves totalSize at -1, downloadStatus at IDLE and every other field at its Java default.
     */
    public DownloadInfo() {
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getDate() {
        return date;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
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

    /**
     * Writes both the enum and its int value, so the two stay in step; for example, FINISH also
     * sets status to 4. A null argument sets the enum field to null and then throws
     * NullPointerException at getValue.
     */
    public DownloadInfo setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
        setStatus(downloadStatus.getValue());

        return this;
    }

    /**
     * Stores the bytes and immediately sets extraObject1 to IOUtils.toObject of them, so the
     * object form is recomputed on every call. Unlike most setters, this returns void and cannot
     * be chained.
     */
    public void setExtra1(byte[] extra1) {
        this.extra1 = extra1;
        this.extraObject1 = IOUtils.toObject(extra1);
    }

    public void setExtra2(byte[] extra2) {
        this.extra2 = extra2;
        this.extraObject2 = IOUtils.toObject(extra2);
    }

    public void setExtra3(byte[] extra3) {
        this.extra3 = extra3;
        this.extraObject3 = IOUtils.toObject(extra3);
    }

    /**
     * The object assigned first is then reassigned inside setExtra1, so extraObject1 ends up
     * holding whatever IOUtils.toObject returns for IOUtils.toByteArray(extraObject1).
     */
    public DownloadInfo setExtraObject1(Object extraObject1) {
        this.extraObject1 = extraObject1;

        setExtra1(IOUtils.toByteArray(extraObject1));
        return this;
    }

    /**
     * Follows the same two-step path as setExtraObject1, applied to extra2 and extraObject2.
     */
    public DownloadInfo setExtraObject2(Object extraObject2) {
        this.extraObject2 = extraObject2;

        setExtra2(IOUtils.toByteArray(extraObject2));
        return this;
    }

    public DownloadInfo setExtraObject3(Object extraObject3) {
        this.extraObject3 = extraObject3;

        setExtra3(IOUtils.toByteArray(extraObject3));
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

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public DownloadInfo setPriority(int priority) {
        this.priority = priority;

        return this;
    }

    /**
     * Sets only the int; downloadStatus is not touched. Calling this directly can therefore leave
     * the two fields disagreeing, whereas setDownloadStatus updates both.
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

    /**
     * Prints the byte arrays through Arrays.toString so their contents appear, while each
     * extraObject field uses its own toString.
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
}
