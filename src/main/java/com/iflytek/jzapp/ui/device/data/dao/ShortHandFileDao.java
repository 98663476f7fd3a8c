/*
 * Room data access for ShortHandFile rows, addressed by a device id and a file name. Each row
 * carries a single transfer stream: length, offset, decode offset, sync duration and a finish
 * flag. The list queries filter by id, and all of them except queryAllBySn drop rows marked
 * toDelete. Unlike the recorder file queries, they do not exclude zero-length files.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;

import java.util.List;

@Dao
public abstract class ShortHandFileDao {

    @Insert
    public abstract void insert(ShortHandFile shortHandFile);

    @Update
    public abstract void update(ShortHandFile shortHandFile);

    @Delete
    public abstract void delete(ShortHandFile shortHandFile);

    @Query("select * from ShortHandFile where `id` = :id order by `name` desc")
    public abstract List<ShortHandFile> queryAllBySn(String id);

    // 根据sn查找未删除转文件总数
    @Query("select * from ShortHandFile where `id` = :id and `toDelete` = 0 order by `name` desc")
    public abstract List<ShortHandFile> queryBySn(String id);

    /**
     * Returns the same rows as queryBySn, ordered newest timestamp first instead of by name.
     */
    @Query("select * from ShortHandFile where `id` = :id and `toDelete` = 0 order by `timestamp` desc")
    public abstract List<ShortHandFile> queryBySnOrderByTimeStamp(String id);

    /**
     * Adds isTransferFinish = 1, so partly transferred files are left out.
     */
    @Query("select * from ShortHandFile where `id` = :id and `toDelete` = 0 and `isTransferFinish` = 1 order by `name` desc")
    public abstract List<ShortHandFile> queryBySnAndIsTransferFinish(String id);

    @Query("select * from ShortHandFile where `name` = :name and `id` = :id")
    public abstract ShortHandFile queryBySnAndName(String name, String id);

    /**
     * offset is an Integer while length is a Long, so offsets beyond the int range cannot be
     * passed here or to updateDecodeOffset.
     */
    @Query("update ShortHandFile SET `length` = :length,  `offset` = :offset where `name` = :name and `id` = :id")
    public abstract void updateLengthAndOffset(String name, final String id, Long length, Integer offset);

    @Query("update ShortHandFile SET `isTransferFinish` = :finish where `name` = :name and `id` = :id")
    public abstract void updateTransferDone(String name, final String id, Boolean finish);

    /**
     * Flagged rows stay here until delete removes them.
     */
    @Query("select * from ShortHandFile where `id` = :id and `toDelete` = 1")
    public abstract List<ShortHandFile> queryDeleteFile(String id);

    @Query("update ShortHandFile SET `decodeOffset` = :offset where `name` = :name and `id` = :id")
    public abstract void updateDecodeOffset(String name, final String id, Integer offset);

    @Query("update ShortHandFile SET `syncDuration` = :duration where `name` = :name and `id` = :id")
    public abstract void updateSyncDuration(String name, final String id, Long duration);

}
