/*
 * Declares typed references to the views of the activity_cloud_detail_audio layout, including two
 * nested action-bar bindings. It also declares four bindable variables: a titlebar click listener,
 * a display-type string, a show-empty flag and a CloudDetailAudioViewModel. The getters read the
 * @Bindable fields directly, while the setters are abstract, so storing a value and scheduling a
 * rebind are left to a subclass. The static inflate and bind overloads pass on the fixed layout id
 * and supply DataBindingUtil's default component when none is given.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.view.AudioPanel;
import com.iflytek.jzapp.cloud.view.CloudEditView;
import com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel;

import wendu.dsbridge.DWebView;

public abstract class ActivityCloudDetailAudioBinding extends ViewDataBinding {

    @NonNull
    public final AudioPanel audioPanel;
    @NonNull
    public final CloudEditView cloudEditView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final EditText etFileName;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final ActionbarDetailBinding includeActionbarDetail;
    @NonNull
    public final ActionbarEditBinding includeActionbarEdit;
    @NonNull
    public final ImageView ivKeyboardMiss;
    @NonNull
    public final View vLine;
    @NonNull
    public final View viewBottom;
    @NonNull
    public final DWebView webView;

    public ActivityCloudDetailAudioBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AudioPanel audioPanel, CloudEditView cloudEditView,
        TextView emptyView, EditText etFileName, Guideline guidelineEnd, Guideline guidelineStart,
        ActionbarDetailBinding includeActionbarDetail, ActionbarEditBinding includeActionbarEdit,
        ImageView ivKeyboardMiss, View vLine, View viewBottom, DWebView webView) {
        // The views, including the two included bindings, are stored in the order given, and the
        // constructor does not check any of them for null.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioPanel = audioPanel;
        this.cloudEditView = cloudEditView;
        this.emptyView = emptyView;
        this.etFileName = etFileName;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.includeActionbarDetail = includeActionbarDetail;
        this.includeActionbarEdit = includeActionbarEdit;
        this.ivKeyboardMiss = ivKeyboardMiss;
        this.vLine = vLine;
        this.viewBottom = viewBottom;
        this.webView = webView;
    }

    @NonNull
    public static ActivityCloudDetailAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCloudDetailAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null root and attachToRoot false, the returned binding's root view is not yet in
        // any hierarchy.
        return ViewDataBinding.<ActivityCloudDetailAudioBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_audio, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ActivityCloudDetailAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated views are added to root.
        return ViewDataBinding.<ActivityCloudDetailAudioBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_audio, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCloudDetailAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCloudDetailAudioBinding bind(@NonNull View view) {
        // Binds an already inflated view, which must come from activity_cloud_detail_audio because
        // the layout id is fixed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCloudDetailAudioBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the binding created for this view is an
        // ActivityCloudDetailAudioBinding.
        return (ActivityCloudDetailAudioBinding)bind(component, view, R.layout.activity_cloud_detail_audio);
    }

    /**
     * The getter below returns mDetailTitlebarClickListener, so an implementation has to write
     * that field for the value to be visible.
     */
    public abstract void setDetailTitlebarClickListener(
        @Nullable OnDetailTitlebarClickListener detailTitlebarClickListener);

    @Nullable
    public OnDetailTitlebarClickListener getDetailTitlebarClickListener() {
        // Returns null until a listener has been stored.
        return mDetailTitlebarClickListener;
    }

    /**
     * Any string is accepted, including null; how it is used depends on the subclass's bindings.
     */
    public abstract void setDisplayType(@Nullable String displayType);

    @Nullable
    public String getDisplayType() {
        return mDisplayType;
    }

    /**
     * Boxed Boolean, so null is a separate state from false and must be handled by any code that
     * unboxes it.
     */
    public abstract void setIsShowEmpty(@Nullable Boolean isShowEmpty);

    @Nullable
    public Boolean getIsShowEmpty() {
        return mIsShowEmpty;
    }

    /**
     * Like the other setters, this leaves storing the view model and rebinding to a subclass.
     */
    public abstract void setViewModel(@Nullable CloudDetailAudioViewModel viewModel);

    @Nullable
    public CloudDetailAudioViewModel getViewModel() {
        // Returns null until a view model has been stored.
        return mViewModel;
    }

    @Bindable
    public OnDetailTitlebarClickListener mDetailTitlebarClickListener;
    @Bindable
    public String mDisplayType;
    @Bindable
    public Boolean mIsShowEmpty;
    @Bindable
    public CloudDetailAudioViewModel mViewModel;
}
