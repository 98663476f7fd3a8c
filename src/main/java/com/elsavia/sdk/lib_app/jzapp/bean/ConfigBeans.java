/*
 * Holds a list of configuration entries, each a serializable record of seven settings with plain
 * getters and setters. Every value is kept as text and nothing here parses or checks it, so
 * callers must convert and range-check the values themselves.
 */
package com.elsavia.sdk.lib_app.jzapp.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigBeans {

    /**
     * Public as well as reachable through the accessors; it stays null until set, and an empty
     * list is kept as is.
     */
    public List<ConfigDTO> config;

    public List<ConfigDTO> getConfig() {
        return config;
    }

    public void setConfig(List<ConfigDTO> config) {
        this.config = config;
    }

    /**
     * Serializable so a single entry can be passed whole where Java serialization is used; the
     * outer holder class is not serializable.
     */
    public static class ConfigDTO implements Serializable {

        /**
         * All seven fields are strings, so numeric-looking settings are never parsed here and may
         * hold any text or null.
         */
        public String byteNum;
        public String connLatency;
        public String intervalMin;
        public String intervalMax;
        public String packNum;
        public String timeout;
        public String upDown;

        public String getByteNum() {
            return byteNum;
        }

        public void setByteNum(String byteNum) {
            this.byteNum = byteNum;
        }

        public String getConnLatency() {
            return connLatency;
        }

        public void setConnLatency(String connLatency) {
            this.connLatency = connLatency;
        }

        public String getIntervalMin() {
            return intervalMin;
        }

        public void setIntervalMin(String intervalMin) {
            this.intervalMin = intervalMin;
        }

        public String getIntervalMax() {
            return intervalMax;
        }

        public void setIntervalMax(String intervalMax) {
            this.intervalMax = intervalMax;
        }

        public String getPackNum() {
            return packNum;
        }

        public void setPackNum(String packNum) {
            this.packNum = packNum;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public String getUpDown() {
            return upDown;
        }

        public void setUpDown(String upDown) {
            this.upDown = upDown;
        }
    }
}
