/*
 * Adapts an optional IDataStatsInterface to the IDataStatsInterface contract. A few queries and
 * callbacks are forwarded to it when it is present, while most methods return fixed answers (true
 * or null) without consulting it. The user id is held in this object alone, set and read through
 * setUserId and getUserId.
 */
package com.iflytek.crash.idata.crashupload.internal.interfaces;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.entity.AnonUserId;
import com.iflytek.crash.idata.crashupload.entity.AnonUserInfo;
import com.iflytek.crash.idata.crashupload.interfaces.BaseStatInterface;
import com.iflytek.crash.idata.crashupload.interfaces.IDataStatsInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * $逻辑数据提供接口
 */
@SuppressWarnings("unused")
public class DataInterfaceAdapter implements IDataStatsInterface {
    /**
     * May be null; every forwarding method checks it first and falls back to a default instead of
     * throwing.
     */
    private final IDataStatsInterface mIStatsDataInterface;
    /**
     * Written only by setUserId; it stays null until then and is never passed to the wrapped
     * interface.
     */
    private String mUserId;

    public DataInterfaceAdapter(IDataStatsInterface statsDataInterface) {
        mIStatsDataInterface = statsDataInterface;
    }

    public boolean isActiveStatEnable() {
        // A fixed true, independent of the wrapped interface.
        return true;
    }

    public boolean isBizLogStatEnable() {
        return true;
    }

    public Map<String, Boolean> getStatusItemStat(Context context, String prefix) {
        // Returns null rather than an empty map, so callers must check for null.
        return null;
    }


    @Override
    public Map<String, Object> getExtrasStatItems(Context context) {
        if (mIStatsDataInterface == null) return null;
        return mIStatsDataInterface.getExtrasStatItems(context);
    }

    public Map<String, String> getExtraParams(Context context, String appKey) {
        return null;
    }

    public String getChannelId(Context context) {
        return null;
    }

    public String getOriginChannelId(Context context) {
        return null;
    }

    public String getBundleInfo(Context context) {
        return null;
    }

    public String getUUID() {
        return null;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getHisUid(Context context) {
        return null;
    }

    public String getIpByHost(String host) {
        return null;
    }

    public JSONObject getHistoryActiveLog(Context context) {
        return null;
    }

    public boolean isBizLayerAllowUploadLog() {
        return true;
    }

    @Override
    public Map<String, String> getUploadLogExtraParams(Context context, String appKey) {
        BaseStatInterface statsDataInterface = mIStatsDataInterface;
        if (statsDataInterface == null) return null;
        return statsDataInterface.getUploadLogExtraParams(context, appKey);
    }

    @Override
    public boolean isPrivacyAgree() {
        BaseStatInterface statsDataInterface = mIStatsDataInterface;
        // With no wrapped interface, privacy consent is reported as given, unlike the data
        // getters, which return null in that case.
        if (statsDataInterface == null) return true;
        return statsDataInterface.isPrivacyAgree();
    }

    @Override
    public void onAnonLoginInfo(AnonUserInfo info) {
        BaseStatInterface statsDataInterface = mIStatsDataInterface;
        // Without a wrapped interface the event is dropped silently.
        if (statsDataInterface == null) return;
        statsDataInterface.onAnonLoginInfo(info);
    }

    @Override
    public void onAnonUserId(AnonUserId anonUserId) {
        BaseStatInterface statsDataInterface = mIStatsDataInterface;
        if (statsDataInterface == null) return;
        statsDataInterface.onAnonUserId(anonUserId);
    }

    @Override
    public void onLoggerInited() {
        BaseStatInterface statsDataInterface = mIStatsDataInterface;
        if (statsDataInterface == null) return;
        // Forwards the logger-initialised notice as it is; nothing is recorded here.
        statsDataInterface.onLoggerInited();
    }
}
