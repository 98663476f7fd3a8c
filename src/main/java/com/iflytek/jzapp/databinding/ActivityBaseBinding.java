/*
 * Declares typed references to the eight views of the activity_base layout, including a TitleBar,
 * and offers static ways to create the binding. Every inflate overload ends in inflateInternal
 * with R.layout.activity_base. The bind overloads cast the result of binding an existing view to
 * that same layout. Overloads without a component argument fill in DataBindingUtil's default
 * component.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.toolbar.TitleBar;

public abstract class ActivityBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivStatusBar;
    @NonNull
    public final LinearLayout llHeadBody;
    @NonNull
    public final RelativeLayout rlBaseActivityParent;
    @NonNull
    public final RelativeLayout rlBody;
    @NonNull
    public final RelativeLayout rlHead;
    @NonNull
    public final RelativeLayout rlStatusBar;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final View vStatusBarColor;

    public ActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivStatusBar, LinearLayout llHeadBody, RelativeLayout rlBaseActivityParent,
        RelativeLayout rlBody, RelativeLayout rlHead, RelativeLayout rlStatusBar,
        TitleBar titleBar, View vStatusBarColor) {
        // _localFieldCount is passed straight to the base class; ActivityBaseBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivStatusBar = ivStatusBar;
        this.llHeadBody = llHeadBody;
        this.rlBaseActivityParent = rlBaseActivityParent;
        this.rlBody = rlBody;
        this.rlHead = rlHead;
        this.rlStatusBar = rlStatusBar;
        this.titleBar = titleBar;
        this.vStatusBarColor = vStatusBarColor;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root with attachToRoot false gives a detached view tree; the caller adds the
        // binding's root view wherever it is needed.
        return ViewDataBinding.<ActivityBaseBinding>inflateInternal(inflater, R.layout.activity_base, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated views are added to root.
        return ViewDataBinding.<ActivityBaseBinding>inflateInternal(inflater, R.layout.activity_base, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding bind(@NonNull View view) {
        // Binds an already inflated view. The layout id passed on is fixed, so the view must come
        // from activity_base.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding created for this view is an ActivityBaseBinding.
        return (ActivityBaseBinding)bind(component, view, R.layout.activity_base);
    }
}
