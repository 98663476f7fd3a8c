/*
 * Concrete binding for the fragment_add_device layout. The static table places four id'd views in
 * slots 1 to 4, and the root LinearLayout sits in slot 0. The constructor passes those views to
 * the superclass in its parameter order. With no variables or observed fields, the dirty flag only
 * records whether a pass is pending: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class FragmentAddDeviceBindingImpl extends FragmentAddDeviceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Example: R.id.add_device_button maps to 4, so bindings[4] becomes addDeviceButton. The
        // array size of 5 in the constructor is one past the highest slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.iflytek.jzapp.R.id.add_device_img_301, 1);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.add_device_img_302, 2);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.add_device_text, 3);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.add_device_button, 4);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentAddDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAddDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so the button from slot
        // 4 comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the marker tag from the root, then registers this binding on the view through
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single pending bit so the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables exist here, so every id is reported as set with nothing stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so the pass only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
