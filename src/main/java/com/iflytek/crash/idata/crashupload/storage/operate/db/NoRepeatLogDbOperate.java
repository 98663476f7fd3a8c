/*
 * Stores logs that must be recorded only once per event type and identity. collectLog keeps only
 * NoRepeatLogEntity items and checks each one against the table and against the batch being built.
 * It then inserts whatever is left in a single call. Queries select rows with flag=0 and use no
 * deadline. Uploaded ids are passed to the table's update rather than deleted.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.NoRepeatLogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 类功能介绍：不重复日志持久化设备达成存储实现
 */
public class NoRepeatLogDbOperate extends BaseLogDbOperate {
    private static final String TAG = "NoRepeatLogDbOperate";

    private static final String QUERY_WHERE_IMPORTANCE_UN_UPLOAD_CLAUSE = "impt=? and flag=0";
    private static final String QUERY_WHERE_TYPE_IMPORTANCE_UN_UPLOAD_CLAUSE = "etype=? and impt=? and flag=0";

    private static final String QUERY_WHERE_TYPE_IDENTITY_CLAUSE = "etype=? and identity=?";

    /**
     * 构造函数
     *
     * @param logTable 存储日志的表操作接口
     */
    public NoRepeatLogDbOperate(ILogTable<LogEntity> logTable) {
        super(logTable);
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
    public void collectLog(LogEntity log) {
        if (log == null) {
            return;
        }

        // A single log is wrapped in a one-element list so that the duplicate checks in the list
        // version apply to it too.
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
        String eventType = null;
        for (LogEntity log : logList) {
            if (eventType == null) {
                eventType = log.eventType;
            }
            // Entries that are not NoRepeatLogEntity are dropped without being inserted or logged.
            if (log instanceof NoRepeatLogEntity) {//保证永不重复的日志不可以重复记录
                NoRepeatLogEntity l = ((NoRepeatLogEntity) log);
                String[] params = new String[] {QUERY_WHERE_TYPE_IDENTITY_CLAUSE, l.eventType, l.identity};
                // Looks for an existing row with the same etype and identity, with no count limit
                // (-1) and unlimited volume. All lookups run before the insert, so items already
                // queued from this list are checked as well.
                List<LogEntity> result = mLogTable.query(-1, LogDataVolume.getMaxVolume(), params);
                // A log is kept only if no stored row matches and no earlier log in this list has
                // the same etype and identity. For example, a list with two logs of identity "a"
                // and no stored row inserts only the first of them.
                if (((result == null) || result.isEmpty()) && !containsLog(readyInsertLogs, l)) { //该数据不存在
                    if (readyInsertLogs == null) {
                        readyInsertLogs = new ArrayList<>();
                    }

                    readyInsertLogs.add(l);
                } else {
                    if (LogX.isDebugable()) {
                        LogX.logInfo(TAG, "collectLog, the log has been exist in db, discard : " + log);
                    }
                }
            }
        }

        if ((readyInsertLogs != null) && !readyInsertLogs.isEmpty()) {
            if (LogX.isDebugable()) {
                LogX.logInfo(TAG, "insert(), readyInsertLogs is " + readyInsertLogs);
            }
            // Every survivor goes in one insert, after all lookups are done.
            mLogTable.insert(readyInsertLogs);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so logs with null event types or identities also
     * match each other. The cast holds because only NoRepeatLogEntity instances are ever added to
     * the list.
     */
    private static boolean containsLog(List<LogEntity> logs, NoRepeatLogEntity log) {
        if (logs != null) {
            for (LogEntity e : logs) {
                NoRepeatLogEntity n = (NoRepeatLogEntity) e;
                if (TextUtils.equals(n.eventType, log.eventType) && TextUtils.equals(n.identity, log.identity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void handleLogsUploaded(List<Integer> ids) {
        // Unlike the base class, there is no empty check, no delete and no expired-log cleanup.
        // The ids, joined by toString (null when the list is empty), go to the table's update
        // together with a null entity.
        if (mLogTable != null) {
            mLogTable.update(null, toString(ids));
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
            // There is no time bound in this clause, so the table's validity check and the log
            // deadline play no part here; only rows with flag=0 match.
            String selection = QUERY_WHERE_IMPORTANCE_UN_UPLOAD_CLAUSE;
            if ((filterTimelyTypes != null) && !filterTimelyTypes.isEmpty()) {
                selection = selection
                        + " and timely in (" + toString(filterTimelyTypes) + ")";
            }

            // Only gearType binds a placeholder, since flag=0 is a literal in the clause.
            String[] params = new String[] {selection, String.valueOf(gearType)};
            logs = mLogTable.query(maxCount, dataVolume, params);
        }
        return logs;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<LogEntity> queryLogs(String eventType, int gearType, int maxCount, LogDataVolume dataVolume) {
        List<LogEntity> logs = null;
        if (mLogTable != null) {
            // eventType binds to etype and gearType binds to impt.
            String[] params =
                    new String[] {QUERY_WHERE_TYPE_IMPORTANCE_UN_UPLOAD_CLAUSE, eventType, String.valueOf(gearType)};
            logs = mLogTable.query(maxCount, dataVolume, params);
        }

        return logs;
    }
}
