/*
 * Concrete binding for the fragment_cloud layout; its only expression work is feeding four values
 * into the included title-bar binding. Each setter stores its value, sets its own dirty bit,
 * notifies observers and requests a rebind. executeBindings takes and clears the bits under the
 * lock. It pushes only the values whose own bit or the invalidate-all bit 0x20 is set, then runs
 * the title bar's pending bindings. The device item is observed as local field 0 and the title bar
 * is handled as local field 1, so a whole-object change from either marks this binding dirty.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class FragmentCloudBindingImpl extends FragmentCloudBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are twelve slots. Slot 0, the root, contains an include named actionbar_cloud
        // whose binding goes to slot 1 with layout R.layout.actionbar_cloud, so the id table
        // starts at 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0
            , new String[] {"actionbar_cloud"}
            , new int[] {1}
            , new int[] {com.iflytek.jzapp.R.layout.actionbar_cloud});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.iflytek.jzapp.R.id.tv_gradual, 2);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.iv_gradual, 3);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.cl_sync, 4);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.iv_sync, 5);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.iv_close, 6);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.empty_view, 7);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.refreshLayout, 8);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.recyclerView, 9);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.cloud_type_data_empty, 10);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.cloud_all_data_empty, 11);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentCloudBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The 12 must equal the IncludedLayouts size and exceed the highest slot, which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCloudBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: 0 for the device item and 1 for the included title bar.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.iflytek.jzapp.cloud.view.CloudAllDataEmpty) bindings[11]
            , (com.iflytek.jzapp.cloud.view.CloudTpyeDataEmpty) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (com.iflytek.jzapp.databinding.ActionbarCloudBinding) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (com.iflytek.jzapp.cloud.view.IRecyclerView) bindings[9]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Makes this binding the container of the title-bar binding, so the child's rebind
        // requests go through this one.
        setContainedBinding(this.includeTitlebar);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit. Every mask in executeBindings includes it, so
                // the next pass pushes all four values.
                mDirtyFlags = 0x20L;
        }
        // The title bar keeps its own flags, so it is invalidated too and its next pass
        // re-evaluates all of its expressions.
        includeTitlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, because executeBindings runs it.
        if (includeTitlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false, and a value of the wrong type throws ClassCastException from the cast.
        if (5 == variableId) {
            setCloudTitlebarClickListener((com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener) variable);
        }
        else if (13 == variableId) {
            setDeviceItem((com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem) variable);
        }
        else if (14 == variableId) {
            setDeviceList((java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem>) variable);
        }
        else if (10 == variableId) {
            setDelete((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCloudTitlebarClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener CloudTitlebarClickListener) {
        // Stores the value first, then sets bit 0x4 under the lock, so the pass triggered by
        // requestRebind sees the new value.
        this.mCloudTitlebarClickListener = CloudTitlebarClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setDeviceItem(@Nullable com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem DeviceItem) {
        // Moves the local field 0 registration to the new item before storing it. Changes on the
        // previous item stop marking this binding dirty, and changes on the new one start to.
        updateRegistration(0, DeviceItem);
        this.mDeviceItem = DeviceItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setDeviceList(@Nullable java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem> DeviceList) {
        // Only the reference is stored, and the list itself is not observed. Changes inside the
        // list do not set bit 0x8; calling this setter again is what triggers a push.
        this.mDeviceList = DeviceList;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setDelete(@Nullable java.lang.Integer Delete) {
        // Sets bit 0x10, which only the 0x30 mask in executeBindings tests alongside
        // invalidate-all.
        this.mDelete = Delete;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title-bar binding uses the same lifecycle owner as this one.
        includeTitlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the device item registered in setDeviceItem, and 1 is handled as the
        // included title bar. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceItem((com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem) object, fieldId);
            case 1 :
                return onChangeIncludeTitlebar((com.iflytek.jzapp.databinding.ActionbarCloudBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceItem(com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem DeviceItem, int fieldId) {
        // Field id 0 is data binding's whole-object change id, so only a full change of the item
        // sets bit 0x1. A single-property change returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeTitlebar(com.iflytek.jzapp.databinding.ActionbarCloudBinding IncludeTitlebar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No mask in executeBindings tests bit 0x2. Returning true still leads to a
                    // pass, which ends by running executeBindingsOn for the title bar.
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
            // Flags are taken and cleared in one locked step. A setter that runs during this pass
            // sets fresh bits and gets a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read into a local once, so every push in this pass uses one consistent
        // value.
        java.util.List<com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem> deviceList = mDeviceList;
        com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener cloudTitlebarClickListener = mCloudTitlebarClickListener;
        com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem deviceItem = mDeviceItem;
        java.lang.Integer delete = mDelete;

        // Each mask pairs a value's own bit with the 0x20 bit. Example: after only setDelete,
        // dirtyFlags is 0x10. Then 0x10 & 0x30 is nonzero, so setDelete runs, while 0x10 & 0x24,
        // 0x28 and 0x21 are all zero, so the other three pushes are skipped.
        if ((dirtyFlags & 0x24L) != 0) {
            this.includeTitlebar.setTitlebarClickListener(cloudTitlebarClickListener);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.includeTitlebar.setTitlebarDeviceList(deviceList);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.includeTitlebar.setTitlebarDevicesItem(deviceItem);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.includeTitlebar.setDelete(delete);
        }
        // Runs last so the title bar evaluates the values just pushed into it.
        executeBindingsOn(includeTitlebar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceItem
        flag 1 (0x2L): includeTitlebar
        flag 2 (0x4L): cloudTitlebarClickListener
        flag 3 (0x8L): deviceList
        flag 4 (0x10L): delete
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
