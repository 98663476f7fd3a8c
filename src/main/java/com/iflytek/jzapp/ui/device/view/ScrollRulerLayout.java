package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The time ruler of the realtime transcription page. setScope(start, end, offset) lays out a tick
 * every offset/5 seconds with an mm:ss label every offset seconds (see {@link RulerHelper}); the
 * ruler scrolls so that the current time sits under the fixed centre line, and the part already
 * recorded is drawn in blue.
 */
public class ScrollRulerLayout extends View {
    private static final int COLOR_DONE = 0xFF3AA5F0;
    private static final int COLOR_TODO = 0xFFCCCCCC;
    private static final int COLOR_TEXT = 0xFF999999;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RulerHelper helper = new RulerHelper();
    private int start;
    private int end;
    private int secondsPerTick = 1;
    private int currentTime;
    private final float tickSpacing;

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        linePaint.setStrokeWidth(1.5f * density);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Seconds from start to end; a label every offset seconds, a tick every offset/5. */
    public void setScope(int start, int end, int offset) {
        helper = new RulerHelper();
        helper.setScope(start, end, offset);
        this.start = start;
        this.end = end;
        int ticks = Math.max(1, helper.getCounts());
        secondsPerTick = Math.max(1, (end - start) / ticks);
        currentTime = start;
        invalidate();
    }

    /** Moves the ruler so that this time (in seconds) sits under the centre line. */
    public void setCurrentTime(int time) {
        currentTime = Math.max(start, Math.min(end, time));
        helper.setCurrentText(formatTime(currentTime));
        invalidate();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /** Back to the start of the scope. */
    public void restartScroll() {
        setCurrentTime(start);
    }

    private static String formatTime(int second) {
        int min = second / 60;
        int sec = second - min * 60;
        return (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float h = getHeight();
        float baseY = h * 0.45f;
        int ticks = helper.getCounts();
        float offsetX = centerX - (currentTime - start) / (float) secondsPerTick * tickSpacing;
        for (int i = 0; i <= ticks; i++) {
            float x = offsetX + i * tickSpacing;
            if (x < -tickSpacing || x > getWidth() + tickSpacing) {
                continue;
            }
            int second = start + i * secondsPerTick;
            boolean longLine = i % 5 == 0;
            linePaint.setColor(second <= currentTime ? COLOR_DONE : COLOR_TODO);
            float length = longLine ? h * 0.3f : h * 0.15f;
            canvas.drawLine(x, baseY - length, x, baseY, linePaint);
            if (longLine) {
                canvas.drawText(helper.getTextByIndex(i / 5), x, h * 0.85f, textPaint);
            }
        }
        linePaint.setColor(COLOR_DONE);
        canvas.drawLine(centerX, 0, centerX, baseY + h * 0.1f, linePaint);
    }
}
