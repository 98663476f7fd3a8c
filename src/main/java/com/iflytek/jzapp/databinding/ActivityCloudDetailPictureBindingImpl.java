/*
 * Binds the picture detail layout to the isShowEmpty LiveData of a CloudDetailImageViewModel,
 * switching three views together. setViewModel and a change of the observed LiveData each set a
 * dirty bit and request a rebind. executeBindings takes and clears the flags, registers the
 * observer on the current view model's LiveData, and applies one visibility value to the
 * background image, the error icon and the empty text.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public class ActivityCloudDetailPictureBindingImpl extends ActivityCloudDetailPictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // Slots 4 to 11 hold views that have ids only; the views that receive values occupy slots
        // 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magicalview, 4);
        sViewsWithIds.put(R.id.cl_title, 5);
        sViewsWithIds.put(R.id.ib_back, 6);
        sViewsWithIds.put(R.id.tv_actionbar_title, 7);
        sViewsWithIds.put(R.id.iv_down, 8);
        sViewsWithIds.put(R.id.iv_share, 9);
        sViewsWithIds.put(R.id.iv_more, 10);
        sViewsWithIds.put(R.id.view, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCloudDetailPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCloudDetailPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 observes the view model's isShowEmpty LiveData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.iflytek.jzapp.cloud.view.MagicalView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[11]
            );
        this.ivBg.setTag(null);
        this.ivError.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and lies inside mask 0x7, so the next pass re-reads
                // everything.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 47 belongs to this layout; any other id returns false.
        if (47 == variableId) {
            setViewModel((com.iflytek.jzapp.cloud.vm.CloudDetailImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.iflytek.jzapp.cloud.vm.CloudDetailImageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 means the view model itself changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 means the observed LiveData published a new value.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.iflytek.jzapp.cloud.vm.CloudDetailImageViewModel viewModel = mViewModel;
        // localize variables for thread safety
        // UNBOX.safeUnbox(viewModel.isShowEmpty.getValue())
        boolean viewModelIsShowEmptyBoolean = false;
        // viewModel.isShowEmpty
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowEmpty = null;
        // UNBOX.safeUnbox(viewModel.isShowEmpty.getValue()) ? View.VISIBLE : View.GONE
        int viewModelIsShowEmptyInt0View0View8 = 0;
        // viewModel.isShowEmpty.getValue()
        java.lang.Boolean viewModelIsShowEmptyGetValue = null;

        // 0x7 covers all three bits, so any change re-reads the whole chain from the view model
        // down to the value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isShowEmpty
                    viewModelIsShowEmpty = viewModel.isShowEmpty;
                }
                // The LiveData is registered on every pass, so switching view models moves the
                // observer; a null view model leaves no observer at slot 0.
                updateLiveDataRegistration(0, viewModelIsShowEmpty);


                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelIsShowEmpty != null) {
                        // read viewModel.isShowEmpty.getValue()
                        viewModelIsShowEmptyGetValue = viewModelIsShowEmpty.getValue();
                    }
                }


                // read UNBOX.safeUnbox(viewModel.isShowEmpty.getValue())
                viewModelIsShowEmptyBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowEmptyGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsShowEmptyBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read UNBOX.safeUnbox(viewModel.isShowEmpty.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsShowEmptyInt0View0View8 = ((viewModelIsShowEmptyBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.ivBg.setVisibility(viewModelIsShowEmptyInt0View0View8);
            this.ivError.setVisibility(viewModelIsShowEmptyInt0View0View8);
            this.tvEmpty.setVisibility(viewModelIsShowEmptyInt0View0View8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
