/*
 * Room data access for RecorderFile rows, each addressed by a device id together with a file name.
 * It offers whole-entity insert, update and delete, plus list queries that filter by id and by the
 * deletion flag. Targeted update queries record PCM and Opus transfer progress, decode offsets,
 * sync durations and upload times. These updates change only the named columns, so they can run
 * repeatedly as a transfer advances without rewriting the rest of the row, and each is a no-op
 * when no row matches the name and id.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;

import java.util.List;

@Dao
public abstract class RecorderFileDao {

    /**
     * With Room's default conflict strategy, inserting a row whose primary key already exists
     * throws instead of replacing it.
     */
    @Insert
    public abstract void insert(RecorderFile file);

    @Update
    public abstract void update(RecorderFile file);

    @Delete
    public abstract void delete(RecorderFile file);

    /**
     * Returns every row for the id, including ones flagged toDelete and zero-length ones, with
     * names in descending order.
     */
    @Query("select * from RecorderFile where `id` = :id order by `name` desc")
    public abstract List<RecorderFile> queryAllBySn(String id);

    // 根据id查询顺序录音总数，需要校验文件大小不为0
    @Query("select * from RecorderFile where `id` = :id and `toDelete` = 0 and `length` <> 0 order by `name` desc")
    public abstract List<RecorderFile> queryBySn(String id);

    // 根据id查询顺序录音总数，按照时间顺序排序，需要校验文件大小不为0
    @Query("select * from RecorderFile where `id` = :id and `toDelete` = 0 and `length` <> 0 order by `timestamp` desc")
    public abstract List<RecorderFile> queryBySnOrderByTimestamp(String id);

    /**
     * Room returns null when no row matches and the first row when several do.
     */
    @Query("select * from RecorderFile where `name` = :name and `id` = :id")
    public abstract RecorderFile queryByName(String name, String id);

    @Query("select * from RecorderFile where `name` = :name and `id` = :id")
    public abstract RecorderFile queryBySnAndName(String name, String id);

    /**
     * PCM and Opus progress live in separate columns, so this leaves opusLength and opusOffset
     * untouched.
     */
    @Query("update RecorderFile SET `length` = :length,  `offset` = :offset where `name` = :name and `id` = :id")
    public abstract void updatePcmLengthAndOffset(String name, String id, Long length, Long offset);

    @Query("update RecorderFile SET `opusLength` = :length,  `opusOffset` = :offset where `name` = :name and `id` = :id")
    public abstract void updateOpusLengthAndOffset(String name, String id, Long length, Long offset);

    @Query("update RecorderFile SET `isTransferFinish` = :finish where `name` = :name and `id` = :id")
    public abstract void updatePcmTransferDone(String name, String id, Boolean finish);

    @Query("update RecorderFile SET `isOpusTransferFinish` = :finish where `name` = :name and `id` = :id")
    public abstract void updateOpusTransferDone(String name, String id, Boolean finish);

    /**
     * Rows marked toDelete = 1 stay in the table until delete is called, and queryBySn and its
     * timestamp variant skip them.
     */
    @Query("select * from RecorderFile where `id` = :id and `toDelete` = 1")
    public abstract List<RecorderFile> queryDeleteFile(String id);

    /**
     * Matches on reFileName alone, without the device id.
     */
    @Query("select * from RecorderFile where `reFileName` = :reFileName")
    public abstract RecorderFile queryByReFileName(String reFileName);

    @Query("update RecorderFile SET `pcmDecodeOffset` = :offset where `name` = :name and `id` = :id")
    public abstract void updatePcmDecodeOffset(String name, String id, Long offset);

    @Query("update RecorderFile SET `opusDecodeOffset` = :offset where `name` = :name and `id` = :id")
    public abstract void updateOpusDecodeOffset(String name, String id, Long offset);

    @Query("update RecorderFile SET `pcmSyncDuration` = :duration where `name` = :name and `id` = :id")
    public abstract void updatePcmSyncDuration(String name, String id, Long duration);

    @Query("update RecorderFile SET `opusSyncDuration` = :duration where `name` = :name and `id` = :id")
    public abstract void updateOpusSyncDuration(String name, String id, Long duration);

    /**
     * A row with opusOffset 0 is left out even when isOpusTransferFinish is 0, so only transfers
     * with a positive Opus offset are returned.
     */
    @Query("select * from RecorderFile where `id` = :id and `isOpusTransferFinish` = 0 and `opusOffset` > 0")
    public abstract List<RecorderFile> queryUnOpsTransferFinish(String id);

    /**
     * Each of the three time updates below sets one column, so transfer-success, upload-start and
     * upload-finish times can be written at different moments.
     */
    @Query("update RecorderFile SET `transferSuccess` = :time where `name` = :name and `id` = :id")
    public abstract void updateFileTransferSuccessTime(String name, String id, Long time);

    @Query("update RecorderFile SET `startUpload` = :time where `name` = :name and `id` = :id")
    public abstract void updateFileUploadStartTime(String name, String id, Long time);

    @Query("update RecorderFile SET `finishUpload` = :time where `name` = :name and `id` = :id")
    public abstract void updateFileUploadFinishTime(String name, String id, Long time);
}
