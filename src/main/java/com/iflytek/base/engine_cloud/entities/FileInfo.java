/*
 * Room entity for the file_info table, with one row per file keyed by its string file id. A row
 * holds the file's type, path, name, times, size, task status and a set of audio settings. The int
 * constants are the codes meant for fileType, status and audioFrom, but the setters accept any
 * int. Room reads and writes the private fields through the matching getters and setters.
 * Serializable lets a whole instance be passed wherever Java serialization is used.
 */
package com.iflytek.base.engine_cloud.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "file_info")
public class FileInfo implements Serializable {

    /**
     * Fixed serialization version: changing it makes instances serialized with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2565453349241057360L;

    /**
     * Codes for fileType run from 1 to 5, so an object whose type was never set holds 0 and
     * matches none of them.
     */
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_PICTURE = 3;
    public static final int FILE_TYPE_OCR = 4;
    public static final int FILE_TYPE_OCR_4_EXCEL = 5;

    /**
     * Codes for status; a new object holds 0, which is neither start nor end until setStatus is
     * called.
     */
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;

    // 音频来源：录音或翻译
    public static final int AUDIO_FROM_RECORD = 1;
    /**
     * An unset audioFrom is 0, which matches neither source.
     */
    public static final int AUDIO_FROM_TRANSLATE = 2;

    @PrimaryKey
    @ColumnInfo(name = "file_id")
    /**
     * 文件ID
     *
     */
    @NonNull
    private String fileId;
    /**
     * 文件类型
     */
    @ColumnInfo(name = "file_type")
    private int fileType;
    /**
     *文件路径
     */
    @ColumnInfo(name = "file_path")
    private String filePath;
    /**
     * 文件名
     */
    @ColumnInfo(name = "file_name")
    private String fileName;
    /**
     * 创建时间
     */
    @ColumnInfo(name = "create_time")
    private long createTime;
    /**
     * 修改时间
     */
    @ColumnInfo(name = "update_time")
    private long updateTime;
    /**
     * 音频、视频是播放时长
     */
    private long duration;
    /**
     * 文件大小
     */
    @ColumnInfo(name = "file_size")
    private long fileSize;
    /**
     * 任务状态
     */
    @ColumnInfo(name = "status")
    private int status;
    /**
     * 任务描述
     */
    private String desc;
    /**
     * 从录音或翻译进入
     */
    @ColumnInfo(name = "audio_from")
    private int audioFrom;
    /**
     * 语言类型
     */
    @ColumnInfo(name = "audio_language")
    private String audioLanguage;
    /**
     * 场景模式
     */
    @ColumnInfo(name = "audio_scene_mode")
    private int audioSceneMode;
    /**
     * AI相关设置
     */
    @ColumnInfo(name = "audio_ai")
    private String audioAI;
    /**
     * 说话人数量
     */
    @ColumnInfo(name = "audio_role_num")
    private int audioRoleNum;
    /**
     * 专业领域
     */
    @ColumnInfo(name = "audio_professional_scene")
    private String audioProfessionalScene;
    /**
     * 定位信息
     */
    private String location;
    /**
     * 图片缩略图
     */
    @ColumnInfo(name = "picture_thumbnail")
    private String pictureThumbnail;
    /**
     * 声转译的目标语言
     */
    @ColumnInfo(name = "audio_trans_dest_language")
    private String audioTransDestLanguage;
    /**
     * 角色信息
     */
    @ColumnInfo(name = "audio_role_bean")
    private String audioRoleBean;

    /**
     * Room needs these public accessors because the fields are private, so renaming one apart from
     * its field breaks Room's mapping for that column.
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

    public int getAudioRoleNum() {
        return audioRoleNum;
    }

    public int getAudioSceneMode() {
        return audioSceneMode;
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

    @NonNull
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

    /**
     * audioAI is kept as an opaque string; this class neither parses nor validates it.
     */
    public void setAudioAI(String audioAI) {
        this.audioAI = audioAI;
    }

    /**
     * Expected to be AUDIO_FROM_RECORD or AUDIO_FROM_TRANSLATE, but no check is made.
     */
    public void setAudioFrom(int audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setAudioProfessionalScene(String audioProfessionalScene) {
        this.audioProfessionalScene = audioProfessionalScene;
    }

    public void setAudioRoleNum(int audioRoleNum) {
        this.audioRoleNum = audioRoleNum;
    }

    public void setAudioSceneMode(int audioSceneMode) {
        this.audioSceneMode = audioSceneMode;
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

    public void setFileId(@NonNull String fileId) {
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

    /**
     * Accepts any int; nothing checks it against the FILE_TYPE_ codes.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPictureThumbnail(String pictureThumbnail) {
        this.pictureThumbnail = pictureThumbnail;
    }

    /**
     * Expected to be STATUS_START or STATUS_END, but any int is stored.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAudioTransDestLanguage() {
        return audioTransDestLanguage;
    }

    public void setAudioTransDestLanguage(String audioTransDestLanguage) {
        this.audioTransDestLanguage = audioTransDestLanguage;
    }

    public String getAudioRoleBean() {
        return audioRoleBean;
    }

    /**
     * Stores the audioRoleName argument in audioRoleBean, which is persisted as the
     * audio_role_bean column.
     */
    public void setAudioRoleBean(String audioRoleName) {
        this.audioRoleBean = audioRoleName;
    }

    @Override
    public String toString() {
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
