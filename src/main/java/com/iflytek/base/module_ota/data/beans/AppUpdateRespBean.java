/*
 * A plain holder for the parsed update-check reply. The outer object carries the status (code,
 * message, tip) and an optional DataDTO. DataDTO carries the new version, its display name, the
 * change log, the package url and a nested DownloadStrategyDTO. No class here overrides toString,
 * so printing any of them gives the default class-and-hash form.
 */
package com.iflytek.base.module_ota.data.beans;

/**
 * Reply of the gateway's app update check. code "000000" with data: a newer app exists;
 * "000000" without data: the app is up to date.
 */
public class AppUpdateRespBean {
    private String code;
    private String message;
    private String tip;
    private DataDTO data;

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

    /**
     * Null whenever the reply had no data; per the class rule, with code "000000" that means the
     * app is current, so check it before reading DataDTO.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /** version code of the new app */
        private String newFwVer;
        /** version name to show, may be empty */
        private String newFwVerName;
        private String changeLog;
        private String url;
        private DownloadStrategyDTO downloadStrategy;

        /**
         * A String, so it must be parsed before a numeric comparison: as text, "10" sorts before
         * "9".
         */
        public String getNewFwVer() {
            return newFwVer;
        }

        public void setNewFwVer(String newFwVer) {
            this.newFwVer = newFwVer;
        }

        public String getNewFwVerName() {
            return newFwVerName;
        }

        public void setNewFwVerName(String newFwVerName) {
            this.newFwVerName = newFwVerName;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public DownloadStrategyDTO getDownloadStrategy() {
            return downloadStrategy;
        }

        public void setDownloadStrategy(DownloadStrategyDTO downloadStrategy) {
            this.downloadStrategy = downloadStrategy;
        }

        /**
         * Nested inside DataDTO, so getDownloadStrategy may be null; force is text and is compared
         * with equals against "1" or "2".
         */
        public static class DownloadStrategyDTO {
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
}
