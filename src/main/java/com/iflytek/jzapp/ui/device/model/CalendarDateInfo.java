/*
 * Mutable model for one cell of a calendar list: a date, a view type chosen from the three
 * TYPE_DATE constants, and flags for range ends, month ends and position relative to today.
 * Nothing is computed here; callers set every field. startDateInfo can point at another instance
 * to link a cell to its start.
 */
package com.iflytek.jzapp.ui.device.model;

public class CalendarDateInfo {
    /**
      * 空数据视图
     */
    public final static int TYPE_DATE_BLANK = 0;
    /**
     * 日期头部视图
     */
    public final static int TYPE_DATE_TITLE = 1;
    /**
     * 日历数据视图
     */
    public final static int TYPE_DATE_NORMAL = 2;
    /**
     * 年
     */
    private int year;

    /**
     * 月
     */
    private int month;

    /**
     * 日
     */
    private int date;

    /**
     * 当前数据类型
     */
    private int type;

    /**
     * 分组的名字
     */
    private String groupName;

    /**
     * 当前范围的最大天数
     */
    private int maxDays;

    /**
     * 是否是开始头部
     */
    private boolean startDate;

    /**
     * 是否是结束头部
     */
    private boolean endDate;

    /**
     * 是否是开始月份
     */
    private boolean startOfMonth;

    /**
     * 是否是结束月份
     */
    private boolean endOfMonth;

    /**
     * 是否大于当前日期
     */
    private boolean afterCurrentDate;

    /**
     * 是否是近期数据
     */
    private boolean isRecentDay;

    /**
     * 是否是当天数据
     */
    private boolean isCurrentDay;


    /**
     * 开始时间
     */
    private CalendarDateInfo startDateInfo;


    /**
     * Sets only year, month and date; type stays 0, which equals TYPE_DATE_BLANK, until setType
     * runs, and every flag starts false.
     */
    public CalendarDateInfo(int year, int month, int date) {
        this.year = year;
        this.month = month;
        this.date = date;
    }

    /**
     * Leaves year, month and date at 0, groupName and startDateInfo null, and type at
     * TYPE_DATE_BLANK.
     */
    public CalendarDateInfo() {
    }

    public int getDate() {
        return date;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMaxDays() {
        return maxDays;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Null until setStartDateInfo is called; callers must check before reading its fields.
     */
    public CalendarDateInfo getStartDateInfo() {
        return startDateInfo;
    }

    public int getType() {
        return type;
    }

    public int getYear() {
        return year;
    }

    public boolean isAfterCurrentDate() {
        return afterCurrentDate;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public boolean isEndDate() {
        return endDate;
    }

    public boolean isEndOfMonth() {
        return endOfMonth;
    }

    public boolean isRecentDay() {
        return isRecentDay;
    }

    public boolean isStartDate() {
        return startDate;
    }

    public boolean isStartOfMonth() {
        return startOfMonth;
    }

    public void setAfterCurrentDate(boolean afterCurrentDate) {
        this.afterCurrentDate = afterCurrentDate;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setEndDate(boolean endDate) {
        this.endDate = endDate;
    }

    public void setEndOfMonth(boolean endOfMonth) {
        this.endOfMonth = endOfMonth;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRecentDay(boolean recentDay) {
        isRecentDay = recentDay;
    }

    public void setStartDate(boolean startDate) {
        this.startDate = startDate;
    }

    /**
     * Stores the reference itself, so later changes to that instance show through here.
     */
    public void setStartDateInfo(CalendarDateInfo startDateInfo) {
        this.startDateInfo = startDateInfo;
    }

    public void setStartOfMonth(boolean startOfMonth) {
        this.startOfMonth = startOfMonth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Shows year, month, date, type, groupName and the recent and current-day flags; maxDays,
        // the range and month-end flags, afterCurrentDate and startDateInfo are left out of the
        // text.
        return "CalendarDateInfo{" +
                "year=" + year +
                ", month=" + month +
                ", date=" + date +
                ", type=" + type +
                ", groupName='" + groupName + '\'' +
                ", isRecentDay=" + isRecentDay +
                ", isCurrentDay=" + isCurrentDay +
                '}';
    }
}
