/*
 * Concrete binding for view_cloud_edit that finds every view once, at construction, and wires it
 * into the parent's fields. The constructor walks the root with mapBindings into a 19-slot array
 * and casts each slot to its field. It then tags the root so later bind calls find this instance,
 * and marks everything dirty. executeBindings has no views to update and only clears the dirty
 * flag. As a result, hasPendingBindings reports true from construction until the first
 * executeBindings.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public class ViewCloudEditBindingImpl extends ViewCloudEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root clAll,
        // which is not in this table, so 18 ids need 19 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(R.id.iv_play, 2);
        sViewsWithIds.put(R.id.cl_audio, 3);
        sViewsWithIds.put(R.id.tv_progress, 4);
        sViewsWithIds.put(R.id.seekBar, 5);
        sViewsWithIds.put(R.id.tv_duration, 6);
        sViewsWithIds.put(R.id.iv_audio_arrow, 7);
        sViewsWithIds.put(R.id.cl_edit, 8);
        sViewsWithIds.put(R.id.cl_edit_left, 9);
        sViewsWithIds.put(R.id.iv_edit_arrow, 10);
        sViewsWithIds.put(R.id.tv_line, 11);
        sViewsWithIds.put(R.id.tv_line2, 12);
        sViewsWithIds.put(R.id.ib_bold, 13);
        sViewsWithIds.put(R.id.ib_I, 14);
        sViewsWithIds.put(R.id.ib_underline, 15);
        sViewsWithIds.put(R.id.ib_S, 16);
        sViewsWithIds.put(R.id.ib_mark, 17);
        sViewsWithIds.put(R.id.ib_img, 18);
    }

    /**
     * Starts with every bit set so the binding counts as pending even before invalidateAll narrows
     * it to 0x1.
     */
    private long mDirtyFlags = -1;

    public ViewCloudEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ViewCloudEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the id table; for example, bindings[3] is cl_audio and goes to
        // clAudio, and bindings[13] is ib_bold and goes to ibBold.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.iflytek.jzapp.cloud.view.CenterCheckBox) bindings[13]
            , (com.iflytek.jzapp.cloud.view.CenterCheckBox) bindings[14]
            , (android.widget.ImageButton) bindings[18]
            , (com.iflytek.jzapp.cloud.view.CenterCheckBox) bindings[17]
            , (com.iflytek.jzapp.cloud.view.CenterCheckBox) bindings[16]
            , (com.iflytek.jzapp.cloud.view.CenterCheckBox) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        // Clears the root's tag so setRootTag can store this binding there, which is how the bind
        // overloads later find it for the same view.
        this.clAll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now, and the flag set
        // above keeps hasPendingBindings true until that happens.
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
            mDirtyFlags = 0;
        }
    }
}
