/*
 * A confirmation dialog with a title and two buttons, shown at four fifths of the screen width
 * over a half-dimmed background. Both button clicks go to the single listener passed to the
 * constructor, so that listener must tell them apart by the clicked view, for example by its id.
 * The listener can also read the data model that setPositiveButton stores on the positive button
 * as its tag.
 */
package com.iflytek.jzapp.ui.device.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;

/**
 * 运动弹出框自定义dialog
 */
public class SportDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    public View.OnClickListener mOnClickListener;
    private TextView mDialogTitle;
    private Button mCancle;

    /**
     * initDialog runs here, so the title and button setters can be called as soon as the dialog is
     * constructed.
     */
    public SportDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        this.mContext = context;
        this.mOnClickListener = onClickListener;
        initDialog();
    }

    private Button mOk;

    private void initDialog() {
        setContentView(R.layout.view_dialog);
        // This only stops outside touches from closing the dialog; the cancelable flag itself is
        // left unchanged.
        setCanceledOnTouchOutside(false);
        mDialogTitle = findViewById(R.id.dialog_title);
        mCancle = findViewById(R.id.cancle);
        mOk = findViewById(R.id.ok);
        mOk.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Window sizing is applied here because the window now exists. For example, a 1080 px wide
        // screen gives a dialog 864 px wide.
        super.onAttachedToWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.5f;
        attributes.width = width * 4 / 5;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
    }

    /**
     * 设置确定按钮文字
     *
     * @param resId    确定文字
     */
    public void setPositiveButton(int resId) {
        mOk.setText(resId);
    }
    /**
     * The model is stored as the button's tag, so the shared listener can read it back with getTag
     * on the clicked view.
     */
    public void setPositiveButton(int resId, SportTotalDataModel sportTotalDataModel) {
        mOk.setText(resId);
        mOk.setTag(sportTotalDataModel);
    }
    @Override
    public void onClick(View v) {
        // Clicks are forwarded without dismissing the dialog, so closing it is up to the listener.
        mOnClickListener.onClick(v);
    }

    public void setDialogTitle(int resId) {
        mDialogTitle.setText(resId);
    }

    /**
     * 否定按钮
     *
     * @param resId
     */
    public void setNegativeButton(int resId) {
        mCancle.setText(resId);
    }

    public void setOnlyIsPositiveButton(boolean isTrue) {
        // GONE, unlike INVISIBLE, frees the cancel button's space so the positive button can take
        // it.
        mCancle.setVisibility(isTrue ? View.GONE : View.VISIBLE);
    }
}
