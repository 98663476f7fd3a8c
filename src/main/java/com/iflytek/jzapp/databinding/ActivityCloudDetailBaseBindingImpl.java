/*
 * Binds the cloud detail base layout. The constructor maps the root, the web view, the empty view
 * and one included video action bar. Setters store a variable and set its bit in mDirtyFlags, and
 * executeBindings uses those bits to update only the affected views. The view model's LiveData
 * state code is observed under local field id 0 and forwarded to the action bar, while IsShowEmpty
 * switches between the empty view and the web view. Each access to mDirtyFlags happens under the
 * object lock.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCloudDetailBaseBindingImpl extends ActivityCloudDetailBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots; the root at slot 0 includes actionbar_detail_video at slot 3, and no views
        // are looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"actionbar_detail_video"},
            new int[] {3},
            new int[] {com.iflytek.jzapp.R.layout.actionbar_detail_video});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCloudDetailBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 4-element array with the root at 0, webView at 1, emptyView at 2 and the
        // included bar at 3, as cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityCloudDetailBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: 0 is the state code and 1 is the included bar.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding) bindings[3]
            , (wendu.dsbridge.DWebView) bindings[1]
            );
        this.emptyView.setTag(null);
        setContainedBinding(this.includeActionbarDetail);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // The first pass starts with only the invalidate-all bit 0x40 set, which satisfies every
        // branch test.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just 0x40 and also invalidates the included bar, which
                // tracks its own flags.
                mDirtyFlags = 0x40L;
        }
        includeActionbarDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while this binding or the included bar has unapplied changes.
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
        // Uses the same variable ids that the setters pass to notifyPropertyChanged; an unknown id
        // returns false.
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
     * Bit 0x4 is the listener, 0x8 is IsShowEmpty and 0x20 is the view model; each setter sets its
     * bit under the lock before it notifies and requests a rebind.
     */
    public void setDetailTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener DetailTitlebarClickListener) {
        this.mDetailTitlebarClickListener = DetailTitlebarClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setIsShowEmpty(@Nullable Boolean IsShowEmpty) {
        this.mIsShowEmpty = IsShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeActionbarDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids match updateLiveDataRegistration(0, ...) and the included bar registered
        // through setContainedBinding.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDetailStateCode((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeIncludeActionbarDetail((com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDetailStateCode(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDetailStateCode, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets the bit; any other field id returns false.
            case com.iflytek.jzapp.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeActionbarDetail(com.iflytek.jzapp.databinding.ActionbarDetailVideoBinding IncludeActionbarDetail, int fieldId) {
        switch (fieldId) {
            case com.iflytek.jzapp.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock, so changes made while this runs are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener detailTitlebarClickListener = mDetailTitlebarClickListener;
        java.lang.Boolean isShowEmpty = mIsShowEmpty;
        int viewModelIsShowEmptyViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDetailStateCode = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty = false;
        int viewModelIsShowEmptyViewGONEViewVISIBLE = 0;
        com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel viewModel = mViewModel;
        java.lang.Integer viewModelDetailStateCodeGetValue = null;

        // 0x48 is IsShowEmpty or invalidate-all. A null IsShowEmpty unboxes to false, which gives
        // webView VISIBLE and emptyView GONE.
        if ((dirtyFlags & 0x48L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(IsShowEmpty)
                androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty);
            if((dirtyFlags & 0x48L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) {
                    // Records the chosen side in the local copy only.
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(IsShowEmpty) ? View.VISIBLE : View.GONE
                viewModelIsShowEmptyViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read androidx.databinding.ViewDataBinding.safeUnbox(IsShowEmpty) ? View.GONE : View.VISIBLE
                viewModelIsShowEmptyViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x61 is the state code, the view model or invalidate-all. A null view model or LiveData
        // leaves the value null and passes null to the registration under id 0.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.detailStateCode
                    viewModelDetailStateCode = viewModel.detailStateCode;
                }
                updateLiveDataRegistration(0, viewModelDetailStateCode);


                if (viewModelDetailStateCode != null) {
                    // read ViewModel.detailStateCode.getValue()
                    viewModelDetailStateCodeGetValue = viewModelDetailStateCode.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x48L) != 0) {

            this.emptyView.setVisibility(viewModelIsShowEmptyViewVISIBLEViewGONE);
            this.webView.setVisibility(viewModelIsShowEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The value is passed as an Integer and may be null; this binding applies no
            // visibility rule to it.
            this.includeActionbarDetail.setActionBarDetailStateCode(viewModelDetailStateCodeGetValue);
        }
        // 0x44 is the listener bit or invalidate-all.
        if ((dirtyFlags & 0x44L) != 0) {

            this.includeActionbarDetail.setActionbarDetailClickListener(detailTitlebarClickListener);
        }
        // Runs the included bar's bindings after it has received the new state code and listener.
        executeBindingsOn(includeActionbarDetail);
    }

    public void setDisplayType(@Nullable String DisplayType) {
        this.mDisplayType = DisplayType;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.detailStateCode
        flag 1 (0x2L): includeActionbarDetail
        flag 2 (0x4L): DetailTitlebarClickListener
        flag 3 (0x8L): IsShowEmpty
        flag 5 (0x20L): ViewModel
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
