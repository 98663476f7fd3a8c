/*
 * Formats numbers, file sizes and millisecond durations for display, strips a prefix up to a
 * colon, reads the status bar height and checks whether a string parses as a JSON object. All
 * methods are static and keep no state. The three duration formatters split time the same way:
 * whole hours, minutes within the hour, and seconds rounded up with Math.ceil, with a rounded-up
 * 60 seconds carried into the next minute or hour. formatTimeCn reads string resources through
 * BaseApplication.getContext(), so that context must already be set up. formatFloat is the shared
 * decimal formatter that getFileSize uses.
 */
package com.iflytek.jzapp.cloud.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.jzapp.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class Utils {

    /**
     * 格式化浮点型，固定最多保留两位小数
     *
     * @param f 浮点型数值
     * @param pointCount 未使用
     */
    public static String formatFloat(float f, int pointCount) {

        // The "0.##" pattern keeps at most two fraction digits and drops trailing zeros, using
        // DecimalFormat's default HALF_EVEN rounding and the default locale's separator: 1.5f
        // gives "1.5", 2.0f gives "2" and 3.14159f gives "3.14". pointCount has no effect.
        DecimalFormat format = new DecimalFormat("0.##");

        return format.format(f);
    }

    /**
     * The layout is chosen from mills itself: under a minute gives "00:ss", under an hour gives
     * "mm:ss", and anything longer gives "hh:mm:ss". Seconds round up, so 125,300 ms gives m=2,
     * s=ceil(5.3)=6 and the result "02:06"; 0 gives "00:00".
     */
    public static String formatTime(long mills) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (mills < 1000 * 60) { //不到1分钟显示成 00:xx
            double s = Math.ceil((mills % (1000 * 60)) / 1000d);
            // A remainder above 59 s, for example 59,500 ms, rounds up to 60, so it is shown as a
            // full minute instead of "00:60".
            if (s == 60) {
                return "01:00";
            }
            return "00:" + decimalFormat.format(s);
        } else if (mills < 1000 * 60 * 60) {  //不到1小时显示成 xx:xx
            long m = mills % (1000 * 60 * 60) / (1000 * 60);
            double s = Math.ceil((mills % (1000 * 60)) / 1000d);
            // The carry goes into minutes, and on into the hour when minutes reach 60: 3,599,500
            // ms gives m=59 and s=60, so the method returns "01:00:00".
            if (s == 60) {
                m = m + 1;
                if (m == 60) {
                    return "01:00:00";
                }
                return decimalFormat.format(m) + ":00";
            }
            return decimalFormat.format(m) + ":" + decimalFormat.format(s);
        } else {  //超过1小时 多加一个 xx:
            // Hours are not reduced modulo 24, and "00" only sets a minimum width, so 100 hours
            // prints as "100:00:00".
            long h = mills / (1000 * 60 * 60);
            long m = mills % (1000 * 60 * 60) / (1000 * 60);
            double s = Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                m = m + 1;
                if (m == 60) {
                    return decimalFormat.format(h + 1) + ":00:00";
                }
                return decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":00";
            }
            return decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s);
        }
    }

    /**
     * 时间格式（中文版）
     *
     * @param mills 毫秒数
     */
    public static String formatTimeCn(long mills) {

        // This uses the same split and carry as formatTime(long), but each case returns a
        // formatted string resource with the numbers as arguments. The wording therefore comes
        // from those resources.
        if (mills < 1000 * 60) { //不到1分钟
            int s = (int) Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                return BaseApplication.getContext().getResources().getString(R.string.m1);
            }
            return BaseApplication.getContext().getResources().getString(R.string.s, s);
        } else if (mills < 1000 * 60 * 60) {  //不到1小时
            long m = mills % (1000 * 60 * 60) / (1000 * 60);
            int s = (int) Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                m = m + 1;
                if (m == 60) {
                    return BaseApplication.getContext().getResources().getString(R.string.h1);
                }
                return BaseApplication.getContext().getResources().getString(R.string.m, m);
            }
            return BaseApplication.getContext().getResources().getString(R.string.ms, m, s);
        } else {  //超过1小时
            long h = mills / (1000 * 60 * 60);
            long m = mills % (1000 * 60 * 60) / (1000 * 60);
            int s = (int) Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                m = m + 1;
                if (m == 60) {
                    return BaseApplication.getContext().getResources().getString(R.string.h, h + 1);
                }
                return BaseApplication.getContext().getResources().getString(R.string.hm, h, m);
            }
            return BaseApplication.getContext().getResources().getString(R.string.hms, h, m, s);
        }
    }

    /**
     * Returns null for null or empty text. Otherwise it returns everything after the first ASCII
     * colon: "a:b:c" gives "b:c", "abc" is returned unchanged, and "a:" gives an empty string.
     */
    public static String getDescribeFilter(String text){
        if (TextUtils.isEmpty(text)){
          return null;
        }
        int start = text.indexOf(":");
        if (start != -1){
            text = text.substring(start + 1);
        }
        return text;
    }

    /**
     * 格式化文件大小
     * @param length 长度
     */
    public static String getFileSize(long length) {
        // Float division converts bytes to KB without truncation. Values below 1024 KB are shown
        // in KB, larger ones in MB: 1536 gives "1.5KB", 500 gives "0.49KB" and 5,242,880 gives
        // "5MB".
        float result = length / 1024f;
        if (result / 1024 < 1){
            return formatFloat(result, 2) + "KB";
        }
        result = result / 1024;
        return formatFloat(result, 2) + "MB";
    }


    public static float getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform dimension is missing, and the method then
        // returns 0. Otherwise getDimension returns the height in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0) ? context.getResources().getDimension(resourceId) : result;
    }

    /**
     * 判断字符串是否是Json格式
     *
     * @param jsonString 字符串
     */
    public static boolean isJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            // Only a JSON object is accepted. Input such as "[1,2]" or a bare number fails to
            // parse, prints its stack trace and returns false.
            new JSONObject(jsonString);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 时间格式，按总时长决定显示的位数
     *
     * @param mills 当前时间（毫秒）
     * @param total 总时长（毫秒）
     */
    public static String formatTime(long mills, long total) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // The layout is picked from total, not mills, so every position in one track has the same
        // width. With a total of 90 minutes, mills of 65,000 gives "00:01:05".
        if (total < 1000 * 60) { //不到1分钟显示成 00:xx
            double s = Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                return "01:00";
            }
            return "00:" + decimalFormat.format(s);
        } else if (total < 1000 * 60 * 60) {  //不到1小时显示成 xx:xx
            long m = mills % (1000 * 60 * 60) / (1000 * 60);
            double s = Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                m = m + 1;
                if (m == 60) {
                    return "01:00:00";
                }
                return decimalFormat.format(m) + ":00";
            }
            return decimalFormat.format(m) + ":" + decimalFormat.format(s);
        } else {  //超过1小时 多加一个 xx:
            long h = mills / (1000 * 60 * 60);
            long m = mills % (1000 * 60 * 60) / (1000 * 60);
            double s = Math.ceil((mills % (1000 * 60)) / 1000d);
            if (s == 60) {
                m = m + 1;
                if (m == 60) {
                    return decimalFormat.format(h + 1) + ":00:00";
                }
                return decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":00";
            }
            return decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s);
        }
    }
}
