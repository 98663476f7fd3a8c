/*
 * Draws a pill-shaped on/off switch whose state is the isOpen flag. The constructor registers the
 * view as its own click listener, so each tap goes through onClick, which flips the flag, redraws
 * and then reports the new state. Replacing the click listener with setOnClickListener would stop
 * the toggling.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap flips it and tells the listener; setStatus sets it without telling.
 */
public class EasySwitchButton extends View implements View.OnClickListener {

    public interface OnOpenedListener {
        void onChecked(View v, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF3AA5F0;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen;
    private OnOpenedListener listener;

    public EasySwitchButton(Context context) {
        this(context, null);
    }

    public EasySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setClickable(true);
    }

    public void setOnCheckChangedListener(OnOpenedListener listener) {
        this.listener = listener;
    }

    public void setStatus(boolean open) {
        // Redraws only on a real change and never calls the listener.
        if (isOpen != open) {
            isOpen = open;
            invalidate();
        }
    }

    public boolean getStatus() {
        return isOpen;
    }

    @Override
    public void onClick(View v) {
        isOpen = !isOpen;
        invalidate();
        if (listener != null) {
            listener.onChecked(this, isOpen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44x24dp; resolveSize keeps that within an AT_MOST limit and gives way to an
        // EXACTLY size.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // Half the height gives fully round ends; the knob radius is 0.4 of the height, which
        // leaves a margin of a tenth of the height, and the knob sits at the right end when on. h
        // 72 and w 132 give radius 36, knob 28.8 and centre x 96.
        float knob = radius - h * 0.1f;
        float cx = isOpen ? w - radius : radius;
        canvas.drawCircle(cx, radius, knob, paint);
    }
}
