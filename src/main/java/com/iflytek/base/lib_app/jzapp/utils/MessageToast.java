/*
 * Shows short messages as toasts, keeping at most one toast referenced in sToast. The showToast
 * family cancels the current toast, loads message and duration into the one shared ToastRunnable
 * and posts it to a main-thread Handler, delayed so toasts start at least DUR milliseconds apart;
 * the runnable records each start in sLastTime. showBigToast instead restyles the platform's
 * default toast and shows it at once. hideToast cancels both the pending runnable and the shown
 * toast.
 */
package com.iflytek.base.lib_app.jzapp.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUtil;
import com.iflytek.jzapp.R;

import java.lang.reflect.Field;

public class MessageToast {
    private static Toast sToast;

    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance: each request overwrites its fields and removes any earlier post, so
     * only the latest message is shown.
     */
    private static ToastRunnable sToastRunnable = new ToastRunnable();
    private final static long DUR = 2000;
    /**
     * Starts at 0, so the first request is never delayed.
     */
    private static long sLastTime;

    public static void hideToast() {
        sHandler.removeCallbacks(sToastRunnable);
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
        // Moves the last start time more than DUR into the past so the next showToast posts
        // immediately; e.g. shown at 10000 and hidden at 10500, sLastTime becomes 7900, and a call
        // at 10600 has delta 2700.
        sLastTime -= DUR + 100;
    }

    public static void showBigToast(String msg) {

    }

    public static void showBigToast(String msg, int verticalPadding, int horizontalPadding, int bg) {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
        // Shown straight away, bypassing the handler, without updating sLastTime or removing a
        // pending ToastRunnable.
        sToast = Toast.makeText(BaseApplication.getContext(),msg,Toast.LENGTH_SHORT);
        try {
            // 通过反射取得 Toast 的默认视图以修改样式
            Field mNextViewField = sToast.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            View mNextView = (View)mNextViewField.get(sToast);
            // verticalPadding sets top and bottom padding, horizontalPadding sets left and right,
            // both in dp.
            int verticalPaddingPx = DeviceUtil.dip2px(BaseApplication.getContext(),verticalPadding);
            int horizontalPaddingPx = DeviceUtil.dip2px(BaseApplication.getContext(),horizontalPadding);
            mNextView.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx,  verticalPaddingPx);
            mNextView.setBackgroundResource(bg);
            TextView messageView = mNextView.findViewById(android.R.id.message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            messageView.setTextColor(Color.parseColor("#FFFFFF"));
            mNextViewField.setAccessible(false);
            sToast.setGravity(Gravity.CENTER,0,0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        sToast.show();
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastDelay(String msg) {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
        sHandler.removeCallbacks(sToastRunnable);
        sToastRunnable.msg = msg;
        // Uses a fixed 1500 ms delay and leaves time unchanged, so the duration from the previous
        // request is reused (0, which is LENGTH_SHORT, before any request).
        sHandler.postDelayed(sToastRunnable,1500);
    }

    public static void showToast(int id) {
        if (id == 0) {
            return;
        }
        showToast(BaseApplication.getContext().getResources().getString(id), Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int time) {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
        sHandler.removeCallbacks(sToastRunnable);
        sToastRunnable.msg = msg;
        sToastRunnable.time = time;
        // 距上次显示不足 DUR 时，延后到满 DUR 再显示
        long delta = System.currentTimeMillis() - sLastTime;
        // Example: last start at 5000 and a call at 5600 gives delta 600, so the post waits 1400
        // ms; a negative delta, from the wall clock moving back, posts at once.
        if (delta < DUR) {
            if (delta < 0) {
                sHandler.postDelayed(sToastRunnable, 0);
            } else
                sHandler.postDelayed(sToastRunnable, DUR - delta);
        } else {
            sHandler.postDelayed(sToastRunnable, 0);
        }
    }


    public void showToast(int id, int time) {
        if (id == 0) {
            return;
        }
        showToast(BaseApplication.getContext().getResources().getString(id), time);
    }

    private MessageToast() {

    }

    public static class ToastRunnable implements Runnable {
        public String msg;
        public int time;

        @Override
        public void run() {
            // Set even when msg is null, so a null message still restarts the spacing window.
            sLastTime = System.currentTimeMillis();
            if (msg != null) {
                // A fresh Toast with the custom layout is built on each run, on the main thread
                // because the handler uses the main looper.
                sToast = new Toast(BaseApplication.getContext());
                View v = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.base_utils_toast, null);
                TextView toastMsg = v.findViewById(R.id.toast_message);
                toastMsg.setText(msg);
                sToast.setGravity(Gravity.CENTER, 0, 0);
                sToast.setView(v);
                sToast.setDuration(time);
                sToast.show();
            }
        }

        private ToastRunnable() {

        }

    }

}
