/*
 * Converts dp to px with rounding, from a given context's density or from the system density.
 */
package com.iflytek.base.lib_app.jzapp.utils.sys;

import android.content.Context;
import android.content.res.Resources;

/**
 * Density conversions.
 */
public class DeviceUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp to px with the system density. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
