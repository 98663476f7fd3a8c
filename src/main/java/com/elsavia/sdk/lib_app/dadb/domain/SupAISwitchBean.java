/*
 * Holds four boolean switches and converts them to and from a String through e_2's a method; the
 * four string constants spell the same names as the fields.
 */
package com.elsavia.sdk.lib_app.dadb.domain;

import android.text.TextUtils;

import f.f.b.e_2;

public class SupAISwitchBean {
    public boolean mds;//实时纪要
    public boolean mts;    //静音转写
    public boolean rls;    //角色标记
    public boolean sms; //语音速记

    public static final String MOOD_SWITCH = "mds";
    public static final String MUTE_SWITCH = "mts";
    public static final String ROLE_SWITCH = "rls";
    public static final String SUM_SWITCH = "sms";

    public static SupAISwitchBean getAISwitchFromJson(String aiSwitchStr) {
        // TextUtils.isEmpty is true for both null and "", so either input returns null instead of
        // a bean, and callers must check for it.
        if (TextUtils.isEmpty(aiSwitchStr)) {
            return null;
        } else {
            e_2 gson = new e_2();
            return gson.a(aiSwitchStr, SupAISwitchBean.class);
        }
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

    public String toJsonString() {
        // A new e_2 is built on every call, so no instance is shared between conversions.
        e_2 gson = new e_2();
        return gson.a(this, SupAISwitchBean.class);
    }
}
