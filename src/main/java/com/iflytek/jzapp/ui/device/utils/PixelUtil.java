/*
 * Converts dp and sp values to whole pixels with TypedValue.applyDimension, using the given
 * context's display metrics or, when the context is null, the system-wide metrics from
 * Resources.getSystem().
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp/sp 与像素的换算；未给出 Context 时按系统显示参数换算
 */
public class PixelUtil {

    private PixelUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return getDip(dp, null);
    }

    public static int getDip(float dp, Context context) {
        // Math.round rounds to the nearest pixel: 1.5dp at density 3 is 4.5px and becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int getTextSize2sp(float sp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }
}
