/*
 * Bottom dialog with one text field for editing a nickname, returned through
 * SettingNickNameCallBack. setName puts the starting text into the arguments bundle, bindView
 * copies it into the field and sets the clear-button and OK state, and a TextWatcher keeps both in
 * step as the user types. getDialogSizeWithLocation sizes the window and raises the soft keyboard
 * on the field; both cancel and a successful OK dismiss the dialog and hide the keyboard.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.iflytek.base.lib_app.jzapp.callback.SettingNickNameCallBack;
import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.jzapp.R;

/**
 * 设置昵称弹窗
 */
public class SettingNickNameDialog extends PtBaseDialog implements View.OnClickListener {
    private EditText et_name;
    private ImageView iv_clear;
    private AppCompatButton bt_cancel;
    private AppCompatButton bt_ok;
    private SettingNickNameCallBack callBack;

    private void initListener() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, shows the clear icon and enables OK; the
                // trimmed check in onClick handles the all-space case.
                if (s.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                    bt_ok.setEnabled(true);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    bt_ok.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with empty text, which hides this icon and disables
                // OK.
                et_name.setText("");
            }
        });
    }

    @Override
    public void bindView(View v) {
        et_name = v.findViewById(R.id.et_name);
        iv_clear = v.findViewById(R.id.iv_clear);
        bt_cancel = v.findViewById(R.id.bt_cancel);
        bt_ok = v.findViewById(R.id.bt_ok);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        // The watcher is attached before setText below, so prefilling the name already fires it;
        // the explicit state block after it repeats that state and also covers the case where no
        // text is set.
        initListener();
        String name = "";
        if (getArguments() != null) {
            name = getArguments().getString("name");
            if (!TextUtils.isEmpty(name)) {
                et_name.setText(name);
            }
        }
        if (!TextUtils.isEmpty(name)) {
            iv_clear.setVisibility(View.VISIBLE);
            bt_ok.setEnabled(true);
        } else {
            iv_clear.setVisibility(View.GONE);
            bt_ok.setEnabled(false);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_setting_nick_name;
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
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Raises the soft keyboard on et_name as part of sizing the window.
        InputMethodUtil.showInputSoft(et_name);
    }

    /**
     * Takes effect only when bindView next reads the arguments, so call it before the dialog's
     * view is created.
     */
    public void setName(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel: {
                // The keyboard is hidden on both exit paths, cancel and successful OK.
                dismiss();
                InputMethodUtil.hideInputMethod(et_name);
            }
            break;
            case R.id.bt_ok: {
                // Trimmed so a name of only spaces counts as empty: "  " passes the watcher's
                // length check and enables OK, but lands here in the toast branch and leaves the
                // dialog open.
                String name = et_name.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    if (callBack != null) {
                        callBack.setNickName(name);
                    }
                    dismiss();
                    InputMethodUtil.hideInputMethod(et_name);
                } else {
                    GlobalToast.showToast("请输入内容");
                }
            }
            break;
        }
    }

    public void setNickNameCallBack(SettingNickNameCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean getCancelOutside()
    {
        return true;
    }
}
