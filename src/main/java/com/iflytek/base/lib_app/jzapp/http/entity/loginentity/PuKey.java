/*
 * Holds two strings, pukey and rcode, with plain accessors; both stay null until set.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.loginentity;

public class PuKey {

    private String pukey;
    private String rcode;

    public String getPukey() {
        return pukey;
    }

    public void setPukey(String pukey) {
        this.pukey = pukey;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }
}
