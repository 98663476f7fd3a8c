/*
 * Declares the binding type for the adapter_select_camera_item layout, which exposes its single
 * camera ImageView. Its static factories either bind an existing view or inflate the layout. Each
 * overload without a component argument passes DataBindingUtil's default component to the overload
 * that takes one. That overload hands the layout id to ViewDataBinding's bind or inflateInternal
 * and casts the result.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public abstract class AdapterSelectCameraItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCamera;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, and the camera view is kept as a
   * public final field.
   */
  public AdapterSelectCameraItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCamera) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCamera = ivCamera;
  }

  public static AdapterSelectCameraItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSelectCameraItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterSelectCameraItemBinding)bind(component, view, R.layout.adapter_select_camera_item);
  }

  @NonNull
  public static AdapterSelectCameraItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterSelectCameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterSelectCameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AdapterSelectCameraItemBinding)inflateInternal(inflater, R.layout.adapter_select_camera_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AdapterSelectCameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return (AdapterSelectCameraItemBinding)inflateInternal(inflater, R.layout.adapter_select_camera_item, null, false, component);
  }
}
