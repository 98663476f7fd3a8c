package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;

/**
 * 睡眠周统计图表
 */
public class SleepWeekHistogrameView extends View {
    public static final String TAG = "SleepWeekHistogrameView";
    private Paint paint_deep;
    private Paint paint_light;
    private Paint paint_clear;
    private float x_width;
    private float y_gap;
    private float view_width;

    public SleepWeekHistogrameView(Context context) {
        this(context,null);
    }

    public SleepWeekHistogrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SleepWeekHistogrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化画笔、柱宽和柱间隔
     */
    private void init(){
        paint_deep = new Paint();
        paint_light = new Paint();
        paint_clear = new Paint();
        paint_deep.setColor(Color.parseColor("#8A4DFF"));
        paint_light.setColor(Color.parseColor("#CB4CDD"));
        paint_clear.setColor(Color.parseColor("#FFC11D"));
        // view_width is read in the constructor, before any measure pass, so the measured width is
        // still 0 at this point.
        view_width = getMeasuredWidth();
        x_width = 50; // 柱宽
        y_gap = 108; // 柱间隔
        // z_gap is the even spacing that would fit 7 columns across view_width, e.g. (1080 -
        // 50*7)/6 ≈ 121.7. It is only logged; the columns use the fixed y_gap.
        float z_gap = (view_width - x_width * 7)/ 6;
        Logger.d(TAG,"z_gap = "+z_gap);
    }

    /**
     * 绘制矩形 绘制一个矩形模块。
     * 矩形有3块，根据深睡浅睡清醒比例划分。
     * 一副睡眠曲线有7个矩形。
     * @param left   矩阵的左边坐标
     * @param right  矩阵的右边坐标
     * @param bd0    深度睡眠时间
     * @param bd1    浅睡时间
     * @param bd2    清醒时间
     * @param canvas 绘图板
     */
    public void drawAColumn(float left,float right,int bd0,int bd1,int bd2,Canvas canvas){
        // The y axis is flipped in draw(), so y=0 is the bottom edge and the blocks stack upward:
        // deep from 0 to bd0, light up to bd0+bd1, clear on top. Durations are used directly as
        // pixel heights, e.g. 70,80,100 gives bands 0-70, 70-150 and 150-250.
        canvas.drawRect(left,bd0,right,0,paint_deep);
        canvas.drawRect(left, bd0+bd1,right, bd0,paint_light);
        canvas.drawRect(left, bd0+bd1+bd2,right, bd0+bd1,paint_clear);
    }

    /**
     * 绘制周一
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawMon(int bd0,int bd1,int bd2,Canvas canvas){
        // A day with all three values 0 draws nothing, but its slot stays reserved, so the later
        // days do not shift left.
        if (bd0==0&&bd1==0&&bd2==0)return;
        drawAColumn(0,x_width,bd0,bd1,bd2,canvas);
    }

    /**
     * 绘制周二
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawTue(int bd0,int bd1,int bd2,Canvas canvas){
        if (bd0==0&&bd1==0&&bd2==0)return;
        // Column n (Monday = 0) spans n*(x_width+y_gap) to that plus x_width, e.g. Tuesday 158-208
        // and Sunday 948-998.
        drawAColumn(x_width+y_gap,2*x_width+y_gap,bd0,bd1,bd2,canvas);
    }

    /**
     * 绘制周三
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawWed(int bd0,int bd1,int bd2,Canvas canvas){
        if (bd0==0&&bd1==0&&bd2==0)return;
        drawAColumn(2*x_width+2*y_gap,3*x_width+2*y_gap,bd0,bd1,bd2,canvas);
    }

    /**
     * 绘制周四
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawThu(int bd0,int bd1,int bd2,Canvas canvas){
        if (bd0==0&&bd1==0&&bd2==0)return;
        drawAColumn(3*x_width+3*y_gap,4*x_width+3*y_gap,bd0,bd1,bd2,canvas);
    }

    /**
     * 绘制周五
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawFri(int bd0,int bd1,int bd2,Canvas canvas){
        if (bd0==0&&bd1==0&&bd2==0)return;
        drawAColumn(4*x_width+4*y_gap,5*x_width+4*y_gap,bd0,bd1,bd2,canvas);
    }

    /**
     * 绘制周六
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawSat(int bd0,int bd1,int bd2,Canvas canvas){
        if (bd0==0&&bd1==0&&bd2==0)return;
        drawAColumn(5*x_width+5*y_gap,6*x_width+5*y_gap,bd0,bd1,bd2,canvas);
    }

    /**
     * 绘制周日
     * @param bd0   深睡
     * @param bd1   浅睡
     * @param bd2  清醒
     * @param canvas
     */
    public void drawSun(int bd0,int bd1,int bd2,Canvas canvas){
        if (bd0==0&&bd1==0&&bd2==0)return;
        drawAColumn(6*x_width+6*y_gap,7*x_width+6*y_gap,bd0,bd1,bd2,canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 反转Y轴
        canvas.translate(0,canvas.getHeight());
        canvas.scale(1,-1);

        drawMon(70,80,100,canvas);// 周一 深睡 浅睡 清醒
        drawTue(80,30,23,canvas);// 周二
        drawWed(20,32,212,canvas);// 周三
        drawThu(30,80,122,canvas);// 周四
        drawFri(60,78,37,canvas);// 周五
        drawSat(40,60,30,canvas); // 周六
        drawSun(37,67,78,canvas);// 周日
    }
}
