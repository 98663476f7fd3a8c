/*
 * Draws one horizontal pace bar with the formatted pace text to its right, scaled against a
 * maximum. setData stores the value and the maximum together and requests a redraw. onDraw draws
 * nothing while the value is 0; for -1 it draws a fixed one-third-width bar with the label
 * "不足1km", and otherwise it sizes the bar with getPercent. The bar and the text share one Paint
 * whose color and alpha are reset before each part is drawn.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;
import com.iflytek.jzapp.ui.device.utils.Utils;

public class PaceView extends View {
    private String TAG = PaceView.class.getName();
    /**
     * Pace value to draw: 0 draws nothing, -1 marks a distance under 1 km, and any other value is
     * formatted by Utils.getFormatPaceTime.
     */
    private int mData;

    private Paint mPaint;
    private int mMaxPaceValue;

    public PaceView(Context context) {
        this(context, null);
    }

    public PaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == 0) {
            return;
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        float textPaddingToHeadOrTail = getResources().getDimension(R.dimen.dp_14);
        float rectPadding = getResources().getDimension(R.dimen.dp_6);
        float rectHeight = getResources().getDimension(R.dimen.dp_12);

        //输出柱状图
        initPaintColor(Color.parseColor("#3AA5F0"));
        mPaint.setAlpha(122);
        RectF rect = null;
        // The bar is centered vertically, with its top at half the spare height; for a 100px tall
        // view and a 12px bar it spans y 44 to 56.
        if (mData == -1) {
            //当不足1km时，设置默认值
            rect = new RectF(0, (getHeight() - rectHeight) * 1f / 2, getWidth() / 3f, (getHeight() - rectHeight) * 1f / 2 + rectHeight);
        } else {
            rect = new RectF(0, (getHeight() - rectHeight) * 1f / 2, getPercent(mData), (getHeight() - rectHeight) * 1f / 2 + rectHeight);
        }
        canvas.drawRoundRect(rect, rectHeight / 2, rectHeight / 2, mPaint);

        //输出配速
        initPaintColor(Color.parseColor("#333333"));
        mPaint.setAlpha(255);
        String sSpeed = Utils.getFormatPaceTime(mData);
        mPaint.setTextSize(getResources().getDimension(R.dimen.sp_14));
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mData == -1) {
            sSpeed = "不足1km";
        }
        Paint.FontMetricsInt fontMetrics2 = mPaint.getFontMetricsInt();
        int paddingHeight = fontMetrics2.bottom;
        // baseLine is half the text's top-to-bottom height minus its descent, and the y passed to
        // drawText works out to getHeight()/2 + baseLine; for example, top -20 and bottom 5 give
        // baseLine 7, so the text baseline sits 7px below the middle.
        int baseLine = (fontMetrics2.bottom - fontMetrics2.top) / 2 - paddingHeight;
        float xPosition = 0;
        if (mData == -1) {
            //当不足1km时，设置默认值
            xPosition = getWidth() / 3f + PixelUtil.dip2px(10);
        } else {
            // The text starts 10dp past the end of the bar, so its x position follows the same
            // scale as the bar width.
            xPosition = getPercent(mData) + PixelUtil.dip2px(10);
        }
        canvas.drawText(sSpeed, xPosition, baseLine * 2 + (getHeight() - baseLine * 2) * 1f / 2, mPaint);
    }

    /**
     * 根据配速值计算柱状图长度
     *
     * @param value input value
     * @return 柱状图长度
     */
    private float getPercent(int value) {
        if (mMaxPaceValue != 0) {
            // Scales the value linearly into the width left after reserving 100dp for the text;
            // with 300px available and a maximum of 600, a value of 300 gives a 150px bar. A zero
            // maximum gives 0.
            return (float) ((getWidth() - PixelUtil.dip2px(100)) * 1d / mMaxPaceValue * value);
        } else {
            return 0;
        }
    }

    /**
     * 根据颜色初始化Paint
     *
     * @param color 颜色值
     */
    private void initPaintColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * set Data
     *
     * @param data         配速值，-1表示不足1km
     * @param maxPaceValue 最大配速值
     */
    public void setData(int data, int maxPaceValue) {
        this.mData = data;
        this.mMaxPaceValue = maxPaceValue;
        invalidate();
    }
}
