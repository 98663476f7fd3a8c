/*
 * Concrete binding for one classify row that renders a ClassifyList into the delete icon
 * background and the name label. setItem stores the item, sets dirty bit 0x1, notifies property 24
 * and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings snapshots and clears
 * the mask, then acts when either bit is set. It reads the classify name, count and
 * isExistCurrentProject, picks the select or unselect drawable and formats the label with
 * dialog_devices_name2. No observable fields are registered, so item changes reach the views only
 * through setItem.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public class AdapterRecycleClassifyItemBindingImpl extends AdapterRecycleClassifyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_type and tv_line are found by id into slots 3 and 4; slots 0 to 2 (root,
        // tvDeviceName, ivDelete) are found through binding tags.
        sViewsWithIds.put(com.iflytek.jzapp.R.id.iv_type, 3);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.tv_line, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterRecycleClassifyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterRecycleClassifyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order is 0 root, 1 tvDeviceName, 2 ivDelete, 3 ivType, 4 tvLine.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.ivDelete.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and falls inside the 0x3 mask in executeBindings,
                // which replaces the all-ones start value on construction.
                mDirtyFlags = 0x2L;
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is the same id setItem passes to notifyPropertyChanged; any other id returns false.
        if (24 == variableId) {
            setItem((com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }



    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is registered for observation here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so an item set during this pass is picked up by
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemClassifyNameDialogDevicesName = null;
        java.lang.String itemCount = null;
        com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList item = mItem;
        android.graphics.drawable.Drawable androidxAppcompatResourcesGetDrawableIvDeleteContextItemIsExistCurrentProjectCloudDeleteSelectCloudDeleteUnselect = null;
        java.lang.String itemClassifyNameSpaced = null;
        boolean itemIsExistCurrentProject = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the strings stay null and isExistCurrentProject stays false,
                // which selects the unselect drawable.
                if (item != null) {
                    // read item.classifyName
                    itemClassifyNameDialogDevicesName = item.getClassifyName();
                    // read item.isExistCurrentProject()
                    itemIsExistCurrentProject = item.isExistCurrentProject();
                    // read item.count
                    itemCount = item.getCount();
                }
            // Bits 0x8 and 0x4 record the branch on the local mask only. The drawable itself is
            // chosen below: cloud_delete_select when true, cloud_delete_unselect when false,
            // loaded with ivDelete's context.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsExistCurrentProject) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.classifyName + "  "
                itemClassifyNameSpaced = (itemClassifyNameDialogDevicesName) + ("  ");

                // read item.isExistCurrentProject() ? @drawable/cloud_delete_select : @drawable/cloud_delete_unselect
                androidxAppcompatResourcesGetDrawableIvDeleteContextItemIsExistCurrentProjectCloudDeleteSelectCloudDeleteUnselect = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivDelete.getContext(), ((itemIsExistCurrentProject) ? (R.drawable.cloud_delete_select) : (R.drawable.cloud_delete_unselect)));

            // read tvDeviceName.getResources().getString(R.string.dialog_devices_name2, item.classifyName + "  ", item.count)
            java.lang.String tvDeviceNameResourcesGetStringDialogDevicesName2ItemCount = tvDeviceName.getResources().getString(R.string.dialog_devices_name2, itemClassifyNameSpaced, itemCount);

                // itemCount now holds the formatted label rather than the raw count, and the label
                // is what tvDeviceName receives. For example, name "Work" and count "3" are passed
                // to dialog_devices_name2 as "Work  " and "3".
                itemCount = tvDeviceNameResourcesGetStringDialogDevicesName2ItemCount;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views update together whenever the item changes or a full refresh is pending.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivDelete, androidxAppcompatResourcesGetDrawableIvDeleteContextItemIsExistCurrentProjectCloudDeleteSelectCloudDeleteUnselect);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, itemCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): !item.isExistCurrentProject()
        flag 3 (0x8L): item.isExistCurrentProject()
    flag mapping end*/
}
