/*
 * Holds SDK-wide settings in one shared instance that getInstance returns: segment tuning, role
 * and feature options, storage paths, service URLs, the recording limit and a context id. Fields
 * are public and are also reached through plain getters and setters, none of which validate or
 * synchronize. Release mode is the only setting with a side effect: setReleaseMode passes the
 * inverse flag to DebugLog, and isLogDebug and isIdataDebug are computed from releaseMode.
 */
package com.elsavia.sdk.lib_app;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.io.File;

/**
 * sdk全局配置
 */
public class ElsaviaSdk {
    /**
     * The three segment values are stored and returned unchanged; their setters accept any value
     * without a range check.
     */
    public int ENG_SEG_MAX = 120;
    public int ENG_SEG_MIN = 20;
    public float ENG_SEG_WEIGHT = 0.02f;
    public String roleType = "0"; //0：角色区分开 1：角色不区分
    public String featureIds; //标签 多条用,分割
    public boolean releaseMode = false;
    /**
     * Starts with File.separator, so it is "/smartrecorder" on Unix-like systems; setAppRootPath
     * replaces the whole string.
     */
    public String appRootPath = File.separator + "smartrecorder";
    public String audioPathName = "录音笔文件";
    public boolean logDebug = true;
    public boolean idataDebug = true;
    /**
     * Both defaults end with a slash; the setters store whatever string they are given, with no
     * check.
     */
    public String baseUrl = "https://dev.api.example/";
    public String webSocketUrl = "wss://test.api.example/";
    /**
     * 5 * 3540 evaluates to 17700; setMaxRecordDuration accepts any int, including zero or
     * negative values.
     */
    public int maxRecordDuration = 5 * 3540; //最大录音时长
    public String parrotWebUrl = "https://test.api.example/";

    /**
     * The JVM initializes the holder class only on first access to INSTANCE, so the instance is
     * created lazily and exactly once, with class loading guarding that creation.
     */
    public static final class ElsaviaSdkHolder {
        public static final ElsaviaSdk INSTANCE = new ElsaviaSdk();
    }


    public static ElsaviaSdk getInstance() {
        return ElsaviaSdkHolder.INSTANCE;
    }

    public boolean isReleaseMode() {
        return releaseMode;
    }


    /**
     * Computed from releaseMode alone: true until setReleaseMode(true) is called, whatever
     * logDebug holds.
     */
    public boolean isLogDebug() {
        return !isReleaseMode();
    }

    /**
     * Same rule as isLogDebug; the idataDebug field does not enter the result.
     */
    public boolean isIdataDebug() {
        return !isReleaseMode();
    }


    /**
     * Updates the field and DebugLog together, so SDK logging turns off in release mode and back
     * on otherwise; assigning releaseMode directly skips the DebugLog call.
     */
    public void setReleaseMode(boolean releaseMode) {
        this.releaseMode = releaseMode;
        DebugLog.setDebugLogging(!releaseMode);
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    public void setIdataDebug(boolean idataDebug) {
        this.idataDebug = idataDebug;
    }

    public String getAppRootPath() {
        return appRootPath;
    }

    public String getAudioPathName() {
        return audioPathName;
    }

    public void setAudioPathName(String audioPathName) {
        this.audioPathName = audioPathName;
    }

    public void setAppRootPath(String appRootPath) {
        this.appRootPath = appRootPath;
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public int getENG_SEG_MAX() {
        return ENG_SEG_MAX;
    }

    public void setENG_SEG_MAX(int max) {
        this.ENG_SEG_MAX = max;
    }

    public int getENG_SEG_MIN() {
        return ENG_SEG_MIN;
    }

    public void setENG_SEG_MIN(int min) {
        this.ENG_SEG_MIN = min;
    }

    public float getENG_SEG_WEIGHT() {
        return ENG_SEG_WEIGHT;
    }

    public void setENG_SEG_WEIGHT(float weight) {
        this.ENG_SEG_WEIGHT = weight;
    }

    public String getRoleType() {
        return roleType;
    }
    public void setRoleType(String type) {
        this.roleType = type;
    }

    public String getFeatureIds() {
        return featureIds;
    }

    public void setFeatureIds(String featureIds) {
        this.featureIds = featureIds;
    }

    public int getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public void setMaxRecordDuration(int maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
    }

    public String getParrotWebUrl() {
        return parrotWebUrl;
    }

    public void setParrotWebUrl(String parrotWebUrl) {
        this.parrotWebUrl = parrotWebUrl;
    }

    /**
     * Null until setContextId is called.
     */
    public String contextId;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
