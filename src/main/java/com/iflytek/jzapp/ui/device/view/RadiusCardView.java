/*
 * Clips the card to a rounded rectangle in draw() instead of using CardView's own radius and
 * elevation, which are both set to zero. Each frame builds a path that rounds either the top pair
 * of corners or all four, depending on the flag that updateRadius sets.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The card that holds the sport data under the map. updateRadius(true) rounds only its top
 * corners (the map ends above it); updateRadius(false) rounds all four.
 */
public class RadiusCardView extends CardView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private boolean topOnly;
    private float cornerRadius;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp in pixels; at density 3 the corners are 48 px.
        cornerRadius = 16 * getResources().getDisplayMetrics().density;
        setRadius(0);
        setCardElevation(0);
    }

    public void updateRadius(boolean topOnly) {
        this.topOnly = topOnly;
        invalidate();
    }

    public boolean isTopOnly() {
        return topOnly;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float r = cornerRadius;
        // Radii are x,y pairs per corner, clockwise from top-left. The first four values round
        // top-left and top-right, and the zeros leave the bottom corners square.
        float[] radii = topOnly
                ? new float[]{r, r, r, r, 0, 0, 0, 0}
                : new float[]{r, r, r, r, r, r, r, r};
        clip.reset();
        clip.addRoundRect(rect, radii, Path.Direction.CW);
        // Restoring to this count after super.draw keeps the clip from reaching anything drawn
        // later on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
