/*
 * setName stores the current speaker name in the arguments before the dialog is shown, and
 * bindView reads it back to fill the field. A text watcher keeps the clear icon and the OK button
 * in step with whether the field holds any text. On either button, the callback, if set, gets the
 * checkbox state, and for OK also the trimmed name; then the keyboard is hidden and the dialog
 * closes. getDialogSizeWithLocation places the window full width at the bottom with half dim and
 * raises the keyboard on the name field.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.PtBaseDialog;

/**
 * Bottom dialog that renames a speaker of a transcript. The box "apply to all" decides whether
 * every paragraph of that speaker is renamed or only the one tapped; both outcomes report it.
 */
public class SpeakerRenameDialog extends PtBaseDialog implements View.OnClickListener {
    private EditText et_name;
    private ImageView iv_clear;
    private CheckBox cb_all;
    /**
     * May stay null; then both buttons only close the dialog.
     */
    private RoleReNameCallBack callBack;

    @Override
    public int getLayoutRes() {
        return R.layout.p4_dialog_speaker_rename;
    }

    @Override
    public void bindView(View v) {
        et_name = v.findViewById(R.id.et_name);
        iv_clear = v.findViewById(R.id.iv_clear);
        cb_all = v.findViewById(R.id.cb_all);
        TextView bt_cancel = v.findViewById(R.id.bt_cancel);
        TextView bt_ok = v.findViewById(R.id.bt_ok);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so spaces alone enable OK; onClick trims the text and
                // rejects that case.
                iv_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                bt_ok.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_clear.setOnClickListener(view -> et_name.setText(""));
        // With no arguments, as when setName was never called, the field starts empty and OK
        // starts disabled.
        String name = getArguments() != null ? getArguments().getString("name") : null;
        et_name.setText(name == null ? "" : name);
        // Places the caret after the last character, so typing appends to the old name.
        et_name.setSelection(et_name.getText().length());
        iv_clear.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        bt_ok.setEnabled(!TextUtils.isEmpty(name));
    }

    /**
     * The current speaker name, shown in the field when the dialog opens.
     */
    public void setName(String name) {
        // Kept in the arguments bundle, which bindView reads; call this before the view is built,
        // because the field is filled only there.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        setArguments(bundle);
    }

    public void setNickNameCallBack(RoleReNameCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            if (callBack != null) {
                callBack.CancelDialog(cb_all.isChecked());
            }
            InputMethodUtil.hideInputMethod(et_name);
            dismiss();
        } else if (id == R.id.bt_ok) {
            // Example: "   " trims to empty, so a toast asks for input and the dialog stays open;
            // " Host " is reported as "Host".
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                GlobalToast.showToast("请输入内容");
                return;
            }
            if (callBack != null) {
                callBack.setNickName(name, cb_all.isChecked());
            }
            InputMethodUtil.hideInputMethod(et_name);
            dismiss();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void getDialogSizeWithLocation() {
        // Works on the dialog's window, so the dialog must already be created.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Opens the soft keyboard on the name field; onClick hides it again before each dismiss.
        InputMethodUtil.showInputSoft(et_name);
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    public interface RoleReNameCallBack {
        /**
         * checked: rename every paragraph of this speaker.
         */
        void setNickName(String nickName, boolean checked);

        void CancelDialog(boolean checked);
    }
}
