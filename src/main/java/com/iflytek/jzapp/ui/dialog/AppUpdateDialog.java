/*
 * Shows an app update prompt with a version label, a change log and two actions. setText must be
 * called before the dialog is shown, because bindView reads those values back from the arguments.
 * The confirm button forwards to onClickListener without dismissing, while the close icon forwards
 * to close and then dismisses.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class AppUpdateDialog extends PtBaseDialog implements View.OnClickListener {
    public View.OnClickListener onClickListener;
    public View.OnClickListener close;

    @Override
    public void bindView(View v) {
        TextView tv_version = v.findViewById(R.id.tv_version);
        TextView tv_content = v.findViewById(R.id.tv_content);
        TextView tv_ok = v.findViewById(R.id.tv_ok);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        tv_ok.setOnClickListener(AppUpdateDialog.this);
        iv_close.setOnClickListener(AppUpdateDialog.this);
        // Without arguments the texts keep their layout defaults and the non-cancelable settings
        // below are skipped.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String version = bundle.getString("version");
            String changeLog = bundle.getString("changeLog");
            String force = bundle.getString("force");
            tv_version.setText(version);
            tv_content.setText(changeLog);
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
            TextUtils.equals("2", force);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Both listeners receive null instead of the clicked view, so they must not rely
                // on their argument.
                if (onClickListener != null)
                    onClickListener.onClick(null);
                break;
            case R.id.iv_close:
                if (close != null) {
                    close.onClick(null);
                }
                dismiss();
                break;
        }
    }

    /**
     * Either listener may be null; its button then does nothing, apart from the close icon's
     * dismiss.
     */
    public void setListener(View.OnClickListener onClickListener, View.OnClickListener close) {
        this.onClickListener = onClickListener;
        this.close = close;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_update;
    }

    public void setText(String version, String changeLog, String force) {
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        bundle.putString("changeLog", changeLog);
        bundle.putString("force", force);
        setArguments(bundle);
    }
}
