/*
 * Draws one day of HeartRate readings as a line over a gradient-filled area, with the day split
 * into slots of timeInterval minutes and each data key being a slot index. setChartData stores the
 * labels, data and interval and sorts the keys into keyList. When a SelectedLineView is given, it
 * also forwards the data and interval to it. onDraw derives the slot width from the view width on
 * each frame and scales values against the largest y tick. It then draws the right-hand tick
 * labels, the axes, the line, the shaded area under it and evenly spaced x labels.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrokenLineView extends View {
    /**
     * Minutes in a day; divided by timeInterval it gives the number of slots across the x axis.
     */
    private static final int DAY_MINUTES = 60 * 24;
    /**
     * Area under the line, rebuilt on every draw, closed down to the x axis and filled with the
     * gradient.
     */
    private final Path shadowPath = new Path();
    /**
     * The line itself, rebuilt on every draw when there is more than one reading.
     */
    private final Path linePath = new Path();
    //坐标轴颜色
    private int axisWidth;
    private int axisColor;
    private Paint axisPaint;
    //四周padding
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    // 横坐标轴文字高度
    private int xTextHeight;
    private int axisTextColor;
    // 纵坐标轴文字
    private int axisTextSize;
    // 横坐标轴文字
    private TextPaint axisXTextPaint;
    private int axisXTextColor;
    private TextPaint axisTextPaint;
    // 直方图宽高
    private int barWidth;
    private Paint linePaint;
    private int barColor;
    private List<Integer> yList;
    private List<String> xList;
    private Paint barPaint;
    // 直方图数据
    private Map<Integer, HeartRate> data;
    /**
     * Data keys in ascending order, so the path runs left to right; replaced only when
     * setChartData gets non-null data.
     */
    private List<Integer> keyList = new ArrayList<>();
    /**
     * Minutes per slot; must be positive, because onDraw divides the day by it.
     */
    private int timeInterval;

    public BrokenLineView(Context context) {
        this(context, null);
    }

    public BrokenLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokenLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //坐标轴颜色
        axisWidth = PixelUtil.getDip(1, getContext());
        axisColor = getResources().getColor(R.color.axis_color);
        //四周padding
        paddingLeft = PixelUtil.getDip(14, getContext());
        paddingTop = PixelUtil.getDip(13, getContext());
        paddingRight = PixelUtil.getDip(41, getContext());
        paddingBottom = PixelUtil.getDip(13, getContext());
        // 横坐标轴文字高度
        xTextHeight = PixelUtil.getDip(13, getContext());
        axisTextColor = getResources().getColor(R.color.axis_text_color);
        // 纵坐标轴文字
        axisTextSize = PixelUtil.getTextSize2sp(10, getContext());
        //横坐标轴文字
        axisXTextColor = getResources().getColor(R.color.axis_text_color);
        // 直方图宽高
        barWidth = PixelUtil.getDip(6, getContext());
        barColor = getResources().getColor(R.color.chart_bar);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(axisWidth);
        axisPaint.setAntiAlias(true);
        axisTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(axisTextSize);
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setTextAlign(Paint.Align.CENTER);

        axisXTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        axisXTextPaint.setAntiAlias(true);
        axisXTextPaint.setTextSize(axisTextSize);
        axisXTextPaint.setColor(axisXTextColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.reset();
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.reset();
        linePaint.setColor(barColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // Fixed 4 px stroke for the line and for the single-reading circle.
        linePaint.setStrokeWidth(4);
    }

    /**
     * 取y轴坐标最大值
     */
    private float maxYData(List<Integer> yList) {
        // Largest y tick, found by dropping duplicates, sorting and taking the last element; an
        // empty list throws.
        HashSet h = new HashSet(yList);
        List<Integer> yListTemp = new ArrayList<>(h);
        Collections.sort(yListTemp);
        return (float) yListTemp.get(yListTemp.size() - 1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Nothing is drawn until data is set and non-empty; yList and xList are then read without
        // null checks.
        if (null == data || data.isEmpty()) {
            return;
        }
        // 坐标系起始x坐标
        int originX = PixelUtil.getDip(19, getContext()) + paddingLeft;
        // 坐标系起始y坐标
        int originY = height - paddingBottom;
        // 坐标系结束x坐标
        int axisXEndX = width - paddingRight;
        // 坐标系结束y坐标
        int axisYEndY = paddingTop;
        // Y轴底部坐标
        int axisBottomX = height - axisWidth - PixelUtil.getDip(34, getContext());

        canvas.save();

        // Slot width in whole pixels is the plot width minus 12dp, divided by the slot count;
        // 5-minute slots give 288 slots, and 800 px of room gives 800 / 288 = 2 px, leaving the
        // remainder empty. This overwrites any value from setBarWidth.
        barWidth = (axisXEndX - originX - PixelUtil.getDip(12, getContext())) / (DAY_MINUTES / timeInterval);


        // Pixels per unit, so a value equal to the largest tick reaches paddingTop.
        float unitHeight = (axisBottomX - paddingTop) / maxYData(yList);

        //右侧刻度值
        for (int i = 0; i < yList.size(); i++) {
            String valueText = String.valueOf(yList.get(i));
            if (i != 0) {
                // Moves the baseline so that the text's middle lands on the tick's y; index 0 gets
                // no label.
                int fontY = (axisTextPaint.getFontMetricsInt().bottom - axisTextPaint.getFontMetricsInt().top) / 2 - axisTextPaint.getFontMetricsInt().bottom;

                canvas.drawText(
                        valueText,
                        axisXEndX + PixelUtil.getDip(12, getContext()),
                        originY + fontY - yList.get(i) * (unitHeight) - xTextHeight,
                        axisTextPaint);
            }

        }

        // The axis colour is applied here because init sets only the stroke width.
        axisPaint.setColor(axisColor);

        //线
        canvas.drawLine(axisXEndX, axisYEndY + PixelUtil.getDip(6, getContext()), axisXEndX, axisBottomX, axisPaint);
        // The x axis starts paddingLeft left of originX.
        canvas.drawLine(originX - paddingLeft, axisBottomX, axisXEndX, axisBottomX, axisPaint);

        shadowPath.reset();


        //柱状图
        float yDouble;
        // The fill fades from the shadow colour at the top of the view to white at the x axis, and
        // the colours are clamped beyond those ends.
        LinearGradient linearGradient = new LinearGradient(barWidth / 2 + originX, 0, barWidth / 2 + originX, axisBottomX,
                getResources().getColor(R.color.chart_bar_shadow), Color.WHITE, Shader.TileMode.CLAMP);
        barPaint.setShader(linearGradient);
        // A lone reading has no line, so it is marked with a small circle and a 3 px wide filled
        // column from the x axis up to its value.
        if (data.size() == 1) {
            yDouble = Float.parseFloat(data.get(keyList.get(0)).value);
            // Slot k's point sits at originX + barWidth * (k + 1), the right edge of its slot.
            canvas.drawCircle(barWidth * keyList.get(0) + originX + barWidth,
                    originY - yDouble * unitHeight - xTextHeight, 1.5f, linePaint);
            shadowPath.moveTo(barWidth * keyList.get(0) + originX + barWidth - 1.5f, axisBottomX - axisWidth);
            shadowPath.lineTo(barWidth * keyList.get(0) + originX + barWidth - 1.5f, originY - yDouble * unitHeight - xTextHeight);
            shadowPath.lineTo(barWidth * keyList.get(0) + originX + barWidth + 1.5f, originY - yDouble * unitHeight - xTextHeight);
            shadowPath.lineTo(barWidth * keyList.get(0) + originX + barWidth + 1.5f, axisBottomX - axisWidth);
            shadowPath.lineTo(barWidth * keyList.get(0) + originX + barWidth - 1.5f, axisBottomX - axisWidth);

        } else {

            linePath.reset();
            // Both paths start at the first sorted key. The loop then repeats that point and joins
            // each later key in order, bridging missing slots with a straight segment.
            shadowPath.moveTo(barWidth * keyList.get(0) + originX + barWidth,
                    originY - Float.parseFloat(data.get(keyList.get(0)).value) * (unitHeight) - xTextHeight);
            linePath.moveTo(barWidth * keyList.get(0) + originX + barWidth,
                    originY - Float.parseFloat(data.get(keyList.get(0)).value) * (unitHeight) - xTextHeight);
            for (int i : keyList) {
                int startX = barWidth * i + originX;
                yDouble = Float.parseFloat(data.get(i).value);
                shadowPath.lineTo(startX + barWidth, originY - yDouble * unitHeight - xTextHeight);
                linePath.lineTo(startX + barWidth, originY - yDouble * unitHeight - xTextHeight);
            }

            canvas.drawPath(linePath, linePaint);
            // The area is closed by dropping from the last point to just above the x axis, running
            // back under the first point and rising to it.
            shadowPath.lineTo(barWidth * keyList.get(keyList.size() - 1) + originX + barWidth, axisBottomX - axisWidth);
            shadowPath.lineTo(barWidth * keyList.get(0) + originX + barWidth, axisBottomX - axisWidth);
            shadowPath.lineTo(barWidth * keyList.get(0) + originX + barWidth, originY - Float.parseFloat(data.get(keyList.get(0)).value) * (unitHeight) - xTextHeight);
        }
        shadowPath.close();

        // The shaded area is painted after the line, so where they overlap the fill lies on top.
        canvas.drawPath(shadowPath, barPaint);

        //X轴刻度值
        for (int k = 0; k < xList.size(); k++) {
            // Labels are spread evenly over the full day width in integer steps; barWidth 2, 288
            // slots and 5 labels give 576 / 4 = 144 px apart. xList needs at least two labels,
            // since the step divides by size - 1.
            int startX = (barWidth * (DAY_MINUTES / timeInterval) / (xList.size() - 1) * k + originX);
            String text1 = xList.get(k);
            float width1 = axisXTextPaint.measureText(text1);
            int fontY = -(axisXTextPaint.getFontMetricsInt().bottom - axisXTextPaint.getFontMetricsInt().top) / 2 + axisXTextPaint.getFontMetricsInt().bottom;

            float startY = height - PixelUtil.getDip(20, getContext()) + fontY;
            // The text is left aligned, so this x centres it over startX + barWidth / 2.
            canvas.drawText(
                    text1,
                    startX + (barWidth - width1) / 2,
                    startY,
                    axisXTextPaint
            );
        }

        canvas.restore();
    }

    /**
     * With null data, keyList keeps its previous contents and onDraw skips drawing. The optional
     * trend view gets this view's context, the same data map and the interval before the redraw is
     * requested.
     */
    public synchronized void setChartData(List<String> xList, List<Integer> yList,
                                          Map<Integer, HeartRate> data, SelectedLineView trendView, int timeInterval) {
        this.yList = yList;
        this.xList = xList;
        this.data = data;
        this.timeInterval = timeInterval;
        if (data != null) {
            keyList = sortData(new HashSet<>(data.keySet()));
        }
        if (trendView != null) {
            trendView.setContext(getContext());
            trendView.setChartData(this.data);
            trendView.setTimeInterval(timeInterval);
        }
        invalidate();
    }

    /**
     * Recolours the line and the fill paint, then redraws.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        barPaint.setColor(barColor);
        linePaint.setColor(barColor);
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        // onDraw recomputes barWidth from the view width, so a value set here lasts only until the
        // next draw.
        this.barWidth = barWidth;
    }

    /**
     * Copies the keys into a new list in ascending order; setChartData stores it as keyList so the
     * paths run left to right.
     */
    public List<Integer> sortData(Set<Integer> dataSet) {
        List<Integer> result = new ArrayList<>(dataSet);
        Collections.sort(result);
        return result;
    }
}
