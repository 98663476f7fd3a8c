/*
 * Binds a devices fragment layout to its view fields without any data variables. A static table
 * gives each view id a slot, and the constructor has the view tree walked into a 27-slot array
 * whose slots it passes to the superclass. A single dirty-flag word records whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class Fragment302DevicesBindingImpl extends Fragment302DevicesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // This layout includes no other layouts, so mapBindings is given null for them.
        sIncludes = null;

        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the table
        // uses slots 1 to 26 and the array needs 27 entries. For example, R.id.rl_device maps to
        // 1, so that view lands in bindings[1] and reaches the superclass as a RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.iflytek.jzapp.R.id.rl_device, 1);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.tv_device, 2);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.refreshLayout, 3);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.rl_status, 4);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.home_bluetooth_img, 5);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.home_bluetooth_conn, 6);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.home_login_img, 7);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.home_login, 8);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.btn_conn, 9);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.rl_device_info, 10);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.device_info, 11);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.battery, 12);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.battery_size, 13);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.battery_progressbar, 14);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.storage, 15);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.storage_size, 16);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.storage_progressbar, 17);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.device_info_sr1018g, 18);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.storage_sr1018g, 19);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.storage_size_sr1018g, 20);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.wifi_config, 21);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.title_image, 22);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.title, 23);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.wifi_list_image, 24);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.wifi_name, 25);
        sViewsWithIds.put(com.iflytek.jzapp.R.id.iv_main_logo, 26);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings walks root and fills a 27-entry array using sViewsWithIds, and the private
     * constructor takes that array. The count must stay one more than the highest slot in the
     * table.
     */
    public Fragment302DevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type found at that slot, and the argument order must follow
     * the superclass constructor rather than slot order. A wrong cast fails with
     * ClassCastException, and a wrong order wires a view to the wrong field. The 0 is the count of
     * observed local fields, since nothing here is observed.
     */
    private Fragment302DevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[26]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout marker tag from the root view. setRootTag then stores this binding on
        // root so it can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the single invalidate bit and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, so any nonzero value means a pass is
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The 64-bit flag is read under the same lock that writes it, so a concurrent clear is
            // never half-seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so nothing is stored and every id is reported
        // as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is no observable registration that could call this.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so the pass only clears the pending mark.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
