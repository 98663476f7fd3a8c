/*
 * Carries a user's account and profile data as flat public fields with matching getters and
 * setters, plus a nested ExtrasBean for the four extra profile values. Nothing is validated or
 * derived: each setter stores its argument unchanged, and reading a field before it is set yields
 * null for objects and 0 for ints.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.loginentity;

public class JsonUser {

    /**
     * Stays 0 when never set, because an int has no null state, so a caller cannot tell an absent
     * value from an explicit 0.
     */
    public int nkstatus;
    public String session;
    public String username;
    public String userid;
    /**
     * Has the same int default as nkstatus: it reads 0 both when unset and when set to 0.
     */
    public int isnew;
    public String email;
    public String nickname;
    public String headpic;
    public String sign;
    public String sex;
    public String address;
    /**
     * Also defaults to 0, so code that tests it as a flag treats an unset value the same as 0.
     */
    public int haspwd;
    /**
     * age : 21
     * height : 160
     * job : 学生
     * weight : 60
     */
    public ExtrasBean extras;

    public int getNkstatus() {
        return nkstatus;
    }

    public String getSession() {
        return session;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getSign() {
        return sign;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public int getHaspwd() {
        return haspwd;
    }

    /**
     * Returns null until setExtras is called, so callers must check it before reading any of the
     * four nested values.
     */
    public ExtrasBean getExtras() {
        return extras;
    }

    public void setNkstatus(int nkstatus) {
        this.nkstatus = nkstatus;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHaspwd(int haspwd) {
        this.haspwd = haspwd;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    /**
     * Every value here is a String, not a number, so age, height or weight must be parsed by the
     * reader, and a non-numeric value passes through unchecked.
     */
    public static class ExtrasBean {
        /**
         * age : 21
         * height : 160
         * job : 学生
         * weight : 60
         */

        public String age;
        public String height;
        public String job;
        public String weight;

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getJob() {
            return job;
        }

        public String getWeight() {
            return weight;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
