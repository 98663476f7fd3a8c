/*
 * Draws three concentric progress rings, one per metric in the order of the colors, types and max
 * lists, with a label and a coloured dot for each ring in a row beneath them. onMeasure stores the
 * measured size in width and height, and onDraw sizes the rings from those fields. setMax and
 * setProgress replace the max and progressList entries. onDraw pairs progressList index i with
 * colors, types and max at the same index, so each arc is that value divided by its max. Only
 * setProgress requests a redraw; setStrokeWidth and setMax show on the next draw.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class MotionHomePageView extends View {
    private RectF oval = new RectF();
    private Paint arcPaint;
    private TextPaint textPaint;
    public int width;
    public int height;
    private int strokeWidth = 10;//默认圆环宽度
    private int arcPadding = 15;//环之间的间隔
    private int arcMaxDia = 1000;//最外层环的直径
    /**
     * Holds one value per ring and starts as three zeros, so onDraw can index it before
     * setProgress is ever called.
     */
    private List<Float> progressList = new ArrayList<>();
    private int textSize = 40;
    private int textColor = Color.LTGRAY;

    private List<Integer> colors = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    /**
     * Full-circle value for each ring; a ring fills completely once its progress reaches this
     * number.
     */
    private List<Integer> max = new ArrayList<>();

    /**
     * Set when any of the three values passed to setProgress is above zero; only the label dots
     * use it, while each arc checks its own value.
     */
    private boolean isDataExist;

    public MotionHomePageView(Context context) {
        super(context);
        init();
    }


    public MotionHomePageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        colors.add(getResources().getColor(R.color.motion_calories));
        colors.add(getResources().getColor(R.color.motion_distance));
        colors.add(getResources().getColor(R.color.motion_steps));

        types.add("热量");
        types.add("距离");
        types.add("步数");

        max.add(400);
        max.add(6);
        max.add(8000);

        progressList.add(0f);
        progressList.add(0f);
        progressList.add(0f);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both sizes come out equal: the smaller of the width and the height less 20dp, which is
        // kept for the labels, so the rings fit a square above them.
        int mWidth = Math.min(width, height- PixelUtil.dip2px(20));
        int mHeight =  Math.min(height-PixelUtil.dip2px(20), width);
        int cx = mWidth / 2;
        float cy = mHeight / 2;
        canvas.rotate(0, cx, cy);
        canvas.save();
        // Outer ring diameter; for example, an mHeight of 600px with the default 15px padding
        // gives 570px, centred vertically at cy 300.
        arcMaxDia = mHeight - 2 * arcPadding;

        for (int i = 0; i < colors.size(); i++) {
            // Each inner ring is inset by strokeWidth plus arcPadding on every side, 25px per step
            // by default, so ring 1 is 50px narrower than ring 0; horizontal centring uses the
            // full view width.
            float left = (width - arcMaxDia) / 2f + (strokeWidth + arcPadding) * i;
            //绘制底部的圆环
            oval.set(left, cy - (arcMaxDia / 2f - (strokeWidth + arcPadding) * i),
                    left + arcMaxDia - ((strokeWidth + arcPadding) * i) * 2,
                    cy + arcMaxDia / 2f - (strokeWidth + arcPadding) * i);
            arcPaint.setColor(getResources().getColor(R.color.light_white));
            canvas.drawArc(oval, 0, 360, false, arcPaint);

            float progress;
            if (!progressList.isEmpty()) {
                progress = progressList.get(i);
            } else {
                progress = 0f;
            }
            //是否有数据
            if (progress <= 0) {
                //无数据，绘制一段灰色圆弧
                arcPaint.setColor(Color.LTGRAY);
                // With no value, a fixed grey arc is drawn instead: 252°, 259.2° and 266.4° long
                // for rings 0, 1 and 2.
                float sweep = (i * 2 + 70f) / 100 * 360f;
                canvas.drawArc(oval, -180, -sweep, false, arcPaint);
            } else {
                //有数据，按当前值与最大值之比计算要绘制的圆弧角度
                arcPaint.setColor(colors.get(i));
                if (max.isEmpty()) {
                    max.add(400);
                    max.add(6);
                    max.add(8000);
                }
                // The sweep is the share of max times 360; for example, 200 of 400 gives 180°.
                // Arcs start at the left (-180°) and run counter-clockwise because the sweep is
                // negative. Values beyond max, and a zero max, which yields infinity, are capped
                // to a full ring.
                float v = (progress * 1f / max.get(i)) * 360;
                if (v > 360) {
                    v = 360;
                }
                canvas.drawArc(oval, -180, -v, false, arcPaint);
            }


            //x起始坐标，以平分画面宽度来计算，获取每个数据label的x起始坐标
            float x = (width - strokeWidth * 2) / 3f * i;
            //label 后面点的宽度
            int dotWidth = 4;
            //label 之间的间隙宽度
            int interruptWidth = strokeWidth * 2;
            //计算每个label的宽度以作后续动态字体大小
            float labelWidth = (width - strokeWidth * 2) / 3f - dotWidth - interruptWidth;
            //将label 与 点的总宽居中，计算label的字体大小
            float lableTextSize = Math.min(labelWidth / 2, 34);
            textPaint.setTextSize(lableTextSize);
            // Width of a label plus its dot and gap, measured on a two-character label; xPadding
            // then centres that block within its third of the width.
            float labelItemWidth = textPaint.measureText("步数") + dotWidth + interruptWidth;

            float xPadding = (((width - strokeWidth * 2) / 3f - labelItemWidth) / 2);
            if (types.isEmpty()) {
                types.add("热量");
                types.add("距离");
                types.add("步数");
            }
            // Labels sit 20dp plus 10px below the outer ring's bottom edge, and each dot is drawn
            // 10px higher, to the left of its text.
            canvas.drawText(types.get(i), x + strokeWidth * 3 + xPadding, (
                    arcMaxDia / 2f + cy + PixelUtil.dip2px(20) + 10), textPaint);
            //绘制label 后面的点，如果没有数据，点的颜色为浅灰，如果有数据，点的颜色与数据的颜色一致
            arcPaint.setColor(isDataExist ? colors.get(i) : Color.LTGRAY);
            canvas.drawCircle(x + strokeWidth * 2 + dotWidth / 2 + xPadding, arcMaxDia / 2f + cy + PixelUtil.dip2px(20),
                    dotWidth / 2, arcPaint);
        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw reads these fields rather than querying the measured size itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * 设置圆环的宽度
     *
     * @param width
     */
    public void setStrokeWidth(int width) {
        // Changes both the paint and the ring spacing that onDraw derives from strokeWidth; no
        // redraw is requested here.
        this.strokeWidth = width;
        arcPaint.setStrokeWidth(width);
    }

    /**
     * 设置最大值
     */
    public void setMax(int maxCalorie, int maxDistance, int maxSteps) {
        // No redraw is requested, so new maxima appear on the next draw, such as the one
        // setProgress requests.
        max.clear();
        max.add(maxCalorie);
        max.add(maxDistance);
        max.add(maxSteps);
    }

    /**
     * 设置当前值
     */
    public void setProgress(float curCalorie, float curDistance, float curSteps) {

        progressList.clear();
        // The card passes steps, calories, distance, so this stores calories, distance, steps.
        progressList.add(curDistance);
        progressList.add(curSteps);
        progressList.add(curCalorie);

        isDataExist = false;
        if (curCalorie > 0 || curDistance > 0 || curSteps > 0) {
            isDataExist = true;
        }
        // postInvalidate lets callers update the rings from a thread other than the UI thread.
        postInvalidate();
    }


}
