/*
 * Shows a single-button notice with an optional title and a message, filled from fragment
 * arguments that setText writes before the view is bound. An empty title or message hides that
 * view. The button label replaces the layout text only when non-empty. Pressing the button
 * dismisses the dialog and then calls the listener, if one is set.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

/**
 * 标题+中间内容+确定
 */
public class CommonTipContentCenterDialog extends PtBaseDialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_line;
    private TextView tv_ok;
    private CommonTipDialog.OnButtonListener mOnButtonListener;

    @Override
    public void bindView(View v) {
        tv_title = v.findViewById(R.id.tv_title);
        tv_content = v.findViewById(R.id.tv_content);
        tv_line = v.findViewById(R.id.tv_line);
        tv_ok = v.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // Without arguments, the layout's default texts and visibility stay.
        if (getArguments() != null) {
            String title = (String) getArguments().get("title");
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

            // Read under the "button" key, the same key both setText overloads write.
            String button = (String) getArguments().get("button");
            if (!TextUtils.isEmpty(button)) {
                tv_ok.setText(button);
            }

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
        return R.layout.dialog_common_tip_content_center;
    }


    /**
     * Replaces all arguments, so a title from an earlier three-argument call is lost and the title
     * view is hidden.
     */
    public void setText(String content, String button) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("button", button);
        setArguments(args);
    }

    public void setText(String title, String content, String button) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("button", button);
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

    /**
     * Takes CommonTipDialog's listener type, so callers pass an implementation of that interface
     * rather than this class's own.
     */
    public void setOnButtonListener(CommonTipDialog.OnButtonListener mOnButtonListener) {
        this.mOnButtonListener = mOnButtonListener;
    }

    public interface OnButtonListener {
        void onClick();
    }
}
