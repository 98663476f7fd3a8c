package com.iflytek.jzapp.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类适配器: holds one list of items; subclasses create and bind the holders through
 * onCreateVH / onBindVH.
 * @param <T> 数据类型
 * @param <VH> holder type
 */
public abstract class BaseBindingAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context mContext;
    /**
     * The live list shown by the adapter. Changes made to it directly need a notify call.
     */
    public List<T> mDataList = new ArrayList<>();

    public BaseBindingAdapter(Context context) {
        mContext = context;
    }

    public abstract VH onCreateVH(ViewGroup parent, int viewType);

    public abstract void onBindVH(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindVH(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 覆盖数据集; null empties the list.
     */
    public void onRefreshData(List<T> items) {
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多: appends items.
     */
    public void onLoadMoreData(List<T> items) {
        if (items != null) {
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getItems() {
        return mDataList;
    }
}
