/*
 * Shows ClassifyList rows through data binding and turns a tap into a single selection held in
 * each item's existCurrentProject flag. A tap clears the flag on all rows, sets it on the tapped
 * row, redraws the list and then reports the position to the optional listener. getSelectItem
 * reads that same flag back for whoever owns the adapter.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseBindingRecycleViewAdapter;
import com.iflytek.jzapp.databinding.AdapterRecycleClassifyItemBinding;

public class ClassifyManagerAdapter extends BaseBindingRecycleViewAdapter<ClassifyList> {

    //分类管理回调接口
    private OnListener mOnListener;

    public interface OnListener {
        void select(int position);
    }

    public ClassifyManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_recycle_classify_item;
    }

    public void setmOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }

    /**
     * Clearing every row first is what keeps the selection single, for example after a tap at
     * index 2 only item 2 stays flagged. The full refresh redraws the rows that were just cleared,
     * and the listener runs last so that it sees the updated flags.
     */
    private void selectItem(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setExistCurrentProject(false);
        }
        getItem(position).setExistCurrentProject(true);
        notifyDataSetChanged();
        if (mOnListener != null) {
            mOnListener.select(position);
        }
    }

    /**
     * Returns the first flagged item, or null when the list is empty or nothing is flagged.
     */
    public ClassifyList getSelectItem(){
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isExistCurrentProject()) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHold holder, @SuppressLint("RecyclerView") final int position) {
        // executePendingBindings applies the item right away, so a recycled view does not keep
        // showing its previous item. The click handler reuses the position fixed at bind time.
        AdapterRecycleClassifyItemBinding viewDataBinding = (AdapterRecycleClassifyItemBinding) holder.getViewDataBinding();
        viewDataBinding.setItem(getItem(position));
        viewDataBinding.executePendingBindings();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
    }
}
