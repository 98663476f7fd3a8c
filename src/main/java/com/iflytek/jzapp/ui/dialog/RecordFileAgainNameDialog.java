/*
 * Shows a bottom rename sheet with a text field, a clear icon, a tip line and cancel and OK
 * buttons. bindView wires the listeners and fills the field from the "name" argument, which is
 * used only while DeviceManager reports a connected device. A TextWatcher keeps the clear icon,
 * the tip and the OK state in step with the text. OK sends the trimmed name to the
 * SettingNickNameCallBack without dismissing, so the caller decides whether to close or to show a
 * tip with setTip. Cancel dismisses, notifies the callback and hides the keyboard.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.iflytek.base.lib_app.jzapp.callback.SettingNickNameCallBack;
import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordFileAgainNameDialog extends PtBaseDialog implements View.OnClickListener {

    private EditText et_name;
    private ImageView iv_clear;
    private AppCompatButton bt_cancel;
    private TextView tv_tip;
    private AppCompatButton bt_ok;
    private SettingNickNameCallBack callBack;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_again_settings_name;
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void bindView(View view) {
        et_name = view.findViewById(R.id.et_name);
        iv_clear = view.findViewById(R.id.iv_clear);
        bt_cancel = view.findViewById(R.id.bt_cancel);
        tv_tip = view.findViewById(R.id.tv_tip);
        bt_ok = view.findViewById(R.id.bt_ok);
        // OK starts disabled and is enabled only by the text checks that follow and by the
        // watcher.
        bt_ok.setEnabled(false);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        // The watcher is attached before the preset text is set, so setting that text also runs
        // the regex check.
        initListener();
        // Nothing is filled in from the argument when getConnectedDevice returns null.
        String macAddress = DeviceManager.getInstance(getContext()).getConnectedDevice();
        String name = "";
        if (getArguments() != null) {
            name = getArguments().getString("name");
            // The preset name goes into the field only while a device is connected. The clear icon
            // and OK state below follow the field text.
            if (!TextUtils.isEmpty(name) && macAddress != null) {
                et_name.setText(name);
            }

        }
        if (!TextUtils.isEmpty(et_name.getText())) {
            iv_clear.setVisibility(View.VISIBLE);
            bt_ok.setEnabled(true);
        } else {
            iv_clear.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // onTextChanged runs before afterTextChanged on each edit, so the regex check in
        // afterTextChanged sets the final OK state.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon for any non-empty text; when the text is empty, OK is left
                // as it is here and is disabled in afterTextChanged.
                if (s.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                    bt_ok.setEnabled(true);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    //利用正则表达式
                    Pattern pattern = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
                    Matcher matcher = pattern.matcher(s.toString());
                    //文本发生变化并且不符合设置的规定
                    if (!matcher.matches()) {
                        tv_tip.setText("名称仅支持中文、大小写字母、数字、下划线");
                        tv_tip.setVisibility(View.VISIBLE);
                        bt_ok.setEnabled(false);
                    } else {
                        tv_tip.setVisibility(View.GONE);
                        bt_ok.setEnabled(true);
                    }
                } else {
                    tv_tip.setVisibility(View.GONE);
                    bt_ok.setEnabled(false);
                }
            }
        });
        // Clearing the text goes through the watcher, which hides the icon and the tip and
        // disables OK.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.setText("");
            }
        });
    }

    @Override
    public void getDialogSizeWithLocation() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        InputMethodUtil.showInputSoft(et_name);
    }

    public void setNickNameCallBack(SettingNickNameCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            dismiss();
            if (callBack != null) {
                callBack.CancelDialog();
            }
            InputMethodUtil.hideInputMethod(et_name);
        } else if (id == R.id.bt_ok) {
            // The text is trimmed before use. A non-empty name goes to the callback and the
            // keyboard is hidden, but the dialog stays open.
            String nickName = et_name.getText().toString().trim();
            if (!TextUtils.isEmpty(nickName)) {
                if (callBack != null) {
                    callBack.setNickName(nickName);
                }
                InputMethodUtil.hideInputMethod(et_name);
            } else if (TextUtils.isEmpty(nickName)) {
                GlobalToast.showToast("输入名称为空");
                return;
            } else if (StringUtil.isLetterDigitOrChinese(nickName)) {
                GlobalToast.showToast("仅支持 中文，英语，下划线，阿拉伯数字");
            }
        }
    }

    /**
     * Stores the preset name as the only argument; call it before showing, since bindView reads it
     * when the view is created.
     */
    public void setName(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        this.setArguments(bundle);
    }

    /**
     * Does nothing until bindView has run, because tv_tip is null before that.
     */
    public void setTip(String tip) {
        if (tv_tip != null) {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(tip);
        }
    }
}
