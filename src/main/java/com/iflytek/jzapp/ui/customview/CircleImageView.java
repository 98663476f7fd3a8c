/*
 * Clips the image to the largest circle that fits inside the padding. onSizeChanged rebuilds the
 * path from the new size, and onDraw clips the canvas to that path around the normal image
 * drawing.
 */
package com.iflytek.jzapp.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像: draws its image clipped to the largest circle that fits the view (inside padding).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClip(w, h);
    }

    private void updateClip(int w, int h) {
        mClipPath.reset();
        // Example: a 100x60 view with 10 px padding on each side has 80x40 of content, radius 20,
        // centre (50, 30).
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(contentW, contentH) / 2f;
        // With no room inside the padding the path stays empty.
        if (radius > 0) {
            mClipPath.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f, radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty path means no size callback has run yet or there is no room; it is rebuilt from
        // the current size, and if it is still empty the clip leaves nothing visible.
        if (mClipPath.isEmpty()) {
            updateClip(getWidth(), getHeight());
        }
        // Save and restore keep the clip to the image drawing only, so nothing drawn on the canvas
        // afterwards is cut to the circle.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
