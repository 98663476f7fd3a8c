/*
 * Debounces clicks with one shared static timestamp and a 300 ms window: isDoubleClick reports a
 * repeat and always records the time, while isFirstDoubleClick lets a click through and records
 * its time only once the window has passed.
 */
package com.iflytek.base.lib_app.jzapp.http.util;

public class DoubleClickUtils {

    private static long lastClickTime;
    private static final int SPACE_TIME = 300;

    public synchronized static boolean isDoubleClick(){
        boolean flag;
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastClickTime) <= SPACE_TIME){
            flag = true;
        }else {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * Example after a quiet period: calls at 1000, 1200 and 1400 ms return true, false, true,
     * since the call at 1200 does not move the stored time; a clock set backwards also resets it.
     */
    public static boolean isFirstDoubleClick(){
        boolean isContinueClick = false;
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastClickTime) > SPACE_TIME){
            lastClickTime = currentTime;
            isContinueClick = true;
        } else if(currentTime < lastClickTime){
            lastClickTime = currentTime;
            isContinueClick = false;
        } else {
            isContinueClick = false;
        }

        return isContinueClick;
    }



}
