/*
 * Plain data holder with a getter and setter per field. Because it is Serializable, it can be put
 * into an Intent or a Bundle to pass between the OTA screens and the service.
 */
package com.iflytek.base.module_ota.bean;

import java.io.Serializable;

/**
 * A firmware version offered by the update gateway, as the OTA screens and OtaNewService use it.
 * force and update hold the download strategy: "0" no update, "1" optional, "2" forced.
 */
public class OtaUpdateBean implements Serializable {
    private String id;
    private String latestVersion;
    private String latestVersionInfo;
    private String latestVersionUrl;
    /**
     * Kept as the text that was set; nothing here checks its length or format.
     */
    private String md5;
    /**
     * A long, so sizes beyond the int range still fit.
     */
    private long packageSize;
    /**
     * Kept as text, so checks must compare strings, as in "2".equals(force); a field that was
     * never set stays null.
     */
    private String force;
    private String update;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionInfo() {
        return latestVersionInfo;
    }

    public void setLatestVersionInfo(String latestVersionInfo) {
        this.latestVersionInfo = latestVersionInfo;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public void setLatestVersionUrl(String latestVersionUrl) {
        this.latestVersionUrl = latestVersionUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    @Override
    public String toString() {
        // Leaves out latestVersionInfo; every other field is printed.
        return "OtaUpdateBean{id='" + id + "', latestVersion='" + latestVersion + "', latestVersionUrl='" + latestVersionUrl
                + "', md5='" + md5 + "', packageSize=" + packageSize + ", force='" + force + "', update='" + update + "'}";
    }
}
