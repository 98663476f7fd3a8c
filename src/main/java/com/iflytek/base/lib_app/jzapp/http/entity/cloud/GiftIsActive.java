/*
 * Pairs an integer activity status with a description text, and only stores and returns the two
 * values.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

public class GiftIsActive {

    private int isActive;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
