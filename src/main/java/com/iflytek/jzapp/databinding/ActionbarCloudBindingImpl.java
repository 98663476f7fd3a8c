/*
 * Binds the cloud title bar layout, where four bindable variables drive the visibility and click
 * wiring of seven mapped views through a bit mask of dirty flags. Setters and field-change
 * callbacks record which input changed in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears that mask under the object lock and updates only the views whose inputs
 * changed. Clicks on five views go through numbered OnClickListener callbacks back into
 * _internalCallbackOnClick, which forwards them to the current title bar listener. The delete
 * value switches the bar between a normal mode and a cancel mode, and the device count decides
 * whether the titles are clickable and whether the arrow shows.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.iflytek.jzapp.generated.callback.OnClickListener;

public class ActionbarCloudBindingImpl extends ActionbarCloudBinding implements OnClickListener.Listener {

    /**
     * Both are null: the layout has no included layouts and no views mapped by id alone, so all
     * seven views come from mapBindings by tag index.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;

    // dirty flag
    private  long mDirtyFlags = -1;
    /**
     * Scans the root for the seven tagged views of this layout (indices 0 to 6) and passes the
     * array to the private constructor.
     */
    public ActionbarCloudBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Index 0 is the root ConstraintLayout and index 6 the extra TextView kept here; indices 1 to
     * 5 go to the base constructor. The local field count of 1 reserves one observable slot, id 0,
     * which onFieldChange maps to the devices item.
     */
    private ActionbarCloudBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find each view; setRootTag then links the root
        // view back to this binding.
        this.ibTitlebarMore.setTag(null);
        this.ibTitlebarSearch.setTag(null);
        this.ivTitlebarArrow.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvTitlebarTitle.setTag(null);
        this.tvTitlebarTitle2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new OnClickListener(this, 4);
        mCallback33 = new OnClickListener(this, 2);
        mCallback36 = new OnClickListener(this, 5);
        mCallback34 = new OnClickListener(this, 3);
        mCallback32 = new OnClickListener(this, 1);
        // Forces the first full bind, replacing the initial -1 flags with the full-rebind bit.
        invalidateAll();
    }

    /**
     * Bits of mDirtyFlags: 0x1 devices item, 0x2 click listener, 0x4 device list, 0x8 delete, 0x10
     * everything. Assigning 0x10 instead of OR-ing drops other pending bits, which loses nothing
     * because each top-level mask in executeBindings includes 0x10.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a recorded change has not yet been consumed by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a generated variable id to its typed setter; 43, 44, 10 and 45 are the ids
        // handled here and any other id returns false. The cast throws ClassCastException if the
        // object has the wrong type.
        boolean variableSet = true;
        if (43 == variableId) {
            setTitlebarClickListener((com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener) variable);
        }
        else if (44 == variableId) {
            setTitlebarDeviceList((java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem>) variable);
        }
        else if (10 == variableId) {
            setDelete((java.lang.Integer) variable);
        }
        else if (45 == variableId) {
            setTitlebarDevicesItem((com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener TitlebarClickListener) {
        // The field is assigned outside the lock and only the flag update is synchronized. The
        // listener is read at click time, so bit 0x2 requests a rebind but no mask in
        // executeBindings tests it.
        this.mTitlebarClickListener = TitlebarClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setTitlebarDeviceList(@Nullable java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem> TitlebarDeviceList) {
        // Bit 0x4 feeds title clickability (mask 0x14) and arrow visibility (mask 0x1c).
        this.mTitlebarDeviceList = TitlebarDeviceList;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setDelete(@Nullable java.lang.Integer Delete) {
        // Bit 0x8 drives the visibility of the titles, search, more and mboundView6 (mask 0x18)
        // and of the arrow (mask 0x1c).
        this.mDelete = Delete;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the observed devices item, is handled; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebarDevicesItem((com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitlebarDevicesItem(com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem TitlebarDevicesItem, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true to request a rebind;
        // a change to a single property of the item returns false.
        if (fieldId == com.iflytek.jzapp.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the pending mask atomically, so a setter running during this pass sets
        // a fresh bit for the next rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once so the whole pass works from one value even if a setter runs
        // meanwhile.
        java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem> titlebarDeviceList = mTitlebarDeviceList;
        java.lang.Integer delete = mDelete;
        int titlebarDeviceListSize = 0;
        boolean numberLargeThanTwo = false;

        // On a device-list change or full rebind, computes whether there are more than two
        // devices, counting a null list as 0. For example, 3 devices give true and 2 give false.
        if ((dirtyFlags & 0x14L) != 0) {


                // read titlebarDeviceList.size()
                titlebarDeviceListSize = (titlebarDeviceList != null) ? titlebarDeviceList.size() : 0;
                // read titlebarDeviceList.size() > 2
                numberLargeThanTwo = (titlebarDeviceListSize > 2);
            if((dirtyFlags & 0x14L) != 0) {
                if(numberLargeThanTwo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x40L) != 0) {
                if(numberLargeThanTwo) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }

        int deleteEqualOneViewVISIBLEViewINVISBLE = 0;
        int deleteEqualsZeroViewVISIBLEViewINVISIBLE = 0;
        boolean deleteEqualsOne = false;
        boolean deleteEqualsZero = false;
        int androidxDatabindingViewDataBindingSafeUnboxDelete = 0;

        // safeUnbox turns a null delete into 0, so a null value behaves like delete 0.
        if ((dirtyFlags & 0x1cL) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(delete)
                    androidxDatabindingViewDataBindingSafeUnboxDelete = androidx.databinding.ViewDataBinding.safeUnbox(delete);
            // delete 1 makes mboundView6 VISIBLE; any other value, including null, makes it
            // INVISIBLE.
            if((dirtyFlags & 0x18L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(delete) == 1
                deleteEqualsOne = (androidxDatabindingViewDataBindingSafeUnboxDelete == 1);
                if((dirtyFlags & 0x18L) != 0) {
                    if(deleteEqualsOne) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(delete) == 1 ? View.VISIBLE : View.INVISIBLE
                deleteEqualOneViewVISIBLEViewINVISBLE = ((deleteEqualsOne) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if((dirtyFlags & 0x1cL) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(delete) == 0
                    deleteEqualsZero = (androidxDatabindingViewDataBindingSafeUnboxDelete == 0);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(deleteEqualsZero) {
                            // Bit 0x40 records delete == 0 and gates the arrow calculation below,
                            // so the device count only affects the arrow when delete is 0.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(deleteEqualsZero) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // delete 0 shows both titles, search and more. Any other value, such as 1 or 2,
                // hides them, so delete 2 leaves all five of these views invisible.
                if((dirtyFlags & 0x18L) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(delete) == 0 ? View.VISIBLE : View.INVISIBLE
                    deleteEqualsZeroViewVISIBLEViewINVISIBLE = ((deleteEqualsZero) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
        }

        int titlebarDeviceListSizeViewVISIBLEViewINVISIBLE = 0;

        // Runs only when delete is 0 in this pass. The size is read again because the first block
        // is skipped when only delete changed; a null list keeps the size at 0.
        if ((dirtyFlags & 0x40L) != 0) {

                // read titlebarDeviceList.size()
                if (titlebarDeviceList != null) {
                    titlebarDeviceListSize = titlebarDeviceList.size();
                }
                // read titlebarDeviceList.size() > 2
                numberLargeThanTwo = (titlebarDeviceListSize > 2);
            if((dirtyFlags & 0x14L) != 0) {
                if(numberLargeThanTwo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x40L) != 0) {
                if(numberLargeThanTwo) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                    // read titlebarDeviceList.size() > 2 ? View.VISIBLE : View.INVISIBLE
            titlebarDeviceListSizeViewVISIBLEViewINVISIBLE = ((numberLargeThanTwo) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        int deleteEqualsZeroTitlebarDeviceListSizeViewVISIBLEViewINVISIBLE = 0;

        // Arrow shows only when delete is 0 and the list has more than two items. For example,
        // delete 0 with 3 devices gives VISIBLE; delete 0 with 2 devices, or delete 1 with any
        // count, gives INVISIBLE.
        if ((dirtyFlags & 0x1cL) != 0) {
                // read delete == 0 ? (titlebarDeviceList.size() > 2 ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE
                deleteEqualsZeroTitlebarDeviceListSizeViewVISIBLEViewINVISIBLE = ((deleteEqualsZero) ? (titlebarDeviceListSizeViewVISIBLEViewINVISIBLE) : (android.view.View.INVISIBLE));
        }
        // INVISIBLE rather than GONE keeps each hidden view's space, so the bar layout does not
        // shift between modes.
        if ((dirtyFlags & 0x18L) != 0) {

            this.ibTitlebarMore.setVisibility(deleteEqualsZeroViewVISIBLEViewINVISIBLE);
            this.ibTitlebarSearch.setVisibility(deleteEqualsZeroViewVISIBLEViewINVISIBLE);
            this.mboundView6.setVisibility(deleteEqualOneViewVISIBLEViewINVISBLE);
            this.tvTitlebarTitle.setVisibility(deleteEqualsZeroViewVISIBLEViewINVISIBLE);
            this.tvTitlebarTitle2.setVisibility(deleteEqualsZeroViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.ivTitlebarArrow.setVisibility(deleteEqualsZeroTitlebarDeviceListSizeViewVISIBLEViewINVISIBLE);
        }
        // These three listeners are final and do not depend on any variable, so they are attached
        // only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ibTitlebarMore.setOnClickListener(mCallback35);
            this.ibTitlebarSearch.setOnClickListener(mCallback34);
            this.mboundView6.setOnClickListener(mCallback36);
        }
        // ViewBindingAdapter.setOnClick attaches the title callbacks and sets clickability from
        // the flag, so both titles respond to taps only when there are more than two devices.
        if ((dirtyFlags & 0x14L) != 0) {

            ViewBindingAdapter.setOnClick(this.tvTitlebarTitle, mCallback32, numberLargeThanTwo);
            ViewBindingAdapter.setOnClick(this.tvTitlebarTitle2, mCallback33, numberLargeThanTwo);
        }
    }
    /**
     * Dispatches a click by the source id given to each callback in the constructor. The listener
     * and list are read at click time, so a listener set after binding takes effect without a
     * rebind, and with a null listener the click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // titlebarDeviceList
        java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem> titlebarDeviceList = mTitlebarDeviceList;
        // titlebarClickListener
        com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener titlebarClickListener = mTitlebarClickListener;
        // titlebarClickListener != null
        boolean titlebarClickListenerJavaLangObjectNull = false;



        switch(sourceId) {
            case 4: {
                // titlebarClickListener != null
                titlebarClickListenerJavaLangObjectNull = (titlebarClickListener) != (null);
                if (titlebarClickListenerJavaLangObjectNull) {


                            titlebarClickListener.onMoreClick(callbackArg_0);
                }
                break;
            }
            // Ids 2 and 1, the two titles, both call onTitleClick with the current device list,
            // which may be null.
            case 2: {
                // titlebarClickListener != null
                titlebarClickListenerJavaLangObjectNull = (titlebarClickListener) != (null);
                if (titlebarClickListenerJavaLangObjectNull) {


                            titlebarClickListener.onTitleClick(callbackArg_0, titlebarDeviceList);
                }
                break;
            }
            // Id 5, mboundView6, calls onCanCelDelete without passing the clicked view.
            case 5: {
                // titlebarClickListener != null
                titlebarClickListenerJavaLangObjectNull = (titlebarClickListener) != (null);
                if (titlebarClickListenerJavaLangObjectNull) {


                            titlebarClickListener.onCanCelDelete();
                }
                break;
            }
            case 3: {
                // titlebarClickListener != null
                titlebarClickListenerJavaLangObjectNull = (titlebarClickListener) != (null);
                if (titlebarClickListenerJavaLangObjectNull) {


                            titlebarClickListener.onSearchClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // titlebarClickListener != null
                titlebarClickListenerJavaLangObjectNull = (titlebarClickListener) != (null);
                if (titlebarClickListenerJavaLangObjectNull) {


                            titlebarClickListener.onTitleClick(callbackArg_0, titlebarDeviceList);
                }
                break;
            }
        }
    }

    /**
     * Only stores the item: it sets no dirty bit, requests no rebind, and executeBindings reads
     * nothing from it.
     */
    @Override
    public void setTitlebarDevicesItem(@Nullable com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem TitlebarDevicesItem) {
        this.mTitlebarDevicesItem = TitlebarDevicesItem;
    }
}
