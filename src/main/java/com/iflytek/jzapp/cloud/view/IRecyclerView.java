/*
 * Extends RecyclerView so that a view given to setEmptyView swaps visibility with the list
 * whenever the attached adapter reports a full change, insertion or removal. setAdapter moves one
 * shared observer between adapters, and setIsShowSync adds a mode that keeps the list visible
 * while empty and drives a close icon.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可以设置空view的自定义RecyclerView
 */

public class IRecyclerView extends RecyclerView {
    private boolean isShowSync;
    private boolean isSyncClose;
    private View mIcClose;

    public IRecyclerView(@NonNull Context context) {
        super(context);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View mEmptyView;

    /**
     * Nothing happens until both an empty view and an adapter exist. By default an empty adapter
     * shows the empty view and hides the list. With isShowSync on and isSyncClose off, an empty
     * adapter instead keeps the list visible and hides the empty view and close icon, while a
     * non-empty one shows the close icon; mIcClose must be non-null in that mode. With isSyncClose
     * on, the close icon is not touched.
     */
    private void checkIfEmpty() {
        if (mEmptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
            if (isShowSync) {
                if (emptyViewVisible) {
                    if (!isSyncClose) {
                        mEmptyView.setVisibility(GONE);
                        setVisibility(VISIBLE);
                        mIcClose.setVisibility(GONE);
                    }
                } else {
                    if (!isSyncClose) {
                        mIcClose.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only these three notifications re-check emptiness; item changes and moves leave the count as
     * it was.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }
    };

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * Moves the observer from the previous adapter to the new one. Visibility stays as it is until the next
     * notification or checkIfEmpty call.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    /**
     * Takes effect at the next adapter notification, not at once.
     */
    public void setIsShowSync(boolean isShowSync, boolean isSyncClose, View icClose) {
        this.isShowSync = isShowSync;
        this.isSyncClose = isSyncClose;
        this.mIcClose = icClose;
    }
}
