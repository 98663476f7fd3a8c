/*
 * Builds the mine-screen binding. It maps the layout's views into slots, watches two LiveData
 * values from the view model, and writes them, along with the nickname, into three views. Every
 * change source sets one bit in mDirtyFlags: the LiveData observers set 0x1 or 0x2 through
 * onFieldChange, setViewmodel sets 0x4, and invalidateAll sets 0x8. executeBindings takes and
 * clears the bits under the lock, then refreshes only the views whose mask overlaps them,
 * re-registering a LiveData whenever it re-reads that source. Every flag update happens inside
 * synchronized(this), so a change that arrives during a pass is kept for the next one.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class FragmentMineKtBindingImpl extends FragmentMineKtBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are absent from this table. They hold tvNickname, tvZome and pbZome, the
        // only views executeBindings writes to, and slot 0 is the root.
        sViewsWithIds.put(R.id.bt_logout, 4);
        sViewsWithIds.put(R.id.ll_user, 5);
        sViewsWithIds.put(R.id.civ_head, 6);
        sViewsWithIds.put(R.id.rl_cloud_info, 7);
        sViewsWithIds.put(R.id.tv_buy_zome, 8);
        sViewsWithIds.put(R.id.tv_youxiaoqi, 9);
        sViewsWithIds.put(R.id.rl_state, 10);
        sViewsWithIds.put(R.id.tv_state, 11);
        sViewsWithIds.put(R.id.tv_state_part, 12);
        sViewsWithIds.put(R.id.rl_recycle_bin, 13);
        sViewsWithIds.put(R.id.rl_settting, 14);
        sViewsWithIds.put(R.id.item_sync_help, 15);
        sViewsWithIds.put(R.id.iv_sync_arrow, 16);
        sViewsWithIds.put(R.id.iv_sync_red, 17);
        sViewsWithIds.put(R.id.item_user_help, 18);
        sViewsWithIds.put(R.id.item_feedback, 19);
        sViewsWithIds.put(R.id.pick_about_us, 20);
        sViewsWithIds.put(R.id.ad_wx, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMineKtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root, the three unlisted views and the 18 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentMineKtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are slot 0 for the progress LiveData and slot 1 for the size
        // LiveData, matching both updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[21]
            , (android.widget.Button) bindings[4]
            , (com.iflytek.jzapp.ui.customview.CircleImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // After mapping, the tags of the root and of the three written views are cleared.
        this.mboundView0.setTag(null);
        this.pbZome.setTag(null);
        this.tvNickname.setTag(null);
        this.tvZome.setTag(null);
        setRootTag(root);
        // Sets flag 0x8, which lies inside all three masks, so the first pass evaluates every
        // expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // 48 is also the id setViewmodel sends to notifyPropertyChanged. Any other id returns
        // false and leaves the binding unchanged.
        if (48 == variableId) {
            setViewmodel((com.iflytek.jzapp.my.data.MineUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.iflytek.jzapp.my.data.MineUserViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x4 lies inside masks 0xd, 0xc and 0xe. A new model therefore refreshes the
            // progress bar, nickname and size text, and re-registers both LiveData observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration: 0 is the
        // progress data and 1 is the size data. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelMCloudSizeProgressData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewmodelMCloudSizeData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelMCloudSizeProgressData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewmodelMCloudSizeProgressData, int fieldId) {
        // Only fieldId 0 sets the bit; any other id returns false, so no pass is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMCloudSizeData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelMCloudSizeData, int fieldId) {
        if (fieldId == 0) {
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
            // The flags are copied and cleared in one locked step. A LiveData change that lands
            // after this sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.iflytek.jzapp.my.data.MineUserViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelMCloudSizeProgressData = null;
        int viewmodelMCloudSizeProgressDataGetValue = 0;
        java.lang.String mineUserViewModelShowNickName = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelMCloudSizeData = null;
        java.lang.String viewmodelMCloudSizeDataGetValue = null;

        // 0xd combines 0x1, 0x4 and 0x8, so the progress is re-read when its LiveData fired, the
        // model changed or everything was invalidated. Example: if only mCloudSizeData fires,
        // dirtyFlags is 0x2. Then 0x2 & 0xd and 0x2 & 0xc are both 0, while 0x2 & 0xe is 0x2, so
        // only tvZome is updated.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.mCloudSizeProgressData
                    viewmodelMCloudSizeProgressData = viewmodel.getMCloudSizeProgressData();
                }
                // This runs even when viewmodel is null, so slot 0 is re-pointed at the current
                // source rather than left on an earlier model's LiveData.
                updateLiveDataRegistration(0, viewmodelMCloudSizeProgressData);


                if (viewmodelMCloudSizeProgressData != null) {
                    // read viewmodel.mCloudSizeProgressData.getValue()
                    viewmodelMCloudSizeProgressDataGetValue = safeUnbox(viewmodelMCloudSizeProgressData.getValue());
                }
        }
        // showNickName is read through a plain getter with no observer. The nickname therefore
        // refreshes only on a new model (0x4) or on invalidateAll (0x8).
        if ((dirtyFlags & 0xcL) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.showNickName
                    mineUserViewModelShowNickName = viewmodel.getShowNickName();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.mCloudSizeData
                    viewmodelMCloudSizeData = viewmodel.getMCloudSizeData();
                }
                // This re-points slot 1 at the current size LiveData, including null when there is
                // no model.
                updateLiveDataRegistration(1, viewmodelMCloudSizeData);


                if (viewmodelMCloudSizeData != null) {
                    // read viewmodel.mCloudSizeData.getValue()
                    viewmodelMCloudSizeDataGetValue = viewmodelMCloudSizeData.getValue();
                }
        }
        // View writes happen after all reads and reuse the same masks, so each view is touched
        // only when its inputs were re-read.
        if ((dirtyFlags & 0xdL) != 0) {
            this.pbZome.setProgress(viewmodelMCloudSizeProgressDataGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, mineUserViewModelShowNickName);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvZome, viewmodelMCloudSizeDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.mCloudSizeProgressData
        flag 1 (0x2L): viewmodel.mCloudSizeData
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
