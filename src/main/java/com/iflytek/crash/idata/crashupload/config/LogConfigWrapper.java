/*
 * Adapts a LogConfig to ILogConfig. When initConfig runs, each stored value is pushed into the
 * given ILogConfiguration. Nullable fields are pushed only when set, while app id, channel id and
 * the unique-trace flag are pushed unconditionally. The HTTPS choice goes to a process-wide static
 * rather than to the configuration object.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.content.Context;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 日志参数配置
 */

public class LogConfigWrapper implements ILogConfig {
    public LogConfig mConfig;

    public LogConfigWrapper(LogConfig config) {
        this.mConfig = config;
    }

    @Override
    public void initConfig(Context context, ILogConfiguration configuration) {
        // App id and channel id are passed even when null.
        configuration.setAppId(mConfig.appId);
        configuration.setChannelId(mConfig.channelId);
        HashMap<String, String> requiredParams = mConfig.requiredParams;
        if (requiredParams != null) {
            configuration.setRequiredParams(requiredParams);
        }
        if (mConfig.serverUrl != null) {
            configuration.setServerUrl(mConfig.serverUrl);
        }
        if (mConfig.testServerUrl != null) {
            configuration.setTestServerUrl(mConfig.testServerUrl);
        }
        if (mConfig.maxDataTraffic != null) {
            configuration.setMaxDataTraffic(mConfig.maxDataTraffic);
        }
        if (mConfig.proxyHost != null) {
            configuration.setProxyServer(mConfig.proxyHost, mConfig.proxyPort, mConfig.proxyAuthority);
        }
        if (mConfig.versionName != null) {
            configuration.setVersionName(mConfig.versionName);
        }
        List<Pair<String, String>> config = mConfig.config;
        if (config != null) {
            // Configuration pairs are applied in the order the builder added them.
            for (Pair<String, String> p : config) {
                configuration.setConfigurationValue(p.first, p.second);
            }
        }
        if (mConfig.accurateId != null) {
            configuration.setAccurateId(mConfig.accurateId);
        }
        if (mConfig.debugMode != null) {
            configuration.setDebugMode(mConfig.debugMode);
        }
        if (mConfig.showDebugLog != null) {
            configuration.setShowDebugLog(mConfig.showDebugLog);
        }
        Set<String> needUidLogTypes = mConfig.needUidLogTypes;
        if (needUidLogTypes != null) {
            for (String type : needUidLogTypes) {
                configuration.addNeedUidEventType(type);
            }
        }
        // Primitive flag, so an unset value is applied as false.
        configuration.setNeedUniqueLogTrace(mConfig.isNeedUniqueLogTrace);
        // Writes a global static, so the most recent initConfig call decides HTTPS for the whole
        // process.
        GlobalConfig.HTTPS_ENABLE = mConfig.isUseHttps;
    }  
}
