/*
 * Adds a text field with a clear button to a GlobalBottomDialog and keeps the positive action
 * enabled only while the field holds text. A text watcher reacts to every change by toggling the
 * positive action and the clear button. Callers can preset the text, limit input with filters, and
 * read the current text back.
 */
package com.iflytek.jzapp.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.jzapp.R;

public class GlobalEditDialog extends GlobalBottomDialog {

    private final EditText mEditText;
    private final ImageButton mIbClear;

    public GlobalEditDialog(Activity activity) {
        super(activity);
        View editView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_view, null);
        mEditText = editView.findViewById(R.id.et_edittext);
        mIbClear = editView.findViewById(R.id.ib_edit_clear);
        mIbClear.setOnClickListener(mClearClickListener);
        // Hidden at first because the field starts empty; from then on the watcher decides.
        mIbClear.setVisibility(View.GONE);
        mEditText.addTextChangedListener(mTextWatcher);
        addDialogContentView(editView);

        // Asks for the soft keyboard on the field right after it is built.
        InputMethodUtil.showInputSoft(mEditText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike GlobalDialog, a tap outside closes this dialog.
        setCanceledOnTouchOutside(true);
    }

    private final View.OnClickListener mClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing fires the watcher, which disables the positive action and hides this
            // button.
            mEditText.setText(null);
        }
    };

    public void setEditText(String text) {
        mEditText.setText(text);
        // Puts the cursor after the last character; setting the text also runs the watcher.
        mEditText.setSelection(mEditText.getText().length());
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field, for example after the clear button is tapped, leaves nothing to
            // confirm.
            if (s.length() == 0) {
                setPositiveEnabled(false);
                mIbClear.setVisibility(View.GONE);
            } else {
                setPositiveEnabled(true);
                mIbClear.setVisibility(View.VISIBLE);
            }
        }
    };

    public String getEditText() {
        // String.valueOf turns the text into a string; an empty field gives "".
        return String.valueOf(mEditText.getText());
    }

    public void setEditFilters(InputFilter[] filters) {
        // Replaces any filters already on the field rather than adding to them.
        mEditText.setFilters(filters);
    }
}
