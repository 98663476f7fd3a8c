/*
 * Binds the video-detail action bar: five image buttons send clicks to an
 * OnDetailTitlebarClickListener, and an Integer state code sets which of them are enabled. The
 * constructor maps the views, creates five click forwarders with ids 1 to 5 and calls
 * invalidateAll. Setters OR a bit into mDirtyFlags under synchronized(this) and request a rebind.
 * executeBindings reads and clears the bits, attaches listeners on a full invalidate and derives
 * two flags from the code: more and share follow the first, AI and edit follow the stricter
 * second. _internalCallbackOnClick reads the current listener at click time.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class ActionbarDetailVideoBindingImpl extends ActionbarDetailVideoBinding implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * R.id.view has no binding expression, so it gets fixed slot 6 of the 7-slot array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view, 6);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * mCallback8 through mCallback12 carry ids 1 to 5 in name order, except that mCallback11
     * carries 4 and goes to share, while mCallback12 carries 5 and goes to more.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    /**
     * mapBindings returns 7 slots: slots 0 to 5 are the tagged root and buttons, and slot 6 is
     * R.id.view.
     */
    public ActionbarDetailVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActionbarDetailVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is not the parameter order: ibCloudDetailMore gets slot 5 and
        // ibCloudDetailShare gets slot 4.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (android.view.View) bindings[6]
            );
        // The binding tags were only needed by mapBindings to place the views, so they are reset.
        this.consParent.setTag(null);
        this.ibBack.setTag(null);
        this.ibCloudDetailAI.setTag(null);
        this.ibCloudDetailEdit.setTag(null);
        this.ibCloudDetailMore.setTag(null);
        this.ibCloudDetailShare.setTag(null);
        // Attaches this binding to the root view so lookups from it return this instance.
        setRootTag(root);
        // listeners
        mCallback11 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 4);
        // These ids must match the case labels in _internalCallbackOnClick.
        mCallback8 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 5);
        mCallback10 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 2);
        // Called last, so all listeners exist before the first bind. It sets the dirty bits to
        // 0x4.
        invalidateAll();
    }

    /**
     * Assigning 0x4 covers the 0x1 and 0x2 work too, because executeBindings treats 0x4 as a full
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true until executeBindings has cleared every bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 is the listener and id 2 the state code. Other ids return false, and a wrongly typed
     * value throws at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setActionbarDetailClickListener((com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener) variable);
        }
        else if (2 == variableId) {
            setActionBarDetailStateCode((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 makes the next pass recompute all four enabled states.
     */
    @Override
    public void setActionBarDetailStateCode(@Nullable java.lang.Integer ActionBarDetailStateCode) {
        this.mActionBarDetailStateCode = ActionBarDetailStateCode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x1 triggers no view change, since the listener is only read when a click arrives.
     */
    @Override
    public void setActionbarDetailClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener ActionbarDetailClickListener) {
        this.mActionbarDetailClickListener = ActionbarDetailClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * False because no observable fields are tracked.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bits are swapped out under the lock, so a setter that runs mid-pass schedules another
     * pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer actionBarDetailStateCode = mActionBarDetailStateCode;
        int actionBarDetailStateCodeInt = 0;
        boolean isEnabled = false;
        boolean isEditable = false;

        // Worked values: null or 0 gives isEnabled false and isEditable false, so all four buttons
        // are disabled. A code of 1 enables all four. A code of 2 gives isEnabled true and
        // isEditable false.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(ActionBarDetailStateCode)
        actionBarDetailStateCodeInt = androidx.databinding.ViewDataBinding.safeUnbox(actionBarDetailStateCode);
        isEnabled = actionBarDetailStateCodeInt != 0;
        // state 2 keeps more and share usable but disables AI and edit
        isEditable = isEnabled && actionBarDetailStateCodeInt != 2;
        }
        // Listeners are attached only on a full pass, such as the one started by the constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ibBack.setOnClickListener(mCallback8);
            this.ibCloudDetailAI.setOnClickListener(mCallback9);
            this.ibCloudDetailEdit.setOnClickListener(mCallback10);
            this.ibCloudDetailMore.setOnClickListener(mCallback12);
            this.ibCloudDetailShare.setOnClickListener(mCallback11);
        }
        // ibCloudDetailAI and ibCloudDetailEdit use isEditable, while more and share use
        // isEnabled. ibBack's enabled state is not set here.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ibCloudDetailAI.setEnabled(isEditable);
            this.ibCloudDetailEdit.setEnabled(isEditable);
            this.ibCloudDetailMore.setEnabled(isEnabled);
            this.ibCloudDetailShare.setEnabled(isEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionbarDetailClickListener
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener actionbarDetailClickListener = mActionbarDetailClickListener;
        // actionbarDetailClickListener != null
        boolean actionbarDetailClickListenerJavaLangObjectNull = false;



        // Each case reads the listener again and skips the call when it is null. Ids outside 1 to
        // 5 are ignored.
        switch(sourceId) {
            case 1: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onBackClick(callbackArg_0)
                    actionbarDetailClickListener.onBackClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onAIClick(callbackArg_0)
                    actionbarDetailClickListener.onAIClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                // Id 3 comes from mCallback10 on ibCloudDetailEdit and calls onSaveEdit, not
                // onEditClick.
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onSaveEdit(callbackArg_0)
                    actionbarDetailClickListener.onSaveEdit(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from mCallback11 on ibCloudDetailShare.
            case 4: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onShareClick(callbackArg_0)
                    actionbarDetailClickListener.onShareClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onMoreClick(callbackArg_0)
                    actionbarDetailClickListener.onMoreClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
