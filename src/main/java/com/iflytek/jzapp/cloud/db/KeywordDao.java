package com.iflytek.jzapp.cloud.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.iflytek.jzapp.cloud.entity.Keyword;

import java.util.List;

@Dao
public interface KeywordDao {
    /**
     * The search history of one user, newest first.
     */
    @Query("SELECT * FROM Keyword WHERE userId = :userId ORDER BY time DESC")
    List<Keyword> getAll(String userId);

    /**
     * Conflict strategy 1 is REPLACE: searching a keyword again only renews its time.
     */
    @Insert(onConflict = 1)
    void insert(Keyword... keywords);

    @Query("DELETE FROM Keyword")
    void deleteAll();
}
