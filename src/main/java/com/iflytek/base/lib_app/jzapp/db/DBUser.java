/*
 * Maps one row of the xUtils "user" table to an object, one annotated field per column, with _id
 * as the primary key. UserDao reads and writes whole rows and updates single columns matched on
 * userid, so userid, not id, is how the rest of the code finds a user. Flags such as nkstatus and
 * haspwd are ints, while age, height and weight are strings, so no parsing or range checks happen
 * here.
 */
package com.iflytek.base.lib_app.jzapp.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The column names below must match the strings UserDao passes to where and KeyValue, such as
 * "userid" and "nickname"; renaming one here alone breaks those queries.
 */
@Table(name = "user")
public class DBUser {
    /**
     * Primary key. UserDao copies a stored row's id onto an object before saveOrUpdate, which ties
     * that object to the existing row.
     */
    @Column(name = "_id", isId = true)
    public int id;
    @Column(name = "email")
    public String email;               // 邮箱
    @Column(name = "session")
    public String session;             // session
    /**
     * Lookup key for every DAO query and update; nothing here enforces uniqueness, and getDBUser
     * returns only the first match.
     */
    @Column(name = "userid")
    public String userid;         // 用户id
    @Column(name = "isnew")
    public int isnew;
    /**
     * UserDao.saveNickName writes 1 here in the same update as the nickname.
     */
    @Column(name = "nkstatus")
    public int nkstatus;                 // 昵称是否保存
    @Column(name = "nickname")
    public String nickname;        // 昵称
    @Column(name = "haspwd")
    public int haspwd;                   // 是否有密码
    @Column(name = "sex")
    public String sex;
    /**
     * Stored as text like height and weight, so values are kept exactly as callers pass them.
     */
    @Column(name = "age")
    public String age;
    @Column(name = "height")
    public String height; // 身高
    @Column(name = "weight")
    public String weight; // 体重
    @Column(name = "job")
    public String job;             // 工作
    @Column(name = "address")
    public String address;         // 地址
    @Column(name = "headpic")
    public String headpic;         // 头像
    @Column(name = "sign")
    public String sign;

    public String getEmail() {
        return email;
    }

    public String getSession() {
        return session;
    }

    public String getUserid() {
        return userid;
    }


    public int getIsnew() {
        return isnew;
    }

    public int getNkstatus() {
        return nkstatus;
    }

    public String getNickname() {
        return nickname;
    }

    public int getHaspwd() {
        return haspwd;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getJob() {
        return job;
    }


    public String getHeadpic() {
        return headpic;
    }

    public String getSign() {
        return sign;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setNkstatus(int nkstatus) {
        this.nkstatus = nkstatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHaspwd(int haspwd) {
        this.haspwd = haspwd;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * UserDao uses this to carry an existing row's key before saving.
     */
    public void setId(int id) {
        this.id = id;
    }
}
