/*
 * Draws a row of five rounded bars as a battery indicator that either shows a fixed level or
 * cycles a fill animation while charging. A Handler loop posts message 0 every interval
 * milliseconds, and each message invalidates the view. In charging mode onDraw both paints the
 * bars and advances the shared counter num, so every redraw steps the animation. charging() starts
 * the loop once, charged(level) stops it and shows a static level, and attaching or detaching
 * restarts or removes the pending messages.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

/**
 * 充电View
 */
public class ChargingView extends View {
    private final static String TAG = ChargingView.class.getSimpleName();
    private Paint paint;
    /**
     * Gap between bars in pixels, 5dp by default.
     */
    private int space = PixelUtil.dip2px(5);
    private int barWidth;
    public boolean isCharging;
    private Handler render;
    private int startNum;
    private boolean isSend = false;

    private long interval = 500;
    /**
     * Number of lit bars; -1 lights none until charged or charging sets it.
     */
    private int num = -1;

    public ChargingView(Context context) {
        this(context, null);
    }

    public ChargingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public ChargingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        render = buildRender();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int centre = height / 2;
        int d = PixelUtil.dip2px(2);
        int top = centre - d;
        int bottom = centre + d;
        canvas.save();
        // Five bars with four gaps fill the width: for width 100px and space 5px, barWidth is
        // (100-20)/5 = 16, and the bars start at 0, 21, 42, 63 and 84, so the last ends at 100.
        barWidth = (width - 4 * space) / 5;
        if (isCharging) {
            for (int i = 0; i < 5; i++) {
                int left = (barWidth + space) * i;
                RectF rectF = new RectF();
                rectF.set(left, top, left + barWidth, bottom);
                if (i < num) {
                    paint.setColor(getResources().getColor(R.color.color_25DB9C));
                } else {
                    paint.setColor(getResources().getColor(R.color.gray_four));
                }
                // Bars are 4dp tall, 2dp on each side of the centre, and the corner radius of 100
                // exceeds half that height, so each end is fully rounded.
                canvas.drawRoundRect(rectF, 100, 100, paint);
            }
            // The counter runs from 0 to 5 and wraps at 6, giving six frames that go from no bars
            // lit to all five lit.
            num++;
            if (num == 6) {
                num = 0;
            }
        } else {
            for (int i = 0; i < 5; i++) {
                int left = (barWidth + space) * i;
                RectF rectF = new RectF();
                rectF.set(left, top, left + barWidth, bottom);
                if (i < num) {
                    // In the static state a level of 1 shows its single lit bar in orange; levels
                    // of 2 or more light their bars green, and 0 or less lights none.
                    if (num <= 1) {
                        paint.setColor(getResources().getColor(R.color.color_FF5D03));
                    } else {
                        paint.setColor(getResources().getColor(R.color.color_25DB9C));
                    }
                } else {
                    paint.setColor(getResources().getColor(R.color.gray_four));
                }

                canvas.drawRoundRect(rectF, 100, 100, paint);
            }

        }
        canvas.restore();
    }


    private Handler buildRender() {
        // The handler binds to the looper of the thread that constructs the view; each message
        // redraws and queues the next one, so the loop runs until message 0 is removed.
        return new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                invalidate();
                sendEmptyMessageDelayed(0, interval);
            }
        };
    }

    public void charged(int num) {
        this.num = num;
        isCharging = false;
        // Removing the pending messages ends the loop before the static redraw, and clearing
        // isSend lets a later charging() call start the loop again.
        render.removeMessages(0);
        invalidate();
        isSend = false;
    }

    public void charging() {
        Logger.d(TAG, "charging: isSend = " + isSend);
        // The guard stops repeated calls from posting a second message chain, which would double
        // the redraw rate and make the counter skip frames.
        if (!isSend) {
            num = 0;
            isCharging = true;
            invalidate();
            render.sendEmptyMessageDelayed(0, interval);
            isSend = true;
        }

    }


    public void setInterval(long interval) {
        // Read each time the next message is posted, so a running loop switches to the new
        // interval after its current delay.
        this.interval = interval;
    }

    public void setSpace(int space) {
        // Value in pixels, applied on the next draw.
        this.space = space;
    }

    public void cancelAnim() {
        render.removeMessages(0);
    }

    public void startAnim() {
        render.sendEmptyMessageDelayed(0, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCharging) {
            // Pending messages are removed first so that reattaching never leaves two message
            // chains running.
            render.removeMessages(0);
            render.sendEmptyMessageDelayed(0, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view is not invalidated every interval.
        render.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
