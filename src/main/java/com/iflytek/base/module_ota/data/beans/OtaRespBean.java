/*
 * A plain holder for the parsed firmware reply: the status (code, message, tip) plus an optional
 * DataBean with the new version, url, md5 sign, size, change log and download strategy.
 * DownloadStrategyBean sits beside DataBean at the outer level, not inside it. No class here
 * overrides toString.
 */
package com.iflytek.base.module_ota.data.beans;

/**
 * Reply of the gateway's firmware calls. code "000000" with data: a newer firmware exists;
 * "300012": the device is up to date; anything else is an error.
 */
public class OtaRespBean {
    private String code;
    private String message;
    private String tip;
    private DataBean data;

    /**
     * Compared as text with equals: "000000" and "300012" select the two known cases, and anything
     * else, null included, falls to the error case.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String newFwVer;
        private String url;
        /** md5 of the firmware package */
        private String sign;
        /** package size in bytes */
        private long size;
        private String changeLog;
        private DownloadStrategyBean downloadStrategy;

        public String getNewFwVer() {
            return newFwVer;
        }

        public void setNewFwVer(String newFwVer) {
            this.newFwVer = newFwVer;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * MD5.getStreamMD5 returns raw bytes, so matching them against this string goes through
         * MD5.toHex, which gives lower-case hex; an unreadable file yields an empty array and thus
         * "".
         */
        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * A primitive long defaults to 0 when the reply omits it, so a missing size reads the same
         * as a zero size.
         */
        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public DownloadStrategyBean getDownloadStrategy() {
            return downloadStrategy;
        }

        public void setDownloadStrategy(DownloadStrategyBean downloadStrategy) {
            this.downloadStrategy = downloadStrategy;
        }
    }

    /**
     * Declared at the outer level, so it is referenced as OtaRespBean.DownloadStrategyBean; force
     * is text, "1" or "2".
     */
    public static class DownloadStrategyBean {
        /** "1" optional, "2" forced */
        private String force;

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }
    }
}
