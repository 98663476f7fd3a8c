/*
 * Typed binding for view_cloud_all_data_empty. It exposes the layout's single TextView,
 * tvBackToAll, holds no data variables, and offers static factories to inflate or bind the layout.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public abstract class ViewCloudAllDataEmptyBinding extends ViewDataBinding {
  /**
   * Non-null and fixed once the constructor has run.
   */
  @NonNull
  public final TextView tvBackToAll;

  public ViewCloudAllDataEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvBackToAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBackToAll = tvBackToAll;
  }

  /**
   * Uses the default binding component. With attachToRoot true the view is added to root.
   */
  @NonNull
  public static ViewCloudAllDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns a view with no parent, because root is null and attachToRoot is false.
   */
  @NonNull
  public static ViewCloudAllDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCloudAllDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCloudAllDataEmptyBinding>inflateInternal(inflater, R.layout.view_cloud_all_data_empty, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewCloudAllDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCloudAllDataEmptyBinding>inflateInternal(inflater, R.layout.view_cloud_all_data_empty, null, false, component);
  }

  /**
   * The view must be the root of an inflated view_cloud_all_data_empty layout, because the result
   * is cast to this type.
   */
  public static ViewCloudAllDataEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCloudAllDataEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewCloudAllDataEmptyBinding)bind(component, view, R.layout.view_cloud_all_data_empty);
  }
}
