/*
 * Holds one int flag, readable as a public field or through accessors.
 */
package com.iflytek.base.lib_app.net.domain;

public class CloudSpaceActivateStateBean{
    public int isActive;

    public int isActive() {
        return isActive;
    }

    public void setActive(int active) {
        isActive = active;
    }
}
