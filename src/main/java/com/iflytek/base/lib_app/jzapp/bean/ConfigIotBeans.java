package com.iflytek.base.lib_app.jzapp.bean;

import java.util.List;

/**
 * The IoT configuration (value of focused/v1/config/jzapp_iot_config): {"config":[...]}.
 */
public class ConfigIotBeans {

    private List<IotBean> config;

    public List<IotBean> getConfig() {
        return config;
    }

    public void setConfig(List<IotBean> config) {
        this.config = config;
    }

    /** One entry of the list; the app passes the entries on as they are. */
    public static class IotBean {
    }
}
