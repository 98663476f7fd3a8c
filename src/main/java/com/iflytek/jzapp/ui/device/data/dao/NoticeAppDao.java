/*
 * Declares Room access to NoticeApp rows, which pair an id with a key: replace-on-conflict insert,
 * update, lookup of one row by id and key or a list by id, and delete.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.iflytek.jzapp.ui.device.data.entity.NoticeApp;

import java.util.List;

@Dao
public abstract class NoticeAppDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(NoticeApp noticeApp);

    @Query("select * from NoticeApp where `id` = :id and `key` = :key")
    public abstract NoticeApp queryBySnAndKey(String id, String key);

    @Query("select * from NoticeApp where `id` = :id")
    public abstract List<NoticeApp> queryBySn(String id);

    @Delete
    public abstract void delete(NoticeApp noticeApp);

    /**
     * Returns how many rows were changed, 0 when none matched.
     */
    @Update
    public abstract int update(NoticeApp noticeApp);
}
