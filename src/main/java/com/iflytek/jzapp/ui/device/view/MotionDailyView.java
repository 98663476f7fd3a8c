/*
 * Draws a bar chart of per-slot values, with the Y axis and its labels on the right, X labels
 * under the bars, and a value bubble over the bar the user taps. setChartData stores the X labels,
 * the Y tick list and a map from bar index to value, rescales the Y ticks to fit the data, sets
 * the bubble width from the type bits, and then redraws. onDraw derives bar spacing from the view
 * width and the number of bar slots, then draws one rounded-top bar for each map key. onTouchEvent
 * keeps the ACTION_DOWN position, and on ACTION_UP onClick turns it into the selected bar index
 * used by the next draw.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Describe:运动日统计view
 */
public class MotionDailyView extends View {

    // 坐标轴线宽度
    private int axisWidth = PixelUtil.getDip(1, getContext());
    // 坐标轴颜色
    private int axisColor = getResources().getColor(R.color.axis_color);
    // 坐标轴画笔
    private Paint axisPaint;
    private TextPaint axisTextPaint;
    private TextPaint axisXTextPaint;

    private TextPaint barTextPaint;
    // 柱条画笔
    private Paint barPaint;

    // 柱条选中设置画笔
    private Paint selectedBarLine;
    private Paint selectedBarTopBg;

    private float halfTextWidthX;


    // 左边距坐标起点
    private int paddingLeft = 40;

    // 底部距离坐标X轴
    private int paddingBottom = PixelUtil.getDip(36, getContext());

    // 顶部距离
    private int paddingTop = 40;

    // X轴所在的纵坐标
    private int axisBottomX;

    // 坐标轴上Value size
    private int axisTextSize = PixelUtil.getTextSize2sp(10, getContext());

    // 坐标轴文本颜色
    private int axisTextColor = getResources().getColor(R.color.axis_text_color);

    private int axisXTextColor = getResources().getColor(R.color.axis_text_color);

    // 右侧距离
    private int paddingRight = PixelUtil.getDip(40, getContext());

    // 柱条的宽度
    private int barWidth = PixelUtil.dip2px(12);

    // 柱条余下的距离
    private float barSpace = PixelUtil.dip2px(33);

    // 柱条的颜色
    private int barColor = getResources().getColor(R.color.chart_bar);

    // 注入数据
    private Map<Integer, Float> data;

    /**
     * Keys of data in map iteration order; each key is the slot index at which a bar is drawn.
     */
    private List<Integer> keyList = new ArrayList<>();

    // 图表数值Y轴
    private List<Float> yList;

    // 图表数值X轴
    private List<String> xList;

    // 柱条选中
    private int selected = -1;

    private int type;

    /**
     * Number of bar slots the width is divided into, which is not the number of data entries.
     */
    private int barNum = 7;

    /**
     * Vertical offset applied to the selection bubble and to the top end of the selection line.
     */
    private int translateY;
    /**
     * Bubble width in pixels; it is reset for each data type and widened in onDraw when the bubble
     * text does not fit.
     */
    private float selectedRecycleWidth;


    public MotionDailyView(Context context) {
        this(context, null);
    }

    public MotionDailyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionDailyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedRecycleWidth = PixelUtil.dip2px(113);
        init();
    }


    /**
     * yList is kept by reference and rewritten in place by updateListY; data must not be null,
     * because its key set is copied straight away.
     */
    public void setChartData(List<String> xList, List<Float> yList, Map<Integer, Float> data, int type) {
        this.yList = yList;
        this.xList = xList;
        this.data = data;
        this.type = type;
        keyList.clear();
        keyList.addAll(data.keySet());
        /**
         * 根据数据更新Y轴
         */
        updateListY();

        initAirBubblesWidth(type);
        invalidate();
    }

    /**
     * Formats the 30-minute slot i of the day start returned by DeviceDateUtils.getDayStart as
     * "start-end"; for example, i = 3 begins 90 minutes after that day start and ends 30 minutes
     * later.
     */
    private String getTimeRangeById(int i) {

        Calendar calendar = DeviceDateUtils.getDayStart(System.currentTimeMillis());

        long startTimeMillis = calendar.getTimeInMillis() + i * 30 * 60 * 1000;

        String startTimeStr = new SimpleDateFormat("HH:mm").format(startTimeMillis);
        String endTimeStr = new SimpleDateFormat("HH:mm").format(startTimeMillis + 30 * 60 * 1000);

        return startTimeStr + "-" + endTimeStr;
    }

    /**
     * Builds every paint from the current field values; setBarColor calls this again to apply a
     * new color.
     */
    private void init() {

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(axisWidth);
        axisPaint.setColor(axisColor);
        axisPaint.setAntiAlias(true);

        axisTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(axisTextSize);
        axisTextPaint.setColor(axisTextColor);

        axisXTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        axisXTextPaint.setAntiAlias(true);
        axisXTextPaint.setTextSize(axisTextSize);
        axisXTextPaint.setColor(axisXTextColor);

        barTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        barTextPaint.setAntiAlias(true);
        barTextPaint.setTextSize(axisTextSize);
        barTextPaint.setColor(barColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);

        selectedBarTopBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBarTopBg.setColor(barColor);
        selectedBarTopBg.setStyle(Paint.Style.STROKE);
        selectedBarTopBg.setStrokeWidth(axisWidth);
        selectedBarTopBg.setAntiAlias(true);

        selectedBarLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBarLine.setStrokeWidth(axisWidth);
        selectedBarLine.setColor(barColor);
        selectedBarLine.setAntiAlias(true);

    }

    /**
     * Bits are checked in the order 1, 2, 4 and the first set one picks the width; with none of
     * them set, the width is left as it was.
     */
    private void initAirBubblesWidth(int type){
        // 根据数据类型设置选中气泡的宽度
        if ((type & 1) == 1) {
            selectedRecycleWidth = PixelUtil.dip2px(113);
        }else if ((type & 2) == 2) {
            selectedRecycleWidth = PixelUtil.dip2px(110);
        }else if ((type & 4) == 4) {
            selectedRecycleWidth = PixelUtil.dip2px(105);
        }
    }

    /**
     * Returns the largest value by de-duplicating and sorting; an empty list makes get(-1) throw.
     */
    private float maxYData(List<Float> list) {
        HashSet<Float> set = new HashSet<Float>(list);
        List<Float> sortedList = new ArrayList<Float>(set);
        Collections.sort(sortedList);
        return sortedList.get(sortedList.size() - 1);
    }

    /**
     * 更新坐标
     * 共分5段
     */
    private void updateListY() {
        // The scale only grows. When the data maximum reaches the top tick, the ticks become
        // multiples of (mulDiv + 1) times the first step. For example, ticks 0 to 500 in steps of
        // 100 and a data maximum of 1200 give mulDiv 2 and new ticks 0, 300, ..., 1500. At least
        // two ticks are needed, since yList.get(1) supplies the step.
        List<Float> newY = new ArrayList<>(data.values());
        if (!newY.isEmpty() && maxYData(newY) >= maxYData(yList)) {
            int mulDiv = (int) (maxYData(newY) / maxYData(yList));
            float leastData = yList.get(1);
            yList.clear();
            for (int i = 0; i <= 5; i++) {
                yList.add(i * leastData * (mulDiv + 1));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Nothing is drawn until setChartData supplies a non-empty map.
        if (data == null || data.size() == 0) {
            return;
        }

        axisTextPaint.measureText(String.valueOf(maxYData(yList)));

        // Y轴文本与坐标轴的间距
        float axisTextSpace = PixelUtil.dip2px(4);

        // 坐标轴左边距离view起点
        int axisStartX = PixelUtil.getDip(20, getContext());

        // Y轴所在的横坐标
        int zeroXLength = width - paddingRight;
        // 图表顶部位置
        int chartTop = paddingTop * 3;

        // 底部距离Y
        axisBottomX = height - paddingBottom;

        canvas.save();

        // Half the width of the first X label; bars and labels all start this far to the right of
        // axisStartX.
        halfTextWidthX = axisXTextPaint.measureText(xList.get(0)) / 2;

        // 单位: 像素
        float availableWidth = zeroXLength - axisStartX - 2 * halfTextWidthX;

        // 柱间距
        barSpace = availableWidth - barNum * barWidth;

        // 平均分，x轴的起始点的距离
        barSpace = barSpace / (barNum - 1);

        // 数据太多，重新计算barWidth
        if (barSpace < 0) {
            barWidth += barSpace;
            // 柱间距
            barSpace = availableWidth - barNum * barWidth;

            // 平均分，x轴的起始点的距离
            barSpace = barSpace / (barNum - 1);
        }

        // 计算Y轴每单位数值对应的像素
        float coefficientY = (axisBottomX - chartTop) / maxYData(yList);


        // 绘制Y轴，Y轴的Value
        Paint.FontMetricsInt fmI = axisTextPaint.getFontMetricsInt();
        // 文字高度的一半
        int avgTextWidth = (fmI.bottom - fmI.top) / 2;
        // 计算文字baseline
        int baseline1 = avgTextWidth - fmI.bottom;
        for (int i = 0; i < yList.size(); i++) {
            // 不要画0 免得和坐标轴重合了
            if (i == 0) {
                continue;
            }
            DecimalFormat df = new DecimalFormat("###");

            // Labels sit to the right of the Y axis line, each centered on the height of its tick.
            float dy = axisBottomX + baseline1 - yList.get(i) * coefficientY;
            canvas.drawText(df.format(yList.get(i)), zeroXLength + axisTextSpace, dy, axisTextPaint);

        }
        // 画Y轴
        canvas.drawLine(zeroXLength, chartTop, zeroXLength, axisBottomX, axisPaint);


        for (int i = 0; i < xList.size(); i++) {
            String text = xList.get(i);
            float textW = axisXTextPaint.measureText(text);

            Paint.FontMetricsInt fmI2 = axisXTextPaint.getFontMetricsInt();
            // 文字高度的一半
            int height2 = (fmI2.bottom - fmI2.top) / 2;
            // 计算文字baseline
            int baseline2 = height2 - fmI2.bottom;
            float dy2 = height - PixelUtil.getDip(20, getContext()) - baseline2 + axisWidth;


            // Labels are spread so the first sits under bar 0 and the last under bar barNum - 1,
            // each centered on the bar width.
            canvas.drawText(text, axisStartX + (barSpace + barWidth) * (barNum - 1) / (xList.size() - 1) * i + halfTextWidthX + (barWidth - textW) / 2, dy2, axisXTextPaint);

        }

        canvas.drawLine(axisStartX, axisBottomX, zeroXLength, axisBottomX, axisPaint);


        for (int key : keyList) {
            try {

                // A bar's left edge follows from its key; onClick inverts the same formula.
                float left = axisStartX + halfTextWidthX + (barSpace + barWidth) * key;
                float right = axisStartX + halfTextWidthX + (barSpace + barWidth) * key + barWidth;
                if (data.get(key) == null) {
                    continue;
                }
                float top = axisBottomX - data.get(key) * coefficientY;
                // Keeps bars between paddingTop and the area just below the X axis; the clip is
                // undone by restore at the end of onDraw.
                canvas.clipRect(axisStartX - paddingLeft, paddingTop, zeroXLength, axisBottomX + paddingBottom);
                Path path = new Path();
                path.moveTo(left, axisBottomX);
                // A bar shorter than half its width gets only an arc over an oval whose lower half
                // lies below the axis. Taller bars get straight sides and a semicircular cap of
                // diameter barWidth.
                if (top + barWidth / 2.0f > axisBottomX) {
                    path.arcTo(left, top, right, axisBottomX + data.get(key) * coefficientY, -180, 180, false);
                } else {
                    path.lineTo(left, top + barWidth / 2.0f);
                    path.arcTo(left, top, right, top + barWidth, -180, 180, false);
                    path.lineTo(right, axisBottomX);
                }
                path.lineTo(left, axisBottomX);
                path.close();

                // Unselected bars are drawn at alpha 94 of 255; the selected bar is drawn fully
                // opaque, with a line up to its bubble.
                if (key != selected) {
                    // 画非选中的柱条
                    barPaint.setAlpha(94);
                    canvas.drawPath(path, barPaint);
                } else {
                    barPaint.setAlpha(255);
                    canvas.drawPath(path, barPaint);
                    canvas.drawLine(left + barWidth / 2.0f, chartTop + translateY, left + barWidth / 2.0f, top, selectedBarLine);

                    String floatText = "";
                    // Bit 1 shows steps, bit 2 shows kcal and bit 4 shows km with up to two
                    // decimals; the first matching bit wins.
                    if ((type & 1) == 1) {
                        DecimalFormat df = new DecimalFormat("###");
                        floatText = getTimeRangeById(key) + " | " + df.format(data.get(key)) + "步";
                    } else if ((type & 2) == 2) {
                        DecimalFormat df = new DecimalFormat("###");
                        floatText = getTimeRangeById(key) + " | " + df.format(data.get(key)) + "kcal";
                    } else if ((type & 4) == 4) {
                        DecimalFormat df = new DecimalFormat("###.##");
                        floatText = getTimeRangeById(key) + " | " + df.format(data.get(key)) + "km";
                    }
                    float floatTextWidth = barTextPaint.measureText(floatText);

                    // The bubble widens to the text width plus 14dp of padding and keeps that
                    // width for later draws.
                    if ((floatTextWidth + PixelUtil.dip2px(14)) >= selectedRecycleWidth) {
                        selectedRecycleWidth = floatTextWidth + PixelUtil.dip2px(14);
                    }

                    Paint.FontMetrics fm = barTextPaint.getFontMetrics();
                    float textHeight = fm.bottom - fm.top;
                    // Resolves to chartTop minus fm.bottom, so the text fills the band of one text
                    // height just above chartTop.
                    float dy = chartTop - textHeight / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
                    float currentSelectedRecycleLeft = left + barWidth / 2.0f - selectedRecycleWidth / 2;
                    RectF rectF = new RectF();

                    // The bubble is centered on the bar. Near the left it is pushed right so its
                    // left edge meets axisStartX. Where it would cross the Y axis it is pushed
                    // left, plus the axis width.
                    if (left + barWidth / 2.0f - axisStartX < selectedRecycleWidth / 2) {
                        currentSelectedRecycleLeft += (selectedRecycleWidth / 2 - (left + barWidth / 2.0f - axisStartX));
                        canvas.drawText(floatText, currentSelectedRecycleLeft + (selectedRecycleWidth - floatTextWidth) / 2, dy + translateY, barTextPaint);
                        rectF.set(currentSelectedRecycleLeft, chartTop - textHeight + translateY, currentSelectedRecycleLeft + selectedRecycleWidth, translateY + chartTop);

                    } else if (zeroXLength - (left + barWidth / 2.0f) < selectedRecycleWidth / 2) {
                        currentSelectedRecycleLeft -= (selectedRecycleWidth / 2 - ((zeroXLength - (left + barWidth / 2.0f))) + axisWidth);
                        canvas.drawText(floatText, currentSelectedRecycleLeft + (selectedRecycleWidth - floatTextWidth) / 2, dy + translateY, barTextPaint);
                        rectF.set(currentSelectedRecycleLeft, chartTop - textHeight + translateY, currentSelectedRecycleLeft + selectedRecycleWidth, translateY + chartTop);

                    } else {
                        canvas.drawText(floatText, currentSelectedRecycleLeft + (selectedRecycleWidth - floatTextWidth) / 2, dy + translateY, barTextPaint);
                        rectF.set(currentSelectedRecycleLeft, chartTop - textHeight + translateY, currentSelectedRecycleLeft + selectedRecycleWidth, translateY + chartTop);
                    }
                    // The large corner radius rounds the outline's ends; the paint strokes it
                    // without a fill.
                    canvas.drawRoundRect(rectF, 100, 100, selectedBarTopBg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        canvas.restore();
    }

    /**
     * Takes effect at the next draw, where onDraw may still shrink it.
     */
    public void setBarWidth(int width) {
        barWidth = width;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    /**
     * Paints are rebuilt through init because they copy barColor when they are created.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        init();
    }

    public void setBarNum(int barNum) {
        this.barNum = barNum;
        invalidate();
    }

    public float x = 0;
    public float y = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true keeps ACTION_UP arriving after ACTION_DOWN; selection uses the DOWN
        // position, and every event triggers a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 取x,y坐标
                x = event.getX();
                y = event.getY();
                break;

            case MotionEvent.ACTION_UP:

                onClick(x, y);
                break;
        }

        invalidate();
        return true;
    }


    /**
     * Inverts the bar left-edge formula using the 20dp start and the half label width, truncating
     * toward zero. With a 100 px bar pitch, a tap 250 px past the start selects bar 2, so a tap in
     * the gap after a bar selects that bar.
     */
    private void onClick(float x, float y) {
        selected = (int) ((x - (PixelUtil.dip2px(20) + halfTextWidthX)) / (barSpace + barWidth));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }
}
