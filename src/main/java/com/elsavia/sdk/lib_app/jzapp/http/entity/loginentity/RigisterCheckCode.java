/*
 * Two-field string holder, readable as public fields or through getters, with setters that store
 * values as given.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity;

public class RigisterCheckCode {

    /**
     * 注册账号验证码认证返回结果
     */
    public String pukey, rcode;

    public String getPukey() {
        return pukey;
    }

    public String getRcode() {
        return rcode;
    }

    public void setPukey(String pukey) {
        this.pukey = pukey;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }
}
