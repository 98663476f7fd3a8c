/*
 * Shows short messages: both showToast overloads pass straight through to MessageToast.
 * ToastRunnable, a separate path, builds a centered toast from the application context and records
 * when it was shown.
 */
package com.iflytek.jzapp.ui.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;

@Deprecated
public class GlobalToast {

    private static final long DUR = 2000;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The only ToastRunnable instance, since its constructor is private; its fields are set before
     * each run.
     */
    private static final ToastRunnable sRunnable = new ToastRunnable();

    private static Toast sToast;

    public static void showToast(String message) {
        MessageToast.showToast(message);
    }

    public static void showToast(int res) {
        MessageToast.showToast(res);
    }

    private static long sLastShowTime;

    public static Toast getToast() {
        return sToast;
    }

    public static void setLastShowTime(long lastShowTime) {
        GlobalToast.sLastShowTime = lastShowTime;
    }

    public static void setToast(Toast toast) {
        GlobalToast.sToast = toast;
    }

    public static class ToastRunnable implements Runnable {
        /**
         * Message shown by the next run; duration takes a Toast length constant such as
         * Toast.LENGTH_SHORT.
         */
        public String text;
        public int duration;

        private ToastRunnable() {
        }

        @Override
        public void run() {
            // Stores the show time and the new toast in the static fields through their setters.
            setLastShowTime(System.currentTimeMillis());
            setToast(Toast.makeText(BaseApplication.getContext(), text, duration));
            getToast().setGravity(Gravity.CENTER, 0, 0);
            // Below Android 11 the default text toast has a view that can be restyled; from
            // Android 11 on, that view is not available for text toasts, so styling is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                getToast().getView().setBackgroundResource(R.drawable.toast_global_bg);
                TextView textView = getToast().getView().findViewById(android.R.id.message);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
            }
            getToast().show();
        }
    }
}
