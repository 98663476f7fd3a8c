/*
 * Binds a cloud detail layout whose root ConstraintLayout holds a title, an empty-state view, a
 * DWebView and an included action-bar binding. Each setter stores its variable, sets its bit in
 * mDirtyFlags under the instance lock and requests a rebind. executeBindings later takes and
 * clears those bits and updates only the views tied to them. The view model's detailStateCode
 * LiveData and the included binding are watched as local fields 0 and 1, and their changes come
 * back through onFieldChange as dirty bits. Invalidation, lifecycle owner, pending-work checks and
 * the binding pass are each passed on to the included binding.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import wendu.dsbridge.DWebView;

public class ActivityCloudDetailVideoBaseBindingImpl extends ActivityCloudDetailVideoBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots in all; the single include sits inside the view at slot 2, fills slot
        // 4 and uses the actionbar_detail_video layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2
            , new String[] {"actionbar_detail_video"}
            , new int[] {4}
            , new int[] {com.iflytek.jzapp.R.layout.actionbar_detail_video});
        // Null means no view is looked up by id, so the slots are filled only from layout tags and
        // the include.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCloudDetailVideoBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the five views in the slot order set by
        // sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCloudDetailVideoBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: the detailStateCode LiveData (0) and the
        // included binding (1). Slots 1 to 4 are handed to the base class as the bound views.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (DWebView) bindings[1]
            );
        // Clears the tags mapBindings used to find these views, so the views do not keep the
        // layout's marker tags.
        this.emptyView.setTag(null);
        // Registers the include as a child, so its rebind requests go through this binding.
        setContainedBinding(this.includeActionbarDetail);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.webView.setTag(null);
        // Stores this binding on the root view so a later bind on the same view finds it.
        setRootTag(root);
        // Replaces the all-ones starting flags with the single full-refresh bit and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit and matches every mask tested in executeBindings
                // (0x48, 0x61, 0x44), so the next pass rewrites every bound view.
                mDirtyFlags = 0x40L;
        }
        // The include is invalidated as well, because its views are refreshed by the
        // executeBindingsOn call at the end of each pass.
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
        if (includeActionbarDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (12 == variableId) {
                setDetailTitlebarClickListener((com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener) variable);
            }
            else if (22 == variableId) {
                setIsShowEmpty((java.lang.Boolean) variable);
            }
            else if (15 == variableId) {
                setDisplayType((java.lang.String) variable);
            }
            else if (47 == variableId) {
                setViewModel((com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Bit 0x4 makes the next pass hand this listener to the include's click-listener variable.
     */
    @Override
    public void setDetailTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener DetailTitlebarClickListener) {
        this.mDetailTitlebarClickListener = DetailTitlebarClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives the visibility swap between emptyView and webView on the next pass.
     */
    @Override
    public void setIsShowEmpty(@Nullable java.lang.Boolean IsShowEmpty) {
        this.mIsShowEmpty = IsShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * Only stores the value: it sets no dirty bit, sends no property change and requests no
     * rebind.
     */
    @Override
    public void setDisplayType(@Nullable java.lang.String DisplayType) {
        this.mDisplayType = DisplayType;
    }
    /**
     * Bit 0x20 makes the next pass read detailStateCode from the new view model and move the
     * LiveData registration to it.
     */
    @Override
    public void setViewModel(@Nullable com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Passes the owner on to the include too, so LiveData bound inside it follows the same owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeActionbarDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDetailStateCode((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeIncludeActionbarDetail((com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDetailStateCode(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDetailStateCode, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, sets bit 0x1; any other id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeActionbarDetail(com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding IncludeActionbarDetail, int fieldId) {
        // Bit 0x2 appears in none of the masks in executeBindings, so the rebind it causes only
        // reaches the include through executeBindingsOn.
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
        // Reads and clears the flags in one locked step, so a setter called during the pass leaves
        // its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so the whole pass works on one consistent set.
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener detailTitlebarClickListener = mDetailTitlebarClickListener;
        java.lang.Boolean isShowEmpty = mIsShowEmpty;
        com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel viewModel = mViewModel;
        // 0x48 selects an isShowEmpty change (0x8) or a full refresh (0x40).
        long dirtyFlagsCopy2 = dirtyFlags & 0x48L;
        int ViewDataBindingisShowEmptyVISIBLEViewDataBindingisShowEmptyVISIBLE = 0;
        int ViewDataBindingisShowEmptyVISIBLEViewDataBindingisShowEmptyVISIBLE2 = 0;
        if (dirtyFlagsCopy2 != 0) {
            // safeUnbox turns null into false. For example, true gives emptyView VISIBLE and
            // webView GONE, while false or null gives emptyView GONE and webView VISIBLE, so
            // exactly one of the two is shown.
            boolean androidxDatabindingViewDataBindingsafeUnboxIsShowEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty);
            if (dirtyFlagsCopy2 != 0) {
                if (androidxDatabindingViewDataBindingsafeUnboxIsShowEmpty) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
            ViewDataBindingisShowEmptyVISIBLEViewDataBindingisShowEmptyVISIBLE = ((androidxDatabindingViewDataBindingsafeUnboxIsShowEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            ViewDataBindingisShowEmptyVISIBLEViewDataBindingisShowEmptyVISIBLE2 = ((androidxDatabindingViewDataBindingsafeUnboxIsShowEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        java.lang.Integer viewModelDetailStateCodeGetValue = null;

        // 0x61 selects a detailStateCode change (0x1), a new view model (0x20) or a full refresh
        // (0x40).
        long dirtyFlagsCopy = dirtyFlags & 0x61L;
        if (dirtyFlagsCopy != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelDetailStateCode = null;
                // With a null view model the LiveData stays null. Registering null in slot 0 drops
                // any earlier observer, and the include then receives a null state code.
                if (viewModel != null) {
                    // read viewModel.detailStateCode
                    viewModelDetailStateCode = viewModel.detailStateCode;
                }
                // read viewModel.detailStateCode.getValue()
                updateLiveDataRegistration(0, viewModelDetailStateCode);

                if (viewModelDetailStateCode != null) {
                    viewModelDetailStateCodeGetValue = viewModelDetailStateCode.getValue();
                }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.emptyView.setVisibility(ViewDataBindingisShowEmptyVISIBLEViewDataBindingisShowEmptyVISIBLE);
            this.webView.setVisibility(ViewDataBindingisShowEmptyVISIBLEViewDataBindingisShowEmptyVISIBLE2);
        }
        if (dirtyFlagsCopy != 0) {
            // Forwards the current state code, which may be null, into the include's variable.
            this.includeActionbarDetail.setActionBarDetailStateCode(viewModelDetailStateCodeGetValue);
        }
        // 0x44 selects a listener change (0x4) or a full refresh.
        if ((dirtyFlags & 0x44L) != 0) {
            this.includeActionbarDetail.setActionbarDetailClickListener(detailTitlebarClickListener);
        }
        // Runs the include's own pending bindings after its variables were set above, so it
        // applies them in this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeActionbarDetail);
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
    flag mapping end*/
}
