/*
 * Declares the binding type for the video detail base layout: an empty-state text view, an
 * included video action bar binding, a title container and a DWebView. It adds four bindable
 * fields (click listener, display type, show-empty flag and a CloudDetailBaseViewModel), each with
 * an abstract setter for the subclass and a getter that returns the field. The static inflate and
 * bind overloads that use the default component forward to the overloads that take a component,
 * and those work on R.layout.activity_cloud_detail_video_base.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel;

import wendu.dsbridge.DWebView;

public abstract class ActivityCloudDetailVideoBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView emptyView;

  /**
   * The included action bar is exposed as its own binding object, not as a plain view.
   */
  @NonNull
  public final ActionbarDetailVideoBinding includeActionbarDetail;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final DWebView webView;

  @Bindable
  public OnDetailTitlebarClickListener mDetailTitlebarClickListener;

  @Bindable
  public String mDisplayType;

  @Bindable
  public Boolean mIsShowEmpty;

  @Bindable
  public CloudDetailBaseViewModel mViewModel;

  /**
   * The subclass passes _localFieldCount to size the observer slots; the views must arrive in this
   * argument order.
   */
  public ActivityCloudDetailVideoBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emptyView,
      ActionbarDetailVideoBinding includeActionbarDetail, ConstraintLayout title, DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.includeActionbarDetail = includeActionbarDetail;
    this.title = title;
    this.webView = webView;
  }

  /**
   * Setters are abstract so the subclass can record a dirty bit and request a rebind; the getters
   * only return the stored field, which may be null.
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

  /**
   * The parameter type is CloudDetailBaseViewModel, so any object of that type can be bound here.
   */
  public abstract void setViewModel(@Nullable CloudDetailBaseViewModel viewModel);

  @Nullable
  public CloudDetailBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCloudDetailVideoBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudDetailVideoBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailVideoBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the video base layout and returns its binding; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<ActivityCloudDetailVideoBaseBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_video_base, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailVideoBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add getRoot() to a view group.
    return ViewDataBinding.<ActivityCloudDetailVideoBaseBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_video_base, null, false, component);
  }

  public static ActivityCloudDetailVideoBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudDetailVideoBaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view is the root of the video base layout.
    return (ActivityCloudDetailVideoBaseBinding) bind(component, view, R.layout.activity_cloud_detail_video_base);
  }
}
