/*
 * Holds a user's session value, identity and profile data, with the extra details nested in
 * ExtrasBean. Every field has a plain getter and setter with no checks, so values come back
 * exactly as they were set. Unset strings and extras stay null, and unset int fields stay 0.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.loginentity;

public class JsonUser {

    /**
     * sex : 男
     * address: xxx区xxx街道
     * sign: 个性签名
     * extras: {"height": 180,"weight": 139,"age": 22,"job": "学生"}
     */

    private String session;

    private String userid;
    private String headpic;
    /**
     * isnew, haspwd and nkstatus are ints, so each reads 0 when never set, and an explicit 0
     * cannot be told apart from an absent value.
     */
    private int isnew;
    private String nickname;
    private String sex;
    private String email;
    private String phone;
    private int haspwd;
    private String sign;
    /**
     * May be null, so callers reading height, weight or age must check it before use.
     */
    private ExtrasBean extras;
    private String address;
    private int nkstatus;
    private String username;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it show up on this
     * user.
     */
    public ExtrasBean getExtras() {
        return extras;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public int getHaspwd() {
        return haspwd;
    }

    public void setHaspwd(int haspwd) {
        this.haspwd = haspwd;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Static nested, so it can be created without a JsonUser instance. All four values are Strings
     * even though the sample above shows numbers for age, height and weight, so any numeric use
     * needs parsing by the caller. job may be an empty string, as in that sample.
     */
    public static class ExtrasBean {
        /**
         * age : 7
         * height : 170
         * job :
         * weight : 66
         */

        private String age;
        private String height;
        private String job;
        private String weight;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getNkstatus() {
        return nkstatus;
    }

    public void setNkstatus(int nkstatus) {
        this.nkstatus = nkstatus;
    }
}
