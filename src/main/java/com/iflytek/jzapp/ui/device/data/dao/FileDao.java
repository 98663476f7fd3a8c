/*
 * Declares the Room data-access contract for File rows. It offers a replace-on-conflict insert and
 * two reads keyed by id over an inclusive timestamp window in ascending time order, one of which
 * also filters by type.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.File;

import java.util.List;

@Dao
public abstract class FileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(File file);

    /**
     * Both bounds are inclusive, so start 100 and end 200 return rows stamped exactly 100 and 200.
     */
    @Query("select * from File where `id` = :id and `timestamp` >= :start and `timestamp` <= :end order by `timestamp`")
    public abstract List<File> queryBySnAndTimestamp(String id, Long start, Long end);

    @Query("select * from File where `id` = :id and `timestamp` >= :start and `timestamp` <= :end and `type` = :type order by `timestamp`")
    public abstract List<File> queryBySnTimestampAndType(String id, Long start, Long end, String type);
}
