/*
 * Mutable holder for one installed app: package name, icon, display name, a code size and a label.
 * Every field starts null or 0 until its setter runs; AppInfoProvider fills all but the code size.
 */
package com.iflytek.jzapp.ui.device.model;

import android.graphics.drawable.Drawable;

/**
 * 应用信息
 */
public class AppInfo {

    private String packageName;
    private Drawable icon;
    private String appName;
    private long codesize;
    /**
     * Sort key for AppInfoProvider's comparator; getAllApps never leaves it null.
     */
    private String mLabel;

    public String getAppName() {
        return appName;
    }

    public long getCodesize() {
        return codesize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCodesize(long codesize) {
        this.codesize = codesize;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
