/*
 * A plain holder of three strings; pukey and rcode mirror PuKey and RigisterCheckCode, userid is
 * added, and all three stay null until set.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.loginentity;

public class FindPwdCheckCode {
    private String pukey;
    private String rcode;
    private String userid;

    public String getPukey() {
        return pukey;
    }

    public String getRcode() {
        return rcode;
    }

    public String getUserid() {
        return userid;
    }

    public void setPukey(String pukey) {
        this.pukey = pukey;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
