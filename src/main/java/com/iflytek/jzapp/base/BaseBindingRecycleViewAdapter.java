/*
 * Abstract RecyclerView adapter that keeps one item list and inflates every row from the layout
 * getLayoutId returns, wrapping each binding in BaseViewHold. onRefreshData replaces the list and
 * onLoadMoreData appends to it, each followed by notifyDataSetChanged. Subclasses supply the
 * layout and, as RecyclerView.Adapter requires, onBindViewHolder, reading rows through getItem.
 */
package com.iflytek.jzapp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类适配器
 * 适用于inflate的bind,页面没有显示逻辑时可使用
 * 暂时只支持一种数据类型
 * @param <T> 数据类型
 */
public abstract class BaseBindingRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseBindingRecycleViewAdapter.BaseViewHold> {

    public Context mContext;
    /**
     * Assigned only in the constructor, so it is never null and the null checks below always pass.
     */
    private List<T> mItems;

    public BaseBindingRecycleViewAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public BaseViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The view type i is
        // ignored, so every row uses the same layout.
        ViewDataBinding itemBind = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutId(), viewGroup, false);
        BaseViewHold baseViewHold = new BaseViewHold(itemBind);
        return baseViewHold;
    }

    @Override
    public int getItemCount() {
        return mItems == null ?0:mItems.size();
    }

    /**
     * 覆盖数据集
     * @param items 要覆盖的数据集
     */
    public void onRefreshData(List<T> items) {
        if (mItems != null) {
            mItems.clear();
            mItems.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多
     * @param items 要添加的数据集
     */
    public void onLoadMoreData(List<T> items){
        if (mItems != null && items != null){
            mItems.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public T getItem(int position){
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() minus 1.
        return mItems.get(position);
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * 获取当前视图的layoutId
     * @return 视图id
     */
    public abstract int getLayoutId();

    public static class BaseViewHold extends RecyclerView.ViewHolder{
        public ViewDataBinding viewDataBinding;

        public BaseViewHold(@NonNull ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.viewDataBinding = viewDataBinding;
        }

        public ViewDataBinding getViewDataBinding() {
            return viewDataBinding;
        }
    }
}
