/*
 * Bottom-sheet dialog for picking one of two genders as a string code, reporting it through a
 * SexCallback on confirm. A caller passes the current code with setSex, which stores it in the
 * arguments bundle; bindView reads it back, wires the four views and sets the initial selection.
 * Clicks on the two options update the shared sex field and enable OK; OK hands the field to the
 * callback and dismisses.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.callback.SexCallback;
import com.iflytek.jzapp.R;

/**
 * <p>
 * 选择性别弹窗
 **/

public class SelectGenderDialog extends PtBaseDialog implements View.OnClickListener {
    /**
     * Current code: "0" or empty means nothing chosen, "1" selects the tv_man option, and any
     * other value selects the tv_woman option.
     */
    private String sex = "0";
    private SexCallback sexCallback;
    private TextView tv_man;
    private TextView tv_woman;
    private Button bt_cancel;
    private Button bt_ok;

    @Override
    public void bindView(View v) {
        tv_man = v.findViewById(R.id.tv_man);
        tv_woman = v.findViewById(R.id.tv_woman);
        bt_cancel = v.findViewById(R.id.bt_cancel);
        bt_ok = v.findViewById(R.id.bt_ok);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        Bundle data = getArguments();
        if (data != null) {
            sex = data.getString("sex");
        }
        // OK stays disabled until an option is chosen, so the initial "0" cannot be confirmed; a
        // missing "sex" key yields null, which isEmpty also treats as unchosen.
        if (TextUtils.equals("0", sex) || TextUtils.isEmpty(sex)) {
            bt_ok.setEnabled(false);
        } else {
            if (TextUtils.equals("1", sex)) {
                tv_man.setSelected(true);
                tv_woman.setSelected(false);
                bt_ok.setEnabled(true);
            } else {
                tv_woman.setSelected(true);
                tv_man.setSelected(false);
                bt_ok.setEnabled(true);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_gender;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void getDialogSizeWithLocation() {
        int width = getResources().getDisplayMetrics().widthPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();
        // Full screen width in pixels, pinned to the bottom edge with content height.
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man: {
                tv_man.setSelected(true);
                tv_woman.setSelected(false);
                sex = "1";
                bt_ok.setEnabled(true);
            }
            break;
            case R.id.tv_woman: {
                tv_woman.setSelected(true);
                tv_man.setSelected(false);
                sex = "2";
                bt_ok.setEnabled(true);
            }
            break;
            case R.id.bt_cancel: {
                dismiss();
            }
            break;
            case R.id.bt_ok: {
                if (sexCallback != null) {
                    sexCallback.sex(sex);
                }
                dismiss();
            }
        }
    }

    /**
     * Stored as an argument rather than in the field, so it only takes effect when bindView next
     * runs; call it before the view is bound.
     */
    public void setSex(String sex) {
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        setArguments(bundle);
    }

    public void setSexCallback(SexCallback sexCallback) {
        this.sexCallback = sexCallback;
    }
}
