/*
 * Room entity for one row of the file_info table, describing a stored media file together with its
 * transcription status and audio-related settings. fileId is the primary key, and the int
 * constants name the codes used in fileType, status and audioFrom, but no setter checks a value
 * against them. Every field is public and also has a plain getter and setter, and Serializable
 * lets an instance be passed around in serialized form.
 */
package com.elsavia.sdk.lib_app.dadb.domain;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "file_info")
public class FileInfo implements Serializable {
    /**
     * Fixed so that serialized instances keep deserializing after fields are added or removed;
     * changing it makes previously serialized FileInfo objects fail to read back with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -2565453349241057360L;

    /**
     * 文件类型：
     * {@link #FILE_TYPE_AUDIO} 音频
     * {@link #FILE_TYPE_VIDEO} 视频
     * {@link #FILE_TYPE_PICTURE} 图片
     * {@link #FILE_TYPE_OCR} 图片转成Word
     * {@link #FILE_TYPE_OCR_4_EXCEL} 图片转成Excel
     */
    //音频
    public static final int FILE_TYPE_AUDIO = 1;
    //视频
    public static final int FILE_TYPE_VIDEO = 2;
    //图片
    public static final int FILE_TYPE_PICTURE = 3;
    //图片转成Word
    public static final int FILE_TYPE_OCR = 4;
    //图片转成Excel
    public static final int FILE_TYPE_OCR_4_EXCEL = 5;

    /**
     * 文件转写状态
     */
    //未转写
    public static final int STATUS_START = 1;
    //转写完成
    public static final int STATUS_END = 2;

    /**
     * 音频来源
     * 1:app录音,2app同传
     */
    //app录音
    public static final int AUDIO_FROM_RECORD = 1;
    //app 同传
    public static final int AUDIO_FROM_TRANSLATE = 2;

    @NonNull
    @ColumnInfo(name = "file_id")
    @PrimaryKey// 设置为主键
    public String fileId;

    /**
     * Holds one of the FILE_TYPE_ codes 1 to 5; a newly constructed object has 0 here, which
     * matches none of them.
     */
    @ColumnInfo(name = "file_type")
    public int fileType;

    @ColumnInfo(name = "file_path")
    public String filePath;

    @ColumnInfo(name = "file_name")
    public String fileName;

    /**
     * Plain longs set only through the field or its setter; this class does not fill either
     * timestamp automatically.
     */
    @ColumnInfo(name = "create_time")
    public long createTime;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    public long duration;

    @ColumnInfo(name = "file_size")
    public long fileSize;

    /**
     * STATUS_START (1) or STATUS_END (2); like fileType it reads 0 until set.
     */
    @ColumnInfo(name = "status")
    public int status;

    public String desc;

    /**
     * AUDIO_FROM_RECORD or AUDIO_FROM_TRANSLATE; reads 0 when left unset.
     */
    @ColumnInfo(name = "audio_from")
    public int audioFrom;

    @ColumnInfo(name = "audio_language")
    public String audioLanguage;

    @ColumnInfo(name = "audio_scene_mode")
    public int audioSceneMode;

    /**
     * Kept as an opaque String that this class never parses, so any structure inside it is the
     * caller's to encode and decode.
     */
    @ColumnInfo(name = "audio_ai")
    public String audioAI;

    @ColumnInfo(name = "audio_role_num")
    public int audioRoleNum;

    @ColumnInfo(name = "audio_professional_scene")
    public String audioProfessionalScene;

    public String location;

    @ColumnInfo(name = "picture_thumbnail")
    public String pictureThumbnail;

    @ColumnInfo(name = "audio_trans_dest_language")
    public String audioTransDestLanguage;

    /**
     * Like audioAI, kept as raw text and only passed through the getter, the setter and toString.
     */
    @ColumnInfo(name = "audio_role_bean")
    public String audioRoleBean;


    /**
     * The getters and setters below only read or assign the matching public field, with no
     * validation or copying; direct field access has the same effect.
     */
    public String getAudioAI() {
        return audioAI;
    }

    public int getAudioFrom() {
        return audioFrom;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public String getAudioProfessionalScene() {
        return audioProfessionalScene;
    }

    public String getAudioRoleBean() {
        return audioRoleBean;
    }

    public int getAudioRoleNum() {
        return audioRoleNum;
    }

    public int getAudioSceneMode() {
        return audioSceneMode;
    }

    public String getAudioTransDestLanguage() {
        return audioTransDestLanguage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getLocation() {
        return location;
    }

    public String getPictureThumbnail() {
        return pictureThumbnail;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAudioAI(String audioAI) {
        this.audioAI = audioAI;
    }

    public void setAudioFrom(int audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setAudioProfessionalScene(String audioProfessionalScene) {
        this.audioProfessionalScene = audioProfessionalScene;
    }

    public void setAudioRoleBean(String audioRoleBean) {
        this.audioRoleBean = audioRoleBean;
    }

    public void setAudioRoleNum(int audioRoleNum) {
        this.audioRoleNum = audioRoleNum;
    }

    public void setAudioSceneMode(int audioSceneMode) {
        this.audioSceneMode = audioSceneMode;
    }

    public void setAudioTransDestLanguage(String audioTransDestLanguage) {
        this.audioTransDestLanguage = audioTransDestLanguage;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Accepts null without complaint; a null id is only rejected when the row is written, by the
     * NOT NULL primary-key column.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPictureThumbnail(String pictureThumbnail) {
        this.pictureThumbnail = pictureThumbnail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints every persisted field; null strings show as 'null' inside the quotes, so an unset
        // name appears as fileName='null'.
        return "FileInfo{" +
                "fileId='" + fileId + '\'' +
                ", fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", duration=" + duration +
                ", fileSize=" + fileSize +
                ", status=" + status +
                ", desc='" + desc + '\'' +
                ", audioFrom=" + audioFrom +
                ", audioLanguage='" + audioLanguage + '\'' +
                ", audioSceneMode=" + audioSceneMode +
                ", audioAI='" + audioAI + '\'' +
                ", audioRoleNum=" + audioRoleNum +
                ", audioProfessionalScene='" + audioProfessionalScene + '\'' +
                ", location='" + location + '\'' +
                ", pictureThumbnail='" + pictureThumbnail + '\'' +
                ", audioTransDestLanguage='" + audioTransDestLanguage + '\'' +
                ", audioRoleBean='" + audioRoleBean + '\'' +
                '}';
    }
}
