/*
 * Concrete binding for activity_cloud_detail that turns four variables into view visibility and
 * into values for the two included action bars. Each setter stores its value, sets one bit in
 * mDirtyFlags, notifies observers and requests a rebind. executeBindings later snapshots and
 * clears those bits, then updates only the views whose inputs changed. mDirtyFlags is read and
 * written under synchronized(this), and the included bindings are flushed at the end of every pass
 * so their changes land together with this one.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.iflytek.jzapp.BR;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;

public class ActivityCloudDetailBindingImpl extends ActivityCloudDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Twelve binding slots cover every mapped view; the root at slot 0 hosts the two included
    // layouts, placed in slots 4 and 5 with their layout ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, 
            new String[] {"actionbar_detail", "actionbar_edit"},
            new int[] {4, 5},
            new int[] {R.layout.actionbar_detail,
                R.layout.actionbar_edit});
    // Views found by id get fixed slots 6 to 11; the constructor casts each slot back to its field
    // type, so these indices and the constructor's must stay aligned.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_file_name, 6);
    sViewsWithIds.put(R.id.v_line, 7);
    sViewsWithIds.put(R.id.audio_panel, 8);
    sViewsWithIds.put(R.id.guideline_start, 9);
    sViewsWithIds.put(R.id.guideline_end, 10);
    sViewsWithIds.put(R.id.cloud_edit_view, 11);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityCloudDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and fills the array from tags, ids and includes
    // before the private constructor assigns the fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityCloudDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2
        , (com.iflytek.jzapp.cloud.view.AudioPanel) bindings[8]
        , (com.iflytek.jzapp.cloud.view.CloudEditView) bindings[11]
        , (android.widget.TextView) bindings[3]
        , (android.widget.EditText) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (com.iflytek.jzapp.databinding.ActionbarDetailBinding) bindings[4]
        , (com.iflytek.jzapp.databinding.ActionbarEditBinding) bindings[5]
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (android.view.View) bindings[7]
        , (wendu.dsbridge.DWebView) bindings[2]
        );
    // The root and slots 1 to 3 were located by tag, so their tags are cleared once they are
    // mapped.
    this.emptyView.setTag(null);
    // Registers each included binding as contained by this one, so its rebinds run through this
    // binding rather than on their own.
    setContainedBinding(this.includeActionbarDetail);
    setContainedBinding(this.includeActionbarEdit);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tabs.setTag(null);
    this.webView.setTag(null);
    setRootTag(root);
    // Schedules a first full pass so the views reflect the initial null variables; for example, a
    // null state code unboxes to 0, so the edit bar starts GONE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x40 is set, and every guarded block in executeBindings tests a mask containing
        // 0x40, so a full invalidation rebinds every view without touching the per-variable bits.
        mDirtyFlags = 0x40L;
    }
    includeActionbarDetail.invalidateAll();
    includeActionbarEdit.invalidateAll();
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
    if (includeActionbarEdit.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids are the same numbers each setter passes to notifyPropertyChanged; an unknown id
    // returns false so the caller can tell the variable is not part of this layout, while a value
    // of the wrong type fails at the cast.
    if (11 == variableId) {
      setDetailStateCode((Integer) variable);
    }
    else if (22 == variableId) {
      setIsShowEmpty((Boolean) variable);
    }
    else if (12 == variableId) {
      setDetailTitlebarClickListener((OnDetailTitlebarClickListener) variable);
    }
    else if (15 == variableId) {
      setDisplayType((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDetailStateCode(@Nullable Integer DetailStateCode) {
    this.mDetailStateCode = DetailStateCode;
    synchronized(this) {
        // Bit 0x4 selects the state-code block in executeBindings; the lock matches the one under
        // which executeBindings clears the flags.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setIsShowEmpty(@Nullable Boolean IsShowEmpty) {
    this.mIsShowEmpty = IsShowEmpty;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }
  @Override
  public void setDetailTitlebarClickListener(
      @Nullable OnDetailTitlebarClickListener DetailTitlebarClickListener) {
    this.mDetailTitlebarClickListener = DetailTitlebarClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setDisplayType(@Nullable String DisplayType) {
    this.mDisplayType = DisplayType;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includeActionbarDetail.setLifecycleOwner(lifecycleOwner);
    includeActionbarEdit.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the edit action bar and 1 the detail action bar; any other id reports no
    // change.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeActionbarEdit((ActionbarEditBinding) object, fieldId);
      case 1 :
        return onChangeIncludeActionbarDetail((ActionbarDetailBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludeActionbarEdit(ActionbarEditBinding IncludeActionbarEdit,
      int fieldId) {
    // Only a whole-binding change (BR._all) marks a bit; any other property change in the include
    // returns false and causes no rebind here.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludeActionbarDetail(ActionbarDetailBinding IncludeActionbarDetail,
      int fieldId) {
    if (fieldId == BR._all) {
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
      // Taking and zeroing the flags in one locked step means a setter running during the pass
      // marks a fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer detailStateCode = mDetailStateCode;
    java.lang.Boolean isShowEmpty = mIsShowEmpty;
    int ivDetailEditGoneIsShowEmptyVTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE = 0;
    boolean ivDetailEditGoneDetailStateCodeInt3 = false;
    int ivDetailEditVisibleDetailStateCodeInt3ViewVISIBLEViewGONE = 0;
    int isShowEmptyVTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE = 0;
    int vTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE = 0;
    java.lang.String displayType = mDisplayType;
    com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener detailTitlebarClickListener = mDetailTitlebarClickListener;
    boolean isVTypeT = false;

    if ((dirtyFlags & 0x44L) != 0) {



        // read androidSafe_unbox_detailStateCode
        int androidSafe_unbox_detailStateCode = androidx.databinding.ViewDataBinding.safeUnbox(detailStateCode);
        // read (safeUnbox(detailStateCode)) == (3)
        ivDetailEditGoneDetailStateCodeInt3 = (androidSafe_unbox_detailStateCode) == (3);
        // safeUnbox has turned a null Integer into 0, so an unset state code counts as not equal
        // to 3.
        if((dirtyFlags & 0x44L) != 0) {
            if(ivDetailEditGoneDetailStateCodeInt3) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }


        // read (safeUnbox(detailStateCode)) == (3) ? View.VISIBLE : View.GONE
        ivDetailEditVisibleDetailStateCodeInt3ViewVISIBLEViewGONE = ((androidSafe_unbox_detailStateCode) == (3)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    // Example: setIsShowEmpty(true) sets 0x8, the 0x48 mask matches, and the pass makes emptyView
    // VISIBLE and webView GONE; false or null gives the opposite, since safeUnbox turns null into
    // false.
    if ((dirtyFlags & 0x48L) != 0) {



        // read androidSafe_unbox_isShowEmpty
        boolean androidSafe_unbox_isShowEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isShowEmpty);
        if((dirtyFlags & 0x48L) != 0) {
            if(androidSafe_unbox_isShowEmpty) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
            }
        }
        // read safeUnbox(isShowEmpty) ? View.VISIBLE : View.GONE
        isShowEmptyVTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE = (androidSafe_unbox_isShowEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        // read safeUnbox(isShowEmpty) ? View.GONE : View.VISIBLE
        ivDetailEditGoneIsShowEmptyVTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE = (androidSafe_unbox_isShowEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
    }
    // equals is called on the literal, so a null displayType yields false and hides the tabs
    // instead of throwing; only the exact string "2" shows them.
    if ((dirtyFlags & 0x60L) != 0) {



        // read ("2").equals(displayType)
        isVTypeT = ("2").equals(displayType);
        if((dirtyFlags & 0x60L) != 0) {
            if(isVTypeT) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // read ("2").equals(displayType) ? View.VISIBLE : View.GONE
        vTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE = (isVTypeT) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    // Views are touched only after all values are computed, each behind the same mask that
    // produced its value, so an unchanged variable leaves its views alone.
    if ((dirtyFlags & 0x48L) != 0) {

        this.emptyView.setVisibility(isShowEmptyVTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE);
        this.webView.setVisibility(ivDetailEditGoneIsShowEmptyVTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE);
    }
    // The raw state code goes to the detail action bar, while the edit bar's root is shown only
    // when the code equals 3.
    if ((dirtyFlags & 0x44L) != 0) {

        this.includeActionbarDetail.setActionBarDetailStateCode(detailStateCode);
        this.includeActionbarEdit.getRoot().setVisibility(ivDetailEditVisibleDetailStateCodeInt3ViewVISIBLEViewGONE);
    }
    // Both action bars receive the same listener, including null when none is set.
    if ((dirtyFlags & 0x50L) != 0) {

        this.includeActionbarDetail.setActionbarDetailClickListener(detailTitlebarClickListener);
        this.includeActionbarEdit.setActionbarDetailClickListener(detailTitlebarClickListener);
    }
    if ((dirtyFlags & 0x60L) != 0) {

        this.tabs.setVisibility(vTypeTVisibilityIsShowEmptyViewGONEEmptyViewVISIBLE);
    }
    // Flushing the includes last lets values just pushed into them, such as the state code and
    // listener, take effect in this same pass.
    executeBindingsOn(includeActionbarDetail);
    executeBindingsOn(includeActionbarEdit);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeActionbarEdit
      flag 1 (0x2L): includeActionbarDetail
      flag 2 (0x4L): detailStateCode
      flag 3 (0x8L): isShowEmpty
      flag 4 (0x10L): detailTitlebarClickListener
      flag 5 (0x20L): displayType
      flag 6 (0x40L): null
      flag 7 (0x80L): ("2").equals(displayType) ? View.VISIBLE : View.GONE
      flag 8 (0x100L): ("2").equals(displayType) ? View.VISIBLE : View.GONE
      flag 9 (0x200L): safeUnbox(isShowEmpty)
      flag 10 (0x400L): safeUnbox(isShowEmpty)
      flag 11 (0x800L): safeUnbox(isShowEmpty)
      flag 12 (0x1000L): safeUnbox(isShowEmpty)
      flag 13 (0x2000L): (safeUnbox(detailStateCode)) == (3) ? View.VISIBLE : View.GONE
      flag 14 (0x4000L): (safeUnbox(detailStateCode)) == (3) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
