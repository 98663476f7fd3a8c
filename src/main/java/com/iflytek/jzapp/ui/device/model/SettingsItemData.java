/*
 * Holds one selectable entry of a settings list: an app's display name, package name, icon and
 * whether it is selected. All four values come in through the constructor. The name has no setter,
 * while the icon, package name and selection flag can be changed afterwards.
 */
package com.iflytek.jzapp.ui.device.model;

import android.graphics.drawable.Drawable;

/**
 * 设置中每个item的数据封装
 */
public class SettingsItemData {
    private String appName;
    private String packageName;
    private Drawable packageImg;
    /**
     * Selection state, read by getIsSeleced and changed by setSeleced.
     */
    private boolean isSeleced;

    public SettingsItemData(String appName, String packageName, Drawable packageImg, boolean isSeleced) {
        this.appName = appName;
        this.packageName = packageName;
        this.packageImg = packageImg;
        this.isSeleced = isSeleced;
    }

    public String getAppName() {
        return appName;
    }

    public boolean getIsSeleced() {
        return isSeleced;
    }

    public Drawable getPackageImg() {
        return packageImg;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageImg(Drawable packageImg) {
        this.packageImg = packageImg;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSeleced(boolean seleced) {
        isSeleced = seleced;
    }
}
