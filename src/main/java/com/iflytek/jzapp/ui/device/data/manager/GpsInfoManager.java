/*
 * Stores and reads GPS samples in the health database through its GPS DAO. getInstance lazily
 * creates one shared instance, though the public constructor also allows separate ones.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.GpsDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;

import java.util.List;

/**
 * @Description : gps数据管理器
 */
public class GpsInfoManager extends BaseTableManager{

    private static GpsInfoManager INSTANCE;
    private GpsDao gpsDao;
    private final HealthDataBase dataBase;

    public GpsInfoManager(Context context) {
        super(context);
        this.dataBase = HealthDataBase.getInstance(context);
        this.gpsDao = dataBase.getGpsDao();
    }

    public static synchronized GpsInfoManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new GpsInfoManager(context);

        return INSTANCE;
    }

    public void addGpsInfo(GpsInfo info){
    gpsDao.insert(info);
    }
    /**
     * Passes the device identifier, the start and end of the time window and a type string
     * straight to the DAO query, which decides how they filter the rows.
     */
    public List<GpsInfo> queryCurrentGpsInfo(String deviceMac, long startTime,long endTime,String type){
        return gpsDao.queryCurrentGpsInfo(deviceMac, startTime, endTime, type);
    }
}
