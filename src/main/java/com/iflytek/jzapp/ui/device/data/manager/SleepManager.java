/*
 * Stores sleep segments per device in the shared health database. When a batch arrives, it derives
 * the overall sleep start and end and reports them before saving. addSleeps first runs
 * buildSleepRecord over the whole list, then inserts every segment inside one Room transaction, so
 * the report is sent even if that insert later rolls back. The remaining methods pass serials,
 * timestamps and status strings to DAO queries, and a null status means no status filter.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.data.common.SleepStatus;
import com.iflytek.jzapp.ui.device.data.dao.SleepDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.data.observer.SleepObserver;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SleepManager extends BaseTableManager {
    private static SleepManager INSTANCE = null;

    private final HealthDataBase dataBase;
    private final SleepDao sleepDao;

    private SleepManager(@NonNull Context context) {
        super(context);
        dataBase = HealthDataBase.getInstance(getContext());
        sleepDao = dataBase.getSleepDao();
    }

    public static synchronized SleepManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            // Only the first caller's context is used, reduced to the application context and
            // reused afterwards.
            INSTANCE = new SleepManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    public void addSleeps(@NonNull List<Sleep> sleeps) {
        // An empty list returns here, which also keeps buildSleepRecord from indexing into it.
        if (sleeps.size() == 0) {
            return;
        }
        // 构建sleep上报信息
        // 1、第一条睡眠状态为work_sleep或clear时，start_time取下一条记录的开始时间，否则直接取本条开始时间
        // 2、最后一条睡眠状态为work_sleep或clear时，end_time取上一条记录的结束时间，否则直接取本条结束时间
        buildSleepRecord(sleeps);
        // All segments are inserted as one unit, so a failing insert rolls back the whole batch.
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (Sleep sleep : sleeps) {
                    Logger.d("ccccc", "sleepStartTime: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(sleep.getStartTime())+" sleepEndTime: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(sleep.getEndTime())+" duration: "+(Long.valueOf(sleep.getDurationTime())/1000)+" status: "+sleep.getStatus());
                    sleepDao.insert(sleep);
                }
            }
        });
    }

    /**
     * Picks the reporting window from the batch edges, skipping a leading or trailing segment
     * whose status is work_sleep or clear. For example, given clear 1000–2000, then a segment with
     * another status 2000–5000, then work_sleep 5000–6000, start becomes 2000 from the second
     * segment and end becomes 5000 from the second-to-last. The first and last statuses must be
     * non-null, since equals is called on them.
     */
    private void buildSleepRecord(List<Sleep> sleeps) {
        // 1、第一条睡眠状态为work_sleep或clear时，start_time取下一条记录的开始时间，否则直接取本条开始时间
        Sleep startTimeSleep = sleeps.get(0);
        Sleep endTimeSleep = sleeps.get(sleeps.size() - 1);
        // Zero doubles as "not found": a one-segment batch whose status is work_sleep or clear
        // leaves both values at zero.
        long startTime = 0, endTime = 0;
        if (startTimeSleep.getStatus().equals("work_sleep") || startTimeSleep.getStatus().equals("clear")) {
            if (sleeps.size() > 1) {
                startTime = sleeps.get(1).getStartTime();
            }
        } else {
            startTime = startTimeSleep.getStartTime();
        }
        // 2、最后一条睡眠状态为work_sleep或clear时，end_time取上一条记录的结束时间，否则直接取本条结束时间
        if (endTimeSleep.getStatus().equals("clear") || endTimeSleep.getStatus().equals("work_sleep")) {
            if (sleeps.size() > 1) {
                endTime = sleeps.get(sleeps.size() - 2).getEndTime();
            }
        } else {
            endTime = sleeps.get(sleeps.size() - 1).getEndTime();
        }
        // In that case, or when a chosen segment's own time is zero, nothing is reported.
        if (startTime == 0 || endTime == 0) {
            return;
        }
        // Both times are formatted in the default time zone before being handed to
        // DataReportUtils.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = new Date(startTime);
        String startTimeString = sdf.format(start);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date end = new Date(endTime);
        String endTimeString = sdf1.format(end);
        DataReportUtils.reportUploadSleepData(startTimeString,endTimeString);
    }

    public Sleep getLatestSleep(@NonNull String sn) {
        List<Sleep> sleeps = sleepDao.queryBySn(sn);
        if (sleeps != null && sleeps.size() != 0) {
            // Takes the first row in queryBySn's order, or null when the device has no sleep rows.
            return sleeps.get(0);
        } else {
            return null;
        }
    }

    public List<Sleep> getSleeps(@NonNull String sn, @NonNull Long startTimestamp, @NonNull Long endTimestamp) {
        return sleepDao.queryBySnAndTimestamp(sn, startTimestamp, endTimestamp);
    }

    public List<Sleep> getSleeps(@NonNull String sn, @NonNull Long startTimestamp, @NonNull Long endTimestamp, SleepStatus sleepStatus) {
        // A null status falls back to the unfiltered range query; otherwise the string from
        // getStatus filters the rows.
        if (sleepStatus == null) {
            return sleepDao.queryBySnAndTimestamp(sn, startTimestamp, endTimestamp);
        } else {
            return  sleepDao.queryBySnTimeStampAndSleepStatus(sn, startTimestamp, endTimestamp, sleepStatus.getStatus());
        }
    }

    public void clearSleeps(@NonNull String sn) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // The query and the deletes share one transaction, so the device's sleep rows are
                // either all removed or all kept.
                List<Sleep> sleeps = sleepDao.queryBySn(sn);
                if (sleeps != null && sleeps.size() > 0) {
                    for (Sleep sleep : sleeps) {
                        sleepDao.delete(sleep);
                    }
                }
            }
        });
    }

    public void registerObserver(@NonNull SleepObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull SleepObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

    public List<Sleep> querySleeps(String deviceSN) {
        return sleepDao.queryAllData(deviceSN);
    }

    public Sleep lastSleepEndTime(String deviceSN) {
        return sleepDao.lastSleepEndTime(deviceSN);
    }

    public Sleep getCurrentFirstWorkRecord(String deviceSN, long time, String weekSleep) {
        return sleepDao.queryByWorkStatueAndTimeStamp(deviceSN, time, weekSleep);
    }

    public Sleep getCurrentLastWorkRecord(String deviceSN, long time, String weekSleep) {
        return sleepDao.queryByWorkStatusAndEndTime(deviceSN, time, weekSleep);
    }

    public Sleep getCurrentFirstSleepRecord(String deviceSN, Long startTime) {
        return sleepDao.queryByStartTime(deviceSN, startTime);
    }

    public Sleep getCurrentEndSleepRecord(String deviceSN, Long endTime) {
        return sleepDao.queryByEndTime(deviceSN, endTime);
    }
}
