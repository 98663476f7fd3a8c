/*
 * A SeekBar whose touch handling can be turned off with setEnAble without changing the view's
 * enabled state.
 */
package com.iflytek.jzapp.ui.device.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class RecorderSeekBar extends SeekBar {
    private boolean isEnable = true;

    public RecorderSeekBar(Context context) {
        super(context);
    }

    public RecorderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecorderSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When switched off, returning false consumes no touch event, so drags never reach the
        // SeekBar's own handling and the thumb does not move.
        if (isEnable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setEnAble(boolean enAble) {
        isEnable = enAble;
    }
}
