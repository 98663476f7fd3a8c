/*
 * Shows a single-button notice with an optional title, a message that can be left-aligned, and an
 * optional OK button color. One of the setText overloads fills the fragment arguments before the
 * view is bound, and bindView reads them once. The button dismisses the dialog and then calls the
 * listener, if one is set. setOkTextColor either colors the button at once or, before binding,
 * stores the id for bindView.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class CommonTipDialog extends PtBaseDialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_line;
    private TextView tv_ok;
    private OnButtonListener mOnButtonListener;
    /**
     * Color resource id waiting for bindView; 0 means none.
     */
    private int okTextColorId = 0;

    @Override
    public void bindView(View v) {
        tv_title = v.findViewById(R.id.tv_title);
        tv_content = v.findViewById(R.id.tv_content);
        tv_line = v.findViewById(R.id.tv_line);
        tv_ok = v.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        if (getArguments() != null) {
            String title = (String) getArguments().get("title");
            // An empty or missing title hides the title view; the two-string overloads never set
            // one.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            String content = (String) getArguments().get("content");
            if (!TextUtils.isEmpty(content)) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(content);
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // The layout's label stays unless a non-empty "button" string was passed.
            String button = (String) getArguments().get("button");
            if (!TextUtils.isEmpty(button)) {
                tv_ok.setText(button);
            }

            // getBoolean returns false when "left" is absent, so only overloads called with true
            // left-align the content.
            boolean isLeft = getArguments().getBoolean("left");
            if (isLeft) {
                tv_content.setGravity(Gravity.LEFT);
            }
        }

        // This sits outside the arguments check, so a stored color applies even when setText was
        // never called.
        if (okTextColorId != 0) {
            tv_ok.setTextColor(getContext().getColor(okTextColorId));
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            this.dismiss();
            if (mOnButtonListener != null) {
                mOnButtonListener.onClick();
            }
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_tip;
    }

    /**
     * Before bindView, tv_ok is null and the id is kept. After binding, the id is resolved through
     * getColor and applied immediately.
     */
    public void setOkTextColor(int color) {
        if (tv_ok == null) { // 未初始化
            this.okTextColorId = color;
        } else {
            tv_ok.setTextColor(getContext().getColor(color));
        }
    }

    /**
     * Each overload replaces the whole Bundle, so values from any earlier setText call are
     * dropped.
     */
    public void setText(String content, String button) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("button", button);
        setArguments(args);
    }

    public void setText(String content, String button, boolean isLeft) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("button", button);
        args.putBoolean("left", isLeft);
        setArguments(args);
    }

    public void setText(String title, String content, String button) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("button", button);
        setArguments(args);
    }

    public void setText(String title, String content, String button, boolean isLeft) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("button", button);
        args.putBoolean("left", isLeft);
        setArguments(args);
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean getCancelOutside() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnButtonListener(OnButtonListener mOnButtonListener) {
        this.mOnButtonListener = mOnButtonListener;
    }

    public interface OnButtonListener {
        void onClick();
    }
}
