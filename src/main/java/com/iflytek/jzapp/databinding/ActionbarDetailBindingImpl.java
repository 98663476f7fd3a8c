/*
 * Ties an action bar layout's nine image buttons to an OnDetailTitlebarClickListener and turns the
 * more and share buttons on or off from a nullable Integer state code. The constructor finds the
 * views, builds nine click forwarders, each tagged with a source id from 1 to 9, and then calls
 * invalidateAll. Setters store a value, OR a bit into mDirtyFlags under synchronized(this) and
 * call requestRebind. The ViewDataBinding base then runs executeBindings, which reads and clears
 * the bits and does only the work they ask for. Clicks come back through _internalCallbackOnClick,
 * which reads the current listener at click time, so values must go through the setters or
 * setVariable to take effect.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

/**
 * Passed as the Listener to each OnClickListener it builds, together with a source id that
 * _internalCallbackOnClick switches on.
 */
public class ActionbarDetailBindingImpl extends ActionbarDetailBinding implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression get fixed slots after the tagged ones:
     * R.id.view goes to slot 10 and R.id.iv_spart_ai_new to slot 11, so the 12-slot array from
     * mapBindings is filled from 0 to 11.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view, 10);
        sViewsWithIds.put(R.id.iv_spart_ai_new, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * The number in each callback field's name is not the source id it carries. For example,
     * mCallback15 carries id 2 and belongs to the spark AI button, and mCallback14 carries id 1
     * for back.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * mapBindings walks the root view and returns an array of 12 slots. Slot 0 is the root, slots
     * 1 to 9 are the tagged buttons and slots 10 and 11 come from sViewsWithIds.
     */
    public ActionbarDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActionbarDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched. The slots map as: back 1,
        // spark AI 2, spark AI disabled 3, AI 4, AI disabled 5, edit 6, edit disabled 7, share 8,
        // more 9, then the image view 11 and the plain view 10.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[10]
            );
        // mapBindings has already used these tags to place each view in the array, so they are
        // reset to null and the tag slot is left empty for other code.
        this.ibBack.setTag(null);
        this.ibCloudDetailAI.setTag(null);
        this.ibCloudDetailAIDisenable.setTag(null);
        this.ibCloudDetailEdit.setTag(null);
        this.ibCloudDetailEditDisenable.setTag(null);
        this.ibCloudDetailMore.setTag(null);
        this.ibCloudDetailShare.setTag(null);
        this.ibCloudDetailSparkAI.setTag(null);
        this.ibCloudDetailSparkAIDisenable.setTag(null);
        // The root ConstraintLayout in slot 0 is held only by this class's private field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so later lookups from that view return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback17 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 4);
        // The ids given here must match the case labels in _internalCallbackOnClick. For example,
        // mCallback17 above carries id 4, which goes to onAIClick.
        mCallback15 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 2);
        mCallback21 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 8);
        mCallback19 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 6);
        mCallback20 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 7);
        mCallback16 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 3);
        mCallback14 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 9);
        mCallback18 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 5);
        // Runs last, after every final field is assigned. It replaces the all-ones initial value
        // of mDirtyFlags with 0x4 and requests the first bind.
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than ORing it in. Bit 0x4 alone makes executeBindings attach every
     * listener and recompute the enabled state, so any 0x1 or 0x2 bits it drops are covered.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set. executeBindings clears the bits under the same lock.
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
     * Id 3 stores the click listener and id 2 stores the state code, the same ids the setters pass
     * to notifyPropertyChanged. Any other id stores nothing and returns false. A value of the
     * wrong type fails the cast with a ClassCastException.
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
     * The field is written before the lock is taken. Bit 0x2 then makes the next executeBindings
     * recompute the enabled state of more and share.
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
     * Bit 0x1 has no step of its own in executeBindings, because clicks read
     * mActionbarDetailClickListener when they happen. A new listener therefore takes effect on the
     * next click without any view being touched.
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
     * Always false because no observable fields are registered (the local field count is 0).
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bits are copied and zeroed under the lock. A setter that runs during this pass sets
     * fresh bits and schedules another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer actionBarDetailStateCode = mActionBarDetailStateCode;
        boolean isEnabled = false;

        // Mask 0x6 matches a state-code change (0x2) or a full invalidate (0x4). safeUnbox turns
        // null into 0, so a null or 0 code disables the buttons, while a code of 5 gives isEnabled
        // true.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(ActionBarDetailStateCode)
        isEnabled = androidx.databinding.ViewDataBinding.safeUnbox(actionBarDetailStateCode) != 0;
        }
        // Only invalidateAll sets 0x4, so listeners are attached on the first bind and again only
        // after a later invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ibBack.setOnClickListener(mCallback14);
            this.ibCloudDetailAI.setOnClickListener(mCallback17);
            this.ibCloudDetailAIDisenable.setOnClickListener(mCallback18);
            this.ibCloudDetailEdit.setOnClickListener(mCallback19);
            this.ibCloudDetailEditDisenable.setOnClickListener(mCallback20);
            this.ibCloudDetailMore.setOnClickListener(mCallback22);
            this.ibCloudDetailShare.setOnClickListener(mCallback21);
            this.ibCloudDetailSparkAI.setOnClickListener(mCallback15);
            this.ibCloudDetailSparkAIDisenable.setOnClickListener(mCallback16);
        }
        // Only more and share are touched here; the enabled state of every other button is left as
        // the layout sets it.
        if ((dirtyFlags & 0x6L) != 0) {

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



        // Each case reads the listener field again and skips the call when it is null, so clicks
        // before a listener is set are dropped. An id outside 1 to 9 does nothing.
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
            // Id 2 comes from mCallback15 on ibCloudDetailSparkAI.
            case 2: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onSparkAIClick(callbackArg_0)
                    actionbarDetailClickListener.onSparkAIClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onSparkAIDisenableClick(callbackArg_0)
                    actionbarDetailClickListener.onSparkAIDisenableClick(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from mCallback17 on ibCloudDetailAI.
            case 4: {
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
            case 5: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onAIDisenableClick(callbackArg_0)
                    actionbarDetailClickListener.onAIDisenableClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onEditClick(callbackArg_0)
                    actionbarDetailClickListener.onEditClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // actionbarDetailClickListener
                actionbarDetailClickListener = mActionbarDetailClickListener;

                // actionbarDetailClickListener != null
                actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
                if (actionbarDetailClickListenerJavaLangObjectNull) {


                    // actionbarDetailClickListener.onEditDisenableClick(callbackArg_0)
                    actionbarDetailClickListener.onEditDisenableClick(callbackArg_0);
                }
                break;
            }
            case 8: {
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
            // Id 9 comes from mCallback22 on ibCloudDetailMore. ibCloudDetailShare uses id 8.
            case 9: {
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
