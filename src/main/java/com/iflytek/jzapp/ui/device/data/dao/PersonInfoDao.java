/*
 * Declares the personInfo operations: an insert that replaces a row clashing on a key, and a
 * lookup and a delete of the row whose id equals the given value.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.PersonInfo;

@Dao
public abstract class PersonInfoDao {
    @Insert(onConflict = 1)
    public abstract void insert(PersonInfo fp);

    @Query("select * from personInfo where `id` =:id")
    public abstract PersonInfo queryBySn(String id);

    @Query("delete from personInfo where `id` =:id")
    public abstract void delete(String id);
}
