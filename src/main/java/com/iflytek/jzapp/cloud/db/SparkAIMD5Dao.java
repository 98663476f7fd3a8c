/*
 * Declares the Room operations for per-id SparkAIMD5 records: fetch by id, delete by entity, and
 * insert.
 */
package com.iflytek.jzapp.cloud.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.iflytek.jzapp.cloud.entity.SparkAIMD5;

@Dao
public interface SparkAIMD5Dao {
    @Delete
    void delete(SparkAIMD5... sparkAIMD5Arr);

    @Query("select * from SparkAIMD5 where id = :id")
    SparkAIMD5 getItem(String str);

    /**
     * Conflict strategy 1 replaces any existing row that has the same key.
     */
    @Insert(onConflict = 1)
    void insert(SparkAIMD5... sparkAIMD5Arr);
}
