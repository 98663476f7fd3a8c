/*
 * Builds an ordinary update prompt on PtBaseDialog. setText stores the title, content and button
 * text in the arguments bundle, and bindView later reads them into the shared tip layout. The
 * dialog can be closed by touching outside, dims the background to half, and forwards the confirm
 * tap to an optional OnButtonListener.
 */
package com.iflytek.jzapp.ota;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.dialog.PtBaseDialog;

/**
 * 更新普通版本弹窗
 */
public class OtaUpdateDialog extends PtBaseDialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_line;
    private TextView tv_ok;

    @Override
    public void bindView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_line = view.findViewById(R.id.tv_line);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // With no arguments, the views keep whatever the layout defines. An empty or missing title
        // or content hides its view, while an empty button text keeps the layout's label.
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
            String button = (String) getArguments().get("button");
            if (!TextUtils.isEmpty(button)) {
                tv_ok.setText(button);
            }
        }
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    private OnButtonListener mOnButtonListener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_tip_content_center;
    }

    /**
     * Taps do not close the dialog here, and with no listener set the button does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {
            if (mOnButtonListener != null) {
                mOnButtonListener.onClick();
            }
        }
    }

    /**
     * This overload omits the title, so bindView hides the title view. Each call replaces the
     * whole bundle, and the values are only read when bindView runs.
     */
    public void setText(String content, String button) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("button", button);
        this.setArguments(bundle);
    }

    public void setText(String title, String content, String button) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("button", button);
        this.setArguments(bundle);
    }

    public void setOnButtonListener(OnButtonListener onButtonListener) {
        this.mOnButtonListener = onButtonListener;
    }

    public interface OnButtonListener {
        void onClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
