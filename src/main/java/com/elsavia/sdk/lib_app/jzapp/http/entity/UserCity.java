/*
 * Holds a grouped list of names. Each NameBean pairs a group key in city with the names filed
 * under it, and the outer name list holds the groups.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity;

import java.util.List;

public class UserCity {
    public List<NameBean> name;

    public List<NameBean> getName() {
        return name;
    }

    public void setName(List<NameBean> name) {
        this.name = name;
    }

    /**
     * Fields are public and the accessors add no checks, so either list may be null when the
     * source left it out.
     */
    public static class NameBean {
        /**
         * city : B
         * value : ["白城","白山","白银","百色","蚌埠","宝鸡","包头","保定","滨州","亳州","北海","北京","本溪","毕节","博尔塔拉蒙古自治州"]
         */

        public String city;
        public List<String> value;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
