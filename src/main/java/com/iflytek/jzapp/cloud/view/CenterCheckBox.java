/*
 * Takes the button drawable that the CheckBox style supplied, removes it as the real button so
 * CompoundButton neither draws it nor reserves space for it, and draws it centred itself in
 * onDraw. drawableStateChanged keeps the taken drawable in step with the checked and pressed
 * states, and verifyDrawable lets it invalidate this view.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

/**
 * A text-less CheckBox whose button drawable is drawn in the middle of the view instead of at its
 * start: the toggle buttons (bold, italic, ...) of the note editor bar.
 */
public class CenterCheckBox extends AppCompatCheckBox {
    private Drawable mCenterDrawable;

    public CenterCheckBox(Context context) {
        super(context);
        takeButtonDrawable();
    }

    public CenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        takeButtonDrawable();
    }

    public CenterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        takeButtonDrawable();
    }

    /**
     * Runs once in each constructor, after the superclass has applied its attributes; a drawable
     * set later through setButtonDrawable is drawn by the superclass instead.
     */
    private void takeButtonDrawable() {
        Drawable button = CompoundButtonCompat.getButtonDrawable(this);
        if (button != null) {
            mCenterDrawable = button;
            setButtonDrawable(null);
            // Done after setButtonDrawable(null), which clears the old drawable's callback; in the
            // other order the drawable could not invalidate this view.
            mCenterDrawable.setCallback(this);
            mCenterDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mCenterDrawable != null && mCenterDrawable.isStateful()) {
            mCenterDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mCenterDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterDrawable != null) {
            int w = mCenterDrawable.getIntrinsicWidth();
            int h = mCenterDrawable.getIntrinsicHeight();
            // Drawables without an intrinsic size, such as plain colours, report -1 and are
            // stretched over the whole view.
            if (w <= 0 || h <= 0) {
                w = getWidth();
                h = getHeight();
            }
            // E.g. a 24x24 drawable in a 48x40 view gets bounds from 12,8 to 36,32.
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            mCenterDrawable.setBounds(left, top, left + w, top + h);
            mCenterDrawable.draw(canvas);
        }
    }
}
