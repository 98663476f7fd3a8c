/*
 * A plain mutable holder for the app update request. The outer object has two parts: BaseBean
 * describes the asking client and device, and ParamBean carries a list of AppsBean entries, each a
 * package name with its version. Callers build it bottom-up through the setters. Nothing is
 * validated or defaulted, so every field stays null until it is set. toString nests: the outer
 * string concatenates the two parts' own toString output, and ParamBean prints its list, whose
 * entries print through AppsBean.toString.
 */
package com.iflytek.base.module_ota.data.beans;

import java.util.List;

/**
 * Body of the gateway's firmware/upgrade call for the app itself: who asks (base) and the
 * installed apps with their version codes (param).
 */
public class AppUpdateReqBean {
    /**
     * Null until setBase is called. String concatenation in toString then prints base=null rather
     * than throwing, and likewise for param.
     */
    private BaseBean base;
    private ParamBean param;

    public BaseBean getBase() {
        return base;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "AppUpdateReqBean{base=" + base + ", param=" + param + "}";
    }

    /**
     * Carries the same identity fields as OtaReqBean.BaseBean except mac and imei, and every field
     * is a String. toString prints them in declaration order, which differs from OtaReqBean at
     * romVer and df.
     */
    public static class BaseBean {
        private String appid;
        private String productId;
        private String modelId;
        private String pVer;
        private String clientVer;
        private String df;
        private String romVer;
        private String deviceId;
        private String meid;
        private String osid;
        /**
         * Latitude and longitude are kept as text with no numeric conversion or range check, so
         * whatever format the caller writes is sent unchanged.
         */
        private String latitude;
        private String longitude;
        private String province;
        private String city;
        private String lang;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        /**
         * The accessor pair keeps the field's lower-case p (getpVer/setpVer rather than getPVer);
         * renaming either changes the bean's property name.
         */
        public String getpVer() {
            return pVer;
        }

        public void setpVer(String pVer) {
            this.pVer = pVer;
        }

        public String getClientVer() {
            return clientVer;
        }

        public void setClientVer(String clientVer) {
            this.clientVer = clientVer;
        }

        public String getDf() {
            return df;
        }

        public void setDf(String df) {
            this.df = df;
        }

        public String getRomVer() {
            return romVer;
        }

        public void setRomVer(String romVer) {
            this.romVer = romVer;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getMeid() {
            return meid;
        }

        public void setMeid(String meid) {
            this.meid = meid;
        }

        public String getOsid() {
            return osid;
        }

        public void setOsid(String osid) {
            this.osid = osid;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so an unset field shows as 'null' while an
            // empty string shows as '', which keeps the two apart in logs.
            return "BaseBean{appid='" + appid + "', productId='" + productId + "', modelId='" + modelId + "', pVer='" + pVer
                    + "', clientVer='" + clientVer + "', df='" + df + "', romVer='" + romVer + "', deviceId='" + deviceId
                    + "', meid='" + meid + "', osid='" + osid + "', latitude='" + latitude + "', longitude='" + longitude
                    + "', province='" + province + "', city='" + city + "', lang='" + lang + "'}";
        }
    }

    /**
     * Holds only the app list. setApps stores the reference it is given, so later changes to that
     * list also show in this request.
     */
    public static class ParamBean {
        private List<AppsBean> apps;

        public List<AppsBean> getApps() {
            return apps;
        }

        public void setApps(List<AppsBean> apps) {
            this.apps = apps;
        }

        @Override
        public String toString() {
            // Relies on the list's own toString; a null list prints as apps=null without quotes.
            return "ParamBean{apps=" + apps + "}";
        }

        /**
         * appVersion is a String, so a numeric version code must be converted by the caller, e.g.
         * String.valueOf(105) gives "105".
         */
        public static class AppsBean {
            private String pkgName;
            private String appVersion;

            public String getPkgName() {
                return pkgName;
            }

            public void setPkgName(String pkgName) {
                this.pkgName = pkgName;
            }

            public String getAppVersion() {
                return appVersion;
            }

            public void setAppVersion(String appVersion) {
                this.appVersion = appVersion;
            }

            @Override
            public String toString() {
                return "AppsBean{pkgName='" + pkgName + "', appVersion='" + appVersion + "'}";
            }
        }
    }
}
