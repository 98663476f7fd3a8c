/*
 * Pairs one city string with a list of string values; a plain holder whose fields stay null until
 * set.
 */
package com.elsavia.sdk.lib_app.jzapp.bean;

import java.util.List;

public class ProvinceCityBeans {
    public String city;
    public List<String>value;

    public void setValue(List<String> value) {
        this.value = value;
    }

    public List<String> getValue() {
        return value;
    }

    public String getCity() {
        return city;
    }


    public void setCity(String city) {
        this.city = city;
    }


}
