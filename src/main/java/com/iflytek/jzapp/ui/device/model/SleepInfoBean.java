/*
 * Gathers deep, light and awake sleep times with the position, week and month-day data that a
 * chart item needs. buildSleepInfoBean sorts the three stage times largest first into barList,
 * records the largest as maxBarValue and formats light plus deep sleep as the tip text. Beans
 * compare by currentPosition, so a list of them sorts by position. The other constructors only
 * store the values given, and any boxed time they do not set stays null.
 */
package com.iflytek.jzapp.ui.device.model;

import android.content.Context;

import com.iflytek.jzapp.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 整合各睡眠类型时间
 */
public class SleepInfoBean implements Comparable<SleepInfoBean> {

    private String dayInfo;//日期信息
    private Long deepTime;//深睡时间
    private Long lightTime;//浅睡时间
    private Long awakeTime;//清醒时间
    /**
     * The one-argument constructor sets this to 0, so a placeholder bean has a zero total instead
     * of null.
     */
    private Long sumSleepTime;//总睡眠时间
    private int currentPosition;
    private int currentWeek;
    /**
     * Set by the seven-argument constructor or by the setter; SleepViewHolder divides every stage
     * time by it for the year view.
     */
    private int dayOfMonth;//本月有几天
    private long currentDateOfMonth;
    private boolean currentDay = false;
    private String tipContent;//提示内容
    /**
     * Starts empty; setBarList replaces it with the caller's own list object.
     */
    private ArrayList<SleepInfo> barList = new ArrayList<>();

    //各阶段中最大的时间
    private long maxBarValue;


    public SleepInfoBean() {

    }

    /**
     * Placeholder for a position with no data: only the position and a zero total are set.
     */
    public SleepInfoBean(int currentPosition) {
        sumSleepTime = 0L;
        this.currentPosition = currentPosition;
    }

    public SleepInfoBean(Long deepSleepTime, Long lightSleepTime, Long awakeTime, Long sumSleepTime, String dayInfo) {
        this.deepTime = deepSleepTime;
        this.lightTime = lightSleepTime;
        this.awakeTime = awakeTime;
        this.dayInfo = dayInfo;
        this.sumSleepTime = sumSleepTime;
    }

    public SleepInfoBean(Long deepSleepTime, Long lightSleepTime, Long awakeTime, Long sumSleepTime, String dayInfo, int currentPosition, int dayOfMonth) {
        this.deepTime = deepSleepTime;
        this.lightTime = lightSleepTime;
        this.awakeTime = awakeTime;
        this.currentPosition = currentPosition;
        this.sumSleepTime = sumSleepTime;
        this.dayInfo = dayInfo;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Takes raw stage times in milliseconds, and the result has no position, day info or total
     * set. Example: awake 600,000, light 14,400,000 and deep 5,400,000 sort to light, deep, awake,
     * so maxBarValue is 14,400,000 and the tip covers 19,800,000 ms, shown as 5 hours 30 minutes.
     */
    public static SleepInfoBean buildSleepInfoBean(long awakeTime, long lightTime, long deepTime, Context context) {
        ArrayList<SleepInfo> barList = new ArrayList<>();
        SleepInfoBean sleepInfoBean = new SleepInfoBean();
        barList.add(new SleepInfo(awakeTime, SleepConstant.SLEEP_CLEAR));
        barList.add(new SleepInfo(lightTime, SleepConstant.SLEEP_LIGHT));
        barList.add(new SleepInfo(deepTime, SleepConstant.SLEEP_DEEP));
        // Relies on SleepInfo.compareTo, which orders largest time first, so index 0 holds the
        // maximum.
        Collections.sort(barList);
        sleepInfoBean.setBarList(barList);
        sleepInfoBean.setMaxBarValue(barList.get(0).getTime());
        sleepInfoBean.setAwakeTime(awakeTime);
        sleepInfoBean.setLightTime(lightTime);
        sleepInfoBean.setDeepTime(deepTime);
        sleepInfoBean.setTipContent(changeDate(lightTime + deepTime, context));
        return sleepInfoBean;
    }
    /**
     * Returns an empty string for zero. Otherwise it gives whole hours and the hour resource text,
     * then the remaining whole minutes and the minute resource text, and drops any seconds.
     */
    private static String changeDate(long time, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        if (0 == time)
            return "";
        long hour = time / (60 * 60 * 1000);
        // Minutes left after whole hours; e.g. 5,430,000 ms gives 1 hour and 30 minutes, and the
        // extra 30 seconds are truncated.
        long sec = time % (60 * 60 * 1000) / 60000;
        stringBuilder.append(hour).append(context.getString(R.string.hour))
                .append(sec).append(context.getString(R.string.min));
        return stringBuilder.toString();
    }

    // 按位置升序排列
    @Override
    public int compareTo(SleepInfoBean sleepInfoBean) {
        // Returns -1 when this position is lower, so sorting gives ascending positions.
        if (getCurrentPosition() == sleepInfoBean.getCurrentPosition())
            return 0;
        else if (getCurrentPosition() < sleepInfoBean.getCurrentPosition())
            return -1;
        else
            return 1;
    }

    public Long getAwakeTime() {
        return awakeTime;
    }

    public ArrayList<SleepInfo> getBarList() {
        return barList;
    }

    public long getCurrentDateOfMonth() {
        return currentDateOfMonth;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public String getDayInfo() {
        return dayInfo;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public Long getDeepTime() {
        return deepTime;
    }

    public Long getLightTime() {
        return lightTime;
    }

    public long getMaxBarValue() {
        return maxBarValue;
    }

    public Long getSumSleepTime() {
        return sumSleepTime;
    }

    public String getTipContent() {
        return tipContent;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setAwakeTime(Long awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setBarList(ArrayList<SleepInfo> barList) {
        this.barList = barList;
    }

    public void setCurrentDateOfMonth(long currentDateOfMonth) {
        this.currentDateOfMonth = currentDateOfMonth;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setDayInfo(String dayInfo) {
        this.dayInfo = dayInfo;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setDeepTime(Long deepTime) {
        this.deepTime = deepTime;
    }

    public void setLightTime(Long lightTime) {
        this.lightTime = lightTime;
    }

    public void setMaxBarValue(long maxBarValue) {
        this.maxBarValue = maxBarValue;
    }

    public void setSumSleepTime(Long sumSleepTime) {
        this.sumSleepTime = sumSleepTime;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    @Override
    public String toString() {
        // Prints only the three stage times.
        return "SleepInfoBean{" +
                "deepTime='" + deepTime + '\'' +
                ", lightTime='" + lightTime + '\'' +
                ", awakeTime='" + awakeTime + '\'' +
                '}';
    }
}
