/*
 * Holds one transcription order record as a mutable bean. Identity rests on orderMainId alone:
 * equals compares only that field through equalsStr, where null and empty match, and hashCode
 * mixes in only orderMainId. The five fast-edit fields (fastStatus, fastTime, fastTop, fastTopTime
 * and listIndex) are packed into one JSON string by getFastExtra and unpacked by setFastExtra.
 * Both methods use the key names held in the JSON_ fields, so they must keep using the same keys.
 * Every other member is a plain field accessor.
 */
package com.elsavia.sdk.lib_app.databases.bean;

import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import org.json.JSONObject;

/**
 * 转写订单信息
 * 主键为orderMainId
 */
public class TransferOrderInfo {

    /**
     * Log tag passed to DebugLog when getFastExtra or setFastExtra catches an exception.
     */
    public static final String TAG = "TransferOrderInfo";

    /**
     * 极速版标签信息的JSON键
     */
    public final String JSON_FAST_TIME = "FAST_TIME";
    /**
     * These keys are the only names getFastExtra writes and setFastExtra reads. Renaming one
     * changes the stored format, and strings written under the old name would then read back as
     * defaults.
     */
    public final String JSON_FAST_STATE = "FAST_STATE";
    public final String JSON_FAST_RATE = "FAST_RATE";
    public final String JSON_FAST_TOP = "FAST_TOP";
    public final String JSON_FAST_TOP_TIME = "FAST_TOP_TIME";
    public final String JSON_LIST_INDEX = "LIST_INDEX";

    /**
     * 订单信息主键id
     */
    public String orderMainId;

    /**
     * Record数据库的mainId作为查询音频ID
     */
    public String recordId;

    /**
     * 文件上传进度
     */
    public int uploadProgress;

    /**
     * 音频文件上传mainId
     */
    public String fileId;

    /**
     * 音频详情文件主键id
     */
    public String audioId;

    /**
     * 订单编号
     */
    public String orderId;

    /**
     * 原始文件名
     */
    public String orderName;

    /**
     * 订单状态
     */
    public String orderStatus;

    /**
     * 最近编辑时间
     */
    public String lastEditTime;

    /**
     * 转写创建时间
     */
    public String createTime;

    /**
     * 语言
     */
    public String language;

    /**
     * 翻译语言
     */
    public String translateLanguage;

    /**
     * 转写下载地址
     */
    public String transTextPath;

    /**
     * 文件路径
     */
    public String waveFilePath;

    public String userId;

    /**
     * ai策略有效值
     */
    public String audioAI;

    /**
     * 专业场景
     */
    public String audioProfessionalScene;

    /**
     * 角色分离人数
     */
    public int audioRoleNum;

    /**
     * 角色分离数据
     */
    public String audioRoleBean;

    /**
     * 音频来源
     */
    public int audioFrom;

    /**
     * 快速编辑状态
     */
    public int fastStatus;

    /**
     * 快速编辑时长
     */
    public long fastTime;

    /**
     * 是否置顶
     */
    public boolean fastTop;

    /**
     * 置顶时间
     */
    public String fastTopTime;

    /**
     * 列表原始索引
     */
    public int listIndex;

    /**
     * 录音列表状态
     */
    public int recordListStatus;

    /**
     * 音频文件大小
     */
    public long fileSize;

    /**
     * 订单信息文件路径
     */
    public String orderInfoFilepath;

    /**
     * 订单信息文件时长
     */
    public long orderInfoDuration;

    /**
     * 订单信息文件名称
     */
    public String orderInfoFilename;

    /**
     * 订单信息文件大小
     */
    public long orderInfoFileSize;

    /**
     * 订单信息录音场景
     */
    public int orderInfoScene;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and fastTop false.
     */
    public TransferOrderInfo(){

    }

    /**
     * 字符串比较，为null相当于""
     */
    private boolean equalsStr(String str1, String str2) {
        // Null and empty ids count as equal; for example, equalsStr(null, "") is true.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        }

        // A non-empty str1 is compared by value, and an empty str1 against a non-empty str2 gives
        // false. The result does not depend on argument order.
        return !TextUtils.isEmpty(str1) && str1.equals(str2);
    }

    /**
     * After the null, identity and instanceof checks, only orderMainId decides equality, so orders
     * with the same orderMainId but different status or paths are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TransferOrderInfo)) {
            return false;
        }

        TransferOrderInfo info = (TransferOrderInfo) obj;
        boolean result;

        result = equalsStr(info.orderMainId, this.orderMainId);

        return result;
    }

    /**
     * The accessors below only read or assign their field; getFastExtra and setFastExtra are the
     * only methods here that convert data.
     */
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

    /**
     * 获取极速版标签信息
     */
    public String getFastExtra() {
        // Builds a fresh JSON object on each call. For example, fastStatus 1, fastTime 3000,
        // fastTop true, fastTopTime "t" and listIndex 2 give an object with FAST_STATE 1,
        // FAST_TIME 3000, FAST_TOP true, FAST_TOP_TIME "t" and LIST_INDEX 2.
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_FAST_STATE, fastStatus);
            json.put(JSON_FAST_TIME, fastTime);
            json.put(JSON_FAST_TOP, fastTop);
            // When fastTopTime is null, JSONObject.put removes that key instead of storing a null
            // value, so the string then holds only four keys.
            json.put(JSON_FAST_TOP_TIME, fastTopTime);
            json.put(JSON_LIST_INDEX, listIndex);

            return json.toString();
        } catch (Exception e) {
            // Any exception is logged and the method returns null instead of a string, so callers
            // must handle a null result.
            DebugLog.e(TAG, "getFastExtra()", e);
        }

        return null;
    }

    public int getFastStatus() {
        return fastStatus;
    }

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

    /**
     * Not part of equals, hashCode or the fast-edit JSON, although toString does print it.
     */
    public String transferResult;

    public String getTransferResult() {
        return transferResult;
    }

    public void setTransferResult(String transferResult) {
        this.transferResult = transferResult;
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
     * Gives 527 for a null orderMainId and 527 plus the string's hash otherwise; for example, "a"
     * (hash 97) gives 624. Only the field equals compares feeds the hash.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + (orderMainId == null ? 0 : orderMainId.hashCode());

        return result;
    }

    public boolean isFastTop() {
        return fastTop;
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
     * 解析极速版标签信息
     *
     * @param topExtra 标签信息JSON字符串
     */
    public void setFastExtra(String topExtra) {
        try {
            // Null or empty input returns before any field changes, so the previous fast-edit
            // values remain.
            if (TextUtils.isEmpty(topExtra)) {
                return;
            }

            // Malformed JSON makes this constructor throw before any assignment, so the catch
            // below logs the error and all five fields keep their old values.
            JSONObject json = new JSONObject(topExtra);
            // The opt readers never throw: a missing or non-numeric key yields 0, 0L or false
            // instead. So a partial object such as {"FAST_TOP":true} resets fastStatus, fastTime
            // and listIndex to 0 rather than leaving them unchanged.
            this.fastStatus = json.optInt(JSON_FAST_STATE);
            this.fastTime = json.optLong(JSON_FAST_TIME);
            this.fastTop = json.optBoolean(JSON_FAST_TOP);
            // optString returns an empty string for a missing key. A null fastTopTime, which
            // getFastExtra drops from its output, therefore reads back as "" rather than null.
            this.fastTopTime = json.optString(JSON_FAST_TOP_TIME);

            this.listIndex = json.optInt(JSON_LIST_INDEX);
        } catch (Exception e) {
            DebugLog.e(TAG, "setFastExtra()", e);
        }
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

    /**
     * Prints the order, file, language, fast-edit and status fields plus transferResult. audioAI,
     * audioProfessionalScene, audioRoleNum, audioRoleBean, audioFrom and the orderInfo fields are
     * not printed.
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
}
