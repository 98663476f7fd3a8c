/*
 * A plain holder for the device firmware requests. BaseBean identifies the device and client, and
 * ParamBean adds the version description. The outer toString concatenates the two parts' toString
 * output, printing null for a part that was never set. Nothing is validated or defaulted: each
 * field is null until its setter runs.
 */
package com.iflytek.base.module_ota.data.beans;

/**
 * Body of the gateway's firmware/upgrade and firmware/uploadRomVersion calls for a device: who
 * asks (base) and, for the upload, the version description (param).
 */
public class OtaReqBean {
    private BaseBean base;
    /**
     * May stay null when no description is sent; toString then prints param=null.
     */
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
        return "OtaReqBean{base=" + base + ", param=" + param + "}";
    }

    /**
     * Has every field of AppUpdateReqBean.BaseBean plus mac and imei, all Strings. toString
     * follows this declaration order, with romVer ahead of df.
     */
    public static class BaseBean {
        private String appid;
        private String productId;
        private String modelId;
        private String pVer;
        private String clientVer;
        private String romVer;
        private String df;
        private String deviceId;
        /**
         * Neither mac nor imei is checked for format. SimInfoManager.getDeviceId yields "" when no
         * TelephonyManager exists, and an empty string is stored and sent like any other value.
         */
        private String mac;
        private String imei;
        private String meid;
        private String osid;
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
         * As in AppUpdateReqBean, the pair is named getpVer/setpVer after the lower-case field,
         * and a rename changes the property name.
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

        public String getRomVer() {
            return romVer;
        }

        public void setRomVer(String romVer) {
            this.romVer = romVer;
        }

        public String getDf() {
            return df;
        }

        public void setDf(String df) {
            this.df = df;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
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
            // Quoted values let an unset field ('null') be told apart from an empty one (''), for
            // example an empty imei.
            return "BaseBean{appid='" + appid + "', productId='" + productId + "', modelId='" + modelId + "', pVer='" + pVer
                    + "', clientVer='" + clientVer + "', romVer='" + romVer + "', df='" + df + "', deviceId='" + deviceId
                    + "', mac='" + mac + "', imei='" + imei + "', meid='" + meid + "', osid='" + osid + "', latitude='" + latitude
                    + "', longitude='" + longitude + "', province='" + province + "', city='" + city + "', lang='" + lang + "'}";
        }
    }

    /**
     * The only parameter is a free-text description; no length or content rule is applied here.
     */
    public static class ParamBean {
        private String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return "ParamBean{description='" + description + "'}";
        }
    }
}
