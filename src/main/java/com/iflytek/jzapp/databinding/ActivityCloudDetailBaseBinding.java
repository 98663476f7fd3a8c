/*
 * Declares the bindable state of the cloud detail base layout: three views captured at
 * construction, four variables exposed through getters and abstract setters, and static inflate
 * and bind helpers that create the binding for R.layout.activity_cloud_detail_base. The helpers
 * without a component argument pass DataBindingUtil's default component to the versions that take
 * one.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel;

import wendu.dsbridge.DWebView;

public abstract class ActivityCloudDetailBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ActionbarDetailVideoBinding includeActionbarDetail;

  @NonNull
  public final DWebView webView;

  /**
   * Bindable backing fields, written by the concrete setters and returned as they are by the
   * getters; each may be null.
   */
  @Bindable
  public Boolean mIsShowEmpty;

  @Bindable
  public OnDetailTitlebarClickListener mDetailTitlebarClickListener;

  @Bindable
  public String mDisplayType;

  @Bindable
  public CloudDetailBaseViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register.
   */
  public ActivityCloudDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyView, ActionbarDetailVideoBinding includeActionbarDetail, DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.includeActionbarDetail = includeActionbarDetail;
    this.webView = webView;
  }

  /**
   * Implementations store the value and decide whether a rebind follows.
   */
  public abstract void setIsShowEmpty(@Nullable Boolean isShowEmpty);

  @Nullable
  public Boolean getIsShowEmpty() {
    return mIsShowEmpty;
  }

  public abstract void setDetailTitlebarClickListener(
      @Nullable OnDetailTitlebarClickListener detailTitlebarClickListener);

  @Nullable
  public OnDetailTitlebarClickListener getDetailTitlebarClickListener() {
    return mDetailTitlebarClickListener;
  }

  public abstract void setDisplayType(@Nullable String displayType);

  @Nullable
  public String getDisplayType() {
    return mDisplayType;
  }

  public abstract void setViewModel(@Nullable CloudDetailBaseViewModel viewModel);

  @Nullable
  public CloudDetailBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCloudDetailBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudDetailBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCloudDetailBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudDetailBaseBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_base, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated layout is left detached.
    return ViewDataBinding.<ActivityCloudDetailBaseBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_base, null, false, component);
  }

  @Deprecated
  public static ActivityCloudDetailBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over an existing view tree inflated from this layout.
    return (ActivityCloudDetailBaseBinding)bind(component, view, R.layout.activity_cloud_detail_base);
  }
}
