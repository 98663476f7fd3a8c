/*
 * Debounces clicks with the shared static lastClickTime and a 300 ms window. Both checks read and
 * write that one field, and it starts at 0, so the first call to either counts as a fresh click.
 */
package com.elsavia.sdk.lib_app.jzapp.http.util;

public class DoubleClickUtils {
    public static final int SPACE_TIME = 300;
    public static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;

        // Every call records its time, so taps 250 ms apart keep returning true.
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick2 = false;
        } else {
            isClick2 = true;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

    /**
     * 判断是否重复点击
     * @return 重复点击 false
     */
    public static boolean isFirstDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // 如果时间间隔大于 300 ms 就更改 最后点击时间
        if (currentTime - lastClickTime > SPACE_TIME) {
            // Only accepted clicks move the stored time: after one accepted at 1000, a call at
            // 1200 is rejected and keeps 1000, and a call at 1301 is accepted.
            lastClickTime = currentTime;
            return true;
        }else if(currentTime < lastClickTime){
            // 如果当前时间小于上次点击时间 就更改 最后点击时间
            lastClickTime = currentTime;
        }
        return false;
    }
}
