/*
 * A RelativeLayout that inflates R.layout.title_bar into itself, caches its child views, and
 * routes clicks on the left back area, the left close area and the right area to a single
 * TitleBarClick callback. Every constructor runs init, which inflates, looks the views up, then
 * wires the listeners, so the setters work right after construction. The bar starts GONE and
 * appears only through show or a direct setVisibility call. The remaining public methods change
 * the cached children's text, image, size, enablement and visibility.
 */
package com.iflytek.jzapp.ui.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.jzapp.R;

/**
 * 自定义实现的标题
 */
public class TitleBar extends RelativeLayout {

    /**
     * Clickable area that reports titleCloseClick; hideLeftClose removes it with GONE, so it takes
     * no space.
     */
    private LinearLayout toolbar_left_close;
    //tool_bar   -- 标题整体************************************************************
    //toolbar_left_parent    --   toolbar_left_image 返回键
    //toolbar_center_parent  --   toolbar_title  标题
    //toolbar_right_parent   --   toolbar_right_image 最右边的图标  toolbar_right_title 最右边的文字
    private RelativeLayout tool_bar;
    private LinearLayout toolbar_left_parent;
    private TextView parrot_tv_title_cancel;
    private LinearLayout toolbar_center_parent;
    private TextView toolbar_title;
    private LinearLayout toolbar_right_parent;
    private TextView toolbar_right_title;
    private ImageView toolbar_right_image;
    private ImageView toolbar_left_image;
    /**
     * May be null; every click listener checks it, so taps before show or setTitleBarClick do
     * nothing. Setting it again replaces the previous callback.
     */
    private TitleBarClick titleBarClick;

    /**
     * One method per clickable region of the bar, called on the UI thread from the view's click
     * listeners.
     */
    public interface TitleBarClick {
        /**
         * 点击了左侧返回
         */
        void titleLeftClick();

        /**
         * 点击了左侧关闭
         */
        void titleCloseClick();

        /**
         * 点击了右侧提示
         */
        void titleRightClick();
    }

    /**
     * Each constructor passes its arguments to the matching RelativeLayout constructor and then
     * calls init, so no constructor leaves the child fields null.
     */
    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CharSequence getRightTitleText() {
        return toolbar_right_title.getText();
    }

    private void initData() {

    }

    /**
     * The listeners read titleBarClick at click time, not when they are attached, so a callback
     * set later still receives clicks.
     */
    private void initListener() {
        toolbar_left_parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarClick != null) {
                    titleBarClick.titleLeftClick();
                }
            }
        });
        // 左侧点击退出的图标
        toolbar_left_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarClick != null) {
                    titleBarClick.titleCloseClick();
                }
            }
        });
        // The listener sits on the right container, so a tap anywhere in it counts, whether on the
        // image or the title; disabling this container through setRightImgEnable or
        // setRight_title_enable stops these clicks.
        toolbar_right_parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarClick != null) {
                    titleBarClick.titleRightClick();
                }
            }
        });
    }

    /**
     * Must run after the layout is inflated; an id missing from title_bar would leave its field
     * null and fail in initListener.
     */
    private void initView() {
        tool_bar = findViewById(R.id.tool_bar);
        toolbar_left_parent = findViewById(R.id.toolbar_left_parent);
        toolbar_left_close = findViewById(R.id.toolbar_left_close);
        toolbar_left_image = findViewById(R.id.toolbar_left_image);
        parrot_tv_title_cancel = findViewById(R.id.parrot_tv_title_cancel);
        toolbar_center_parent = findViewById(R.id.toolbar_center_parent);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_right_parent = findViewById(R.id.toolbar_right_parent);
        toolbar_right_title = findViewById(R.id.toolbar_right_title);
        toolbar_right_image = findViewById(R.id.toolbar_right_image);
    }

    /**
     * Looks the line up on every call; INVISIBLE keeps the space it occupied.
     */
    public void hideBottomLine() {
        ((TextView) findViewById(R.id.tv_line_base)).setVisibility(View.INVISIBLE);
    }

    /**
     * attachToRoot is true, so the layout's views become children of this bar. initView must
     * precede initListener, because the listeners are set on the fields it fills.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this, true);
        initView();
        initData();
        initListener();
        setVisibility(View.GONE);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the back area's space in the layout.
     */
    public void hideLeftBack() {
        toolbar_left_parent.setVisibility(View.INVISIBLE);
    }

    public void hideLeftClose() {
        toolbar_left_close.setVisibility(View.GONE);
    }

    public void hideTitleBarTitle() {
        toolbar_title.setVisibility(GONE);
    }

    /**
     * Returns false for both INVISIBLE and GONE.
     */
    public boolean isLeftBackVisible() {
        return toolbar_left_parent.getVisibility() == View.VISIBLE;
    }

    public void setRightImg(int resouceId) {
        toolbar_right_image.setImageResource(resouceId);
    }

    public void setRightImgEnable(boolean flag) {
        toolbar_right_image.setEnabled(flag);
        toolbar_right_parent.setEnabled(flag);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightImgVisibility(int visisle) {
        toolbar_right_image.setVisibility(visisle);
    }

    public void setRightTitle(String right_title) {
        toolbar_right_title.setText(right_title);
    }

    public void setRightTitleBG(int resourceId) {
        toolbar_right_title.setBackgroundResource(resourceId);
    }

    /**
     * colorId is a color resource id resolved through ContextCompat, not an ARGB value.
     */
    public void setRightTitleColor(int colorId) {
        toolbar_right_title.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * Size is in scaled pixels, so 14 gives 14sp.
     */
    public void setRightTitleSize(int size) {
        toolbar_right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightTitleVisibility(int visisle) {
        toolbar_right_title.setVisibility(visisle);
    }

    /**
     * Both arguments are dimension resource ids, converted to whole pixels before they are
     * applied.
     */
    public void setRightTitleWidthHeight(int width_res, int height_res) {
        Resources res = getResources();
        toolbar_right_title.setWidth(res.getDimensionPixelSize(width_res));
        toolbar_right_title.setHeight(res.getDimensionPixelSize(height_res));
    }

    public void setRight_title_enable(boolean flag) {
        toolbar_right_title.setEnabled(flag);
        toolbar_right_parent.setEnabled(flag);
    }


    /**
     * A null or empty title is ignored, and the previous text stays; use hideTitleBarTitle to
     * remove it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            toolbar_title.setText(title);
    }

    public void setTitleBarClick(TitleBarClick titleBarClick) {
        this.titleBarClick = titleBarClick;
    }

    /**
     * Replaces any existing filters on the title; with Maxlength 5, setting "Settings" afterwards
     * shows "Setti".
     */
    public void setTitlemMaxLength(int Maxlength) {
        InputFilter[] filters = {new InputFilter.LengthFilter(Maxlength)};
        toolbar_title.setFilters(filters);                                             //设置输入长度
    }

    /**
     * Stores the callback before making the bar visible, so the first tap already reaches it.
     */
    public void show(TitleBarClick titleBarClick) {
        setTitleBarClick(titleBarClick);
        setVisibility(View.VISIBLE);
    }

    public void showLeftBack() {
        toolbar_left_parent.setVisibility(View.VISIBLE);
    }

    public void showLeftClose() {
        toolbar_left_close.setVisibility(View.VISIBLE);
    }
}
