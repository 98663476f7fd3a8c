package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Carries the user's new nickname to screens that show it.
 */
public class RefreshNickname {

    private String nickName;

    public RefreshNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
