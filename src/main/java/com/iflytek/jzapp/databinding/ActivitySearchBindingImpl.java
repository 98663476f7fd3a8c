/*
 * Turns the two bindable values into view state. The search string becomes the empty-result
 * message, and the history flag picks whether the results frame or the history group is visible.
 * Setters record a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the object's lock and updates only the views whose inputs changed. Bit 0x1
 * marks the search string, 0x2 the history flag, and 0x4 a full refresh, which invalidateAll sets.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.view.IRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 3 have no
        // id here and are found through the layout's binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 4);
        sViewsWithIds.put(R.id.et_search, 5);
        sViewsWithIds.put(R.id.ib_edit_clear, 6);
        sViewsWithIds.put(R.id.tv_search_cancel, 7);
        sViewsWithIds.put(R.id.tv_search_history, 8);
        sViewsWithIds.put(R.id.ib_search_clear, 9);
        sViewsWithIds.put(R.id.rv_search_history, 10);
        sViewsWithIds.put(R.id.refreshLayout, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, one slot for each index from 0 to 12 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (EditText) bindings[5]
            , (FrameLayout) bindings[2]
            , (Group) bindings[1]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[9]
            , (RelativeLayout) bindings[4]
            , (IRecyclerView) bindings[12]
            , (SmartRefreshLayout) bindings[11]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        // These views were located by tag, so their tags are cleared once the references are held.
        this.emptyView.setTag(null);
        this.flSearch.setTag(null);
        this.groupSearchHistory.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already matches both masks used in
                // executeBindings, so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 37 and 23 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller learns the variable is not part of this layout.
        if (37 == variableId) {
            setSearchString((String) variable);
        }
        else if (23 == variableId) {
            setIsShowHistory((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSearchString(@Nullable String SearchString) {
        this.mSearchString = SearchString;
        synchronized(this) {
            // OR keeps any pending history change. For example, flags of 0x2 become 0x3, so the
            // next pass updates both the message and the visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setIsShowHistory(@Nullable Boolean IsShowHistory) {
        this.mIsShowHistory = IsShowHistory;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor got a field count of 0, so no observable fields exist and every
        // change is reported as unhandled.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared inside the lock, a setter running during this pass
            // sets a fresh bit and gets its own rebind instead of being lost.
            mDirtyFlags = 0;
        }
        String searchStringEmptyString = null;
        String searchString = mSearchString;
        int flSearchViewGONEFlSearchVISIBLE = 0;
        boolean safeUnboxIsShowHistory = false;
        int groupSearchHistoryVISIBLEGroupSearchHistoryGONE = 0;
        Boolean isShowHistory = mIsShowHistory;

        // 0x5 matches a search-string change (0x1) or a full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
                // read emptyView.getResources().getString(R.string.empty_search, searchString)
                searchStringEmptyString = emptyView.getResources().getString(R.string.empty_search, searchString);
        }
        // 0x6 matches a history-flag change (0x2) or a full refresh. A null flag leaves
        // safeUnboxIsShowHistory false, so results are shown and history is hidden.
        if ((dirtyFlags & 0x6L) != 0) {

                if (isShowHistory != null) {
                    safeUnboxIsShowHistory = ViewDataBinding.safeUnbox(isShowHistory);
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxIsShowHistory) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // while the history is shown, the search results are hidden
                flSearchViewGONEFlSearchVISIBLE = ((safeUnboxIsShowHistory) ? (View.GONE) : (View.VISIBLE));
                groupSearchHistoryVISIBLEGroupSearchHistoryGONE = ((safeUnboxIsShowHistory) ? (View.VISIBLE) : (View.GONE));
        }
        // For example, after only setSearchString the flags are 0x1, so this block runs, while the
        // visibility block below is skipped because 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.emptyView, searchStringEmptyString);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.flSearch.setVisibility(flSearchViewGONEFlSearchVISIBLE);
            this.groupSearchHistory.setVisibility(groupSearchHistoryVISIBLEGroupSearchHistoryGONE);
        }
    }
}
