/*
 * Static helpers for device screens. They read and write Android system properties through
 * reflection, draw a drawable resource into a bitmap, convert between seconds and time or pace
 * strings, and turn location data into map coordinates. The property helpers look up the hidden
 * SystemProperties methods once and cache them in volatile fields.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;

import java.lang.reflect.Method;

public class Utils
{
    /**
     * Keys of debug system properties, for use with get and set.
     */
    public static final String PRESSURE_TEST_FILE_LIST        = "debug.pressure.test.filelist";
    public static final String PRESSURE_TEST_FILE_LIST_TIMES  = "debug.pressure.test.filelist.times";
    public static final String PRESSURE_TEST_REALTIME         = "debug.pressure.test.realtime";
    public static final String PRESSURE_TEST_SPORT            = "debug.pressure.test.sport";
    public static final String PRESSURE_TEST_COUNT            = "debug.pressure.test.count";

    /**
     * Cached reflective handle, looked up once under the class lock with double-checked locking;
     * get uses the same pattern.
     */
    private static volatile Method set = null;
    public static void set(String key, String val) {

        try {
            if (set == null) {
                synchronized (Utils.class) {
                    if (set == null) {
                        Class<?> spClz = Class.forName("android.os.SystemProperties");
                        set = spClz.getDeclaredMethod("set", String.class, String.class);
                    }
                }
            }
            // The target method is static, so the receiver is null. Any Throwable from the lookup
            // or the call is printed and otherwise ignored.
            set.invoke(null, key, val);
        }
        catch (Throwable e) {
                e.printStackTrace();
        }
    }


    private static volatile Method get = null;
    public static String get(String key, String def) {
        // The default is returned unchanged when the lookup or the call throws.
        String ret = def;
        try {
            if (get == null) {
                synchronized (Utils.class) {
                    if (get == null) {
                        Class<?> spClz = Class.forName("android.os.SystemProperties");
                        get = spClz.getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            ret = (String)get.invoke(null, key, def);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return  ret;
    }


    public static Bitmap getBitmap(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        // The bitmap takes the drawable's intrinsic size. A drawable without one reports -1, and
        // createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //格式易读化配速的时间
    public static String getFormatPaceTime(int paceTime) {
        // Input is in seconds: 305 gives 5'05''. Minutes are not padded or capped.
        int minute = paceTime / 60;
        int second = paceTime % 60;
        String result = String.valueOf(second);
        if (second < 10) {
            result = "0" + second;
        }
        return minute + "'" + result + "''";
    }

    /**
     * Accepts "mm:ss" (5 characters) or "hh:mm:ss" (8); any other length, including empty, gives
     * 0. For example "01:02:03" gives 3723. Non-numeric parts make parseInt throw
     * NumberFormatException.
     */
    public static int  getSeconds(String time){
        if("".equals(time)){
            return 0;
        }
        int seconds = 0;
        String hh = "";
        String mm = "";
        String ss = "";
        if(5 == time.length()){
            String[] timeArray = time.split(":");
            mm = timeArray[0];
            ss = timeArray[1];
            int min  = Integer.parseInt(mm);
            int second  = Integer.parseInt(ss);
            seconds = min*60 +second;
        }else if(8 == time.length()){
            String[] timeArray = time.split(":");
            hh = timeArray[0];
             mm = timeArray[1];
             ss = timeArray[2];
            int hour  = Integer.parseInt(hh);
            int min  = Integer.parseInt(mm);
            int second  = Integer.parseInt(ss);
             seconds = hour *3600 +min*60 +second;
        }
        return  seconds;
    }
    public static String getTime(long sec) {
        // 格式化为时分秒
        long hh = sec / 60 / 60;
        long mi = ((sec - hh * 3600) / 60);
        long ss = (sec - hh * 3600 - 60 * mi);
        return (hh < 10 ? "0" : "") + hh + ":" + (mi < 10 ? "0" : "") + mi + ":" + (ss < 10 ? "0" : "") + ss;
    }


    public synchronized static LatLng getLocationLatLng(AMapLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
    /**
     * Coordinates are held as strings, and parseDouble throws on null or non-numeric values.
     */
    public static synchronized LatLng getMapLocationLatLng(GpsInfo item) {
        return new LatLng(Double.parseDouble(item.latitude), Double.parseDouble(item.longitude));
    }
}
