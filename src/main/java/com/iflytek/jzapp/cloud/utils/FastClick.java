/*
 * Rejects repeated clicks using one static timestamp shared by all callers: a click counts as fast
 * when less than limitTime milliseconds (300 by default) have passed since the previous call.
 */
package com.iflytek.jzapp.cloud.utils;

import android.os.SystemClock;

/**
 * 防快速点击工具类
 */
public class FastClick {
    private static long sLastClickTime;

    /**
     * 是否是快速点击,阈值为300毫秒
     * @return true 快速点击，不触发事件，false 非快速点击，触发事件
     */
    public static boolean isFastClick() {
        return isFastClick(300);
    }

    /**
     * 是否是快速点击
     * @return true 快速点击，不触发事件，false 非快速点击，触发事件
     */
    public static boolean isFastClick(int limitTime) {
        long currentTime = SystemClock.elapsedRealtime();
        boolean fastClick = currentTime - sLastClickTime < limitTime;
        // Every call resets the timestamp, even one judged fast, so taps every 200 ms against a
        // 300 ms limit keep being rejected.
        sLastClickTime = currentTime;
        return fastClick;
    }
}
