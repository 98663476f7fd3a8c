/*
 * Declares the Room contract for GPS points. It has a replace-on-conflict insert and one read that
 * selects points by exact id and type within an inclusive time window.
 */
package com.iflytek.jzapp.ui.device.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;

import java.util.List;

@Dao
public abstract class GpsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(GpsInfo gpsInfo);

    /**
     * 一次运动（时间段内、指定类型）的轨迹点，按时间先后
     */
    @Query("select * from GpsInfo where `id` = :id and `timestamp` >= :startTime and `timestamp` <= :endTime and `type` = :type order by `timestamp`")
    public abstract List<GpsInfo> queryCurrentGpsInfo(String id, long startTime, long endTime, String type);
}
