package com.iflytek.jzapp.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class BaseTipDialog extends PtBaseDialog implements View.OnClickListener {
    private TextView mTvConfirm;
    private TextView mTvContent;

    /**
     * Used by the system to rebuild the dialog after the activity is recreated; the content then
     * comes back with the arguments.
     */
    public BaseTipDialog() {
    }

    /**
     * The content is kept in the arguments and shown in bindView. The confirm button only
     * dismisses and reports nothing back.
     */
    public BaseTipDialog(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        setArguments(bundle);
    }

    @Override
    public float getDimAmount() {
        return .5f;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_base_tip;
    }

    @Override
    public void bindView(View v) {
        mTvConfirm = v.findViewById(R.id.confirm_button);
        mTvContent = v.findViewById(R.id.content);
        mTvConfirm.setOnClickListener(this);
        mTvContent.setText(getArguments().getString("content"));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.confirm_button:
                dismiss();
                break;
        }
    }

}
