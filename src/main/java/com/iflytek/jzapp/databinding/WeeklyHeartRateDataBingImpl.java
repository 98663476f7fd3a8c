/*
 * Concrete binding for heart_rate_fragment that finds its views once and keeps the root
 * LinearLayout and an ImageView in private fields. It routes clicks on that ImageView to the
 * fragment held in mClickListener. The constructor creates the click callback before
 * invalidateAll, so the first executeBindings sees the full-invalidate bit 0x4 and can attach it.
 * Later setClickListener calls only change the field and set bit 0x2. Because the attached
 * callback reads mClickListener at click time, the new listener is used without touching the view
 * again.
 */
package com.iflytek.jzapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public class WeeklyHeartRateDataBingImpl extends WeeklyHeartRateDataBing implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3 to 7 have ids. Slots 0 to 2 (the root, the ImageView and emptyView) are
        // found by their layout tags, which gives the 8 slots passed to mapBindings.
        sViewsWithIds.put(R.id.title_data, 3);
        sViewsWithIds.put(R.id.title_time, 4);
        sViewsWithIds.put(R.id.chart_view, 5);
        sViewsWithIds.put(R.id.broken_line_vew, 6);
        sViewsWithIds.put(R.id.selected_line_view, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    /**
     * Bit 0x4 means rebind everything and bit 0x2 means the click listener changed. Starting at -1
     * keeps the binding pending until invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1;

    public WeeklyHeartRateDataBingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WeeklyHeartRateDataBingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.iflytek.jzapp.ui.device.view.BrokenLineView) bindings[6]
            , (com.iflytek.jzapp.ui.device.view.BarView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.iflytek.jzapp.ui.device.view.SelectedLineView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that were used only to locate these views, so setRootTag can then store
        // the binding on the root.
        this.emptyView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 9 goes to setDataRange and id 1 goes to setClickListener; any other id is reported as
        // not set by returning false.
        if (9 == variableId) {
            setDataRange((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setClickListener((com.iflytek.jzapp.ui.device.fragment.HeartRateBaseFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.iflytek.jzapp.ui.device.fragment.HeartRateBaseFragment ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Marks the change for the next executeBindings; notifyPropertyChanged(1) uses the
            // same id that setVariable maps to this setter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Only stores the value. No dirty bit, notification or rebind follows, so this call alone
     * changes nothing on screen.
     */
    public void setDataRange(@Nullable java.lang.String DataRange) {
        this.mDataRange = DataRange;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction dirtyFlags is 0x4, so the listener is attached. A later pass
        // with only 0x2 set does nothing, because the callback already reads the current listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback24);
        }
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the field once so the null check and the call use the same value. sourceId is not
        // consulted because this binding has only one callback.
        com.iflytek.jzapp.ui.device.fragment.HeartRateBaseFragment clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onDateClick();
        }
    }
}
