package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose compound drawables are drawn at a fixed size (set with setBounds, in dp),
 * so app icons of any size line up in the share grid.
 */
public class ShareTextView extends AppCompatTextView {
    private int drawableWidth;
    private int drawableHeight;

    public ShareTextView(Context context) {
        super(context);
    }

    public ShareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size, in dp, of the drawables set afterwards. */
    public void setBounds(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        drawableWidth = (int) (widthDp * density + 0.5f);
        drawableHeight = (int) (heightDp * density + 0.5f);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
                                                        Drawable bottom) {
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            return;
        }
        for (Drawable d : new Drawable[]{left, top, right, bottom}) {
            if (d != null) {
                d.setBounds(0, 0, drawableWidth, drawableHeight);
            }
        }
        setCompoundDrawables(left, top, right, bottom);
    }
}
