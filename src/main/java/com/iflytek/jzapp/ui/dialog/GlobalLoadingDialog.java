/*
 * Keeps at most one loading indicator for the whole app in a static field and shows it over an
 * activity. The showLoading overloads create and show it unless one is already showing.
 * stopLoading and StopLoadingNow post one shared runnable to the main-thread handler; that
 * runnable dismisses the dialog and clears the static field. stopLoading keeps a dialog that was
 * only just shown on screen a little longer, so it does not flicker.
 */
package com.iflytek.jzapp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.ActivityUtils;

public class GlobalLoadingDialog extends Dialog {
    /**
     * Minimum time in milliseconds that stopLoading waits after a recent show.
     */
    private static final long DUR = 800;
    /**
     * Bound to the main looper, so the dismiss runnable always runs on the UI thread, whichever
     * thread calls stop.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static volatile GlobalLoadingDialog sDialog;

    private GlobalLoadingDialog(Context context, CharSequence message) {
        super(context, R.style.GlobalLoadingDialog);

        // Callers must pass an Activity; showLoading checks this before it constructs the dialog.
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            // Returns before adding content; showLoading checks the activity again and does not
            // show the dialog.
            return;
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_global_loading, null);
        TextView textView = rootView.findViewById(R.id.textView);

        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
        // The content view is a square whose side comes from one dimension resource.
        addContentView(rootView, new ViewGroup.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.dialog_global_loading_width_height),
                context.getResources().getDimensionPixelOffset(R.dimen.dialog_global_loading_width_height))
        );
    }

    private static long sLastShowTime;
    private static final Runnable sRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if no dialog exists or it is already hidden, so extra posts are
            // harmless.
            if (getSharedDialog() == null || !getSharedDialog().isShowing()) {
                return;
            }
            Context context = getSharedDialog().getContext();
            if (context == null) {
                setSharedDialog(null);
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // For a finishing activity the dialog is dismissed; for a destroyed one it is only
                // dropped from sDialog.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    if (!activity.isDestroyed()) {
                        getSharedDialog().dismiss();
                    }
                    setSharedDialog(null);
                    return;
                }
            }

            // Checked again before the normal dismiss path, for a dialog that stopped showing
            // during the activity checks.
            if (getSharedDialog() == null || !getSharedDialog().isShowing()) {
                return;
            }
            getSharedDialog().dismiss();
            setSharedDialog(null);

        }
    };

    public synchronized static void showLoading() {
        // Uses the activity that ActivityUtils reports as current.
        showLoading(ActivityUtils.getCurrentActivity(), null);
    }

    public synchronized static void stopLoading() {
        // Drops any pending dismiss, so back-to-back stop calls leave only one posted runnable.
        sHandler.removeCallbacks(sRunnable);
        long elapsed = System.currentTimeMillis() - sLastShowTime;
        Logger.d(elapsed + "");
        // The delay is the full DUR, not what is left of it; for example, shown at 1000 ms and
        // stopped at 1300 ms, elapsed is 300 < 800, so the dismiss runs about 800 ms later, at
        // 2100.
        if (elapsed < DUR) {
            sHandler.postDelayed(sRunnable, DUR);
        } else {
            sHandler.postDelayed(sRunnable, 0);
        }
    }

    /**
     * Skips the minimum display time and dismisses on the next handler turn.
     */
    public synchronized static void StopLoadingNow() {
        sHandler.removeCallbacks(sRunnable);
        sHandler.postDelayed(sRunnable, 0);
    }

    public synchronized static void showLoading(Context context) {
        showLoading(context, null);
    }

    public synchronized static void showLoading(Context context, CharSequence message) {
        showLoading(context, message, false);
    }

    public synchronized static void showLoading(Context context, CharSequence message, boolean showCancelEnabled) {
        if (context == null) {
            return;
        }
        // A second call while one is showing is ignored, and its message is not applied.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // Recorded before the dialog is created; stopLoading measures from this time.
        sLastShowTime = System.currentTimeMillis();
        sDialog = new GlobalLoadingDialog(context, message);
        // showCancelEnabled decides whether back can dismiss the loader; a cancel that way does
        // not clear sDialog.
        sDialog.setCancelable(showCancelEnabled);

        if (sDialog != null && !sDialog.isShowing()) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
            sDialog.show();
        }
    }

    /**
     * Reads and writes the shared instance without the class lock that the show and stop methods
     * hold.
     */
    public static GlobalLoadingDialog getSharedDialog() {
        return sDialog;
    }

    public static void setSharedDialog(GlobalLoadingDialog dialog) {
        GlobalLoadingDialog.sDialog = dialog;
    }
}
