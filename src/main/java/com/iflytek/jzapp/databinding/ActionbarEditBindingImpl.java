/*
 * Binds an action-bar layout's four clickable views (two ImageButtons and two TextViews) to a
 * single OnDetailTitlebarClickListener variable. The constructor maps the view tree into a
 * six-slot array and passes the clickable views to the base class. It then creates four click
 * callbacks, each tagged with a source id, and marks the binding dirty. executeBindings attaches
 * those callbacks when flag 0x2 is set. Each click returns through _internalCallbackOnClick, which
 * picks a method of the current listener by source id. mDirtyFlags is shared by the setter,
 * invalidateAll, hasPendingBindings and executeBindings, and each of them touches it inside
 * synchronized(this).
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class ActionbarEditBindingImpl extends ActionbarEditBinding implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps R.id.view to slot 5 of the bindings array; the other views reach slots 0 to 4
        // without an id entry here.
        sViewsWithIds.put(R.id.view, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    public ActionbarEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, covering slots 0 to 5 read by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActionbarEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[5]
            );
        this.ibCloudDetailBack.setTag(null);
        this.ibCloudDetailCancel.setTag(null);
        this.ibCloudDetailConfirm.setTag(null);
        this.ibCloudDetailGo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        mCallback30 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 3);
        mCallback31 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 4);
        mCallback29 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 2);
        // Marks the binding dirty so the first executeBindings attaches the click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x2, the one that attaches listeners, is set. Flag 0x1 is not needed
                // because the listener variable is read at click time, not during binding.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 3 is recognised; any other id leaves state unchanged and returns false. A value
        // of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        // 3 is the binding id of actionbarDetailClickListener
        if (3 == variableId) {
            setActionbarDetailClickListener((com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionbarDetailClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener ActionbarDetailClickListener) {
        // Storing the field is enough for the next click to use the new listener, because
        // _internalCallbackOnClick reads it then. executeBindings only acts on flag 0x2.
        this.mActionbarDetailClickListener = ActionbarDetailClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 3, the same id setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener actionbarDetailClickListener = mActionbarDetailClickListener;
        // actionbarDetailClickListener != null
        boolean actionbarDetailClickListenerJavaLangObjectNull = false;



        // The listener is read once into a local variable, so a setter on another thread cannot
        // make it null between this check and the call. With no listener set, a click does
        // nothing.
        actionbarDetailClickListenerJavaLangObjectNull = (actionbarDetailClickListener) != (null);
        if (actionbarDetailClickListenerJavaLangObjectNull) {




            // sourceId is the id given to each callback in the constructor; any id outside 1 to 4
            // is ignored.
            switch(sourceId) {
                case 1: {
                    actionbarDetailClickListener.onEditBack(callbackArg_0);
                    break;
                }
                case 3: {
                    actionbarDetailClickListener.onCancelEdit(callbackArg_0);
                    break;
                }
                case 4: {
                    actionbarDetailClickListener.onSaveEdit(callbackArg_0);
                    break;
                }
                case 2: {
                    actionbarDetailClickListener.onEditGo(callbackArg_0);
                    break;
                }
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting the flags inside the lock means a setter that runs during the
            // bind sets a fresh flag and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Listeners are attached only after construction or invalidateAll, not on every listener
        // change, because the callbacks themselves never change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ibCloudDetailBack.setOnClickListener(mCallback28);
            this.ibCloudDetailCancel.setOnClickListener(mCallback30);
            this.ibCloudDetailConfirm.setOnClickListener(mCallback31);
            this.ibCloudDetailGo.setOnClickListener(mCallback29);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionbarDetailClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
