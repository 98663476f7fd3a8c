package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

/**
 * The BLE configuration for this phone model (focused/v1/config/jzapp_ble_android_*): its value is a JSON text parsed into ConfigBeans.
 */
public class ConfigOrModel {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ConfigOrModel{value='" + value + "'}";
    }
}
