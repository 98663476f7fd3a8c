/*
 * Draws the word "GPS" followed by three rising bars and lights the first `level` bars. The four
 * public setters only store a level and invalidate, and onDraw reads that level to choose the text
 * colour and which bars are lit.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The GPS signal mark on the sport page: the word "GPS" and three bars. No GPS: no bar lit and a
 * red word; weak: one bar; middle: two bars; good: all three.
 */
public class GpsView extends View {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_WEAK = 1;
    public static final int LEVEL_MIDDLE = 2;
    public static final int LEVEL_GOOD = 3;

    private static final int COLOR_ON = 0xFF25DB9C;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_NO_GPS = 0xFFE2454E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level = LEVEL_NONE;

    public GpsView(Context context) {
        this(context, null);
    }

    public GpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp, so the text scales with the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNoGps() {
        setLevel(LEVEL_NONE);
    }

    public void setGpsWeak() {
        setLevel(LEVEL_WEAK);
    }

    public void setGpsMiddle() {
        setLevel(LEVEL_MIDDLE);
    }

    public void setOnGps() {
        setLevel(LEVEL_GOOD);
    }

    public int getLevel() {
        return level;
    }

    private void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        paint.setColor(level == LEVEL_NONE ? COLOR_NO_GPS : 0xFF333333);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so the baseline moves down by half the
        // glyph height.
        float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText("GPS", 0, baseline, paint);
        // The width of "GPS " includes a space, which leaves a gap before the first bar.
        float x = paint.measureText("GPS ") ;
        float barWidth = h / 4f;
        for (int i = 0; i < 3; i++) {
            // Bars are a quarter of the height wide, one, two and three thirds of it tall, and
            // placed 1.6 widths apart; h 60 gives bars 15 wide and 20, 40 and 60 tall, 24 apart.
            // Bar i is lit when i < level, so LEVEL_WEAK lights only the shortest.
            float barHeight = h * (i + 1) / 3f;
            paint.setColor(i < level ? COLOR_ON : COLOR_OFF);
            canvas.drawRect(x, h - barHeight, x + barWidth, h, paint);
            x += barWidth * 1.6f;
        }
    }
}
