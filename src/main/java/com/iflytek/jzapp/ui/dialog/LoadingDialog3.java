/*
 * Same as LoadingDialog2 except that it inflates the loadingview3 layout. Back can cancel it,
 * outside taps cannot, and a message set before the first show is stored and applied in onCreate.
 */
package com.iflytek.jzapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class LoadingDialog3 extends Dialog {
    private TextView tv_load_dialog;
    private String msg;

    public LoadingDialog3(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog3(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog3(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back cancels the dialog, but an outside tap does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loadingview3);
        tv_load_dialog = this.findViewById(R.id.tv_load_dialog);
        // A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(msg)) {
            tv_load_dialog.setText(msg);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setMsg(String msg) {
        // After creation the text view is updated directly, even with null or empty text.
        if (tv_load_dialog == null) {
            this.msg = msg;
        } else {
            tv_load_dialog.setText(msg);
        }
    }
}
