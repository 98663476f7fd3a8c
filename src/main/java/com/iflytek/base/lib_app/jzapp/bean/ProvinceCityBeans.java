/*
 * Pairs a city string with a list of strings under value. Both stay null until set, and the
 * getters return the stored references.
 */
package com.iflytek.base.lib_app.jzapp.bean;

import java.util.List;

public class ProvinceCityBeans {

    private String city;
    private List<String> value;

    public String getCity() {
        return city;
    }

    public List<String> getValue() {
        return value;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
