/*
 * Fluent builder that fills a single LogConfig. Every setter writes one field and returns this so
 * calls can be chained. build wraps the config in a LogConfigWrapper, which applies the values
 * when its initConfig runs.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 *  日志参数配置
 */

public class LogConfigBuilder {
    /**
     * build hands over this same object without copying, so setters called after build also change
     * configs already built.
     */
    private LogConfig mConfig;

    public LogConfigBuilder(String appId, String channelId) {
        mConfig = new LogConfig();
        mConfig.appId = appId;
        mConfig.channelId = channelId;
    }

    public LogConfigBuilder setDebugMode(boolean debugMode) {
        mConfig.debugMode = debugMode;
        return this;
    }

    public LogConfigBuilder setShowDebugLog(boolean showDebugLog) {
        mConfig.showDebugLog = showDebugLog;
        return this;
    }

    /**
     * The set is created on the first call even when eventType is empty, leaving an empty non-null
     * set. Duplicate types collapse because it is a HashSet.
     */
    public LogConfigBuilder addNeedUidEventType(String eventType) {
        if (mConfig.needUidLogTypes == null) {
            mConfig.needUidLogTypes = new HashSet<>();
        }
        if (!TextUtils.isEmpty(eventType)) {
            mConfig.needUidLogTypes.add(eventType);
        }
        return this;
    }

    public LogConfigBuilder setMaxDataTraffic(int maxDataTraffic) {
        mConfig.maxDataTraffic = maxDataTraffic;
        return this;
    }

    public LogConfigBuilder setAccurateId(String accurateId) {
        mConfig.accurateId = accurateId;
        return this;
    }

    public LogConfigBuilder setProxyServer(String host, int port, String authority) {
        mConfig.proxyHost = host;
        // The wrapper applies the proxy only when host is non-null.
        mConfig.proxyPort = port;
        mConfig.proxyAuthority = authority;
        return this;
    }

    public LogConfigBuilder setNeedUniqueLogTrace(boolean isNeedUniqueLogTrace) {
        mConfig.isNeedUniqueLogTrace = isNeedUniqueLogTrace;
        return this;
    }

    public LogConfigBuilder setUseHttps(boolean isUseHttps) {
        mConfig.isUseHttps = isUseHttps;
        return this;
    }

    public LogConfigBuilder setRequiredParams(HashMap<String, String> requiredParams) {
        // The map is stored by reference, so later changes by the caller show up when the config
        // is applied.
        mConfig.requiredParams = requiredParams;
        return this;
    }

    public LogConfigBuilder setServerUrl(String serverUrl) {
        mConfig.serverUrl = serverUrl;
        return this;
    }

    public LogConfigBuilder setTestServerUrl(String testServerUrl) {
        mConfig.testServerUrl = testServerUrl;
        return this;
    }

    public LogConfigBuilder setVersionName(String versionName) {
        mConfig.versionName = versionName;
        return this;
    }

    /**
     * Pairs keep insertion order and duplicates. The wrapper replays them in order, so a repeated
     * name gets its later value last.
     */
    public LogConfigBuilder setLogConfigurationValue(String configurationName, String configurationValue) {
        if (mConfig.config == null) {
            mConfig.config = new LinkedList<>();
        }
        mConfig.config.add(new Pair<>(configurationName, configurationValue));
        return this;
    }

    public ILogConfig build() {
        return new LogConfigWrapper(mConfig);
    }
}
