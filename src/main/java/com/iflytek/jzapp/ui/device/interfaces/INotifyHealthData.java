/*
 * Passes an array of date strings and an int value to an implementer.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface INotifyHealthData {

    void setData(String[] date, int timeToSecond);

}
