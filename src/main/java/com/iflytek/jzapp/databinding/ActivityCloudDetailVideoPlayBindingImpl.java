/*
 * Concrete binding for the cloud detail video layout that turns bindable variables into view
 * updates through a bitmask of dirty flags. The listener, isShowEmpty and viewModel setters store
 * their value, OR in a bit, notify their property id and request a rebind. LiveData changes arrive
 * through onFieldChange and set a bit of their own. executeBindings snapshots and clears the mask,
 * recomputes only the values whose bits are set, sets emptyView visibility and forwards the state
 * code and click listener to the included actionbar binding. It then executes that child binding.
 * invalidateAll sets the bit that every mask includes, forcing a full pass.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCloudDetailVideoPlayBindingImpl extends ActivityCloudDetailVideoPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five bound slots in total; the include of actionbar_detail_video sits inside slot 1 (the
        // title layout), and its binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"actionbar_detail_video"},
            new int[] {3},
            new int[] {com.iflytek.jzapp.R.layout.actionbar_detail_video});
        sViewsWithIds = new android.util.SparseIntArray();
        // playview is found by its id rather than by a binding tag and is stored in slot 4.
        sViewsWithIds.put(com.iflytek.jzapp.R.id.playview, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCloudDetailVideoPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 5-element array indexed by the slot
        // numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCloudDetailVideoPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes viewModel.detailStateCode and slot 1 the included
        // binding. Array order is 0 root, 1 title, 2 emptyView, 3 actionbar binding, 4 playview.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding) bindings[3]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The tags that mapBindings used to find these views are cleared once the views are
        // captured.
        this.emptyView.setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(this.includeActionbarDetail);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings, so all expressions are
                // recomputed; the child binding is invalidated as well.
                mDirtyFlags = 0x40L;
        }
        includeActionbarDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs that binding too.
        if (includeActionbarDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged; an
        // unknown id returns false and changes nothing.
        if (12 == variableId) {
            setDetailTitlebarClickListener((com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener) variable);
        }
        else if (22 == variableId) {
            setIsShowEmpty((java.lang.Boolean) variable);
        }
        else if (15 == variableId) {
            setDisplayType((java.lang.String) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetailTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener DetailTitlebarClickListener) {
        this.mDetailTitlebarClickListener = DetailTitlebarClickListener;
        synchronized(this) {
            // Bit 0x4 triggers pushing the click listener into the included actionbar.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setIsShowEmpty(@Nullable java.lang.Boolean IsShowEmpty) {
        this.mIsShowEmpty = IsShowEmpty;
        synchronized(this) {
            // Bit 0x8 triggers recomputing emptyView visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setDisplayType(@Nullable java.lang.String DisplayType) {
        this.mDisplayType = DisplayType;
    }
    public void setViewModel(@Nullable com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 re-reads viewModel.detailStateCode and re-registers the LiveData observer
            // on the new view model's field.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData observed by the included binding follows the same lifecycle
        // owner.
        includeActionbarDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the detailStateCode LiveData registered in executeBindings, and slot 1 is the
        // included binding; returning true marks the change as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDetailStateCode((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeIncludeActionbarDetail((com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDetailStateCode(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDetailStateCode, int fieldId) {
        // Only fieldId 0 sets bit 0x1; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeActionbarDetail(com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding IncludeActionbarDetail, int fieldId) {
        // fieldId 0 from the included binding sets bit 0x2; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass sets bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer detailStateCode = null;
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener detailTitlebarClickListener = mDetailTitlebarClickListener;
        java.lang.Boolean isShowEmpty = mIsShowEmpty;
        com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel viewModel = mViewModel;
        int androidxDatabindingViewDataBindingSafeUnboxIsShowEmptyViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDetailStateCode = null;

        // Mask 0x48 combines the isShowEmpty bit 0x8 and the full-refresh bit 0x40. For example,
        // setIsShowEmpty(true) sets 0x8, safeUnbox yields true and emptyView becomes VISIBLE. A
        // null or false value leaves the flag false and gives GONE.
        if ((dirtyFlags & 0x48L) != 0) {
                if (isShowEmpty != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty)
                    androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty);
                }
            if((dirtyFlags & 0x48L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) {
                        // Bits 0x100 and 0x80 record which branch was taken, and they are set only
                        // on the local copy of the mask.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxIsShowEmptyViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x61 combines the state-code LiveData change 0x1, a new viewModel 0x20 and the full
        // refresh 0x40.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    // read viewModel.detailStateCode
                    viewModelDetailStateCode = viewModel.detailStateCode;
                }
                // Re-registered on every such pass, so slot 0 tracks the current viewModel's
                // LiveData; a null viewModel leaves viewModelDetailStateCode null here.
                updateLiveDataRegistration(0, viewModelDetailStateCode);


                if (viewModelDetailStateCode != null) {
                    // read viewModel.detailStateCode.getValue()
                    detailStateCode = viewModelDetailStateCode.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x48L) != 0) {

            this.emptyView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsShowEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The state code passes through as null when the viewModel, its LiveData or its value
            // is null.
            this.includeActionbarDetail.setActionBarDetailStateCode(detailStateCode);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Mask 0x44 combines the listener bit 0x4 and the full-refresh bit 0x40.
            this.includeActionbarDetail.setActionbarDetailClickListener(detailTitlebarClickListener);
        }
        // Runs the child's pending bindings after its variables were set above, so it shows them
        // in this same pass.
        executeBindingsOn(includeActionbarDetail);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.detailStateCode
        flag 1 (0x2L): includeActionbarDetail
        flag 2 (0x4L): detailTitlebarClickListener
        flag 3 (0x8L): isShowEmpty
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
