package com.iflytek.base.lib_app.jzapp.http.entity.loginentity;

/**
 * Reply of /general/query/getCaller: the phone number bound to the account.
 */
public class JsonPhone {
    private String caller;

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }
}
