/*
 * Selectable job option row with a name, a check mark, and an optional text field for typing a
 * custom job, with a clear icon. Each edit in the field is reported through JobEtChangedListener,
 * and an empty field is reported as "其他". select toggles the name's enabled state and the check
 * mark.
 */
package com.iflytek.jzapp.ui.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class SelectJobItemView extends RelativeLayout {
    private TextView tvJobName;
    private ImageView iv_select;
    private EditText etJob;
    private JobEtChangedListener mListener;
    private ImageView iv_clear;

    public SelectJobItemView(Context context) {
        super(context);
        initView();
    }

    public SelectJobItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectJobItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SelectJobItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_job_item, this);
        tvJobName = findViewById(R.id.tvJobName);
        iv_select = findViewById(R.id.iv_select);
        etJob = findViewById(R.id.etJob);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setVisibility(GONE);
        etJob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing is reported and the clear icon does not change unless a listener is set,
                // so setListener must be called before the user types. The type argument is always
                // 0. Example: typing "A" reports (0, "A") and shows the clear icon; deleting it
                // reports (0, "其他") and hides the icon.
                if (mListener != null) {
                    if (TextUtils.isEmpty(s)) {
                        mListener.onChange(0, "其他");
                        iv_clear.setVisibility(GONE);
                    } else {
                        mListener.onChange(0, s.toString());
                        iv_clear.setVisibility(VISIBLE);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows or hides the custom-job field; hiding it does not clear its text.
     */
    public void setEtJob(boolean isShow) {
        etJob.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 选中还是不选中
     */
    public void select(boolean isSelect) {
        // The name's enabled flag tracks selection, and the check mark is GONE when the row is not
        // selected.
        tvJobName.setEnabled(isSelect);
        iv_select.setVisibility(isSelect ? VISIBLE : GONE);
    }

    /**
     * 设置职位名称
     */
    public void setJob(String name) {
        tvJobName.setText(name);
    }

    public void setListener(JobEtChangedListener mListener) {
        this.mListener = mListener;
    }

    public interface JobEtChangedListener {
        void onChange(int mType, String editableString);
    }
}
