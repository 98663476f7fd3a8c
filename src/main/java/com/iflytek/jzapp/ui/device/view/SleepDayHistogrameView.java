/*
 * Draws one day's sleep records as coloured blocks along the bottom edge of the view, placing each
 * block by its start and length within the time window given to setSleepInfo. onMeasure caches the
 * view size, and onDraw passes each record through drawAllLine and drawALine, which converts time
 * to pixels and picks a paint with getPaintByStatus. The down position of a tap is kept in x and
 * y, and the up event asks for a redraw. On that redraw, the block under the tap gets a vertical
 * marker and a rounded label showing the record's start text.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SleepDayInfo;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;

public class SleepDayHistogrameView extends View {

    private Paint paint_light;
    private Paint paint_clear;
    private Paint paint_deep;
    private TextPaint paint_text;
    private Paint paint_line;
    private Paint paint_shape;
    private Paint paint_work;
    private int axisWidth = 4;
    private int selected = -1;
    private Context mContext;
    public static final float DURATION = 3600 * 24f;
    public static final String TAG ="SleepDayHistogrameView";
    private long startTime;
    private long endTime;
    private long sumTime;
    public SleepDayHistogrameView(Context context) {
        this(context, null);
    }

    public SleepDayHistogrameView(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public SleepDayHistogrameView(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
    }
    /**
     * Stroke width of the clear-status block; onDraw also uses it to derive paddingTop, the bottom
     * of the tap label.
     */
    public static final float HEIGHT_CLEAR =200.00f;
    private void initView() {
        paint_light =new Paint();
        paint_clear=new Paint();
        paint_deep =new Paint();
        paint_line =new Paint();
        paint_shape=new Paint();
        paint_text = new TextPaint();


        paint_clear.setColor(Color.parseColor("#FFC11D"));
        // Each status has its own stroke width, so each kind of block shows a different height.
        // drawALine centres every stroke on the view's bottom edge, so only half of each width
        // rises above it.
        paint_clear.setStrokeWidth(HEIGHT_CLEAR);

        paint_deep.setColor(Color.parseColor("#8A4DFF"));
        paint_deep.setStrokeWidth(415.3846F);

        paint_light.setColor(Color.parseColor("#CB4CDD"));
        paint_light.setStrokeWidth(238.46153F);


        paint_line.setStrokeWidth(axisWidth/2);
        paint_line.setColor(mContext.getResources().getColor(R.color.color_sleep));

        paint_line.setAntiAlias(true);

        paint_shape.setStrokeWidth(axisWidth);
        paint_shape.setAntiAlias(true);
        paint_shape.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_shape.setStyle(Paint.Style.STROKE);

        paint_text.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_text.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp_10));
        paint_text.setAntiAlias(true);

    }

    private ArrayList<SleepDayInfo> mSleeps;
    private float width;
    private float paddingTop;
    public float x = 0;
    public float y = 0;
    private float sumHigh;

    /**
     * @param canvas
     * @param sleepInfo  一条睡眠记录
     */
    public void drawALine(Canvas canvas,SleepDayInfo sleepInfo) {

        //比例尺
        float scale =1f * width  / sumTime;
        // Time maps to pixels linearly. With width 1000 and sumTime 28800, a record starting 7200
        // after startTime and lasting 3600 begins at x 250 and is 125 long. Record times must use
        // the same unit as startTime and endTime, and endTime must exceed startTime or the scale
        // is not finite.
        float start = (sleepInfo.getStartTime()-startTime) * scale;
        float length = scale * sleepInfo.getDurationTime();

        Paint paint = getPaintByStatus(sleepInfo);//判断是哪种类型的睡眠,在设置色块,返回色块类型

        // 带有tip的处理
        if (paint == null) {
            // Statuses other than deep, light and clear draw nothing and never get a tap label.
            return;
        }
        canvas.drawLine(start, sumHigh, start + length, sumHigh, paint);

        float skipWide = paint.getStrokeWidth();
        // 点击位置落在色块范围内时显示提示
        if (x >= start && x < start + length && (sumHigh - y) <= skipWide / 2) {

            // A hit needs the tap x inside [start, start + length) and the tap no higher above the
            // bottom than half the stroke width, which is the visible block height. The marker
            // runs from paddingTop down to the top of the block.
            canvas.drawLine(start + length / 2, paddingTop, start + length / 2, sumHigh - skipWide / 2, paint_line);

            //补全圆角(点击时,先画一条直线,直线的末尾圆角,然后矩形圆角,最后文字)
            String textInfo = sleepInfo.getStartText();
            float textWith = paint_text.measureText(textInfo);
            RectF oval = new RectF();
            // The label box is 61 by 16 dp, sits just above paddingTop and is normally centred on
            // the block's middle.
            int with_dp = PixelUtil.dip2px(61);
            int hight_dp = PixelUtil.dip2px(16);

            float left = (start + length / 2) - with_dp / 2;
            float right = (start + length / 2) + with_dp / 2;


            Paint.FontMetricsInt fontMetrics = paint_text.getFontMetricsInt();// 获取字体大小 和 top bottom距离字体的距离
            float h = fontMetrics.descent + Math.abs(fontMetrics.ascent);


            // Near either edge the box is pinned axisWidth inside the view instead of centred, so
            // it is not cut off. The text is centred in whichever box is chosen.
            if (left < 0) {
                oval.set(axisWidth, paddingTop - hight_dp, axisWidth + with_dp, paddingTop);


                canvas.drawText(textInfo, axisWidth + (with_dp - textWith) / 2, paddingTop - (hight_dp - h) / 2 - axisWidth, paint_text);
            } else if (right > width) {

                oval.set(width - with_dp - axisWidth, paddingTop - hight_dp, width - axisWidth, paddingTop);
                canvas.drawText(textInfo, width - with_dp - axisWidth + (with_dp - textWith) / 2, paddingTop - (hight_dp - h) / 2 - axisWidth, paint_text);
            } else {
                oval.set(left, paddingTop - hight_dp, right, paddingTop);
                canvas.drawText(textInfo, left + (with_dp - textWith) / 2, paddingTop - (hight_dp - h) / 2 - axisWidth, paint_text);
            }

            canvas.drawRoundRect(oval, 100, 100, paint_shape);
        }
    }


    //绘制全部
    public void drawAllLine(Canvas canvas ,ArrayList<SleepDayInfo> sleepInfos){

        for (int i = 0; i < sleepInfos.size(); i++) {
            // work_sleep records are left out of the chart; getStatus must not return null here.
            if(sleepInfos.get(i).getStatus().equals("work_sleep")) {
                continue;
            }else{
                drawALine(canvas,sleepInfos.get(i));
            }

        }
    }


    /**
     * Any status other than the three known ones returns null, which drawALine treats as nothing
     * to draw.
     */
    public Paint getPaintByStatus(SleepDayInfo sleepInfo) {
        Logger.d(TAG, "getPaintByStatus: "+sleepInfo.getStatus());
        if (sleepInfo.getStatus().equals("deep_sleep")){
            return paint_deep;
        }else if(sleepInfo.getStatus().equals("light_sleep")){
            return paint_light;
        }else  if (sleepInfo.getStatus().equals("clear")){
            return paint_clear;
        }else{
            return null;
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // paddingTop centres a HEIGHT_CLEAR-tall band in the view. A 400 px view gives (400 - 200)
        // / 2 = 100.
        paddingTop = (sumHigh-HEIGHT_CLEAR) / 2;
        if (mSleeps != null) {
            drawAllLine(canvas,mSleeps);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        sumHigh = getMeasuredHeight();
        Logger.d(TAG, "width= "+width+" high: "+sumHigh);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored; the hit test runs in drawALine during the
                // redraw requested on release.
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        return true;
    }



    /**
     * 设置睡眠数据
     *
     * @param sleepInfos
     */
    public void setSleepInfo(ArrayList<SleepDayInfo> sleepInfos,long startTime,long endTime) {
        this.mSleeps=sleepInfos;
        this.startTime =startTime;
        this.endTime =endTime;

        // sumTime is the window length that drawALine divides the width by.
        sumTime = endTime-startTime;
        invalidate();

    }






}
