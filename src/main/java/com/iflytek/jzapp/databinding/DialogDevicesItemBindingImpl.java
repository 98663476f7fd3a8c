/*
 * Binds one device row. The item and the selected device are observed in local slots 0 and 1, and
 * each setter or observed property change ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings snapshots and clears those bits, then recomputes only what they cover: the name
 * text from the item's model name and count, and the selected state from the two trigger types,
 * which drives the check icon and the name color. A tap on the root goes through mCallback13 to
 * the current click listener.
 */
package com.iflytek.jzapp.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.generated.callback.OnClickListener;

public class DialogDevicesItemBindingImpl extends DialogDevicesItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 (device name and selected icon) are missing here; they are the views
        // executeBindings updates and are located through their tags, which the constructor then
        // clears.
        sViewsWithIds.put(R.id.ll_top, 3);
        sViewsWithIds.put(R.id.tv_top_title, 4);
        sViewsWithIds.put(R.id.iv_type, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback13;

    public DialogDevicesItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogDevicesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: the item in slot 0 and the selected device in
        // slot 1, matching updateRegistration in the setters.
        super(bindingComponent, root, 2
            , (ImageView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.ivDialogDeviceSelected.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // Source id 1 comes back to _internalCallbackOnClick, which ignores it because this is the
        // only callback.
        mCallback13 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every recompute mask below includes 0x100, so a full invalidation refreshes all
                // views and reattaches the click listener.
                mDirtyFlags = 0x100L;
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
        // Ids 25, 26, 24 and 39 route to the four setters; any other id returns false.
        if (25 == variableId) {
            setItemData((DevicesItem) variable);
        }
        else if (26 == variableId) {
            setItemPosition((Integer) variable);
        }
        else if (24 == variableId) {
            setItemClick((OnItemClickListener) variable);
        }
        else if (39 == variableId) {
            setSelectedDevices((DevicesItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((DevicesItem) object, fieldId);
            case 1 :
                return onChangeSelectedDevices((DevicesItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(DevicesItem ItemData, int fieldId) {
        // fieldId 0 is the all-properties notification and dirties the whole item (0x1). Fields
        // 30, 29 and 46 set 0x10, 0x20 and 0x40, so for example a change to field 46 reruns only
        // the selection check, not the name text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedDevices(DevicesItem SelectedDevices, int fieldId) {
        // The selected device only tracks a whole change (0x2) and field 46 (0x80), the two inputs
        // of the selection check.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter running during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DevicesItem itemData = mItemData;
        DevicesItem selectedDevices = mSelectedDevices;

        String itemTriggerType = null;
        String selectedDevicesTriggerType = null;
        String deviceNameText = null;
        int itemModelCount = 0;
        int deviceNameTextColor = 0;
        boolean isSelected = false;
        int selectedIconVisibility = 0;
        String itemModelName = null;

        // 0x1f3 is the union of both masks below. Bits 0x4 and 0x8 (position and listener) are in
        // no mask because those values are read only at click time.
        if ((dirtyFlags & 0x1f3L) != 0) {


            if ((dirtyFlags & 0x1c3L) != 0) {

                    if (itemData != null) {
                        // read itemData.triggerType
                        itemTriggerType = itemData.getTriggerType();
                    }
            }
            if ((dirtyFlags & 0x131L) != 0) {

                    if (itemData != null) {
                        // read itemData.modelName
                        itemModelName = itemData.getModelName();
                        // read itemData.modelCount
                        itemModelCount = itemData.getModelCount();
                    }
                    // A null item or model name yields "null  " and a count of 0; with model name
                    // A1 and count 3, the resource is formatted with "A1  " and 3.
                    deviceNameText = (itemModelName) + ("  ");
                    deviceNameText = tvDeviceName.getResources().getString(R.string.dialog_devices_name, deviceNameText, Integer.valueOf(itemModelCount));
            }
        }

        if ((dirtyFlags & 0x1c3L) != 0) {


                // With no selected device, its trigger type stays null, and TextUtils.equals
                // treats two nulls as equal, so a row whose item has no trigger type shows as
                // selected.
                if (selectedDevices != null) {
                    // read selectedDevices.triggerType
                    selectedDevicesTriggerType = selectedDevices.getTriggerType();
                }

            // the item is the selected device when both trigger types match
            isSelected = TextUtils.equals(selectedDevicesTriggerType, itemTriggerType);
            if((dirtyFlags & 0x1c3L) != 0) {
                if(isSelected) {
                        dirtyFlags |= 0x400L | 0x1000L;
                }
                else {
                        dirtyFlags |= 0x200L | 0x800L;
                }
            }


            deviceNameTextColor = isSelected
                ? ViewDataBinding.getColorFromResource(tvDeviceName, R.color.dialog_devices_item_selected)
                : ViewDataBinding.getColorFromResource(tvDeviceName, R.color.dialog_devices_item_unselected);
        }

        if ((dirtyFlags & 0x1c3L) != 0) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when
            // selection changes.
            selectedIconVisibility = isSelected ? View.VISIBLE : View.INVISIBLE;
            this.ivDialogDeviceSelected.setVisibility(selectedIconVisibility);
            this.tvDeviceName.setTextColor(deviceNameTextColor);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Attached only on full invalidation, because the callback object never changes and
            // reads the listener when tapped.
            this.mboundView0.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x131L) != 0) {
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceNameText);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        OnItemClickListener itemClick = mItemClick;
        // Locals give one consistent set of values for this tap; position and item may be null and
        // are passed on as they are.
        Integer itemPosition = mItemPosition;
        DevicesItem itemData = mItemData;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = (itemClick) != (null);
        // With no listener set, the tap is dropped.
        if (itemClickJavaLangObjectNull) {
            itemClick.onItemClick(callbackArg_0, itemPosition, itemData);
        }
    }
    @Override
    public void setItemData(@Nullable DevicesItem ItemData) {
        // Re-registering moves the observer from the previous item to this one, so only the
        // current item's changes reach onChangeItemData.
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
        // No observer registration here: position and listener are plain values.
        this.mItemPosition = ItemPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setSelectedDevices(@Nullable DevicesItem SelectedDevices) {
        updateRegistration(1, SelectedDevices);
        this.mSelectedDevices = SelectedDevices;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x100 before
     * any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
