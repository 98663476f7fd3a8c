/*
 * Shows a small centered, non-cancelable progress dialog for cache clearing that can later switch
 * to a completed state with a check image. Text can be supplied through setMsg before or after the
 * dialog is created: before onCreate it is buffered in msg and applied there, afterwards it goes
 * straight to the label.
 */
package com.iflytek.jzapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class ClearCacheDialog extends Dialog {
    private ProgressBar pb_load;
    private String msg;
    private TextView tv_load_dialog;
    private ImageView iv_ok;

    public ClearCacheDialog(@NonNull Context context) {
        // Uses the loading_dialog style; the other constructors take theme or cancel settings from
        // the caller, but onCreate turns cancelation off in every case.
        super(context, R.style.loading_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_clear_cache);
        tv_load_dialog = this.findViewById(R.id.tv_load_dialog);
        pb_load = this.findViewById(R.id.pb_load);
        iv_ok = this.findViewById(R.id.iv_ok);
        // An empty or unset msg leaves the layout's default label.
        if (!TextUtils.isEmpty(msg)) {
            tv_load_dialog.setText(msg);
        }

        // Width and height wrap the content, so the window is sized by the layout and centered on
        // screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


    public void setClearOk() {
        // Before onCreate the views are still null, so a call at that point does nothing and,
        // unlike setMsg, is not remembered.
        if (iv_ok != null) {
            iv_ok.setVisibility(View.VISIBLE);
            tv_load_dialog.setText("已完成");
            pb_load.setVisibility(View.GONE);
        }
    }

    public void setMsg(String msg) {

        if (tv_load_dialog == null) {
            this.msg = msg;
        } else {
            tv_load_dialog.setText(msg);
        }

    }

    public ClearCacheDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ClearCacheDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
