/*
 * Finds the share dialog's views once and passes them to ShareDialogBinding. The layout has no
 * expressions to evaluate, so the dirty-flag cycle only records and clears a single
 * full-invalidation bit. sViewsWithIds gives each view id a slot in the array that mapBindings
 * fills. The private constructor then reads those slots back in the parent's argument order.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public class ShareDialogBindingImpl extends ShareDialogBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root and the ids take slots 1 to 20, which is why mapBindings is asked for 21
    // entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_share_title, 1);
    sViewsWithIds.put(R.id.tv_share_wx, 2);
    sViewsWithIds.put(R.id.tv_share_qq, 3);
    sViewsWithIds.put(R.id.tv_share_friend, 4);
    sViewsWithIds.put(R.id.tv_share_email, 5);
    sViewsWithIds.put(R.id.tv_share_link, 6);
    sViewsWithIds.put(R.id.tv_share_word, 7);
    sViewsWithIds.put(R.id.tv_line_word, 8);
    sViewsWithIds.put(R.id.tv_share_pdf, 9);
    sViewsWithIds.put(R.id.tv_line_pdf, 10);
    sViewsWithIds.put(R.id.tv_share_excel, 11);
    sViewsWithIds.put(R.id.tv_line_excel, 12);
    sViewsWithIds.put(R.id.tv_share_mp3, 13);
    sViewsWithIds.put(R.id.tv_line_mp3, 14);
    sViewsWithIds.put(R.id.tv_share_mp4, 15);
    sViewsWithIds.put(R.id.tv_line_mp4, 16);
    sViewsWithIds.put(R.id.tv_share_pic, 17);
    sViewsWithIds.put(R.id.tv_line_pic, 18);
    sViewsWithIds.put(R.id.tv_share_txt, 19);
    sViewsWithIds.put(R.id.tv_dismiss, 20);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public ShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private ShareDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, tv_dismiss is put at slot 20, so bindings[20] is the first argument and becomes
    // tvDismiss.
    super(bindingComponent, root, 0
        , (TextView) bindings[20]
        , (TextView) bindings[12]
        , (TextView) bindings[14]
        , (TextView) bindings[16]
        , (TextView) bindings[10]
        , (TextView) bindings[18]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
        , (TextView) bindings[11]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        , (TextView) bindings[13]
        , (TextView) bindings[15]
        , (TextView) bindings[9]
        , (TextView) bindings[17]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[19]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        );
    // The root RelativeLayout from slot 0.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The mDirtyFlags initializer runs before this constructor body, so the 0x1 set here is not
    // overwritten by the all-ones initial value.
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
    // This layout declares no variables, so the value passed in is not stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable slots were reserved (zero was passed to super), so no field change can apply.
    return false;
  }

  @Override
  public void executeBindings() {
    // A pass only clears the flags; after it, hasPendingBindings returns false until invalidateAll
    // runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
