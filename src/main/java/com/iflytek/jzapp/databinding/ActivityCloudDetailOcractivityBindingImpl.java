/*
 * Binds the OCR cloud-detail screen's layout to three inputs: a Boolean show-empty flag, a title
 * bar click listener and a view model whose detailStateCode LiveData is observed. The views are a
 * root constraint layout, two included action bar bindings, an empty-state text view and a web
 * view. Setters, LiveData changes and changes in the included bindings each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the flags under the
 * lock, updates only the views whose bits are set, and finally runs pending work on both included
 * bindings.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public class ActivityCloudDetailOcractivityBindingImpl extends ActivityCloudDetailOcractivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 12 view slots of this layout; the root (slot 0) contains the two included
        // action bars, which land in slots 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"actionbar_detail", "actionbar_edit"},
            new int[] {3, 4},
            new int[] { R.layout.actionbar_detail,
                R.layout.actionbar_edit});
        // Views that have ids but no binding expressions get slots 5 to 11, so mapBindings can
        // place them in the array that the private constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_file_name, 5);
        sViewsWithIds.put(R.id.v_line, 6);
        sViewsWithIds.put(R.id.audio_panel, 7);
        sViewsWithIds.put(R.id.guideline_start, 8);
        sViewsWithIds.put(R.id.guideline_end, 9);
        sViewsWithIds.put(R.id.cloud_edit_view, 10);
        sViewsWithIds.put(R.id.iv_keyboard_miss, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCloudDetailOcractivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 12-entry array indexed by the
        // slot numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCloudDetailOcractivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields, matching the cases 0, 1 and 2 in
        // onFieldChange; the array casts must line up with the slot numbers or a
        // ClassCastException follows.
        super(bindingComponent, root, 3
            , (com.iflytek.jzapp.cloud.view.AudioPanel) bindings[7]
            , (com.iflytek.jzapp.cloud.view.CloudEditView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.iflytek.jzapp.databinding.ActionbarDetailBinding) bindings[3]
            , (com.iflytek.jzapp.databinding.ActionbarEditBinding) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[6]
            , (wendu.dsbridge.DWebView) bindings[1]
            );
        // Tags on the bound views are reset to null once the views are captured from the bindings
        // array.
        this.emptyView.setTag(null);
        // Each included binding is attached with this binding as its container.
        setContainedBinding(this.includeActionbarDetail);
        setContainedBinding(this.includeActionbarEdit);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass pushes every initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit: every mask in executeBindings (0xd9, 0x88, 0x90,
                // 0xc4) contains it, so each block runs on the next pass. Plain assignment is
                // enough because 0x80 already covers any bits that were pending.
                mDirtyFlags = 0x80L;
        }
        // The children are invalidated as well, so they rebind fully together with this binding.
        includeActionbarDetail.invalidateAll();
        includeActionbarEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has dirty bits or either included binding still has
            // pending bindings.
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
        // Dispatch by variable id. Unknown ids return false so the caller can tell the variable
        // does not belong to this layout; id 15 goes to setDisplayType.
        boolean variableSet = true;
        if (22 == variableId) {
            setIsShowEmpty((Boolean) variable);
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

    @Override
    public void setIsShowEmpty(@Nullable Boolean IsShowEmpty) {
        this.mIsShowEmpty = IsShowEmpty;
        synchronized(this) {
            // Bit 0x8 marks the show-empty flag; executeBindings tests it through mask 0x88.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setDetailTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener DetailTitlebarClickListener) {
        this.mDetailTitlebarClickListener = DetailTitlebarClickListener;
        synchronized(this) {
            // Bit 0x10 marks the listener; mask 0x90 pushes it to both action bars.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setDisplayType(@Nullable java.lang.String DisplayType) {
        // Only stores the value: it sets no dirty bit, sends no notification, and executeBindings
        // never reads mDisplayType.
        this.mDisplayType = DisplayType;
    }
    @Override
    public void setViewModel(@Nullable com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 marks a new view model; mask 0xc4 then re-reads detailStateCode from it and
            // moves the LiveData observer.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is forwarded so the LiveData observers of the included bindings
        // follow the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeActionbarDetail.setLifecycleOwner(lifecycleOwner);
        this.includeActionbarEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case sets its own dirty bit (0x1, 0x2, 0x4) and returns true, which asks for a
        // rebind; any other slot returns false and changes nothing.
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
        // fieldId 0 means the whole observed object changed, as opposed to one of its properties.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeActionbarDetail(com.iflytek.jzapp.databinding.ActionbarDetailBinding IncludeActionbarDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailStateCode(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDetailStateCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 is part of mask 0xc4, so a new detailStateCode value re-runs only the
                    // state-code block.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means that a setter called during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isShowEmpty = mIsShowEmpty;
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener detailTitlebarClickListener = mDetailTitlebarClickListener;
        // localize variables for thread safety
        // viewModel.detailStateCode
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDetailStateCode2 = null;
        // UNBOX.safeUnbox(isShowEmpty)
        boolean isShowEmptyBoolean = false;
        // viewModel
        com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel viewModel = mViewModel;
        // UNBOX.safeUnbox(viewModel.detailStateCode.getValue())
        int viewModelDetailStateCode = 0;
        int viewModelDetailStateCodeInt3View0View8View0View8 = 0;
        // viewModel.detailStateCode.getValue()
        java.lang.Integer viewModelDetailStateCode3 = null;

        // 0xd9 is 0x80|0x40|0x10|0x8|0x1; the flag is unboxed when any of these bits is set, and
        // safeUnbox turns a null flag into false.
        if ((dirtyFlags & 0xd9L) != 0) {



                // read UNBOX.safeUnbox(isShowEmpty)
                isShowEmptyBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty);
            if((dirtyFlags & 0x88L) != 0) {
                if(isShowEmptyBoolean) {
                        dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                }
            }
        }
            if ((dirtyFlags & 0x88L) != 0) {

                    // Example: a show-empty flag of true gives emptyView VISIBLE and webView GONE,
                    // while false or null gives the reverse, so exactly one of the two is shown.
                    this.emptyView.setVisibility(((isShowEmptyBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                    this.webView.setVisibility(((isShowEmptyBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
            }
        if ((dirtyFlags & 0x90L) != 0) {

                // Both action bars receive the same listener.
                this.includeActionbarDetail.setActionbarDetailClickListener(detailTitlebarClickListener);
                this.includeActionbarEdit.setActionbarDetailClickListener(detailTitlebarClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {



                // With a null view model the LiveData stays null, and registering null at slot 2
                // drops any observer left from an earlier view model.
                if (viewModel != null) {
                    // read viewModel.detailStateCode
                    viewModelDetailStateCode2 = viewModel.detailStateCode;
                }
            updateLiveDataRegistration(2, viewModelDetailStateCode2);


            if((dirtyFlags & 0xc4L) != 0) {
                if(viewModelDetailStateCode2 != null) {
                    // read viewModel.detailStateCode.getValue()
                    viewModelDetailStateCode3 = viewModelDetailStateCode2.getValue();
                }
            }


                // read UNBOX.safeUnbox(viewModel.detailStateCode.getValue())
                viewModelDetailStateCode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDetailStateCode3);


                // read (UNBOX.safeUnbox(viewModel.detailStateCode.getValue())) == (3)
                viewModelDetailStateCodeInt3View0View8View0View8 = ((viewModelDetailStateCode) == (3)) ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0xc4L) != 0) {
                if((viewModelDetailStateCode)==(3)) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // The detail action bar gets the raw Integer, which can be null.
                this.includeActionbarDetail.setActionBarDetailStateCode(viewModelDetailStateCode3);
                this.includeActionbarEdit.getRoot().setVisibility(viewModelDetailStateCodeInt3View0View8View0View8);
        }
        // The included bindings run after this pass has set their variables, so they apply the new
        // values in the same pass.
        executeBindingsOn(includeActionbarDetail);
        executeBindingsOn(includeActionbarEdit);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
