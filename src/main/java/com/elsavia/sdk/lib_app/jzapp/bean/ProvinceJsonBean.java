/*
 * Wraps a list of city entries under the field name; a plain holder with no logic, null until set.
 */
package com.elsavia.sdk.lib_app.jzapp.bean;

import java.util.List;

public class ProvinceJsonBean {

    public List<ProvinceCityBeans> name;

    public void setName(List<ProvinceCityBeans> name) {
        this.name = name;
    }

    public List<ProvinceCityBeans> getName() {
        return name;
    }

}
