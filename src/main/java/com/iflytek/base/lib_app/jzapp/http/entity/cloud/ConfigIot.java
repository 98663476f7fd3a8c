package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

/**
 * A server configuration entry (focused/v1/config/jzapp_config, jzapp_iot_config): its value is a JSON text.
 */
public class ConfigIot {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ConfigIot{value='" + value + "'}";
    }
}
