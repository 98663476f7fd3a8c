package com.iflytek.jzapp.ui.update;

/**
 * 应用升级回调
 */
public interface AppUpdateCallback {
    /**
     *
     * @param newFwVer 版本号
     * @param newFwVerName 展示版本名（可为空）
     * @param changeLog  版本更新说明
     * @param force  是否强制更新 1不强制 2强制
     */
    void success(String newFwVer, String newFwVerName, String changeLog, String force);
    /**
     * 请求出错
     */
    void error(String message);
    /**
     * 版本最新
     */
    void last(String message);
}
