/*
 * Single-field holder whose msgid is public and also reachable by getter and setter.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.loginentity;

/**
 * 短信验证码返回结果
 */
public class SendMsgCode {

    public String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
