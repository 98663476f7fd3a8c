/*
 * Folds each statistics log into a stored row with the same event type, event name and day by
 * adding its count, and inserts new rows only when none match. For each incoming log it queries
 * every stored row with that etype and ename. It updates the first row on the same day, as judged
 * by TimeUtils.isOneDay. Logs with no such row are queued, merged with matching queued logs and
 * inserted in one batch. Queries, counts and upload handling come from the base class.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能介绍：基于db的表操作适配器，实现用户空间存储统计日志的功能封装
 */
public class StatsLogDbOperate extends BaseLogDbOperate {
    private static final String TAG = "StatsLogDbOperate";

    private static final String QUERY_SQL_WHERE_CLAUSE = "etype=? and ename=?";

    private static final String UPDATE_SQL_WHERE_CLAUSE = "etype=? and ename=? and time=?";

    /**
     * 构造函数
     *
     * @param logTable 存储日志的表操作接口
     */
    public StatsLogDbOperate(ILogTable<LogEntity> logTable) {
        super(logTable);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void collectLog(LogEntity log) {
        if (log == null) {
            return;
        }

        // Wrapping the log lets a single log go through the same merge and insert path as a list.
        List<LogEntity> logList = new ArrayList<LogEntity>(1);
        logList.add(log);
        collectLog(logList);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void collectLog(List<LogEntity> logList) {
        if ((logList == null) || logList.isEmpty()) {
            return;
        }

        List<LogEntity> readyInsertLogs = null;
        for (LogEntity log : logList) {
            String[] params = new String[] {QUERY_SQL_WHERE_CLAUSE, log.eventType, log.eventName};
            // A count limit of -1 and the maximum volume let every stored row with this type and
            // name reach the day check.
            List<LogEntity> result = mLogTable.query(-1, LogDataVolume.getMaxVolume(), params);
            boolean hasAdded = false;
            if ((result != null) && !result.isEmpty()) {
                for (LogEntity l : result) {
                    if (TimeUtils.isOneDay(log.time, l.time)) {
                        // The stored row is changed in place, e.g. a stored count of 3 plus an
                        // incoming 2 gives 5. The update matches on etype, ename and the row's own
                        // time, and only the first same-day row is updated.
                        l.count += log.count;
                        String[] updateParams = new String[] {UPDATE_SQL_WHERE_CLAUSE, l.eventType, l.eventName, String.valueOf(l.time)};
                        mLogTable.update(l, updateParams);
                        hasAdded = true;
                        break;
                    }
                }
            }

            // A log with no same-day row is queued and inserted in one batch after the loop. Two
            // same-day logs in one list are summed into one queued row.
            if (!hasAdded) { //该数据不存在
                if (readyInsertLogs == null) {
                    readyInsertLogs = new ArrayList<>();
                }

                // The first queued log is the one kept and changed, so its time and other fields
                // win over those of later merged logs.
                LogEntity pending = findPendingLog(readyInsertLogs, log);
                if (pending != null) {
                    pending.count += log.count;
                } else {
                    readyInsertLogs.add(log);
                }
            }
        }

        if ((readyInsertLogs != null) && !readyInsertLogs.isEmpty()) {
            if (LogX.isDebugable()) {
                LogX.logInfo(TAG, "insert(), readyInsertLogs is " + readyInsertLogs);
            }
            mLogTable.insert(readyInsertLogs);
        }
    }

    /**
     * Compares event type and name in a null-tolerant way and returns the first queued log on the
     * same day as the given log, or null if there is none.
     */
    private static LogEntity findPendingLog(List<LogEntity> pendingLogs, LogEntity log) {
        for (LogEntity p : pendingLogs) {
            boolean sameType = (p.eventType == null) ? (log.eventType == null) : p.eventType.equals(log.eventType);
            boolean sameName = (p.eventName == null) ? (log.eventName == null) : p.eventName.equals(log.eventName);
            if (sameType && sameName && TimeUtils.isOneDay(log.time, p.time)) {
                return p;
            }
        }
        return null;
    }
}
