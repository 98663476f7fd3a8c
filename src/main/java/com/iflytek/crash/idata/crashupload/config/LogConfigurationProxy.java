/*
 * Implements `ILogConfiguration` by forwarding each host setting to the static holder that owns
 * it: `GlobalConfig` flags, `RequestConstant` URLs and parameters, the `BasicNetwork` proxy,
 * `AppEnvironment` identity, `LogX`, or `LogConfigurationController`.
 * `LogConfigurationController.init` hands an instance to `ILogConfig.initConfig` after seeding
 * defaults and before the saved server configs load. Required values such as the proxy host,
 * server URLs and app, channel and OS ids throw a `RuntimeException` when empty. Optional version
 * name and accurate id are skipped when empty.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfiguration;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.network.http.BasicNetwork;
import com.iflytek.crash.idata.crashupload.network.http.ProxyServer;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;

public class LogConfigurationProxy implements ILogConfiguration {

    @Override
    public void setRequiredParams(HashMap<String, String> params) {
        // Passes the host's parameters to `RequestConstant`, which holds the base parameters for
        // requests.
        RequestConstant.addCustomBaseParams(params);
    }


    @Override
    public void setUseHttps(boolean flag) {
        GlobalConfig.HTTPS_ENABLE = flag;
    }

    @Override
    public void setMmapCacheEnable(boolean enable) {
        GlobalConfig.MMAP_CACHE_ENABLE = enable;
    }

    @Override
    public void setAndroidIdEnable(boolean use) {
        GlobalConfig.ANDROID_ID_ENABLE = use;
    }

    @Override
    public void setProxyServer(String proxyServer, int proxyServerPort, String encodeUserAndPwd) {
        // Only the host is checked; port and the encoded credentials are passed through as given.
        if(StringUtils.isEmpty(proxyServer)){
            throw new RuntimeException("proxy host cannot be empty");
        }
        ProxyServer proxy =  new ProxyServer(proxyServer,proxyServerPort,encodeUserAndPwd);
        BasicNetwork.setProxyServer(proxy);
    }


    @Override
    public void setDebugMode(boolean debugMode) {
        // Switches both the request URL choice and `LogX` output; a later `setShowDebugLog` call
        // can change the log output alone.
        RequestConstant.sUseDebugUrl = debugMode;
        setShowDebugLog(debugMode);
    }


    @Override
    public void setServerUrl(String serverUrl) {
        if(StringUtils.isEmpty(serverUrl)){
            throw new RuntimeException("server url cannot be empty");
        }
        // Checked before it reaches `RequestConstant`, so an empty URL is never stored;
        // `setTestServerUrl` below applies the same rule.
        RequestConstant.setServerUrl(serverUrl);
    }


    @Override
    public void setTestServerUrl(String testServerUrl) {
        if(StringUtils.isEmpty(testServerUrl)){
            throw new RuntimeException("test server url cannot be empty");
        }
        RequestConstant.setTestServerUrl(testServerUrl);
    }


    /**
     * 必填项：应用id，不能为空
     * @param appId
     */
    @Override
    public void setAppId(String appId){
        if(StringUtils.isEmpty(appId)){
            throw new RuntimeException("appId cannot be empty");
        }
        // `AppEnvironment` is a shared singleton, so the last call wins; channel and OS id follow
        // the same pattern.
        AppEnvironment.getInstance().setAppId(appId);
    }

    /**
     * 必填项：渠道id，不能为空
     * @param channelId
     */
    @Override
    public void setChannelId(String channelId){
        if(StringUtils.isEmpty(channelId)){
            throw new RuntimeException("channelId cannot be empty");
        }
        AppEnvironment.getInstance().setChannel(channelId);
    }

    /**
     * 必填项：系统id，不能为空
     * @param osId
     */
    @Override
    public void setOsId(String osId){
        if(StringUtils.isEmpty(osId)){
            throw new RuntimeException("osId cannot be empty");
        }
        AppEnvironment.getInstance().setOsId(osId);
    }

    /**
     * 可选项：版本名称
     * @param versionName
     */
    @Override
    public void setVersionName(String versionName){
        // An empty value leaves any earlier version name in place rather than clearing it.
        if(!TextUtils.isEmpty(versionName)){
            AppEnvironment.getInstance().setVersionName(versionName);
        }
    }

    /**
     * 可选项：通讯id，存在则上传
     * @param accurateId
     */
    @Override
    public void setAccurateId(String accurateId){
        if(!TextUtils.isEmpty(accurateId)){
            AppEnvironment.getInstance().setAccurateId(accurateId);
        }
    }

    /**
     *  设置日志过期天数
     */
    @Override
    public void setLogValidityDays(int days){
        // Zero is allowed and makes `getLogDeadline` return the start of the current UTC day.
        if(days<0){
            throw new RuntimeException("validity days cannot be negative");
        }
        LogConfigurationController.setLogValidityDays(days);
    }


    @Override
    public void setShowDebugLog(boolean show) {
        LogX.setDebugable(show);
    }


    @Override
    public void setStrongEncryptEnable(boolean strong) {
        GlobalConfig.STRONG_ENCRYPT_ENABLE = strong;
    }

    @Override
    public void setNeedUniqueLogTrace(boolean need) {
        LogConfigurationController.setNeedUniqueLogTrace(need);
    }

    /**
     * 添加日志配置
     * @param eventType 日志码
     * @param options 配置日志参数
     */
    @Override
    public void addLogOptions(String eventType, LogOptions options) {
        LogConfigurationController.addLogOptions(eventType,options);
    }

    /**
     * 添加日志类型
     * @param eventType 需要配置的日志类型
     */
    @Override
    public void addLogType(String eventType, LogStructure logStructure) {
        // Registers the structure ahead of use, so `getLogStructure` returns it instead of
        // creating a default.
        LogConfigurationController.addLogStructure(eventType,logStructure);
    }


    @Override
    public void setMaxDataTraffic(int dataTraffic) {
        LogConfigurationController.setMaxDataTraffic(dataTraffic);
    }

    @Override
    public void setConfigurationValue(String key, String value) {
        // An empty key is ignored without error; the value is forwarded unchecked.
        if(TextUtils.isEmpty(key)){
            return;
        }
        LogConfigurationController.setConfigurationValue(key,value);
    }

    /**
     * 添加需要uid的日志类型
     */
    @Override
    public void addNeedUidEventType(String eventType) {
        LogConfigurationController.addNeedUidEventType(eventType);
    }

    /**
     * 重试策略
     *
     * @param retryCount 重试次数
     * @param retryTime  重试时间间隔
     */
    @Override
    public void setRetryPolicy(int retryCount, int retryTime) {
        // Arguments keep their order: the count goes to `maxNumber` and the interval to
        // `interval`.
        LogConfigurationController.setRetryPolicy(retryCount, retryTime);
    }

    @Override
    public void setRushHours(String uploadMode, Integer... rushHours) {
        LogConfigurationController.setRushHours(uploadMode, rushHours);
    }

}
