/*
 * Plain holder for the log settings, filled by LogConfigBuilder and replayed by LogConfigWrapper.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 日志参数
 */

public class LogConfig {
    public String appId;
    public String channelId;
    public String versionName;
    /**
     * Boxed fields stay null until set, and the wrapper skips null ones; the primitive flags at
     * the end default to false and are always applied.
     */
    public Boolean debugMode;
    public Boolean showDebugLog;
    public HashMap<String, String> requiredParams;
    public String serverUrl; //日志上报的uri
    public String testServerUrl; //用于测试的服务器uri
    public Set<String> needUidLogTypes;
    public List<Pair<String, String>> config;

    //代理
    public String proxyAuthority;
    public String proxyHost;
    public Integer proxyPort;

    public Integer maxDataTraffic;
    public String accurateId;

    public boolean isNeedUniqueLogTrace; //是否需要唯一日志追踪
    public boolean isUseHttps;
}
