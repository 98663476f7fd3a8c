/*
 * Overlay bubble that lives in its own window. The constructor fills one
 * WindowManager.LayoutParams; show and dismiss add or remove the view and record that in added;
 * onTouchEvent rewrites params.x and params.y and pushes them through updateWindow. params and
 * added are the state these methods share, and moves reach the window only after show has
 * succeeded, because updateWindow checks added.
 */
package com.iflytek.jzapp.ui.device.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The floating bubble that leads back to the realtime transcription page while the app is in the
 * background. show() adds it as an overlay window (it needs the "draw over other apps" right),
 * dismiss() removes it. It can be dragged; when let go it sticks to the nearer screen edge. A tap
 * (a touch that hardly moved) runs the click listener.
 */
public class DragFloatActionButton extends View {
    /**
     * Distance in dp a finger must travel before a touch counts as a drag; it is converted to
     * pixels on each event.
     */
    private static final int TOUCH_SLOP_DP = 6;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean added;
    /**
     * Finger and window positions at ACTION_DOWN; each move sets the window to the down position
     * plus the total finger offset, so the int truncation happens once instead of adding up over
     * many moves.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        params.width = size;
        params.height = size;
        // With TOP | START gravity, x and y are offsets from the screen's top-left corner, which
        // the drag and the edge snap rely on.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = getResources().getDisplayMetrics().heightPixels / 3;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so keys and focus stay with the app underneath; no layout limits, so the
        // window can be dragged partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Apps must use TYPE_APPLICATION_OVERLAY from Android O on; older systems take TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        setContentDescription("实时转写");
    }

    public void show() {
        if (added || windowManager == null) {
            return;
        }
        // Without the overlay right, show returns silently and isShowing stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            return;
        }
        try {
            windowManager.addView(this, params);
            added = true;
        } catch (RuntimeException e) {
            added = false;
        }
    }

    public void dismiss() {
        if (!added || windowManager == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(this);
        } catch (RuntimeException ignored) {
            // already removed with its window
        }
        // added is cleared even when removal throws, so a later show can add the view again.
        added = false;
    }

    public boolean isShowing() {
        return added;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float slop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based; view-relative ones would shift as the window
                // moves under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the finger passes the slop, dragging stays on until the gesture ends, so
                // slow moves keep following the finger.
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    params.x = (int) (downX + dx);
                    params.y = (int) (downY + dy);
                    updateWindow();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Snaps to the edge nearer the bubble's centre: on a 1080px screen with a
                    // 168px bubble, x 400 puts the centre at 484, left of 540, so x becomes 0; x
                    // 500 puts it at 584, so x becomes 912.
                    params.x = params.x + params.width / 2 < screenWidth / 2 ? 0 : screenWidth - params.width;
                    updateWindow();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            // ACTION_CANCEL and other actions end any drag without snapping or clicking.
            default:
                dragging = false;
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateWindow() {
        if (added && windowManager != null) {
            try {
                windowManager.updateViewLayout(this, params);
            } catch (RuntimeException ignored) {
                // the window is gone
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0xFF3AA5F0);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 0.6f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText("转写", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, paint);
    }
}
