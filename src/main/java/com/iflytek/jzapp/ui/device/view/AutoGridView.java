/*
 * Measures a GridView at the full height of all its rows rather than as a scrolling window; only
 * the height spec is changed.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

//自適应GridView
public class AutoGridView extends GridView {
 
    public AutoGridView(Context context) {
        this(context, null);
    }
 
    public AutoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
 
    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
 
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets GridView size itself to every row; the bound is shifted
        // right by two because a MeasureSpec keeps its mode in the top two bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
