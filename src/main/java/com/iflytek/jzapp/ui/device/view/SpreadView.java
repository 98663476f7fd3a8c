/*
 * Draws a pulsing mark: three translucent rings grow from a solid inner disc to the view's edge
 * and fade as they grow. A Runnable reposts itself every 40 ms while running is true and advances
 * a shared phase. startAnim and pauseAnim flip that flag and post or remove the Runnable. Attach
 * re-posts the Runnable and detach drops it, so frames only run while the view is in a window.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The beating mark behind the live heart rate: rings spread out from the centre and fade while
 * the sport runs (startAnim) and stand still when it is paused (pauseAnim).
 */
public class SpreadView extends View {
    private static final int RING_COUNT = 3;
    private static final long FRAME_MS = 40;
    private static final float STEP = 0.02f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;
    private boolean running;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Phase grows by 0.02 per frame and wraps at 1, so one full spread takes 50 frames,
            // about 2 seconds.
            phase = (phase + STEP) % 1f;
            invalidate();
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnim() {
        if (running) {
            return;
        }
        running = true;
        // Removing before posting keeps a single chain of frames even if one was still queued.
        removeCallbacks(frame);
        post(frame);
    }

    public void pauseAnim() {
        running = false;
        removeCallbacks(frame);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks the animation back up on reattach if it was running when the view was detached.
        if (running) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        float inner = max * 0.4f;
        for (int i = 0; i < RING_COUNT; i++) {
            // Rings are a third of a cycle apart; at phase 0.5 they sit at 0.5, 0.83 and 0.17 of
            // the way out.
            float p = (phase + (float) i / RING_COUNT) % 1f;
            float radius = inner + (max - inner) * p;
            // Alpha falls from 110 at the inner disc to 0 at the edge; at p = 0.5 it is 55,
            // shifted into the top byte over the red colour.
            int alpha = (int) (110 * (1f - p));
            paint.setColor((alpha << 24) | 0x00FF5E5E);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setColor(0xFFFF5E5E);
        canvas.drawCircle(cx, cy, inner, paint);
    }
}
