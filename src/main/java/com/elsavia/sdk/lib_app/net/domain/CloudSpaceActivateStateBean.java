/*
 * Holds one int flag, isActive, read by an int-returning isActive() and written by setActive.
 */
package com.elsavia.sdk.lib_app.net.domain;

/**
 * 获取云空间激活状态返回的JavaBean
 */
public class CloudSpaceActivateStateBean {

    public int isActive;

    public int isActive() {
        return isActive;
    }

    public void setActive(int active) {
        isActive = active;
    }
}
