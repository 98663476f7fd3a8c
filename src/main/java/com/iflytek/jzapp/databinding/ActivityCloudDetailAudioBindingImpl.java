/*
 * Binds the cloud audio detail screen's layout to its variables. The constructor maps the inflated
 * view tree into one array of views and two included action bars. Each setter stores its value,
 * sets its bit in mDirtyFlags and requests a rebind, and executeBindings later reads those bits to
 * decide which views to update. The view model's LiveData state code is observed under local field
 * id 2, so its changes come back through onFieldChange and set a bit of their own. mDirtyFlags is
 * shared by every setter and callback, and each read or write of it happens inside
 * synchronized(this).
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCloudDetailAudioBindingImpl extends ActivityCloudDetailAudioBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots in all; the root at slot 0 holds two included layouts, with
        // actionbar_detail stored at slot 3 and actionbar_edit at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"actionbar_detail", "actionbar_edit"},
            new int[] {3, 4},
            new int[] {com.iflytek.jzapp.R.layout.actionbar_detail,
                com.iflytek.jzapp.R.layout.actionbar_edit});
        // Views looked up by id, each mapped to its slot from 5 to 12 in the bindings array; slots
        // 1 and 2 (webView and emptyView) are absent from this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.iflytek.jzapp.R.id.et_file_name, 5);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.v_line, 6);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.view_bottom, 7);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.audio_panel, 8);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.guideline_start, 9);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.guideline_end, 10);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.cloud_edit_view, 11);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.iv_keyboard_miss, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCloudDetailAudioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 13-element array indexed by the slots declared above;
        // the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCloudDetailAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of local fields this binding observes, matching ids 0 to 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (com.iflytek.jzapp.cloud.view.AudioPanel) bindings[8]
            , (com.iflytek.jzapp.cloud.view.CloudEditView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (com.iflytek.jzapp.databinding.ActionbarDetailBinding) bindings[3]
            , (com.iflytek.jzapp.databinding.ActionbarEditBinding) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (wendu.dsbridge.DWebView) bindings[1]
            );
        // Clears the tags left on emptyView, the root and webView after mapping;
        // setContainedBinding links each included bar so that its changes are reported back
        // through onFieldChange.
        this.emptyView.setTag(null);
        setContainedBinding(this.includeActionbarDetail);
        setContainedBinding(this.includeActionbarEdit);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // Leaves only the invalidate-all bit set, so the first executeBindings runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate-all bit, and every branch test in executeBindings
                // includes it. The included bars are invalidated separately because they keep
                // their own flags.
                mDirtyFlags = 0x80L;
        }
        includeActionbarDetail.invalidateAll();
        includeActionbarEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any own bit is set or either included bar still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeActionbarDetail.hasPendingBindings()) {
            return true;
        }
        if (includeActionbarEdit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its typed setter; an id not handled here returns false, and a
        // value of the wrong type fails the cast with ClassCastException.
        if (22 == variableId) {
            setIsShowEmpty((java.lang.Boolean) variable);
        }
        else if (12 == variableId) {
            setDetailTitlebarClickListener((com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener) variable);
        }
        else if (15 == variableId) {
            setDisplayType((java.lang.String) variable);
        }
        else if (47 == variableId) {
            setViewModel((com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, sets bit 0x8 under the lock, notifies property observers and schedules a
     * rebind. For example, after setIsShowEmpty(true), 0x8 & 0x88 is nonzero while 0x8 & 0xc4 and
     * 0x8 & 0x90 are zero, so executeBindings changes only the two visibilities.
     */
    public void setIsShowEmpty(@Nullable Boolean IsShowEmpty) {
        this.mIsShowEmpty = IsShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setDetailTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener DetailTitlebarClickListener) {
        this.mDetailTitlebarClickListener = DetailTitlebarClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setDisplayType(@Nullable String DisplayType) {
        this.mDisplayType = DisplayType;
    }
    public void setViewModel(@Nullable com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bars get the same owner, so LiveData they observe follows the same
        // lifecycle.
        this.includeActionbarDetail.setLifecycleOwner(lifecycleOwner);
        this.includeActionbarEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id under which the object was registered: 0 and 1 are the two action
        // bars, and 2 is the state code.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeActionbarEdit((com.iflytek.jzapp.databinding.ActionbarEditBinding) object, fieldId);
            case 1 :
                return onChangeIncludeActionbarDetail((com.iflytek.jzapp.databinding.ActionbarDetailBinding) object, fieldId);
            case 2 :
                return onChangeViewModelDetailStateCode((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeActionbarEdit(com.iflytek.jzapp.databinding.ActionbarEditBinding IncludeActionbarEdit, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets the bit; any other field id is ignored and
            // returns false.
            case com.iflytek.jzapp.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeActionbarDetail(com.iflytek.jzapp.databinding.ActionbarDetailBinding IncludeActionbarDetail, int fieldId) {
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
    private boolean onChangeViewModelDetailStateCode(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDetailStateCode, int fieldId) {
        switch (fieldId) {
            case com.iflytek.jzapp.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock, so a setter that runs
        // during this pass sets bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isShowEmpty = mIsShowEmpty;
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener detailTitlebarClickListener = mDetailTitlebarClickListener;
        com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty = false;
        int isShowEmptyViewVISIBLEViewGONE = 0;
        int isShowEmptyViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDetailStateCode = null;
        java.lang.Integer viewModelDetailStateCodeGetValue = null;
        boolean viewModelDetailStateCodeInteger3 = false;
        int viewModelDetailStateCodeIntegerViewVISIBLEViewGONE = 0;

        // 0x88 is IsShowEmpty or invalidate-all. safeUnbox turns a null Boolean into false, so
        // with no value set the web view shows and the empty view hides; true gives emptyView
        // VISIBLE and webView GONE.
        if ((dirtyFlags & 0x88L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(IsShowEmpty)
                androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty);
            if((dirtyFlags & 0x88L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) {
                        // Marks which side of the condition was taken, in the local copy only;
                        // mDirtyFlags is unaffected.
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(IsShowEmpty) ? View.VISIBLE : View.GONE
                isShowEmptyViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read androidx.databinding.ViewDataBinding.safeUnbox(IsShowEmpty) ? View.GONE : View.VISIBLE
                isShowEmptyViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xc4 covers the state code's LiveData, the view model and invalidate-all.
        if ((dirtyFlags & 0xc4L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.detailStateCode
                    viewModelDetailStateCode = viewModel.detailStateCode;
                }
                // Registers observation of the current LiveData under id 2; when viewModel or its
                // detailStateCode is null, null is passed and no state code is observed.
                updateLiveDataRegistration(2, viewModelDetailStateCode);


                if (viewModelDetailStateCode != null) {
                    // read ViewModel.detailStateCode.getValue()
                    viewModelDetailStateCodeGetValue = viewModelDetailStateCode.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.detailStateCode.getValue()) == 3
                viewModelDetailStateCodeInteger3 = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelDetailStateCodeGetValue)) == (3);
            if((dirtyFlags & 0xc4L) != 0) {
                if(viewModelDetailStateCodeInteger3) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.detailStateCode.getValue()) == 3 ? View.VISIBLE : View.GONE
                viewModelDetailStateCodeIntegerViewVISIBLEViewGONE = ((viewModelDetailStateCodeInteger3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x88L) != 0) {

            this.emptyView.setVisibility(isShowEmptyViewVISIBLEViewGONE);
            this.webView.setVisibility(isShowEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The detail bar gets the raw Integer, which may be null, while the edit bar gets only
            // the computed visibility.
            this.includeActionbarDetail.setActionBarDetailStateCode(viewModelDetailStateCodeGetValue);
            this.includeActionbarEdit.getRoot().setVisibility(viewModelDetailStateCodeIntegerViewVISIBLEViewGONE);
        }
        // 0x90 is the click listener bit or invalidate-all; both bars receive the same listener.
        if ((dirtyFlags & 0x90L) != 0) {

            this.includeActionbarDetail.setActionbarDetailClickListener(detailTitlebarClickListener);
            this.includeActionbarEdit.setActionbarDetailClickListener(detailTitlebarClickListener);
        }
        // The included bars run their own pending bindings last, after this pass has pushed the
        // new values into them.
        executeBindingsOn(includeActionbarDetail);
        executeBindingsOn(includeActionbarEdit);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeActionbarEdit
        flag 1 (0x2L): includeActionbarDetail
        flag 2 (0x4L): ViewModel.detailStateCode
        flag 3 (0x8L): IsShowEmpty
        flag 4 (0x10L): DetailTitlebarClickListener
        flag 6 (0x40L): ViewModel
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
