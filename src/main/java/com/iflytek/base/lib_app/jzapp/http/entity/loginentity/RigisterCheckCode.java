/*
 * Has the same two string fields as PuKey but is a separate type with no shared supertype, so
 * neither can stand in for the other.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.loginentity;

public class RigisterCheckCode {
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
