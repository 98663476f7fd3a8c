package com.iflytek.jzapp.utils.test;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * DWebView that measures itself to its full content height instead of the height its parent
 * offers.
 */
public class NoScrollWebview extends DWebView {


    public NoScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebview(Context context) {
        super(context);
    }

    /**
     * MeasureSpec keeps the mode in the top two bits. Shifting right by 2 gives 536870911, which
     * fits in the size bits without touching the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large AT_MOST height so the view takes the full height of its content.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
