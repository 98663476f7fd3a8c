/*
 * Shows a single-choice list of jobs, where a row is checked by clicking it or by focusing its
 * text field, and keeps typed text in each item's bean. Each bind rereads item state, swaps in a
 * fresh text watcher for the one stored on the field's tag, and reports checked rows to an
 * optional listener. oldPosition remembers the last checked row so repeated clicks are ignored and
 * the previous row can be refreshed. getJob reads back the checked item's label or, when that
 * label equals the fixed escaped string, its typed text.
 */
package com.iflytek.jzapp.base.adapter.settting;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.bean.SelectJobBean;
import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.adapter.BaseRecyclerViewAdapter;

public class SelectJobAdapter extends BaseRecyclerViewAdapter<SelectJobBean> {
    private SelectJobAdapter.JobEtChangedListener mListener;

    /**
     * Stays -1 until a checked row is bound or a field gains focus; afterwards it holds the row
     * most recently recorded as checked.
     */
    private int oldPosition = -1;

    public SelectJobAdapter(Context context, String jobStr) {
        super(context);
    }

    public void setListener(JobEtChangedListener listener) {
        mListener = listener;
    }

    public interface JobEtChangedListener {
        void onChange(final int position, String s);
    }

    /**
     * 获取选择的职业
     */
    public String getJob() {
        // The first checked item in list order decides the result; with no checked item an empty
        // string is returned.
        for (int i = 0; i < getItemCount(); i++) {
            SelectJobBean item = getItems().get(i);
            if (item.isCheck()) {
                String jobString = item.getJobString();
                String editContent = item.getEditContent();

                // Typed text is used only when the label equals the fixed escaped string and the
                // text is non-empty; otherwise the label is returned.
                if ((TextUtils.equals("\u5176\u4ed6", jobString))
                        && (!TextUtils.isEmpty(editContent))) {
                    return editContent;
                } else {
                    return jobString;
                }
            }
        }
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        TextView tvJobName = holder.findView(R.id.tvJobName);
        ImageView iv_select = holder.findView(R.id.iv_select);
        EditText etJob = holder.findView(R.id.etJob);
        ImageView iv_clear = holder.findView(R.id.iv_clear);

        final SelectJobBean item = getItem(position);

        // Holders are reused, so the watcher from an earlier bind is kept under the etJob id tag
        // and removed here; without this, typing would also write into the item of a previously
        // bound position.
        Object oldWatcher = etJob.getTag(R.id.etJob);
        if (oldWatcher instanceof TextWatcher) {
            etJob.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Writes to the item at the position captured at bind time; empty text clears the
                // stored content and hides the clear button.
                if (TextUtils.isEmpty(charSequence)) {
                    getItem(position).setEditContent("");
                    iv_clear.setVisibility(View.GONE);
                } else {
                    getItem(position).setEditContent(charSequence.toString());
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        etJob.addTextChangedListener(watcher);
        etJob.setTag(R.id.etJob, watcher);

        tvJobName.setText(item.getJobString());
        tvJobName.setEnabled(item.isCheck());
        iv_select.setVisibility(item.isCheck() ? View.VISIBLE : View.INVISIBLE);

        // Only the row whose label equals this resource string shows the edit field.
        String otherJob = ResourceUtil.getString(R.string.select_job_other);
        if (item.isCheck()) {
            if (mListener != null) {
                mListener.onChange(position, "");
            }
            oldPosition = position;
        }

        if (item.getJobString().equals(otherJob)) {
            etJob.setVisibility(View.VISIBLE);
            // This decides the clear button from the text left by the previous bind, but the
            // setText calls below fire the new watcher, which sets it again for the new text.
            if (etJob.getText().toString().length() > 0) {
                iv_clear.setVisibility(View.VISIBLE);
            } else {
                iv_clear.setVisibility(View.GONE);
            }
            if (item.isCheck()) {
                String editContent = getItem(position).getEditContent();
                // Stored content equal to the fixed escaped string is shown as an empty field;
                // because the watcher is already attached, this setText writes the shown text back
                // into the item.
                String evalText = TextUtils.equals("\u5176\u4ed6", editContent) ? ("") : (editContent);
                etJob.setText(evalText);
                if (mListener != null) {
                    mListener.onChange(position, "");
                }
            } else {
                // Setting empty text fires the new watcher, so an unchecked row's stored content
                // is cleared here.
                etJob.setText("");
            }
        } else {
            etJob.setVisibility(View.GONE);
            iv_clear.setVisibility(View.GONE);
            etJob.setText("");
        }

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etJob.setText("");
            }
        });

        // Focus selects this row without a full refresh: the cursor moves to the end, only this
        // item is checked, and just the previously recorded row is rebound.
        etJob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (etJob.getText().toString().length() > 0) {
                        etJob.setSelection(etJob.getText().toString().length());
                    }

                    for (int i = 0; i < getItemCount(); i++) {
                        getItems().get(i).setCheck(i == position);
                    }

                    if (mListener != null) {
                        mListener.onChange(position, "");
                    }
                    iv_select.setVisibility(View.VISIBLE);
                    if (oldPosition != -1) {
                        notifyItemChanged(oldPosition);
                    }
                    oldPosition = position;
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                优化点击效果，和上一条相同，则不作处理
                 */
                if (oldPosition == position) {
                    return;
                }
                // The context must be an Activity for this cast to succeed.
                InputMethodUtil.hideKeyboard((Activity) mContext);
                for (int i = 0; i < getItemCount(); i++) {
                    getItems().get(i).setCheck(i == position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_job_item, parent, false);
        return new BaseViewHolder(view);
    }
}
