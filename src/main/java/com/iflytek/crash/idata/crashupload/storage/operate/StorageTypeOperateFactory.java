/*
 * Builds maps from an integer storage type (1 to 5) to the object that stores and reads that kind
 * of log. The database map is built lazily on the first getStorageDbOperate call and then shared
 * by every caller. Each database entry wraps a table that is registered with LogDbController
 * before it is stored. createStorageMemOperate instead returns a new map with new objects on each
 * call. Types 1, 4 and 5 use the common log handling, 2 the statistics handling and 3 the
 * no-repeat handling.
 */
package com.iflytek.crash.idata.crashupload.storage.operate;

import com.iflytek.crash.idata.crashupload.config.GlobalConfig;
import com.iflytek.crash.idata.crashupload.storage.db.LogDbController;
import com.iflytek.crash.idata.crashupload.storage.db.log.CommonLogTable;
import com.iflytek.crash.idata.crashupload.storage.db.log.NoRepeatLogTable;
import com.iflytek.crash.idata.crashupload.storage.db.log.StatisticsLogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.db.CommonLogDbOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.db.NoRepeatLogDbOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.db.StatsLogDbOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.CommonLogMemOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.NoRepeatLogMemOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.SafeCacheOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.StatsLogMemOperate;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建并获取按类型区分的存储操作对象工厂类
 * <p/>
 * 创建按类型区分的存储操作对象
 */
public class StorageTypeOperateFactory {
    private static StorageTypeOperateFactory mInstance;
    private Map<Integer, IDbStorageOperate> mDbOperateMap;

    public static StorageTypeOperateFactory getInstance() {
        // Created on first use; later calls return the same instance.
        if (mInstance == null) {
            mInstance = new StorageTypeOperateFactory();
        }

        return mInstance;
    }

    /**
     * 初始化基于磁盘的存储类型操作对象
     */
    private void initDbOperate() {
        mDbOperateMap = new HashMap<Integer, IDbStorageOperate>(5);
        //1
        CommonLogTable logTable = new CommonLogTable("lt");
        // Each table goes through initTable before its operate object is put in the map, so every
        // entry in the map wraps a table that has been initialized.
        LogDbController.getInstance().initTable(logTable);
        mDbOperateMap.put(1, new CommonLogDbOperate(logTable));

        //4
        logTable = new CommonLogTable("lb");
        LogDbController.getInstance().initTable(logTable);
        mDbOperateMap.put(4, new CommonLogDbOperate(logTable));

        //5
        logTable = new CommonLogTable("lm");
        LogDbController.getInstance().initTable(logTable);
        mDbOperateMap.put(5, new CommonLogDbOperate(logTable));

        //2
        StatisticsLogTable statLogTable = new StatisticsLogTable("st");
        LogDbController.getInstance().initTable(statLogTable);
        mDbOperateMap.put(2, new StatsLogDbOperate(statLogTable));

        //3
        NoRepeatLogTable noRepeatLogTable = new NoRepeatLogTable("nrt");
        LogDbController.getInstance().initTable(noRepeatLogTable);
        mDbOperateMap.put(3, new NoRepeatLogDbOperate(noRepeatLogTable));
    }

    /**
     * 创建基于内存的存储类型对应的存储操作对象
     *
     * @return 返回存储类型与内存操作对象的映射
     */
    public Map<Integer, IMemStorageOperate> createStorageMemOperate() {
        Map<Integer, IMemStorageOperate> memOperateMap = new HashMap<Integer, IMemStorageOperate>(5);
        //1
        memOperateMap.put(1, new CommonLogMemOperate("strLog"));
        //4
        memOperateMap.put(4, new CommonLogMemOperate("blobLog"));
        //5
        if (GlobalConfig.MMAP_CACHE_ENABLE) {
            memOperateMap.put(5, new SafeCacheOperate("monitorlog"));
        } else {
            memOperateMap.put(5, new CommonLogMemOperate("monitorlog"));
        }

        //2
        memOperateMap.put(2, new StatsLogMemOperate());

        //3
        memOperateMap.put(3, new NoRepeatLogMemOperate());
        return memOperateMap;
    }

    /**
     * 获取基于db的存储类型对应的存储操作对象
     *
     * @return 返回存储类型与db操作对象的映射
     */
    public Map<Integer, IDbStorageOperate> getStorageDbOperate() {
        // The map is built only once, so later calls return the same map and the same operate
        // objects, and initTable runs only on the first call.
        if (mDbOperateMap == null) {
            initDbOperate();
        }

        return mDbOperateMap;
    }

    private StorageTypeOperateFactory() {
    }
}
