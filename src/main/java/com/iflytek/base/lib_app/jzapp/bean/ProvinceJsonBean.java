/*
 * Wraps a list of ProvinceCityBeans under the field name, which is null until setName is called.
 */
package com.iflytek.base.lib_app.jzapp.bean;

import java.util.List;

public class ProvinceJsonBean {

    private List<ProvinceCityBeans> name;

    public List<ProvinceCityBeans> getName() {
        return name;
    }

    public void setName(List<ProvinceCityBeans> name) {
        this.name = name;
    }

}
