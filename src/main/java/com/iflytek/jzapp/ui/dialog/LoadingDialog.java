/*
 * Shows a centered, non-cancelable loading dialog with an optional message. The message can be set
 * before or after the dialog is created. Before creation it is stored in msg and applied in
 * onCreate; after creation it goes straight to the text view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class LoadingDialog extends Dialog {
    private TextView tv_load_dialog;
    private String msg;

    public LoadingDialog(@NonNull Context context) {
        // Uses the loading_dialog style; the other constructors leave the theme to the caller.
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither back nor an outside tap closes it, so the code that opened it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loadingview);
        tv_load_dialog = this.findViewById(R.id.tv_load_dialog);
        // A null or empty message hides the text line instead of showing blank space.
        if (!TextUtils.isEmpty(msg)) {
            tv_load_dialog.setVisibility(View.VISIBLE);
            tv_load_dialog.setText(msg);
        } else {
            tv_load_dialog.setVisibility(View.GONE);
        }
        // Wrap-content size and center gravity keep the window as small as its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setMsg(String msg) {
        // tv_load_dialog stays null until onCreate, which runs on the first show, so earlier
        // messages are stored and applied then.
        if (tv_load_dialog == null) {
            this.msg = msg;
        } else {
            if (!TextUtils.isEmpty(msg)) {
                tv_load_dialog.setVisibility(View.VISIBLE);
                tv_load_dialog.setText(msg);
            } else {
                tv_load_dialog.setVisibility(View.GONE);
            }
        }
    }
}
