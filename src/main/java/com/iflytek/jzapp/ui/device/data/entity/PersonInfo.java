/*
 * Room entity for the `personInfo` table: gender, age, height and weight stored under a single id.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * Keyed by id alone, so inserting again for the same id conflicts with the stored row.
 */
@Entity(tableName = "personInfo", primaryKeys = {"id"})
public class PersonInfo {
    /**
     * 设备id
     **/
    @NonNull
    public String id;
    /**
     * 性别
     **/
    @NonNull
    public String gender;

    /**
     * 年龄
     **/
    @NonNull
    public Long age;
    /**
     * 身高
     **/
    @NonNull
    public Integer height;

    /**
     * 体重
     **/
    @NonNull
    public Integer weight;


    // Room ignores this constructor and uses the empty one; every value passed in is NonNull.
    @Ignore
    public PersonInfo(@NonNull String id, @NonNull String gender, @NonNull Long age, @NonNull Integer height, @NonNull Integer weight) {
        this.id = id;
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    public PersonInfo() {

    }
}
