package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

/**
 * Payload of focused/v1/allow when an action is refused (code 999990): the text shown to the user.
 */
public class ResCloudAllowReject {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
