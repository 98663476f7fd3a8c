/*
 * Shows a one-button message dialog built on PtBaseDialog. A caller stores the content, an
 * optional hint and the button label through setText, which puts them in the fragment arguments
 * before showing. bindView reads them back when the view is created. Tapping the button dismisses
 * the dialog and then calls the optional listener. Outside taps don't close it.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class PtSimpleOnButtonDialog extends PtBaseDialog implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvButton;
    private TextView mTvTextView;

    private OnButtonListener mOnButtonListener;

    @Override
    public int getLayoutRes() {
        return R.layout.parrot_dialog_simple_one_button;
    }

    @Override
    public boolean getCancelOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void bindView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvButton = view.findViewById(R.id.tv_ok);
        mTvTextView = view.findViewById(R.id.tv_hint);
        mTvButton.setOnClickListener(this);


        // Empty or missing content and button values keep the layout's default texts. The hint
        // view is hidden unless a hint is given, so the two-argument setText always leaves it
        // hidden.
        if (getArguments() != null) {
            String content = (String) getArguments().get("content");
            if (!TextUtils.isEmpty(content)) {
                mTvContent.setText(content);
            }
            String hint = (String) getArguments().get("hint");
            if (!TextUtils.isEmpty(hint)) {
                mTvTextView.setVisibility(View.VISIBLE);
                mTvTextView.setText(hint);
            } else {
                mTvTextView.setVisibility(View.GONE);
            }
            String button = (String) getArguments().get("button");
            if (!TextUtils.isEmpty(button)) {
                mTvButton.setText(button);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK view is registered with this listener; the dialog is dismissed before the
        // callback runs.
        if (v.getId() == R.id.tv_ok) {
            dismiss();
            if (null != mOnButtonListener) {
                mOnButtonListener.onClick();
            }
        }
    }

    public interface OnButtonListener {
        void onClick();
    }

    public void setOnButtonListener(OnButtonListener listener) {
        mOnButtonListener = listener;
    }

    /**
     * Replaces any earlier arguments with a new Bundle. Like any setArguments call, it belongs
     * before the fragment is added.
     */
    public void setText(String content, String button) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("button", button);
        this.setArguments(bundle);
    }


    public void setText(String content, String mHint, String button) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("hint", mHint);
        bundle.putString("button", button);
        this.setArguments(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
