/*
 * Plain holder with three string fields. Each field is public and also reachable through a getter
 * and setter pair, and every setter stores its argument as given, without checks.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity;

public class FindPwdCheckCode {

    /**
     * 找回密码验证码认证返回结果
     */
    public String pukey, rcode,userid;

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
