/*
 * Draws a fixed three-part sleep-stage legend for deep, light and awake sleep. Each part is a thin
 * solid strip at the top with a taller block below that fades from a stage colour to white.
 * onMeasure stores the usable width (measured width minus 20 dp), and onDraw splits it into 115
 * units. Deep sleep gets 41 units, light sleep 44 and awake 24, with 3 dp gaps between the parts.
 * Block sizes are fixed constants, so the public time fields do not affect what is drawn.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

/**
 * 睡眠类型色块
 */
public class SleepView extends View {
    private Paint onePaint, twoPaint;
    private int deepColorId,lightColorId,awakeColorId;
    private boolean mExistData;
    private int secondAwakeColorId; //清醒时间渐变色
    private int secondDeepColorId; //深度睡眠渐变色
    private int secondLightColorId; //浅度睡眠渐变色
    /**
     * Pixels per width unit, recomputed on every draw from widthUsed.
     */
    public float perWidth = 0; //单位像素
    public long deepTime;  //深度睡眠的长度
    public long lightTime;  //浅度睡眠的长度
    public long awakeTime;  //清醒时间的长度

    public int mHigh;
    public int mWidth;
    private int widthUsed;
    private final static int DEFAULT_DEEP_WIDTH=41;//深度睡眠默认宽度
    /**
     * Together the three defaults take 109 of the 115 units, leaving 6 units unused at the right.
     */
    private final static int DEFAULT_LIGHT_WIDTH=44;//浅度睡眠默认宽度
    private final static  int DEFAULT_AWAKE_WIDTH=24;//清醒默认宽度

    private static final String TAG = SleepView.class.getSimpleName();
    private float mDeepWidth;//深度睡眠 控件宽度
    private float mLightWidth;//浅度睡眠 控件宽度
    private float mAwakeWidth;//清醒时间 控件宽度
    private Context mContext;


    public SleepView(Context context) {
        this(context, null);
    }

    public SleepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }

    /**
     * Only forces a redraw; the drawing reads no data, so the output stays the same.
     */
    public void setSleepData(){
        invalidate();
    }


    /**
     * Lays the strips and gradient blocks left to right from 15 dp; e.g. widthUsed 900 gives
     * perWidth ≈ 7.83 and widths of about 321, 344 and 188 px.
     */
    @Override

    public void onDraw(Canvas canvas) {
        int top = PixelUtil.dip2px(4);
        // Gradient block height: 81 dp plus 5 dp.
        int height = PixelUtil.dip2px(81+5);
        int marginHorizontal = PixelUtil.dip2px(3);
        int left = PixelUtil.dip2px(15);
        deepColorId = R.color.color_sleep;
        lightColorId= R.color.color_light_sleep;
        awakeColorId=R.color.color_sober;
        secondDeepColorId=R.color.color_gradient_second_deep;
        secondLightColorId=R.color.color_gradient_second_light;
        secondAwakeColorId=R.color.color_gradient_awake;
        // widthUsed is 0 until onMeasure runs, which would give zero-width blocks.
        perWidth = ((float) widthUsed/115) ;  //算出每单位所占像素
        mAwakeWidth= perWidth*DEFAULT_AWAKE_WIDTH;
        mLightWidth=  perWidth*DEFAULT_LIGHT_WIDTH;
        mDeepWidth=  perWidth * DEFAULT_DEEP_WIDTH;

        onePaint.setColor(mContext.getResources().getColor(deepColorId));
        // Top strips span y 0 to top (4 dp); the gradient blocks start where the strips end.
        canvas.drawRect(left, 0f, left+ mDeepWidth, top, onePaint);
        onePaint.setColor(mContext.getResources().getColor(lightColorId));
        canvas.drawRect(left+ mDeepWidth +marginHorizontal,0f, marginHorizontal+ mDeepWidth +mLightWidth +left,top,onePaint);
        onePaint.setColor(mContext.getResources().getColor(awakeColorId));
        canvas.drawRect(left+ mDeepWidth +marginHorizontal+ mLightWidth +marginHorizontal, 0f, marginHorizontal+ mDeepWidth +marginHorizontal+mLightWidth +mAwakeWidth +left,top,onePaint);

        // Fades the deep colour to white straight down the block's height; CLAMP keeps the end
        // colours beyond the span.
        LinearGradient linearGradient=new LinearGradient(
                left, top,
                left,height + top,
                new int[]{this.getResources().getColor(secondDeepColorId),Color.WHITE},
                null,
                Shader.TileMode.CLAMP
        );
        // One paint is reused for all three blocks, so each block's shader replaces the previous
        // one before its draw.
        twoPaint.setShader(linearGradient);
        canvas.drawRect(left, top, left+ mDeepWidth, height + top,twoPaint);
        // Start and end share an x, so this fade runs straight down. The same holds
        // for the awake block.
        LinearGradient linearGradient2=new LinearGradient(
                left+ mDeepWidth +marginHorizontal, top,
                left+ mDeepWidth +marginHorizontal, height + top,
                new int[]{this.getResources().getColor(secondLightColorId),Color.WHITE},
                null,
                Shader.TileMode.CLAMP
        );
        twoPaint.setShader(linearGradient2);
        canvas.drawRect(marginHorizontal+ mDeepWidth +left, top, marginHorizontal+ mDeepWidth +mLightWidth +left,height + top, twoPaint);
        LinearGradient linearGradient3=new LinearGradient(
                left+ mDeepWidth +marginHorizontal+ mLightWidth +marginHorizontal, top,
                left+ mDeepWidth +marginHorizontal+ mLightWidth +marginHorizontal, height + top,
                new int[]{this.getResources().getColor(secondAwakeColorId),Color.WHITE},
                null,
                Shader.TileMode.CLAMP
        );
        twoPaint.setShader(linearGradient3);
        canvas.drawRect(left+ mDeepWidth +marginHorizontal+ mLightWidth +marginHorizontal, top, marginHorizontal+ mDeepWidth +marginHorizontal+mLightWidth +mAwakeWidth +left,height + top, twoPaint);
    }

    private void initView(){
        onePaint = new Paint();
        onePaint.setAntiAlias(true);
        twoPaint = new Paint();
        twoPaint.setAntiAlias(true);
    }

    /**
     * 记录测量尺寸及可用宽度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHigh=this.getMeasuredHeight();
        mWidth=this.getMeasuredWidth();
        // Leaves 20 dp of the measured width outside the area the blocks are scaled to.
        widthUsed=mWidth-PixelUtil.dip2px(20);
    }

}
