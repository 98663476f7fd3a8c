package com.iflytek.jzapp.cloud.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.iflytek.jzapp.cloud.entity.MediaInfo;

@Dao
public interface MediaInfoDao {
    @Delete
    void delete(MediaInfo... mediaInfoArr);

    @Query("DELETE FROM MediaInfo")
    void deleteAll();

    /**
     * The stored play position of this file id, 0 when there is none.
     */
    @Query("SELECT playPosition FROM MediaInfo WHERE id=:id")
    long getMediaInfo(long id);

    /**
     * Conflict strategy 1 is REPLACE, so saving a file's position again overwrites the old one.
     */
    @Insert(onConflict = 1)
    void insert(MediaInfo... mediaInfoArr);
}
