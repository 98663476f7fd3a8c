/*
 * Fills a cloud info row from four inputs and tracks what needs redrawing with a bitmask of dirty
 * flags. Each setter stores its value, sets its bit under the object lock, notifies property
 * observers and requests a rebind. executeBindings then takes and clears the flags and recomputes
 * only the outputs whose inputs changed: title and summary text (with a placeholder for an empty
 * summary), a title end icon shown only at position 0, and a background of header for the first
 * row, footer for the last row (position equals count minus one) and middle for all others. A
 * single click listener on the root forwards each tap, with the position and data current at that
 * moment, to the item click listener.
 */
package com.iflytek.jzapp.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.iflytek.jzapp.R;

/**
 * Implementing the callback listener lets the shared click object call back into
 * _internalCallbackOnClick below.
 */
public class CloudInfoItemBindingImpl extends CloudInfoItemBinding implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;

    public CloudInfoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of slots in the bindings array: index 0 is the root LinearLayout, 1 the
        // title and 2 the summary.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CloudInfoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.tvSummary.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        // Marks every output dirty so the first executeBindings pass populates all views and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask tested in executeBindings (0x11, 0x16, 0x14,
                // 0x10), so it alone forces every branch to run; for example, 0x10 & 0x11 = 0x10,
                // which is nonzero. It replaces the flags instead of OR-ing into them.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one input changed since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 25, 7, 26 and 24 route to itemData, count, itemPosition and itemClick, the same ids
        // each setter passes to notifyPropertyChanged; any other id leaves the binding untouched
        // and returns false.
        boolean variableSet = true;
        if (25 == variableId) {
            setItemData((com.iflytek.jzapp.cloud.entity.DetailInfo) variable);
        }
        else if (7 == variableId) {
            setCount((java.lang.Integer) variable);
        }
        else if (26 == variableId) {
            setItemPosition((java.lang.Integer) variable);
        }
        else if (24 == variableId) {
            setItemClick((com.iflytek.jzapp.cloud.listener.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.iflytek.jzapp.cloud.entity.DetailInfo ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // Bit layout: 0x1 itemData, 0x2 count, 0x4 itemPosition, 0x8 itemClick, 0x10 full
            // refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        // Calls made before the rebind runs are applied together, because their bits accumulate in
        // mDirtyFlags until executeBindings clears them.
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable java.lang.Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setItemPosition(@Nullable java.lang.Integer ItemPosition) {
        this.mItemPosition = ItemPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable com.iflytek.jzapp.cloud.listener.OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // No mask in executeBindings tests 0x8, so changing the listener redraws nothing; the
            // click handler reads mItemClick at tap time instead.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setter that runs during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.iflytek.jzapp.cloud.entity.DetailInfo itemData = mItemData;
        java.lang.Integer count = mCount;
        java.lang.Integer itemPosition = mItemPosition;
        boolean itemDataSummaryEmpty = false;
        java.lang.String itemDataSummary = null;
        java.lang.String itemDataTitle = null;
        int itemPositionValue = 0;
        boolean isFirstItem = false;
        boolean isLastItem = false;
        Drawable tvTitleDrawableEnd = null;
        Drawable mboundView0FooterOrMiddleBackground = null;
        Drawable mboundView0Background = null;

        // 0x11 covers an itemData change or a full refresh; only text depends on the data.
        if ((dirtyFlags & 0x11L) != 0) {
            if (itemData != null) {
                itemDataSummary = itemData.getSummary();
                itemDataTitle = itemData.getTitle();
            }

            itemDataSummaryEmpty = TextUtils.isEmpty(itemDataSummary);
            if(itemDataSummaryEmpty) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // 0x16 covers count, position or a full refresh; count is included because the last-row
        // test needs it.
        if ((dirtyFlags & 0x16L) != 0) {

            // safeUnbox turns a null position into 0, so an unset position is drawn as the first
            // row.
            itemPositionValue = ViewDataBinding.safeUnbox(itemPosition);
            isFirstItem = itemPositionValue == 0;
            if(isFirstItem) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }

            // 0x14 leaves out count because the title icon depends only on whether this is
            // position 0.
            if((dirtyFlags & 0x14L) != 0) {
                if(isFirstItem) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                // only the first item shows the edit icon
                tvTitleDrawableEnd = AppCompatResources.getDrawable(tvTitle.getContext(), isFirstItem ? R.drawable.ic_cloud_info_edit : R.drawable.ic_cloud_null);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // an empty summary shows a placeholder text
            if (itemDataSummaryEmpty) {
                // Null itemData also ends up here, because the summary then stays null,
                // TextUtils.isEmpty returns true and the placeholder string is shown.
                itemDataSummary = tvSummary.getResources().getString(R.string.cloud_detail_info_null);
            }
        }
        // Bit 0x200 is set only when the row is not first, so the last-row test is skipped for
        // position 0.
        if ((dirtyFlags & 0x200L) != 0) {

            // Example: count 3 gives a last index of 2, so position 2 gets the footer and position
            // 1 the middle. A null count unboxes to 0, which makes the last index -1, so no row
            // gets a footer.
            isLastItem = itemPositionValue == ViewDataBinding.safeUnbox(count) - 1;
            if(isLastItem) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }

            mboundView0FooterOrMiddleBackground = AppCompatResources.getDrawable(mboundView0.getContext(), isLastItem ? R.drawable.cloud_info_item_footer_bg : R.drawable.cloud_info_item_middle_bg);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // The header background wins for position 0, even when count is 1 and that row is also
            // the last.
            mboundView0Background = isFirstItem ? AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.cloud_info_item_header_bg) : mboundView0FooterOrMiddleBackground;
        }
        if ((dirtyFlags & 0x16L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, mboundView0Background);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Runs only on a full refresh, since the callback object never changes after
            // construction.
            this.mboundView0.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.tvSummary, itemDataSummary);
            // With null itemData the title is set to null, which clears the text.
            TextViewBindingAdapter.setText(this.tvTitle, itemDataTitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Example: position 0 gets the edit icon, while every other position gets the
            // ic_cloud_null drawable.
            TextViewBindingAdapter.setDrawableEnd(this.tvTitle, tvTitleDrawableEnd);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.iflytek.jzapp.cloud.entity.DetailInfo itemData = mItemData;
        // The position may be null here; it is passed to the listener unchanged, not unboxed to 0.
        java.lang.Integer itemPosition = mItemPosition;
        com.iflytek.jzapp.cloud.listener.OnItemClickListener itemClick = mItemClick;

        // With no listener set, the tap is ignored.
        if (itemClick != null) {
            itemClick.onItemClick(callbackArg_0, itemPosition, itemData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): count
        flag 2 (0x4L): itemPosition
        flag 3 (0x8L): itemClick
        flag 4 (0x10L): null
    flag mapping end*/
}
