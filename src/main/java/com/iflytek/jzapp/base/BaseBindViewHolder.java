/*
 * RecyclerView holder whose item view is the binding's root; the binding itself stays reachable
 * through mDataBinding or getBinding.
 */
package com.iflytek.jzapp.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseBindViewHolder extends RecyclerView.ViewHolder {

    public ViewDataBinding mDataBinding;

    public BaseBindViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        mDataBinding = binding;
    }

    public ViewDataBinding getBinding() {
        return mDataBinding;
    }
}
