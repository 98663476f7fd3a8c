/*
 * Converts dp to whole pixels with the context's display density, rounding to the nearest pixel by
 * adding 0.5 before truncating.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;

/**
 * dp 转像素
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
