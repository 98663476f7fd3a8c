/*
 * Shows a firmware upgrade prompt that the user cannot dismiss. onCreate locks cancellation,
 * inflates the shared tip layout, fills the views through bindView, then stretches the window to
 * full width with a half-strength dim. Tapping the confirm view only forwards to the
 * OnButtonListener, so closing the dialog or starting the upgrade is left to that listener.
 */
package com.iflytek.jzapp.ota;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

/**
 * 固件强制升级弹窗
 */
public class OTAForceDialog extends Dialog implements View.OnClickListener{

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_line;
    private TextView tv_ok;

    /**
     * Requires setContentView to have run first; otherwise findViewById returns null and the
     * setOnClickListener call below throws. The text comes from fixed literals rather than
     * arguments, and because the content literal is non-empty the content view is always shown
     * with the upgrade warning.
     */
    public void bindView(){
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_line = findViewById(R.id.tv_line);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        if(!TextUtils.isEmpty("")){
            tv_title.setText("");
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty("发现新的固件版本，请立即升级，否则影响正常使用")){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText("发现新的固件版本，请立即升级，否则影响正常使用");
        } else {
            tv_content.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty("立即升级")){
            tv_ok.setText("立即升级");
        }
    }

    /**
     * MATCH_PARENT spans the screen width, WRAP_CONTENT lets the height follow the layout, and
     * dimAmount 0.5 darkens the screen behind to half. The attributes must be written back with
     * setAttributes for the window to apply them.
     */
    public void getDialogSizeWithLocation(){
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        float dim = 0.5f;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dim;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    private OnButtonListener mOnButtonListener;

    /**
     * Only the confirm view is wired to this handler. With no listener set, the tap does nothing
     * and the dialog stays open.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_ok) {
            if (mOnButtonListener != null) {
                mOnButtonListener.onClick();
            }
        }
    }

    public OTAForceDialog(@NonNull Context context) {
        super(context, R.style.parrot_dialog_style);
    }

    public void setOnButtonListener(OnButtonListener onButtonListener){
        this.mOnButtonListener = onButtonListener;
    }

    public interface OnButtonListener {
        void onClick();
    }


    public OTAForceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The cancelable flag passed here is overridden to false in onCreate.
     */
    public OTAForceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches are both disabled, so the dialog closes only when code
        // dismisses it, for example from the button listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common_tip_content_center);
        bindView();
        getDialogSizeWithLocation();
    }
}
