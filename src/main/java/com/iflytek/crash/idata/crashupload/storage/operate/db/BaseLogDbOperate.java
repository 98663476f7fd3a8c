/*
 * Implements the database side of IDbStorageOperate by delegating to an ILogTable. When the table
 * is null, each method does nothing, or returns 0 or null. Each query passes a String array whose
 * first element is the where clause and whose remaining elements bind to its placeholders in
 * order. Where the clause has a time bound, it comes from the configured log deadline, but only
 * when the table asks for validity checks. After uploaded ids are deleted, the table is also asked
 * to drop expired logs.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 类功能介绍：数据库存储操作适配器，实现用户空间磁盘存储日志的功能封装
 */
public abstract class BaseLogDbOperate implements IDbStorageOperate {
    private static final String TAG = "CommonLogDbOperate";
    /**
     * 表操作接口类
     */
    public ILogTable<LogEntity> mLogTable;

    private static final String QUERY_WHERE_IMPORTANCE_CLAUSE = "impt=? and time>=?";

    private static final String QUERY_WHERE_TYPE_IMPORTANCE_CLAUSE = "etype=? and impt=? and time>=?";


    /**
     * 构造函数
     *
     * @param logTable 存储日志的表操作接口
     */
    public BaseLogDbOperate(ILogTable<LogEntity> logTable) {
        mLogTable = logTable;
    }

    /**
     * 将id数组按照“,”分割成字符串，没有尾“,”；集合为空时返回null
     */
    public static String toString(Collection<Integer> collection) {
        if ((collection == null) || collection.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // The counter marks the first element, so a comma goes before every id except the first.
        int i = 0;
        for (int id : collection) {
            if (i != 0) {
                sb.append(",");
            }

            sb.append(id);
            i++;
        }

        return sb.toString();
    }


    /**
     * {@inheritDoc }
     */
    @Override
    public void migrateInsert(List<LogEntity> logList) {
        if ((logList == null) || logList.isEmpty()) {
            return;
        }

        if (mLogTable != null) {
            mLogTable.migrateInsert(logList);
        }
    }


    /**
     * {@inheritDoc }
     */
    @Override
    public int getCount(int importance) {
        int count = 0;
        if (mLogTable != null) {
            count = mLogTable.getCount(importance);
        }

        return count;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void handleLogsUploaded(List<Integer> ids) {
        // The early return matters because toString would give null here and build the clause "id
        // in (null)".
        if ((ids == null) || ids.isEmpty()) {
            return;
        }

        if (mLogTable != null) {
            mLogTable.delete("id in (" + toString(ids) + ")");
            // Each upload acknowledgement also acts as a cleanup pass over expired rows.
            mLogTable.checkDeleteExpiredLog();
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<LogEntity> queryLogs(Set<Integer> filterTimelyTypes, int gearType, int maxCount,
                                     LogDataVolume dataVolume) {
        List<LogEntity> logs = null;
        if (mLogTable != null) {
            String selection = QUERY_WHERE_IMPORTANCE_CLAUSE;
            // For example, timely types {0, 2} give "impt=? and time>=? and timely in (0,2)".
            if ((filterTimelyTypes != null) && !filterTimelyTypes.isEmpty()) {
                selection = selection
                        + " and timely in (" + toString(filterTimelyTypes) + ")";
            }

            // With validity checks off, dead is 0, so "time>=0" keeps every row with a
            // non-negative time.
            long dead = getLogDeadLine(mLogTable.needCheckValidity());
            // gearType binds to impt and dead binds to time.
            String[] params = new String[] {selection, String.valueOf(gearType), String.valueOf(dead)};
            logs = mLogTable.query(maxCount, dataVolume, params);
        }
        return logs;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<LogEntity> queryLogs(String eventType, int impt, int maxCount, LogDataVolume dataVolume) {
        List<LogEntity> logs = null;

        if (mLogTable != null) {
            long dead = getLogDeadLine(mLogTable.needCheckValidity());
            String[] params =
                    new String[] {QUERY_WHERE_TYPE_IMPORTANCE_CLAUSE, eventType, String.valueOf(impt), String.valueOf(dead)};
            logs = mLogTable.query(maxCount, dataVolume, params);
        }

        return logs;
    }

    private long getLogDeadLine(boolean isValidity) {
        if (!isValidity) {
            return 0;
        }
        return LogConfigurationController.getLogDeadline();
    }
}
