/*
 * Builds the devices-screen binding by locating the layout's views once and handing them to the
 * parent constructor. A static table maps each view id to a slot index. mapBindings walks the root
 * view and fills a 21-slot array: slot 0 is the root FrameLayout and slots 1 to 20 are the views
 * with ids. The layout has no expressions, so the dirty-flag methods only track whether a pass was
 * requested, and executeBindings simply clears that state.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class FragmentDevicesBindingImpl extends FragmentDevicesBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indices read in the private constructor. For example,
        // R.id.btn_conn maps to 7, is read as bindings[7], and becomes btnConn. Slot 0 is reserved
        // for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.rl_device, 2);
        sViewsWithIds.put(R.id.tv_device, 3);
        sViewsWithIds.put(R.id.rl_status, 4);
        sViewsWithIds.put(R.id.home_bluetooth_img, 5);
        sViewsWithIds.put(R.id.home_buletooth_conn, 6);
        sViewsWithIds.put(R.id.btn_conn, 7);
        sViewsWithIds.put(R.id.rl_sync, 8);
        sViewsWithIds.put(R.id.sync_loading, 9);
        sViewsWithIds.put(R.id.sync_dec, 10);
        sViewsWithIds.put(R.id.deviceinfo_cardview, 11);
        sViewsWithIds.put(R.id.sounder_record_cardview, 12);
        sViewsWithIds.put(R.id.ll_health_sleep_cardview, 13);
        sViewsWithIds.put(R.id.health_record_cardview, 14);
        sViewsWithIds.put(R.id.sleep_cardview, 15);
        sViewsWithIds.put(R.id.ll_heart_sport_cardview, 16);
        sViewsWithIds.put(R.id.heart_rate_cardview, 17);
        sViewsWithIds.put(R.id.sport_cardview, 18);
        sViewsWithIds.put(R.id.settings_cardview, 19);
        sViewsWithIds.put(R.id.filemanager_cardview, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 21: the root plus the 20 ids listed in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (com.iflytek.jzapp.ui.device.cardview.DeviceInfoCardView) bindings[11]
            , (com.iflytek.jzapp.ui.device.cardview.FileManagerCardView) bindings[20]
            , (com.iflytek.jzapp.ui.device.cardview.HealthRecordCardView) bindings[14]
            , (com.iflytek.jzapp.ui.device.cardview.HeartRateCardView) bindings[17]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.iflytek.jzapp.ui.device.cardview.SettingsCardView) bindings[19]
            , (com.iflytek.jzapp.ui.device.cardview.SleepCardView) bindings[15]
            , (com.iflytek.jzapp.ui.device.cardview.SounderRecordCardView) bindings[12]
            , (com.iflytek.jzapp.ui.device.cardview.SportCardView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root and is cast to FrameLayout, so this cast fails if the layout's root
        // changes type.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then associates this binding
        // with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x1 is the only bit this class ever sets.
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
            // There are no bound expressions to evaluate, so clearing the flags is the whole pass.
            // Afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
