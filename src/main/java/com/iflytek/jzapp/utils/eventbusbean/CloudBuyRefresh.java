package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Posted after a cloud-space purchase; screens reload their quota. The expire time is optional
 * (null when the sender does not know it).
 */
public class CloudBuyRefresh {

    private String expireTime;

    public CloudBuyRefresh() {
    }

    public CloudBuyRefresh(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
