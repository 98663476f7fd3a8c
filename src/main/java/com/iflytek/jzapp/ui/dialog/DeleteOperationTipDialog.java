/*
 * Shows a fixed delete tip whose only control, the operation view, dismisses the dialog when
 * clicked.
 */
package com.iflytek.jzapp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class DeleteOperationTipDialog extends PtBaseDialog implements View.OnClickListener {
    @Override
    public void bindView(View v) {
        // Not kept as a field, since only its click listener is needed.
        TextView tvOperation = v.findViewById(R.id.operation);
        tvOperation.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_delete_operation_tip;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operation) {
            dismiss();
        }
    }
}
