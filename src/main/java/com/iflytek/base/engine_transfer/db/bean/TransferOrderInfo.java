/*
 * Holds one transfer order record: its ids, order status, language settings, file details, role
 * data and fast-transfer display state. Equality and hashing depend only on orderMainId, so two
 * records with the same id are equal even if every other field differs. getFastExtra packs the
 * five fast-transfer fields into one JSON string, and setFastExtra unpacks such a string back into
 * them. The remaining fields are set and read through plain accessors.
 */
package com.iflytek.base.engine_transfer.db.bean;

import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;

import org.json.JSONObject;

/**
 * 数据库订单列表项
 */
public class TransferOrderInfo {

    // 唯一标识
    private String orderMainId;

    // 录音标识
    private String recordId;

    // 上传进度
    private int uploadProgress;
    // 文件ID
    private String fileId;
    // 转写文件的ID
    private String audioId;

    // 对应订单ID
    private String orderId;
    // 对应订单名
    private String orderName;
    // 对应订单状态
    private String orderStatus;
    // 最后编辑时间
    private String lastEditTime;
    // 创建时间
    private String createTime;
    // 语言类型
    private String language;

    // 翻译语种
    private String translateLanguage;

    // 文本路径
    private String transTextPath;

    // 用户信息
    private String userId;

    // 极速转写状态
    private int fastStatus;

    // 极速转写时间
    private long fastTime;

    // 是否置顶
    private boolean fastTop;

    // 极速转写置顶时间
    private String fastTopTime;

    // List Index
    private int listIndex;

    // 标记由哪去创建
    private int audioFrom;
    // 转写任务来源 -- 标注
    private String audioAI;
    // 转写全局角色数
    private int audioRoleNum;
    // 转写角色信息
    private String audioRoleBean;

    private String audioProfessionalScene;

    private int recordListStatus;

    /**
     * Kept separate from orderInfoFileSize; the two fields are set and read independently and
     * never copied into each other.
     */
    private long fileSize;

    // 文件名
    private String orderInfoFilename;
    // 时长
    private long orderInfoDuration;
    // 音频大小
    private long orderInfoFileSize;
    // 文件路径
    private String orderInfoFilepath;
    // 场景
    private int orderInfoScene;

    // 转写结果
    private String transferResult;

    public TransferOrderInfo() {

    }

    /**
     * These key names link getFastExtra and setFastExtra. A string written under other key names
     * is read back as defaults, because setFastExtra uses the opt* getters.
     */
    private final String JSON_FAST_TIME = "FAST_TIME";
    private final String JSON_FAST_STATE = "FAST_STATE";
    private final String JSON_FAST_RATE = "FAST_RATE";
    private final String JSON_FAST_TOP = "FAST_TOP";
    private final String JSON_FAST_TOP_TIME = "FAST_TOP_TIME";
    private final String JSON_LIST_INDEX = "LIST_INDEX";

    /**
     * Treats null and the empty string as the same value. For example, null and "" give true,
     * while "a" and null give false.
     */
    private boolean equalsStr(String str1, String str2) {
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        }
        return !TextUtils.isEmpty(str1) && str1.equals(str2);
    }

    /**
     * Two records are equal when their orderMainId values match under equalsStr; all other fields
     * are ignored. This includes two records whose ids are both null or empty.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof TransferOrderInfo)) {
            return false;
        }

        TransferOrderInfo transOrderInfo = (TransferOrderInfo) o;
        return equalsStr(transOrderInfo.orderMainId, orderMainId);
    }

    /**
     * Hashes orderMainId alone, in line with equals. Both null and "" give 31 * 17 + 0 = 527,
     * because "".hashCode() is 0, which matches equalsStr treating them as equal.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + ((orderMainId == null) ? 0 : orderMainId.hashCode());
        return result;
    }

    private static final String TAG = "TransferOrderInfo";

    /**
     * Leaves out audioFrom, audioAI, audioRoleNum, audioRoleBean, audioProfessionalScene,
     * estimatedTime and all the orderInfo* fields, so a log line does not show those values.
     */
    @Override
    public String toString() {
        return "TransferOrderInfo{" +
                "orderMainId='" + orderMainId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", uploadProgress=" + uploadProgress +
                ", fileId='" + fileId + '\'' +
                ", audioId='" + audioId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderName='" + orderName + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", lastEditTime='" + lastEditTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", language='" + language + '\'' +
                ", translateLanguage='" + translateLanguage + '\'' +
                ", transTextPath='" + transTextPath + '\'' +
                ", waveFilePath='" + waveFilePath + '\'' +
                ", userId='" + userId + '\'' +
                ", fastStatus=" + fastStatus +
                ", fastTime=" + fastTime +
                ", fastTop=" + fastTop +
                ", fastTopTime='" + fastTopTime + '\'' +
                ", listIndex=" + listIndex +
                ", recordListStatus=" + recordListStatus +
                ", fileSize=" + fileSize +
                ", transferResult='" + transferResult + '\'' +
                '}';
    }

    /**
     * Returns null if building the JSON throws. A null fastTopTime drops that key, because
     * org.json's put with a null value removes the mapping, so after a round trip through
     * setFastExtra it comes back as "".
     */
    public String getFastExtra() {
        try {
            // 记录数据
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_FAST_STATE, fastStatus);
            jsonObject.put(JSON_FAST_TIME, fastTime);
            jsonObject.put(JSON_FAST_TOP, fastTop);
            jsonObject.put(JSON_FAST_TOP_TIME, fastTopTime);
            jsonObject.put(JSON_LIST_INDEX, listIndex);
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.e(TAG, "getFastExtra()", e);
        }

        return null;
    }

    /**
     * A null or empty string leaves all five fields unchanged. Malformed JSON fails in the
     * constructor and is only logged, so again nothing changes.
     */
    public void setFastExtra(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        try {
            // 记录数据
            JSONObject jsonObject = new JSONObject(extra);
            // Every one of the five fields is overwritten, and a missing key gives 0, false or "".
            // A partial JSON string therefore resets the fields it does not contain.
            fastStatus = jsonObject.optInt(JSON_FAST_STATE);
            fastTime = jsonObject.optLong(JSON_FAST_TIME);
            fastTop = jsonObject.optBoolean(JSON_FAST_TOP);
            fastTopTime = jsonObject.optString(JSON_FAST_TOP_TIME);
            listIndex = jsonObject.optInt(JSON_LIST_INDEX);
        } catch (Exception e) {
            Logger.e(TAG, "setFastExtra()", e);
        }
    }

    public void setAudioAI(String audioAI) {
        this.audioAI = audioAI;
    }

    public void setAudioFrom(int audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The estimatedTime field is declared further down, next to waveFilePath, rather than with the
     * other fields.
     */
    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setFastStatus(int fastStatus) {
        this.fastStatus = fastStatus;
    }

    public void setFastTime(long fastTime) {
        this.fastTime = fastTime;
    }

    public void setFastTop(boolean fastTop) {
        this.fastTop = fastTop;
    }

    public void setFastTopTime(String fastTopTime) {
        this.fastTopTime = fastTopTime;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfoDuration(long orderInfoDuration) {
        this.orderInfoDuration = orderInfoDuration;
    }

    public void setOrderInfoFileSize(long orderInfoFileSize) {
        this.orderInfoFileSize = orderInfoFileSize;
    }

    public void setOrderInfoFilename(String orderInfoFilename) {
        this.orderInfoFilename = orderInfoFilename;
    }

    public void setOrderInfoFilepath(String orderInfoFilepath) {
        this.orderInfoFilepath = orderInfoFilepath;
    }

    public void setOrderInfoScene(int orderInfoScene) {
        this.orderInfoScene = orderInfoScene;
    }

    public void setOrderMainId(String orderMainId) {
        this.orderMainId = orderMainId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordListStatus(int recordListStatus) {
        this.recordListStatus = recordListStatus;
    }

    public void setTransTextPath(String transTextPath) {
        this.transTextPath = transTextPath;
    }

    public void setTransferResult(String transferResult) {
        this.transferResult = transferResult;
    }

    public void setTranslateLanguage(String translateLanguage) {
        this.translateLanguage = translateLanguage;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWaveFilePath(String waveFilePath) {
        this.waveFilePath = waveFilePath;
    }

    // 订单预计用时
    private String estimatedTime;
    // 录音文件本地路径
    private String waveFilePath;

    public String getAudioAI() {
        return audioAI;
    }

    public int getAudioFrom() {
        return audioFrom;
    }

    public String getAudioId() {
        return audioId;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public int getFastStatus() {
        return fastStatus;
    }

    /**
     * Restored by setFastExtra under the FAST_TIME key with optLong, so a missing key reads back
     * as 0.
     */
    public long getFastTime() {
        return fastTime;
    }

    public String getFastTopTime() {
        return fastTopTime;
    }

    public String getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    /**
     * Kept only as part of the fast extra JSON, where a missing LIST_INDEX key reads back as 0.
     */
    public int getListIndex() {
        return listIndex;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOrderInfoDuration() {
        return orderInfoDuration;
    }

    public long getOrderInfoFileSize() {
        return orderInfoFileSize;
    }

    public String getOrderInfoFilename() {
        return orderInfoFilename;
    }

    public String getOrderInfoFilepath() {
        return orderInfoFilepath;
    }

    public int getOrderInfoScene() {
        return orderInfoScene;
    }

    public String getOrderMainId() {
        return orderMainId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getRecordListStatus() {
        return recordListStatus;
    }

    public String getTransTextPath() {
        return transTextPath;
    }

    public String getTransferResult() {
        return transferResult;
    }

    public String getTranslateLanguage() {
        return translateLanguage;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public String getUserId() {
        return userId;
    }

    public String getWaveFilePath() {
        return waveFilePath;
    }

    /**
     * The one boolean accessor, named with the is prefix; setFastExtra restores it with
     * optBoolean, which gives false when FAST_TOP is missing.
     */
    public boolean isFastTop() {
        return fastTop;
    }
}
