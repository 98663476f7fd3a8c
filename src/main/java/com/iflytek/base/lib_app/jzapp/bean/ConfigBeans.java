/*
 * Plain data holder: the outer object wraps a list of entries under the field config, and each
 * entry keeps seven values as strings. No parsing, defaults or range checks happen here, so
 * callers must convert and validate any numeric meaning themselves.
 */
package com.iflytek.base.lib_app.jzapp.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigBeans {

    /**
     * Stays null until setConfig is called. The getter returns the stored list itself, so changes
     * to it are visible here.
     */
    private List<ConfigDTO> config;

    public List<ConfigDTO> getConfig() {
        return config;
    }

    public void setConfig(List<ConfigDTO> config) {
        this.config = config;
    }

    /**
     * Only the entry type implements Serializable. The outer ConfigBeans does not, so code that
     * needs serialization passes single entries or the list.
     */
    public static class ConfigDTO  implements Serializable {
        /**
         * Each of the seven fields is null until its setter is called.
         */
        private String byteNum;
        private String connLatency;
        private String intervalMax;
        private String intervalMin;
        private String packNum;
        private String timeout;
        private String upDown;

        public String getByteNum() {
            return byteNum;
        }

        public String getConnLatency() {
            return connLatency;
        }

        public String getIntervalMax() {
            return intervalMax;
        }

        public String getIntervalMin() {
            return intervalMin;
        }

        public String getPackNum() {
            return packNum;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getUpDown() {
            return upDown;
        }

        public void setByteNum(String byteNum) {
            this.byteNum = byteNum;
        }

        public void setConnLatency(String connLatency) {
            this.connLatency = connLatency;
        }

        public void setIntervalMax(String intervalMax) {
            this.intervalMax = intervalMax;
        }

        public void setIntervalMin(String intervalMin) {
            this.intervalMin = intervalMin;
        }

        public void setPackNum(String packNum) {
            this.packNum = packNum;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public void setUpDown(String upDown) {
            this.upDown = upDown;
        }

        @Override
        public String toString() {
            // Fields print in a different order from their declaration, starting with upDown, and
            // unset fields print as 'null'. An entry with only upDown set to "1" gives
            // "ConfigDTO{upDown='1', packNum='null', ...}".
            return "ConfigDTO{" +
                    "upDown='" + upDown + '\'' +
                    ", packNum='" + packNum + '\'' +
                    ", byteNum='" + byteNum + '\'' +
                    ", intervalMin='" + intervalMin + '\'' +
                    ", intervalMax='" + intervalMax + '\'' +
                    ", connLatency='" + connLatency + '\'' +
                    ", timeout='" + timeout + '\'' +
                    '}';
        }
    }
}
