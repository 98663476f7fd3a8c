/*
 * Mutable model for one year row of a month picker: the year, the chosen month, a day of month,
 * and the current year and month used to dim later months. It declares no equals or hashCode, so
 * as a HashMap key it matches only the same instance.
 */
package com.iflytek.jzapp.ui.device.model;

import java.util.List;

/**
 * 每年分割的月份
 */
public class CalendarMonthInfo {
    private int year;
    /**
     * 0 means no month is selected; otherwise 1 to 12, and CalendarMonthViewHolder highlights cell
     * month - 1.
     */
    private int month;
    /**
     * Day used when building a start time; CalendarMonthViewHolder clamps it to the tapped month's
     * length, so 31 becomes 30 for month 4.
     */
    private int date;
    private List<CalendarDateInfo> dateList;
    private int nowYear;
    private int nowMonth;
    private boolean currentYear;
    private boolean afterCurrentYear;
    private long millTime;

    public CalendarMonthInfo(long millTime, int year, int month, int date) {
        this.millTime = millTime;
        this.year = year;
        this.month = month;
        this.date = date;
    }

    public CalendarMonthInfo() {
    }

    public int getDate() {
        return date;
    }

    public List<CalendarDateInfo> getDateList() {
        return dateList;
    }

    public int getMonth() {
        return month;
    }

    public int getNowMonth() {
        return nowMonth;
    }

    public int getNowYear() {
        return nowYear;
    }

    public int getYear() {
        return year;
    }

    public boolean isAfterCurrentYear() {
        return afterCurrentYear;
    }

    public boolean isCurrentYear() {
        return currentYear;
    }

    public void setAfterCurrentYear(boolean afterCurrentYear) {
        this.afterCurrentYear = afterCurrentYear;
    }

    public void setCurrentYear(boolean currentYear) {
        this.currentYear = currentYear;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDateList(List<CalendarDateInfo> dateList) {
        this.dateList = dateList;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNowMonth(int nowMonth) {
        this.nowMonth = nowMonth;
    }

    public void setNowYear(int nowYear) {
        this.nowYear = nowYear;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
