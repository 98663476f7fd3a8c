package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen host of a picture pager: a background layer whose opacity can be changed, with the
 * pager (set in code) on top of it.
 */
public class MagicalView extends FrameLayout {
    private final View mBackgroundView;
    private final FrameLayout mContentLayout;

    public MagicalView(Context context) {
        this(context, null);
    }

    public MagicalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundView = new View(context);
        mBackgroundView.setAlpha(0f);
        addView(mBackgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLayout = new FrameLayout(context);
        addView(mContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the given view (the pager) into the content layer, replacing what was there.
     */
    public void setMagicalContent(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opacity of the background layer, 0 (transparent) to 1.
     */
    public void setBackgroundAlpha(float alpha) {
        mBackgroundView.setAlpha(alpha);
    }

    /**
     * Colours the background layer; its opacity is set by setBackgroundAlpha.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundView.setBackgroundColor(color);
    }
}
