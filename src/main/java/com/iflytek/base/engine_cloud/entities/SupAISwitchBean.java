/*
 * Holds four boolean AI switches and converts them to and from JSON with Gson; the string
 * constants equal the field names, which Gson uses as the JSON keys.
 */
package com.iflytek.base.engine_cloud.entities;

import com.google.gson.Gson;

import android.text.TextUtils;

/**
 * 会后AI相关开关
 */
public class SupAISwitchBean {
    public static final String MUTE_SWITCH = "mts";//静音占比开关
    public static final String MOOD_SWITCH = "mds";//心情符开关
    public static final String SUM_SWITCH = "sms";//摘要提取开关
    public static final String ROLE_SWITCH = "rls";//角色替换开关

    private boolean mts;//静音占比开关
    private boolean mds;//心情符开关
    private boolean sms;//摘要提取开关
    private boolean rls;//角色替换开关

    /**
     * Returns null for a null or empty string, so callers must check the result. A key missing
     * from the JSON leaves that switch false, and malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static SupAISwitchBean getAISwitchFromJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson parser = new Gson();
            return parser.fromJson(jsonStr, SupAISwitchBean.class);
        }

        return null;
    }

    public boolean isMds() {
        return mds;
    }

    public boolean isMts() {
        return mts;
    }

    public boolean isRls() {
        return rls;
    }

    public boolean isSms() {
        return sms;
    }

    public void setMds(boolean mds) {
        this.mds = mds;
    }

    public void setMts(boolean mts) {
        this.mts = mts;
    }

    public void setRls(boolean rls) {
        this.rls = rls;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    /**
     * Writes all four fields. For example, with only mts on the output is
     * {"mts":true,"mds":false,"sms":false,"rls":false}, and getAISwitchFromJson turns that back
     * into the same switches.
     */
    public String toJsonString() {
        Gson parser = new Gson();
        return parser.toJson(this, SupAISwitchBean.class);
    }
}
