/*
 * Holds the single referenced view, tvBackToAll, of the view_cloud_type_data_empty layout. The
 * inflate overloads create that layout, and the bind overloads attach to an existing one. All of
 * them go through ViewDataBinding, and those without a component argument fill in
 * DataBindingUtil's default component.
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

public abstract class ViewCloudTypeDataEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBackToAll;

  /**
   * Called by the concrete subclass with the TextView already found in the root. _localFieldCount
   * is forwarded, and the subclass passes 0.
   */
  public ViewCloudTypeDataEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvBackToAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBackToAll = tvBackToAll;
  }

  @NonNull
  public static ViewCloudTypeDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCloudTypeDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCloudTypeDataEmptyBinding>inflateInternal(inflater, R.layout.view_cloud_type_data_empty, null, false, component);
  }

  @NonNull
  public static ViewCloudTypeDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCloudTypeDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCloudTypeDataEmptyBinding>inflateInternal(inflater, R.layout.view_cloud_type_data_empty, root, attachToRoot, component);
  }

  public static ViewCloudTypeDataEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCloudTypeDataEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of view_cloud_type_data_empty, since the lookup is keyed
    // by that layout id alone.
    return (ViewCloudTypeDataEmptyBinding)bind(component, view, R.layout.view_cloud_type_data_empty);
  }
}
