/*
 * Binds the adapter_select_img_item layout, whose root is a SquareConstraintLayout. The public
 * constructor has mapBindings fill a five-slot array, placing the root in slot 0 and the views
 * listed in sViewsWithIds in their given slots. The private constructor hands slots 1 to 4 to the
 * superclass fields and keeps slot 0. With no variables, setVariable accepts any id, onFieldChange
 * reports no change, and executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class AdapterSelectImgItemBindingImpl extends AdapterSelectImgItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Each value is the view's slot in the bindings array. For example, iv_img maps to 1 and
    // iv_shadow to 4, which matches the casts of bindings[1] and bindings[4] in the private
    // constructor.
    sViewsWithIds.put(R.id.iv_img, 1);
    sViewsWithIds.put(R.id.tv_sign_num, 2);
    sViewsWithIds.put(R.id.v_check, 3);
    sViewsWithIds.put(R.id.iv_shadow, 4);
  }
  // views
  @NonNull
  private final com.iflytek.jzapp.cloud.view.SquareConstraintLayout mboundView0;
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public AdapterSelectImgItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array length, the root plus four views with ids. sIncludes is null because the
    // layout includes no other layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private AdapterSelectImgItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields because this layout has nothing observable to watch.
    super(bindingComponent, root, 0
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[3]
        );
    this.mboundView0 = (com.iflytek.jzapp.cloud.view.SquareConstraintLayout) bindings[0];
    // Clears the root's tag so the tag no longer marks the root as a view still to be bound.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, so executeBindings runs once even though
    // there is nothing to bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps reads and writes of mDirtyFlags consistent between invalidateAll,
    // hasPendingBindings and executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value means pending. This stays true from construction until executeBindings
      // sets the flag to 0.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id, so a variable set on this layout is reported as handled even
    // though nothing stores it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // layout has no variables, only the dirty state is cleared
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
