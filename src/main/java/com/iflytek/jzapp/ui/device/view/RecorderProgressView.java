/*
 * Draws a circular progress ring: a full background circle stroked in one color, with an arc in
 * the progress color on top whose sweep is proportional to a 0–100 progress value. initParam reads
 * the colors, stroke width and starting progress from the RecorderProgressView styleable
 * attributes. onSizeChanged supplies the drawing size, and setProgress clamps the value and
 * requests a redraw.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.jzapp.R;

public class RecorderProgressView extends View {

    private int progressColor;
    private int backGroundColor;
    private float width;
    private float height;
    private float progressWidth;
    private float radius;
    private float progress;
    private final Paint paint = new Paint();

    public RecorderProgressView(Context context) {
        super(context);
        initParam(context, null, 0);
    }

    public RecorderProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParam(context, attrs, 0);
    }

    public RecorderProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs, defStyleAttr);
    }

    private void initParam(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by raw position within the RecorderProgressView styleable, so these
        // indices must match that styleable's attribute order; when unset, the stroke width falls
        // back to 20px and the progress to 0.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecorderProgressView, defStyleAttr, 0);
        progressColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), R.color.color_3AA5F0));
        backGroundColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.color_e8e8e8));
        progressWidth = typedArray.getDimension(3, 20.0f);
        progress = typedArray.getFloat(1, 0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // 画圆形背景
        paint.setColor(backGroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        // The circle is inset by half the stroke width so the stroke stays inside a circle whose
        // radius is half the view's shorter side.
        canvas.drawCircle(width / 2, height / 2, radius - progressWidth / 2, paint);
        // 绘制圆形进度
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressWidth);
        RectF rectF = new RectF(width / 2 - radius + progressWidth / 2, height / 2 - radius + progressWidth / 2, width / 2 + radius - progressWidth / 2, height / 2 + radius - progressWidth / 2);
        // The arc starts at 270 degrees, the top of the circle, and sweeps clockwise; a progress
        // of 25 covers 90 degrees.
        canvas.drawArc(rectF, 270, progress / 100 * 360, false, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The shorter side sets the radius so the ring fits in views that are not square; radius
        // stays 0 until the first size change.
        if (w > h) {
            radius = h / 2f;
        } else {
            radius = w / 2f;
        }
    }

    public void setProgress(int progress) {
        // Clamps into 0..100, so -5 becomes 0 and 150 becomes 100.
        if (progress <= 0) {
            this.progress = 0;
        } else {
            this.progress = Math.min(progress, 100);
        }
        invalidate();
    }
}
