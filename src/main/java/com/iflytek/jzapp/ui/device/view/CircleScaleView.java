/*
 * Draws a ring whose segments show three shares of a total. setCirclePercent turns the times into
 * fractions and invalidates. onDraw paints the segments clockwise from the top, with drawPart
 * passing each arc's end angle on to the next. The three fractions are the only state shared
 * between the setter and drawing.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.iflytek.jzapp.R;

/**
 * The sleep ring: one circle split into the shares of deep sleep, light sleep and the rest
 * (awake) of the total. With no total it draws an empty grey ring.
 */
public class CircleScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float deepPercent;
    private float lightPercent;
    private float awakePercent;

    public CircleScaleView(Context context) {
        this(context, null);
    }

    public CircleScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // BUTT caps end each arc exactly at its angle, so neighbouring segments meet without
        // overlapping.
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * @param deep  deep sleep time
     * @param light light sleep time
     * @param all   total time; awake is what deep and light leave of it
     */
    public void setCirclePercent(float deep, float light, float all) {
        // A zero or negative total leaves all three shares at zero, which onDraw paints as the
        // grey ring, and it also avoids dividing by zero.
        if (all <= 0) {
            deepPercent = 0;
            lightPercent = 0;
            awakePercent = 0;
        } else {
            // Clamping keeps the shares summing to one: deep is held to 0..1, light to what deep
            // leaves, and awake takes the rest. Deep 120, light 240 and all 480 give 0.25, 0.5 and
            // 0.25; deep 300, light 300 and all 480 give 0.625, 0.375 and awake 0.
            deepPercent = Math.max(0f, Math.min(1f, deep / all));
            lightPercent = Math.max(0f, Math.min(1f - deepPercent, light / all));
            awakePercent = Math.max(0f, 1f - deepPercent - lightPercent);
        }
        invalidate();
    }

    public float getDeepPercent() {
        return deepPercent;
    }

    public float getLightPercent() {
        return lightPercent;
    }

    public float getAwakePercent() {
        return awakePercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the shorter side and is centred on the arc path, so the oval is
        // inset by half a stroke to keep the ring inside the view; a 200x100 view gives stroke 10
        // and an oval from 55,5 to 145,95.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        if (deepPercent + lightPercent + awakePercent <= 0f) {
            paint.setColor(0xFFE5E5E5);
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }
        // -90 degrees is twelve o'clock, and canvas angles grow clockwise.
        float start = -90f;
        start = drawPart(canvas, start, deepPercent, ContextCompat.getColor(getContext(), R.color.color_sleep));
        start = drawPart(canvas, start, lightPercent, ContextCompat.getColor(getContext(), R.color.color_light_sleep));
        drawPart(canvas, start, awakePercent, ContextCompat.getColor(getContext(), R.color.color_sober));
    }

    private float drawPart(Canvas canvas, float start, float percent, int color) {
        // An empty share draws nothing and passes the angle on unchanged, so the next arc starts
        // where the last drawn one ended.
        if (percent <= 0f) {
            return start;
        }
        float sweep = percent * 360f;
        paint.setColor(color);
        canvas.drawArc(oval, start, sweep, false, paint);
        return start + sweep;
    }
}
