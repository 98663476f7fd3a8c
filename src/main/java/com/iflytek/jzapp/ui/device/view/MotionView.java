/*
 * Draws a horizontally scrollable bar chart with tick labels on a right-hand y axis, a bottom
 * axis, one rounded-top bar per key of the data map, and an x label under each slot. setChartData
 * supplies labels, ticks, values keyed by slot index and a type bitmask, rescales the ticks
 * through updateListY and resets the value bubble width. Dragging scrolls through scrollTo within
 * [-maxOffset, 0], and releasing flings with a Scroller that computeScroll advances. A short tap
 * selects a slot, whose bar is then drawn opaque with a guide line and a bubble showing its value.
 * onDraw recomputes barSpace and maxOffset, which the touch handling reads afterwards.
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
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MotionView extends View {
    private Paint axisPaint;
    private TextPaint axisTextPaint;//y轴文字
    private TextPaint axisXTextPaint;//x轴文字
    private TextPaint barTextPaint;//柱子上显示的文字
    private Paint barPaint;//柱子
    private Paint selectedBarLine;//柱子下线
    private Paint selectedBarTopBg;//选中的柱子名称的背景色

    //UI position
    private List<String> xList;
    private List<Float> yList;
    /**
     * Bar value for each x slot index; slots without a key get no bar but still get their x label.
     */
    private Map<Integer, Float> data;

    /**
     * Touch-down position, kept until ACTION_UP so that onClick tests where the gesture started.
     */
    public float x = 0f;
    public float y = 0f;

    private float lastX;
    /**
     * Vertical shift applied to the guide line's top end and to the value bubble.
     */
    private int translateY;

    /**
     * Width of the value bubble; initAirBubblesWidth resets it per data type, and onDraw widens it
     * whenever the selected text plus 14dp does not fit.
     */
    private float selectedRecycleWidth = PixelUtil.dip2px(105); //所有类型热量、距离、步数中，内容最长的宽度作为末尾往前推的基础


    /**
     * Count of ACTION_MOVE events in the current gesture; isMove treats 5 or more as a drag rather
     * than a tap.
     */
    private int moveX;

    //chart style
    private int axisWidth = PixelUtil.getDip(1, getContext());//边框宽度
    private int axisColor = getResources().getColor(R.color.axis_color);
    /**
     * These two are raw pixels; paddingTop times 3 is the top of the plot area and the highest
     * point a tap may select from.
     */
    private int paddingLeft = 40;
    private int paddingTop = 40;
    private int paddingRight = PixelUtil.getDip(40, getContext());
    private int paddingBottom = PixelUtil.getDip(36, getContext());
    private int axisTextSize = PixelUtil.getTextSize2sp(10, getContext());
    private int axisTextColor = getResources().getColor(R.color.axis_text_color);
    private int axisXTextColor = getResources().getColor(R.color.axis_text_color);
    private int barWidth = PixelUtil.dip2px(12);//单个柱状图的宽度
    private int barSpace = PixelUtil.dip2px(33);//柱状图的间距
    private int barColor = getResources().getColor(R.color.chart_bar);

    private List<Integer> keyList = new ArrayList<>();
    private int axisBottomX;

    /**
     * Index of the highlighted slot; -1 matches no key, so no bar is highlighted until a tap
     * selects one.
     */
    private int selected = -1;//单选的日期
    /**
     * Bitmask tested below: 1 steps, 2 calories, 4 distance, 64 daily average.
     */
    private int type;
    private int barNum = 7;



    public MotionView(Context context) {
        this(context, null);
    }

    /**
     * Builds every paint from the current colour and size fields and creates a new Scroller;
     * setBarColor calls this again so the bar paints pick up the new colour.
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
        scroller = new Scroller(getContext());
    }

    public MotionView(Context context,
                      @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionView(Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Steps take priority over calories, then distance; for example, type 65 (1 | 64) gives 68dp.
     * A type with none of bits 1, 2 and 4 leaves the current width unchanged.
     */
    private void initAirBubblesWidth(int type) {
        //根据数据类型设置气泡的初始宽度，64 表示日均
        if (((type & 1) == 1) && ((type & 64) == 64)) {
            selectedRecycleWidth = PixelUtil.dip2px(68);//日均步
        } else if (((type & 1) == 1)) {
            selectedRecycleWidth = PixelUtil.dip2px(48);//步
        } else if (((type & 2) == 2) && ((type & 64) == 64)) {
            selectedRecycleWidth = PixelUtil.dip2px(66);//日均热量
        } else if ((type & 2) == 2) {
            selectedRecycleWidth = PixelUtil.dip2px(51);//热量
        } else if ((type & 4) == 4) {
            if ((type & 64) == 64) {
                selectedRecycleWidth = PixelUtil.dip2px(63);//日均距离
            } else {
                selectedRecycleWidth = PixelUtil.dip2px(41);//距离
            }
        }
    }

    /**
     * Returns the largest value by removing duplicates, sorting ascending and taking the last
     * element; an empty list throws IndexOutOfBoundsException.
     */
    private float maxYData(List<Float> yList) {
        Set<Float> yValue = new HashSet<>(yList);
        List<Float> newList = new ArrayList<>(yValue);
        Collections.sort(newList);// 按照正序排序
        return newList.get(newList.size() - 1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int maxOffset;

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // Nothing is drawn until setChartData has supplied a non-empty map.
        if (data != null && data.size() != 0) {
            //y轴文字
            float maxY = maxYData(yList);

            //算出左右padding
            float yWidth = axisTextPaint.measureText(String.valueOf(maxY));
            int xPadding = PixelUtil.dip2px(4) + paddingLeft;
            // The plot's left edge ends up at 20dp, and onClick uses the same 20dp when mapping
            // taps to slots.
            xPadding = PixelUtil.getDip(20, getContext());

            //y轴所在的x坐标
            int paddingRight = width - this.paddingRight;
            //算出上下padding
            int factTop = paddingTop * 3;
            // Bottom axis y; bar bases and the scale both measure up from here, leaving
            // paddingBottom below for the x labels.
            axisBottomX = height - paddingBottom;
            //绘制x轴和y轴

            canvas.save();
            // The View has already shifted the canvas by -scrollX; translating back keeps the axes
            // fixed, while bars and labels add getScrollX themselves so only they move.
            canvas.translate(getScrollX(), 0);

            int barsWidth = paddingRight - (xPadding);
            // Spreads barNum bars across the plot width; for example, a 900px plot with 7 bars of
            // 36px gives (900 - 252) / 7 = 92px per gap after integer division.
            barSpace = (barsWidth - barWidth * barNum) / barNum;

            // Pixels per unit, chosen so that the largest tick lands on factTop.
            float yScale = ((float) (axisBottomX - factTop) / maxYData(yList));
            Paint.FontMetricsInt fontMetricsInt = axisTextPaint.getFontMetricsInt();
            // Offset from a y position to the baseline that centres the text's height on that
            // position.
            int baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;

            for (int i = 0; i < yList.size(); i++) {
                // Tick 0 lies on the bottom axis and gets no label.
                if (i != 0) {
                    float y = axisBottomX + baseline - yList.get(i) * yScale;
                    // The '###' pattern prints the tick as a whole number.
                    DecimalFormat format = new DecimalFormat("###");
                    String simpleY = format.format(yList.get(i));
                    canvas.drawText(simpleY, paddingRight + PixelUtil.dip2px(4), y, axisTextPaint);
                }
            }
            canvas.drawLine(paddingRight, factTop, paddingRight, axisBottomX, axisPaint);
            canvas.drawLine(xPadding, axisBottomX, paddingRight, axisBottomX, axisPaint);

            //绘制柱子
            for (Integer integer : keyList) {
                try {
                    // The 19px is added to every slot, so bars, x labels and onClick all agree on
                    // where a slot starts.
                    int left = xPadding + 19/*阿拉伯数字补齐的宽度*/ + (barSpace + barWidth) * integer + getScrollX();
                    int right = left + barWidth;

                    float top = axisBottomX - data.get(integer) * yScale;

                    // Keeps bars inside the chart area as they scroll; the clip is undone by the
                    // restore at the end of onDraw.
                    canvas.clipRect(xPadding - paddingLeft, paddingTop, paddingRight, axisBottomX + paddingBottom);

                    Path path = new Path();
                    path.moveTo(left, axisBottomX);

                    // A tall bar gets straight sides up to half a bar width below its top, then a
                    // semicircle cap. For a short bar the cap oval is mirrored around the axis, so
                    // only its upper half, a half ellipse as tall as the bar, shows.
                    if (top + barWidth / 2f <= axisBottomX) {
                        path.lineTo(left, top + barWidth / 2f);
                        path.arcTo(left, top, right, top + barWidth, -180, 180, false);
                        path.lineTo(right, axisBottomX);
                    } else {
                        path.arcTo(left, top, right, axisBottomX + data.get(integer) * yScale, -180, 180, false);
                    }
                    path.lineTo(left, axisBottomX);
                    path.close();

                    if (integer != selected) {
                        // Unselected bars are drawn at alpha 94 out of 255.
                        barPaint.setAlpha(96 - 2);
                        //绘制柱状图(内容)
                        canvas.drawPath(path, barPaint);
                    } else {
                        barPaint.setAlpha(255);
                        //绘制柱状图（内容）
                        canvas.drawPath(path, barPaint);
                        // 绘制选中柱子的指示线
                        float y = axisBottomX - data.get(integer) * yScale;
                        // The guide line runs from the plot top, shifted by translateY, down to
                        // the bar top.
                        canvas.drawLine(left + barWidth / 2f, this.translateY + factTop, left + barWidth / 2f, y, selectedBarLine);
                        String selectValue = "";
                        // Units follow the type bits in the same priority as initAirBubblesWidth;
                        // distance keeps up to two decimals, so 3.456 becomes 3.46km, and bit 64
                        // adds the daily-average prefix.
                        if ((type & 1) == 1) {//步数
                            DecimalFormat format = new DecimalFormat("###");
                            String simpleY = format.format(data.get(integer));
                            selectValue = simpleY + "步";
                        } else if ((type & 2) == 2) {//热量
                            DecimalFormat format = new DecimalFormat("###");
                            String simpleY = format.format(data.get(integer));
                            selectValue = simpleY + "kcal";
                        } else if ((type & 4) == 4) {//距离
                            DecimalFormat format = new DecimalFormat("###.##");
                            String simpleY = format.format(data.get(integer));
                            selectValue = simpleY + "km";
                        }
                        if ((type & 64) == 64) {
                            selectValue = String.format("日均%s", selectValue);
                        }

                        float textWidth = barTextPaint.measureText(selectValue);
                        // The bubble grows to the text width plus 14dp and never shrinks here, so
                        // later selections keep the widest width until setChartData resets it.
                        if (PixelUtil.dip2px(14) + textWidth >= selectedRecycleWidth) {
                            selectedRecycleWidth = PixelUtil.dip2px(14) + textWidth;
                        }
                        Paint.FontMetrics fontMetrics = barTextPaint.getFontMetrics();
                        float textRectHeight = fontMetrics.bottom - fontMetrics.top;
                        // This simplifies to factTop - fontMetrics.bottom, so the text's descent
                        // ends on factTop, inside a bubble that spans textRectHeight above it.
                        float textY = factTop - textRectHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

                        // Centres the bubble horizontally on the bar.
                        float leftRadius = left + (barWidth / 2f) - (selectedRecycleWidth / 2f);
                        //画圆角矩形
                        RectF r2 = new RectF();

                        // For slot 0 the sum works out to xPadding - paddingLeft + barWidth / 2
                        // plus scrollX, which pins the bubble near the plot's left edge.
                        if (selected == 0) {
                            //第一个柱子的气泡靠左对齐
                            leftRadius -= left - xPadding + paddingLeft - selectedRecycleWidth / 2f;
                            leftRadius += getScrollX();
                            float recycleRadius = (selectedRecycleWidth - textWidth) / 2f;
                            canvas.drawText(selectValue, leftRadius + recycleRadius, textY + translateY, barTextPaint);
                            //绘制气泡背景（圆角矩形）
                            r2.set(leftRadius, factTop - textRectHeight + translateY, leftRadius + selectedRecycleWidth, factTop + translateY);
                        } else if (selected == xList.size() - 1) {
                            //最后一个柱子的气泡向左偏移
                            leftRadius -= (selectedRecycleWidth / 2f - 90) + axisWidth;
                            //画文字
                            float recycleRadius = (selectedRecycleWidth - textWidth) / 2f;
                            // The last slot's bubble has been moved left by half its width less
                            // 90px, plus the axis width (15px plus axisWidth for a 210px bubble);
                            // the text is then centred in it as in the other branches.
                            canvas.drawText(selectValue, leftRadius + recycleRadius, textY + translateY, barTextPaint);
                            //绘制气泡背景（圆角矩形）
                            r2.set(leftRadius, factTop - textRectHeight + translateY, leftRadius + selectedRecycleWidth, factTop + translateY);
                        } else {
                            float recycleRadius = (selectedRecycleWidth - textWidth) / 2f;
                            canvas.drawText(selectValue, leftRadius + recycleRadius, textY + translateY, barTextPaint);

                            //绘制气泡背景（圆角矩形）
                            r2.set(leftRadius, factTop - textRectHeight + translateY, leftRadius + selectedRecycleWidth, factTop + translateY);
                        }
                        // Only the outline is drawn, since selectedBarTopBg uses the stroke style.
                        canvas.drawRoundRect(r2, 100, 100, selectedBarTopBg);
                    }
                } catch (Exception e) {
                    // A failure while drawing one bar is printed, and the loop carries on with the
                    // next key.
                    e.printStackTrace();
                }
            }

            // Labels every slot in xList, including slots without data, centred under the slot's
            // bar position.
            for (int i = 0; i < xList.size(); i++) {
                //x位置向右平移barWidth  x位置+左边隙
                int left = xPadding  + (barSpace + barWidth) * i + 19 + getScrollX();
                //时间文字
                String time = xList.get(i);
                float xDimen = axisXTextPaint.measureText(time);
                Paint.FontMetricsInt fontMetricsInt2 = axisXTextPaint.getFontMetricsInt();
                int baseline2 = (fontMetricsInt2.bottom - fontMetricsInt2.top) / 2 - fontMetricsInt2.bottom;
                // The x label baseline is placed 20dp above the view bottom, adjusted by the
                // centring offset and the axis width.
                int spaceHeight = PixelUtil.getDip(20, getContext());
                float yStart;
                //x轴文字的基线位置
                yStart = height - spaceHeight - baseline2 + axisWidth;
                canvas.drawText(time, left + (barWidth - xDimen) / 2f, yStart, axisXTextPaint);
            }
            // How far the content extends past the visible plot; for example, 30 slots of 128px in
            // a 900px plot give 2940px. Dragging and flings are limited to [-maxOffset, 0], and
            // before the first draw with data this is 0.
            maxOffset = xList.size() * (barWidth + barSpace) - (paddingRight - xPadding);
            maxOffset = maxOffset >= 0 ? maxOffset : 0;//数据量小不超范围不可滚动
            canvas.restore();
        }
    }

    private Scroller scroller;

    @Override
    public void computeScroll() {
        // Advances an active fling by one step and keeps redrawing until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // Clears any leftover tracker; ACTION_UP and ACTION_CANCEL already set it to null.
                if (tracker != null) {
                    tracker.clear();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                // The tracker is created lazily on the first move, so a gesture without moves
                // never flings.
                if (tracker == null) {
                    tracker = VelocityTracker.obtain();
                }
                if (tracker != null) {
                    tracker.addMovement(event);
                }
                // Adds the finger's horizontal delta to the scroll; the clamp keeps scrollX
                // between -maxOffset and 0, so content only moves left of its start.
                int offset = (int) (getScrollX() + (event.getX() - lastX));
                moveX++;
                scrollTo(Math.max(Math.min(0, offset), -maxOffset), 0);
            }
            lastX = event.getX();
            break;
            case MotionEvent.ACTION_CANCEL:
                setTracker();
                moveX = 0;
                break;
            case MotionEvent.ACTION_UP:
                setTracker();
                // The fling starts first, then onClick decides whether the gesture was a tap;
                // moveX is reset afterwards for the next gesture.
                onClick(x, y);
                moveX = 0;
                break;
        }
        // Every event triggers a redraw, which also shows a new selection; returning true keeps
        // the rest of the gesture coming to this view.
        this.invalidate();
        return true;
    }

    private boolean isMove() {
        return moveX >= 5;
    }

    private void onClick(float x, float y) {
        if (isMove() || xList == null) {
            return;
        }
        // Reverses the slot formula from onDraw; for example, with 20dp + 19 at 79px, a 128px step
        // and scrollX -256, a tap at 400 gives (400 + 256 - 79) / 128 = 4. Truncation gives a gap
        // to the slot on its left, and taps left of slot 0 give 0 or a negative index that matches
        // no bar.
        int selected = (int) (x - (getScrollX() + PixelUtil.dip2px(20) + 19)) / (barSpace + barWidth);
        if (selected >= xList.size()) {
            return;
        }
        //点击位置高于图表顶部时不选中
        if (y < paddingTop * 3) {
            return;
        }
        this.selected = selected;
    }

    private VelocityTracker tracker;

    private void setTracker() {
        if (tracker != null) {
            // Velocity is in pixels per second; half of it starts a fling from the current scroll,
            // bounded to -maxOffset through 0.
            tracker.computeCurrentVelocity(1000);
            scroller.forceFinished(true);
            scroller.fling(getScrollX(), 0, (int) (tracker.getXVelocity() * 0.5), 0, -maxOffset, 0, 0, 0);
            // The tracker is recycled and set to null, so the next gesture obtains a fresh one.
            tracker.recycle();
        }
        tracker = null;
    }

    public void setBarNum(int num) {
        this.barNum = num;
        // onDraw derives barSpace from barNum, so this redraw re-spaces the bars.
        invalidate();
    }


    public void setBarWidth(int barWidth) {
        // No redraw is requested; the new width shows on the next draw.
        this.barWidth = barWidth;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        init();
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    /**
     * Stores references to the given lists and map, and updateListY may rewrite yList in place.
     * data must be non-null, and the current selection index is kept.
     */
    public void setChartData(List<String> xList, List<Float> yList, Map<Integer, Float> data, int type) {
        this.yList = yList;
        this.xList = xList;
        this.data = data;
        this.type = type;
        keyList.clear();
        keyList.addAll(data.keySet());
        updateListY();
        initAirBubblesWidth(type);
        invalidate();
    }

    private void updateListY() {
        List<Float> values = new ArrayList<>(data.values());
        // When the largest value reaches the top tick, rebuilds six ticks from 0 with a step of
        // yList[1] times (multiple + 1); for example, ticks 0 to 10000 by 2000 with a maximum of
        // 12000 give multiple 1 and new ticks 0 to 20000 by 4000.
        if (!values.isEmpty() && maxYData(values) >= maxYData(yList)) {
            //数据最大值超出刻度时，按倍数扩大y轴刻度
            int multiple = (int) (maxYData(values) / maxYData(yList));
            float j = yList.get(1);
            yList.clear();
            for (int i = 0; i <= 5; i++) {
                yList.add(i * j * (multiple + 1));
            }
        }
    }


}
