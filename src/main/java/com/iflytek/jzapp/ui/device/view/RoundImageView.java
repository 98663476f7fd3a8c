/*
 * ImageView that clips its drawing to a rounded rectangle whose corner size comes from the
 * RoundImageView styleable. onLayout records the laid-out size, and onDraw builds the clip path
 * from that size before letting ImageView draw, so nothing is clipped before the first layout.
 */
package com.iflytek.jzapp.ui.device.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.jzapp.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    public float width, height;
    private float mRadius;
    private boolean mIsCircle;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by raw index within the RoundImageView styleable; the radius defaults to
        // 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        mRadius = a.getDimension(1, 0);//获取圆角半径
        mIsCircle = a.getBoolean(0, false);//获取是否为圆形
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping only happens when both sides exceed the radius. Each corner is a quadratic
        // curve whose control point is the true corner, so a radius of 20 starts the top edge at
        // x=20 and ends it 20px before the right edge.
        if (width > mRadius && height > mRadius) {
            Path path = new Path();
            path.moveTo(mRadius, 0);
            path.lineTo(width - mRadius, 0);
            path.quadTo(width, 0, width, mRadius);
            path.lineTo(width, height - mRadius);
            path.quadTo(width, height, width - mRadius, height);
            path.lineTo(mRadius, height);
            path.quadTo(0, height, 0, height - mRadius);
            path.lineTo(0, mRadius);
            path.quadTo(0, 0, mRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
