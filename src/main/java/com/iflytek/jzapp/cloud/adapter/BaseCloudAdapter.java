/*
 * Provides the shared RecyclerView adapter base for the cloud lists. onCreateVH inflates the
 * layout each subclass names through getLayoutId into a data-binding holder. onBindVH pushes the
 * item, the click listener, the position and the list size into that binding, then flushes it at
 * once. The search key is only stored here for subclasses to read.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.base.BaseBindViewHolder;
import com.iflytek.jzapp.base.BaseBindingAdapter;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public abstract class BaseCloudAdapter<T> extends BaseBindingAdapter<T, BaseBindViewHolder> {
    public final OnItemClickListener<T> mOnItemClickListener;
    /**
     * Null until setSearchKey is called; CloudAdapter highlights titles only while it is
     * non-empty.
     */
    public String mSearchKey = null;

    public BaseCloudAdapter(Context context, OnItemClickListener<T> itemClickListener) {
        super(context);
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * The layout must be a data-binding layout, because onCreateVH inflates it through
     * DataBindingUtil and wraps the resulting binding.
     */
    abstract public int getLayoutId();

    @Override
    public void onBindVH(BaseBindViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        // data binding variable ids: item data, click listener, position, list count
        binding.setVariable(25, mDataList.get(position));
        binding.setVariable(24, mOnItemClickListener);
        binding.setVariable(26, position);
        binding.setVariable(7, mDataList.size());
        // Runs the bindings now rather than on the next frame, so the row shows this position's
        // data before it is measured and drawn.
        binding.executePendingBindings();
    }

    @Override
    public BaseBindViewHolder onCreateVH(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutId(), parent, false);
        return new BaseBindViewHolder(binding);
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }
}
