/*
 * Holds the changeable state of one recording entry: its names, file paths, length, progress
 * counters, upload status and a set of display and sync flags. The constructor copies in the
 * identifying values and file-state flags it is given and puts most other fields to a fixed
 * starting value. After that, callers read and change state only through the getters and setters,
 * none of which check their input. A load animator can be attached through the public field or
 * setLoadAnimator, and is then started and stopped through this item. Stopping it also drops the
 * reference.
 */
package com.iflytek.jzapp.ui.device.model;

import android.animation.ObjectAnimator;

import com.iflytek.base.lib_app.jzapp.Logger;

/**
 * Nothing here keeps related fields consistent with each other. For instance, setPcmPath does not
 * touch isPcmExist or isPcmDecodeDone, so callers must update such pairs together.
 */
public class SounderRecorderItem {
    /**
     * Transfer states are the consecutive codes 0 to 8. uploadStatus is an Integer whose setter
     * accepts any value, so these codes are a convention for callers that the class never checks.
     */
    public static final int TRANSFER_STATUS_WAITING_UPLOAD = 0;
    public static final int TRANSFER_STATUS_UPLOADING = 1;
    public static final int TRANSFER_STATUS_UPLOAD_PAUSED_MANUAL = 2;
    public static final int TRANSFER_STATUS_UPLOAD_PAUSED_AUTO = 3;
    public static final int TRANSFER_STATUS_UPLOAD_FAILED = 4;
    public static final int TRANSFER_STATUS_UPLOAD_FAILED_CAUSED_NET = 5;
    public static final int TRANSFER_STATUS_WAITING_TRANSFER = 6;
    public static final int TRANSFER_STATUS_TRANSFER_FAILED = 7;
    public static final int TRANSFER_STATUS_TRANSFER_SUCCESS = 8;
    /**
     * The failure codes and the default are negative, so they never collide with a transfer state
     * code.
     */
    public static final int FILE_LOAD_FAILED = -2;
    public static final int FILE_SYNC_FAILED = -3;
    /**
     * The constructor writes the literal -1 into uploadStatus, which equals this value, so a new
     * item starts with no transfer state.
     */
    public static final int DEFAULT_STATUS = -1;
    /**
     * Public and null until assigned here or through setLoadAnimator. startLoadAnimator and
     * stopLoadAnimator both do nothing while it is null.
     */
    public ObjectAnimator loadAnimator;
    public static final String PAYLOAD_SEEK_PROGRESS = "seekProgress";

    /**
     * 录音Item的基本信息
     */
    private String name; // 文件名
    private String reFileName; // 修改后文件名

    // 文件长度
    private Long length;

    // 播放进度
    private Integer progress;

    /**
     * 上传中的进度
     */
    private Integer uploadProgress;


    /**
     * 上传状态，默认为 DEFAULT_STATUS
     */
    private Integer uploadStatus;

    /**
     * Both start at -1, which stays distinct from a real progress of zero, while progress and
     * uploadProgress start at 0.
     */
    private Integer syncProgress;
    private Integer loadProgress;


    /**
     * The constructor does not set this, so it stays null until setEstimatedTime is called.
     */
    private String estimatedTime;

    // 是否显示操作条
    private Integer isShowOperate;
    // 是否是最新文件
    private Boolean isNew;
    // 是否正在播放
    private Boolean isPlaying;
    // 是否选中
    private Boolean isChoice;
    // 是否显示可选择状态
    private Boolean isShowChoice;
    // 语言类型
    private String languageCode;
    // 行业类型
    private String industry;

    private Boolean isPcmExist;     // pcm文件是否存在
    private Boolean isOpsExist;     // ops文件是否存在

    /**
     * pcm文件是否正在同步中
     * ops文件是否正在同步中
     */
    private Boolean isPcmSyncing;   // pcm文件正在同步中
    private Boolean isOpsSyncing;   // ops文件正在同步中

    /**
     * 文件路径
     */
    private String pcmPath;    // PCM路径
    private String opusPath;  // OPS路径

    /**
     * 是否暂停
     */
    private Boolean isOpsPaused; // 暂停同步
    private Boolean isPcmPaused; // 暂停同步

    /**
     * 播放按钮是否可以点击
     */
    private Boolean isPlayClickable;

    /**
     * 上传按钮是否可以点击
     */
    private Boolean isTransferClickable;

    /**
     * Item是否可见
     */
    private Boolean isItemVisible;

    /**
     * 是否正在解码
     */
    private Boolean isCoding;


    /**
     * Unlike the syncing and paused flags, which always start at false, the two decode-done flags
     * come from the caller. isShowDecoding starts at false.
     */
    private Boolean isPcmDecodeDone;  // PCM 是否解码完成
    private Boolean isOpsDecodeDone;  // Ops 是否解码完成
    private Boolean isShowDecoding;   // 是否显示解码状态

    /**
     * Both are primitives that default to false. isAnimating is never set by the constructor, so
     * it stays false until setAnimating(true).
     */
    private boolean isAnimating; // 当前是否正在执行动画
    private boolean isReadUpload; // 确认是否可以上传

    /**
     * The five Boolean flags passed in are stored boxed as given. If a caller passes null, the
     * matching getter returns null, and unboxing it in a condition throws NullPointerException.
     */
    public SounderRecorderItem(String name, String reFileName, String pcmPath, String opusPath, Long length,
                               Boolean isNew, Boolean isPcmExist, Boolean isOpsExist,
                               Boolean isPcmDecodeDone, Boolean isOpsDecodeDone,String languageCode,String industry
                               ,boolean isReadUpload) {
        this.name = name;
        this.reFileName = reFileName;
        this.length = length;
        this.progress = 0;
        this.uploadProgress = 0;
        // Writes -1 directly instead of DEFAULT_STATUS. The two are equal only by value, so
        // changing the constant does not change this start state.
        this.uploadStatus = -1;
        this.syncProgress = -1;
        this.loadProgress = -1;
        // Starts at the number 8 even though the field is a show flag, and getIsShowOperate
        // returns that number unchanged.
        this.isShowOperate = 8;
        this.isChoice = false;
        this.isPlaying = false;
        this.isShowChoice = false;
        this.isNew = isNew;
        this.isPcmExist = isPcmExist;
        this.isOpsExist = isOpsExist;
        this.isPcmSyncing = false;
        this.isOpsSyncing = false;
        this.pcmPath = pcmPath;
        this.opusPath = opusPath;
        this.isOpsPaused = false;
        this.isPcmPaused = false;
        this.isPlayClickable = true;
        this.isTransferClickable = true;
        this.isItemVisible = true;
        this.isCoding = false;
        this.isPcmDecodeDone = isPcmDecodeDone;
        this.isOpsDecodeDone = isOpsDecodeDone;
        this.isShowDecoding = false;
        this.languageCode = languageCode;
        this.industry = industry;
        this.isReadUpload = isReadUpload;
    }


    /**
     * Starts the attached animator, or does nothing if none is attached or stopLoadAnimator has
     * already cleared it.
     */
    public void startLoadAnimator() {
        if (loadAnimator != null) {
            loadAnimator.start();
        }

    }

    /**
     * Cancels before clearing the field so the running animation ends instead of going on after
     * the reference is lost. After this, startLoadAnimator is a no-op until setLoadAnimator
     * supplies a new animator.
     */
    public void stopLoadAnimator() {
        if (loadAnimator != null) {
            Logger.d("TAG","stopLoadAnimator");
            loadAnimator.cancel();
            loadAnimator = null;
        }
    }

    /**
     * Returns a primitive boolean, so unlike the Boolean getters it can never yield null.
     */
    public boolean getAnimating() {
        return isAnimating;
    }

    public Boolean getChoice() {
        return isChoice;
    }

    public Boolean getCoding() {
        return isCoding;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public String getIndustry() {
        return industry;
    }

    public Integer getIsShowOperate() {
        return isShowOperate;
    }

    public Boolean getItemVisible() {
        return isItemVisible;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Long getLength() {
        return length;
    }

    public Integer getLoadProgress() {
        return loadProgress;
    }

    public String getName() {
        return name;
    }

    public Boolean getNew() {
        return isNew;
    }

    public Boolean getOpsDecodeDone() {
        return isOpsDecodeDone;
    }

    public Boolean getOpsExist() {
        return isOpsExist;
    }

    public Boolean getOpsPaused() {
        return isOpsPaused;
    }

    public Boolean getOpsSyncing() {
        return isOpsSyncing;
    }

    public String getOpusPath() {
        return opusPath;
    }

    public Boolean getPcmDecodeDone() {
        return isPcmDecodeDone;
    }

    public Boolean getPcmExist() {
        return isPcmExist;
    }

    public String getPcmPath() {
        return pcmPath;
    }

    public Boolean getPcmPaused() {
        return isPcmPaused;
    }

    public Boolean getPcmSyncing() {
        return isPcmSyncing;
    }

    public Boolean getPlayClickable() {
        return isPlayClickable;
    }

    public Boolean getPlaying() {
        return isPlaying;
    }

    public Integer getProgress() {
        return progress;
    }

    public String getReFileName() {
        return reFileName;
    }

    public Boolean getShowChoice() {
        return isShowChoice;
    }

    public Boolean getShowDecoding() {
        return isShowDecoding;
    }

    public Integer getSyncProgress() {
        return syncProgress;
    }

    public Boolean getTransferClickable() {
        return isTransferClickable;
    }

    public Integer getUploadProgress() {
        return uploadProgress;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }


    /**
     * Also primitive; it changes only through the constructor argument or setReadUpload.
     */
    public boolean isReadUpload() {
        return isReadUpload;
    }

    public void setAnimating(boolean animating) {
        isAnimating = animating;
    }

    public void setChoice(Boolean choice) {
        isChoice = choice;
    }

    public void setCoding(Boolean ifCoding) {
        isCoding = ifCoding;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIsShowOperate(Integer isShowOperate) {
        this.isShowOperate = isShowOperate;
    }

    public void setItemVisible(Boolean itemVisible) {
        isItemVisible = itemVisible;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    /**
     * Replaces the reference without cancelling the previous animator, so call stopLoadAnimator
     * first if one may still be running.
     */
    public void setLoadAnimator(ObjectAnimator loadAnimator) {
        this.loadAnimator = loadAnimator;
    }

    public void setLoadProgress(Integer loadProgress) {
        this.loadProgress = loadProgress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public void setOpsDecodeDone(Boolean opsDecodeDone) {
        isOpsDecodeDone = opsDecodeDone;
    }

    public void setOpsExist(Boolean opsExist) {
        isOpsExist = opsExist;
    }

    public void setOpsPaused(Boolean opsPaused) {
        isOpsPaused = opsPaused;
    }

    public void setOpsSyncing(Boolean opsSyncing) {
        isOpsSyncing = opsSyncing;
    }

    public void setOpusPath(String opusPath) {
        this.opusPath = opusPath;
    }

    public void setPcmDecodeDone(Boolean pcmDecodeDone) {
        isPcmDecodeDone = pcmDecodeDone;
    }

    public void setPcmExist(Boolean pcmExist) {
        isPcmExist = pcmExist;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    public void setPcmPaused(Boolean pcmPaused) {
        isPcmPaused = pcmPaused;
    }

    public void setPcmSyncing(Boolean pcmSyncing) {
        isPcmSyncing = pcmSyncing;
    }

    public void setPlayClickable(Boolean playClickable) {
        isPlayClickable = playClickable;
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setReFileName(String reFileName) {
        this.reFileName = reFileName;
    }
    public void setReadUpload(boolean readUpload) {
        isReadUpload = readUpload;
    }
    public void setShowChoice(Boolean showChoice) {
        isShowChoice = showChoice;
    }

    public void setShowDecoding(Boolean showDecoding) {
        isShowDecoding = showDecoding;
    }

    public void setSyncProgress(Integer syncProgress) {
        this.syncProgress = syncProgress;
    }

    public void setTransferClickable(Boolean transferClickable) {
        isTransferClickable = transferClickable;
    }

    public void setUploadProgress(Integer uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Lists most fields but leaves out reFileName, estimatedTime, languageCode, industry,
     * isAnimating and isReadUpload. loadAnimator is printed through its own toString, or as null.
     */
    @Override
    public String toString() {
        return "SounderRecorderItem{" +
                "name='" + name + '\'' +
                ", pcmPath='" + pcmPath + '\'' +
                ", opusPath='" + opusPath + '\'' +
                ", length=" + length +
                ", progress=" + progress +
                ", uploadProgress=" + uploadProgress +
                ", uploadStatus=" + uploadStatus +
                ", syncProgress=" + syncProgress +
                ", loadProgress=" + loadProgress +
                ", isShowOperate=" + isShowOperate +
                ", isNew=" + isNew +
                ", isPlaying=" + isPlaying +
                ", isChoice=" + isChoice +
                ", isShowChoice=" + isShowChoice +
                ", isPcmExist=" + isPcmExist +
                ", isOpsExist=" + isOpsExist +
                ", isPcmSyncing=" + isPcmSyncing +
                ", isOpsSyncing=" + isOpsSyncing +
                ", isOpsPaused=" + isOpsPaused +
                ", isPcmPaused=" + isPcmPaused +
                ", isPlayClickable=" + isPlayClickable +
                ", isTransferClickable=" + isTransferClickable +
                ", isItemVisible=" + isItemVisible +
                ", isCoding=" + isCoding +
                ", isPcmDecodeDone=" + isPcmDecodeDone +
                ", isOpsDecodeDone=" + isOpsDecodeDone +
                ", isShowDecoding=" + isShowDecoding +
                ", loadAnimator=" + loadAnimator +
                '}';
    }
}
