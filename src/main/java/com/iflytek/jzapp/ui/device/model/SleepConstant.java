/*
 * Shared sleep constants: period types for the charts, status keys that tag each sleep stage,
 * storage keys and spans in milliseconds.
 */
package com.iflytek.jzapp.ui.device.model;

public class SleepConstant {
    /**
     * Period types 0 to 3 for day, week, month and year; SleepViewHolder averages the times per
     * day only for the year type.
     */
    public static final int SLEEP_DAY_TYPE = 0;
    public static final int SLEEP_WEEK_TYPE = 1;
    public static final int SLEEP_MONTH_TYPE = 2;
    public static final int SLEEP_YEAR_TYPE = 3;
    //上次睡眠结束时间
    public static final String SLEEP_LAST_END_TIME = "sleep_last_time";

    //清醒
    public static final String SLEEP_CLEAR = "clear";
    //浅睡
    public static final String SLEEP_LIGHT = "light_sleep";
    //深睡
    public static final String SLEEP_DEEP = "deep_sleep";
    //小憩
    public static final String SLEEP_WORK = "work_sleep";

    public static final int TWO_HOUR = 2 * 60 * 60 * 1000;

    public static final int ONE_DAY_MILL_TIME = 24 * 60 * 1000 * 60;

    //睡眠数据
    public static final String SLEEP_DATA = "sleep_data";
}
