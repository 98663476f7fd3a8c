/*
 * Binds one LocalMedia per page to a BasePreviewHolder and remembers the holder last bound to each
 * position. The host reaches a page's holder through getCurrentHolder and frees all of them at
 * once through destroy. Attach and detach events are passed on to the holder.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.holder.BasePreviewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pages of the picture preview pager, one picture each.
 */
public class PicturePreviewAdapter extends RecyclerView.Adapter<BasePreviewHolder> {
    private List<LocalMedia> mData = new ArrayList<>();
    private BasePreviewHolder.OnPreviewEventListener onPreviewEventListener;
    /**
     * Keyed by position. No entry is removed on recycle, so a holder rebound to another position
     * also stays under its old key.
     */
    private final LinkedHashMap<Integer, BasePreviewHolder> mHolderCache = new LinkedHashMap<>();

    public void setData(List<LocalMedia> list) {
        // The list is kept, not copied, and no notify is sent; a null list becomes empty, so
        // getItemCount returns 0.
        this.mData = list == null ? new ArrayList<>() : list;
    }

    public void setOnPreviewEventListener(BasePreviewHolder.OnPreviewEventListener listener) {
        this.onPreviewEventListener = listener;
    }

    public BasePreviewHolder getCurrentHolder(int position) {
        // Null for a position not yet bound.
        return mHolderCache.get(position);
    }

    @NonNull
    @Override
    public BasePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BasePreviewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BasePreviewHolder holder, int position) {
        // Set on each bind, so a listener changed later reaches a holder the next time it is
        // bound.
        holder.setOnPreviewEventListener(onPreviewEventListener);
        mHolderCache.put(position, holder);
        holder.bindData(mData.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BasePreviewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BasePreviewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Frees the pages' images when the preview screen closes.
     */
    public void destroy() {
        for (BasePreviewHolder holder : mHolderCache.values()) {
            holder.release();
        }
        // Cleared after release, so a second destroy releases nothing.
        mHolderCache.clear();
    }
}
