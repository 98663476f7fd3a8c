/*
 * Holds the SDK's process-wide settings in one instance reached through getInstance: folder names,
 * service addresses, the maximum record length, speaker-segment tuning values, ids and role. Each
 * value sits in a plain field whose setter stores input as given, with no range or null check.
 * Release mode drives logging: setReleaseMode switches the Logger, and both debug queries are
 * derived from it.
 */
package com.iflytek.base.lib_app;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.io.File;

public class ElsaviaSdk {


    /**
     * The nested holder class is initialized only on the first getInstance call, so the JVM's
     * class-initialization rules create the single instance lazily and exactly once.
     */
    public static final class ElsaviaSdkHolder {
        private static final ElsaviaSdk INSTANCE = new ElsaviaSdk();

        private ElsaviaSdkHolder() {}
    }

    public static ElsaviaSdk getInstance() {
        return ElsaviaSdkHolder.INSTANCE;
    }

    /**
     * @param releaseMode true发布,false为调试
     */
    public void setReleaseMode(boolean releaseMode) {
        // Passing true stores release mode and switches Logger output off through the inverted
        // flag; passing false switches it back on.
        this.releaseMode = releaseMode;
        Logger.setLoggerging(!releaseMode);
    }

    //是否打印log
    private boolean logDebug = true;
    //是否打印idata sdk log
    private boolean idataDebug = true;
    //是否是发布
    private boolean releaseMode = false;

    //sdk基础目录
    private String appRootPath = File.separator + "smartrecorder";

    /**
     * The default is File.separator followed by the folder name, which gives "/smartrecorder" with
     * Android's '/' separator.
     */
    public String getAppRootPath() {
        return appRootPath;
    }

    public void setAppRootPath(String appRootPath) {
        this.appRootPath = appRootPath;
    }

    //录音文件目录名称
    private String audioPathName = "录音笔文件";

    public String getAudioPathName() {
        return audioPathName;
    }

    public void setAudioPathName(String audioPathName) {
        this.audioPathName = audioPathName;
    }

    /**
     * The result comes from release mode alone: with releaseMode defaulting to false, this is true
     * until setReleaseMode(true) is called.
     */
    public boolean isLogDebug() {
        return !isReleaseMode();
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    public boolean isIdataDebug() {
        return !isReleaseMode();
    }

    public void setIdataDebug(boolean idataDebug) {
        this.idataDebug = idataDebug;
    }

    public boolean isReleaseMode() {
        return releaseMode;
    }


    //域名
    private String baseUrl = "https://dev-api.example/";
    private String webSocketUrl = "wss://test-api.example/";
    private String parrotWebUrl = "https://test-api.example/";

    public String getParrotWebUrl() {
        return parrotWebUrl;
    }

    public void setParrotWebUrl(String parrotWebUrl) {
        this.parrotWebUrl = parrotWebUrl;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    //最大录音时间 17700 为295分钟
    private int maxRecordDuration = 60 * 60 * 5 - 300;

    /**
     * The default is derived as 60 * 60 * 5 = 18000 less 300, which is five hours minus five
     * minutes in the seconds unit implied by the 295-minute note.
     */
    public int getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public void setMaxRecordDuration(int maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }


    private String contextId;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    //转录声纹 最大值
    private int ENG_SEG_MAX = 120;

    /**
     * Defaults are 20 for the minimum and 120 for the maximum, and each setter changes one bound
     * on its own.
     */
    public int getENG_SEG_MAX() {
        return ENG_SEG_MAX;
    }

    public void setENG_SEG_MAX(int ENG_SEG_MAX) {
        this.ENG_SEG_MAX = ENG_SEG_MAX;
    }

    //转录声纹 最小值
    private int ENG_SEG_MIN = 20;

    public int getENG_SEG_MIN() {
        return ENG_SEG_MIN;
    }

    public void setENG_SEG_MIN(int ENG_SEG_MIN) {
        this.ENG_SEG_MIN = ENG_SEG_MIN;
    }

    //转录声纹 权重
    private float ENG_SEG_WEIGHT = 0.02f;

    public float getENG_SEG_WEIGHT() {
        return ENG_SEG_WEIGHT;
    }

    public void setENG_SEG_WEIGHT(float ENG_SEG_WEIGHT) {
        this.ENG_SEG_WEIGHT = ENG_SEG_WEIGHT;
    }

    //声纹id
    private String featureIds;

    public String getFeatureIds() {
        return featureIds;
    }

    public void setFeatureIds(String featureIds) {
        this.featureIds = featureIds;
    }


    //角色
    private String roleType = "0";

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
