/*
 * Keeps a search-history row in step with its Keyword and dispatches taps on the row. Each setter
 * stores its value, sets a bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits in one step and updates only what they cover.
 * Property changes inside the Keyword arrive through onFieldChange, because setItemData registers
 * the Keyword in observable slot 0. Taps on the root layout go through mCallback23 to
 * _internalCallbackOnClick, which reads position, keyword and listener at tap time, not at bind
 * time.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.iflytek.jzapp.cloud.entity.Keyword;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.generated.callback.OnClickListener;

public class SearchHistoryItemBindingImpl extends SearchHistoryItemBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The root LinearLayout at bindings[0]; the click listener is attached here, so the whole row
   * responds to taps.
   */
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Created once in the constructor with source id 1; executeBindings attaches it only during a
   * full invalidation.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback23;
  /* flag mapping
      flag 0 (0x1L): itemData
      flag 1 (0x2L): itemPosition
      flag 2 (0x4L): itemClick
      flag 3 (0x8L): itemData.name
      flag 4 (0x10L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public SearchHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots are mapped: the root at index 0 and the keyword TextView at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SearchHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field slot is reserved; setItemData registers the Keyword in it.
    super(bindingComponent, root, 1
        , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvKeyword.setTag(null);
    // Stores this binding on the root view so that later lookups of the root return this instance.
    setRootTag(root);
    // listeners
    mCallback23 = new OnClickListener(this, 1);
    // Sets the full-invalidation bit, so the first executeBindings both attaches the click
    // listener and sets the text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of OR-ing; any earlier bits are dropped because a full pass redoes
      // everything they cover.
      mDirtyFlags = 0x10L;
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
      // Any id other than 25, 26 or 24 returns false, which tells the caller that this layout has
      // no such variable.
      if (25 == variableId) {
        setItemData((Keyword) variable);
      }
      else if (26 == variableId) {
        setItemPosition((Integer) variable);
      }
      else if (24 == variableId) {
        setItemClick((OnItemClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItemData(@Nullable Keyword ItemData) {
    // Registers this Keyword in local slot 0 so that its property changes reach onFieldChange.
    updateRegistration(0, ItemData);
    this.mItemData = ItemData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  public void setItemPosition(@Nullable Integer ItemPosition) {
    // executeBindings reads no mask that contains 0x2, so a new position takes effect only at the
    // next tap.
    this.mItemPosition = ItemPosition;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public void setItemClick(@Nullable OnItemClickListener ItemClick) {
    // The same holds for 0x4: the tap handler reads mItemClick directly, and the bind pass never
    // touches it.
    this.mItemClick = ItemClick;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only slot 0 exists, so any other slot id reports no change.
        return onChangeItemData((Keyword) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemData(Keyword ItemData, int fieldId) {
    // whole object changed
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // name property changed
    else if (fieldId == 31) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // Other property ids of the Keyword return false and schedule nothing.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing in one locked step means a setter that runs during this pass sets a
      // fresh bit, and the next pass picks it up instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String itemDataName = null;
    Keyword itemData = mItemData;

    // 0x19 combines itemData (0x1), itemData.name (0x8) and full invalidation (0x10). For example,
    // after only setItemData the flags are 0x1, 0x1 & 0x19 is nonzero, and the name is read.
    if ((dirtyFlags & 0x19L) != 0) {
      // A null Keyword leaves itemDataName null, so the text view is set to null text and does not
      // keep the old name.
      if (itemData != null) {
        // read itemData.name
        itemDataName = itemData.getName();
      }
    }
    if ((dirtyFlags & 0x10L) != 0) {
      this.mboundView0.setOnClickListener(mCallback23);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.tvKeyword, itemDataName);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    Integer itemPosition = mItemPosition;
    Keyword itemData = mItemData;
    OnItemClickListener itemClick = mItemClick;

    if (itemClick != null) {
      // itemPosition is null if setItemPosition was never called. When no listener has been set,
      // the tap does nothing.
      itemClick.onItemClick(callbackArg_0, itemPosition, itemData);
    }
  }
}
