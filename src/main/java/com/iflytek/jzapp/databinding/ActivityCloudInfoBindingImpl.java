/*
 * Binds the cloud info layout by wiring two click dispatchers. The back image button and the text
 * button each get a dispatcher, created once with a source id, that calls back into
 * _internalCallbackOnClick. That method reads the current listener, file id and file name at click
 * time. Because the values are read on click, executeBindings only attaches the dispatchers on a
 * full refresh, even though the setters still mark bits and request rebinds. No observable fields
 * are registered, so onFieldChange always returns false.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;

public class ActivityCloudInfoBindingImpl extends ActivityCloudInfoBinding implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go to slots 3 to 5; slot 0 (the root) and slots 1 and 2 (the two
        // buttons) are found through layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_actionbar_title, 3);
        sViewsWithIds.put(R.id.view, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback39;

    public ActivityCloudInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the two buttons and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCloudInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields; slot 2 is passed as button, slot 1 as ibBack and slot 5 as
        // recyclerView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.button.setTag(null);
        this.ibBack.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 choose the case in _internalCallbackOnClick. The dispatchers are
        // created before invalidateAll, so the first pass has non-null listeners to attach.
        mCallback39 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        mCallback40 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit, the only bit executeBindings tests.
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
            if (20 == variableId) {
                setFileName((java.lang.String) variable);
            }
            else if (21 == variableId) {
                setInfoClickListener((com.iflytek.jzapp.cloud.listener.OnInfoClickListener) variable);
            }
            else if (19 == variableId) {
                setFileId((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Sets bit 0x4, but executeBindings tests only 0x8, so the new id reaches the user only
     * through the click handler reading mFileId.
     */
    @Override
    public void setFileId(@Nullable String FileId) {
        this.mFileId = FileId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setFileName(@Nullable String FileName) {
        this.mFileName = FileName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setInfoClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnInfoClickListener InfoClickListener) {
        this.mInfoClickListener = InfoClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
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
        long dirtyFlagsCopy2 = dirtyFlags & 0x8L;
        // Only a full refresh attaches the dispatchers. Changing a variable needs no rewiring,
        // because the handler reads the fields when clicked.
        if (dirtyFlagsCopy2 != 0) {
            this.button.setOnClickListener(mCallback40);
            this.ibBack.setOnClickListener(mCallback39);
        }
    }
        /**
         * sourceId 1 comes from ibBack and 2 from button; any other id does nothing.
         */
        @Override
        public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        switch(sourceId) {
            case 1: {
                com.iflytek.jzapp.cloud.listener.OnInfoClickListener javaLangObjectNullInfoClickListenerOnBackClick = mInfoClickListener;
                boolean infoClickListenerJavaLangObjectNull = false;

                // With a null listener the click does nothing.
                infoClickListenerJavaLangObjectNull = (javaLangObjectNullInfoClickListenerOnBackClick) != (null);
                if (infoClickListenerJavaLangObjectNull) {
                    javaLangObjectNullInfoClickListenerOnBackClick.onBackClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // The id and name are read at click time, so a setFileId followed by a click
                // before any rebind still passes the new id.
                java.lang.String fileName = mFileName;
                java.lang.String fileId = mFileId;
                com.iflytek.jzapp.cloud.listener.OnInfoClickListener infoClickListener = mInfoClickListener;
                boolean infoClickListenerJavaLangObjectNullOnFileDeleteClickcall = false;

                infoClickListenerJavaLangObjectNullOnFileDeleteClickcall = (infoClickListener) != (null);
                if (infoClickListenerJavaLangObjectNullOnFileDeleteClickcall) {
                    infoClickListener.onFileDeleteClick(callbackArg_0, fileId, fileName
                        );
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileName
        flag 1 (0x2L): infoClickListener
        flag 2 (0x4L): fileId
        flag 3 (0x8L): null
    flag mapping end*/
}
