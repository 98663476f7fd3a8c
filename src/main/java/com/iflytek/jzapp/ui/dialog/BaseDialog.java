package com.iflytek.jzapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 弹框基类: keeps the context, the screen width in pixels and the display density (rounded to a
 * whole factor, used to turn dp sizes into pixels). A subclass builds its view into mCreateView
 * and installs it in onCreate.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    protected int mScreenWidth;
    protected int mDensity;
    protected View mCreateView;

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mDensity = Math.max(1, Math.round(dm.density));
    }
}
