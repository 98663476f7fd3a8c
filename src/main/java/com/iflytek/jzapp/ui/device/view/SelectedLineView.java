/*
 * Draws the selection overlay for a day-long heart rate chart: a vertical line at the touched time
 * slot and a rounded label box with that slot's rate and time. The owner passes a map from slot
 * index to HeartRate through setChartData, along with the slot length, an offset and a context.
 * onDraw derives each slot's width from the measured width and stores it in pointSpace, and touch
 * handling uses that width to turn x positions into slot indexes. Drawing the label also reports
 * the value to the optional HeartRateCallback.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.interfaces.HeartRateCallback;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

//选中展示View
public class SelectedLineView extends View {
    private static final int axisWidth = PixelUtil.getDip(1, null);
    //默认竖线颜色
    private int barColor = getResources().getColor(R.color.chart_bar);

    //图表padding
    private static final int paddingLeft = PixelUtil.getDip(14, null);
    private static final int paddingTop = PixelUtil.getDip(13, null);
    private static final int paddingRight = PixelUtil.getDip(41, null);

    //画笔
    private Paint axisPaint;
    private TextPaint barTextPaint;

    private static final int barTextSize = PixelUtil.getTextSize2sp(10, null);
    private Paint selectedBarTopBg;

    private static final int DAY_MINUTES = 1440;
    private static final int SELECTED_RECYCLE_WIDTH = PixelUtil.getDip(119, null);
    /**
     * Minutes per slot. It must be between 1 and 1440 before non-empty data is drawn, because 1440
     * / timeInterval is used as a divisor.
     */
    private int timeInterval;

    private int translateY;
    private int pointSpace;
    /**
     * Selected slot index, or -1 for none. onDraw draws nothing while it is -1.
     */
    private int selected = -1;
    private Map<Integer, HeartRate> data;
    private Context context;

    private HeartRateCallback heartRateCallback;

    public SelectedLineView(Context context) {
        this(context, null);
    }

    /**
     * Returns an empty string when index has no entry. The value is parsed as a float and
     * truncated, so "72.8" shows as 72. The callback here fires on every redraw that has a
     * selection.
     */
    private String getFormatString(int index) {

        String formatString = "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        Date date = new Date();
        if (data.get(index) == null) {
            return "";
        }
        date.setTime(data.get(index).timestamp);
        String timeFormat = format.format(date);
        if (this.heartRateCallback != null) {
            this.heartRateCallback.onDataSelectedChanged("心率" + (int) Float.parseFloat(data.get(index).value) + "次/分");
        }
        return (int) Float.parseFloat(data.get(index).value) + "次/分 | " + timeFormat;
    }

    private void init() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(axisWidth);
        axisPaint.setColor(barColor);
        axisPaint.setAntiAlias(true);

        barTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        barTextPaint.setAntiAlias(true);
        barTextPaint.setTextSize(barTextSize);
        barTextPaint.setColor(barColor);

        selectedBarTopBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBarTopBg.setColor(barColor);
        selectedBarTopBg.setStyle(Paint.Style.STROKE);
        selectedBarTopBg.setStrokeWidth(axisWidth);
        selectedBarTopBg.setAntiAlias(true);
    }

    public SelectedLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void onClick(float x) {

        // The offset matches chartLeft in onDraw, and pointSpace comes from the latest draw.
        // Example at density 1: datum 33 and pointSpace 3 give index 10 for x 64; x 31 gives
        // -0.67, which truncates to 0.
        int datum = PixelUtil.getDip(19, null) + paddingLeft;
        int index = (int) ((x - datum) / pointSpace);
        // Touching a slot with no entry keeps the previous selection.
        if (data != null && index >= 0) {
            if (data.get(index) != null) {
                selected = index;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == data || data.isEmpty()) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int chartLeft = PixelUtil.getDip(19, context) + paddingLeft;
        int chartRight = width - paddingRight;

        int chartTop = paddingTop + translateY;
        int chartBottom = height - axisWidth - PixelUtil.getDip(34, context);

        canvas.save();
        //计算每个根数据的线段宽度
        pointSpace = (chartRight - chartLeft - PixelUtil.getDip(12, context)) / (DAY_MINUTES / timeInterval);

        if (selected == -1) {
            return;
        }
        int x;
        int detailTextBgColumnWith = SELECTED_RECYCLE_WIDTH;
        // x is the left edge of the selected slot and places the label. The line is drawn one
        // pointSpace further right, from 25 dp below chartTop down to chartBottom.
        x = chartLeft + selected * pointSpace;

        //选中竖线处理
        canvas.drawLine(chartLeft + selected * pointSpace + pointSpace, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18),
                chartLeft + selected * pointSpace + pointSpace, chartBottom, axisPaint);
        //选中文本处理
        String formatString = getFormatString(selected);
        Paint.FontMetricsInt fontMetricsInt = barTextPaint.getFontMetricsInt();
        int distance = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        barTextPaint.setTextAlign(Paint.Align.CENTER);
        // The box is one text line tall, and its bottom edge sits where the vertical line starts.
        int baseLine = fontMetricsInt.bottom - fontMetricsInt.top;


        RectF rectF = new RectF();
        // The box starts 58 dp left of x. The branches below shift it so it stays within the chart
        // near either edge, and the text is centred in it.
        int left = x - PixelUtil.dip2px(60)+PixelUtil.dip2px(2);
        //靠近左右边缘时平移文本框，使其不超出图表
        if (x - chartLeft + paddingLeft < detailTextBgColumnWith / 2) {
            // Example at density 1: chartLeft 33, paddingLeft 14, half-width 59, selected 2 and
            // pointSpace 3 give x 39. Since 20 < 59, left moves from -19 to 20.
            left = left - (pointSpace * selected + paddingLeft - detailTextBgColumnWith / 2);
            canvas.drawText(formatString, detailTextBgColumnWith / 2.0f + left, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18) - distance, barTextPaint);
            rectF.set(left, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18) - baseLine, left + detailTextBgColumnWith, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18));
        } else if (chartRight - x < detailTextBgColumnWith / 2) {
            // At density 1 this sets left to chartRight - 117, which pulls the box back by its
            // overrun.
            left = left - (detailTextBgColumnWith / 2 - (chartRight - x));
            canvas.drawText(formatString, detailTextBgColumnWith / 2.0f + left, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18) - distance, barTextPaint);
            rectF.set(left, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18) - baseLine, left + detailTextBgColumnWith, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18));
        } else {
            canvas.drawText(formatString, detailTextBgColumnWith / 2.0f + left, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18) - distance, barTextPaint);
            rectF.set(left, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18) - baseLine, left + detailTextBgColumnWith, chartTop + PixelUtil.dip2px(7) + PixelUtil.dip2px(18));
        }
        canvas.drawRoundRect(rectF, 100, 100, selectedBarTopBg);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //点击监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch event, including moves, reselects a slot, so dragging moves the selection.
        onClick(event.getX());
        this.invalidate();
        return true;
    }
    //传入图表数据
    public void setChartData(Map<Integer, HeartRate> data) {
        this.data = data;
        invalidate();
        // This runs before the scheduled redraw, so new data starts with no selection.
        this.selected = -1;
    }
    public void setContext(Context context) {
        this.context = context;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public void setColor(int color) {
        this.barColor = color;
        // Rebuilds all three paints so the new colour reaches the line, the text and the box.
        init();
        invalidate();
    }

    public void setHeartRateCallback(HeartRateCallback heartRateCallback) {
        this.heartRateCallback = heartRateCallback;
    }
}
