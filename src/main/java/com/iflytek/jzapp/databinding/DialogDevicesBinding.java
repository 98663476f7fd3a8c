/*
 * Abstract binding for the dialog_devices layout that exposes its RecyclerView. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with that layout id,
 * and the plain ones supply DataBindingUtil's default component. The concrete subclass supplies
 * the view instance and the binding logic.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;

public abstract class DialogDevicesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The local field count goes straight to ViewDataBinding; the subclass in this document passes
   * 0.
   */
  public DialogDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated detached and the caller must add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDevicesBinding>inflateInternal(inflater, R.layout.dialog_devices, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDevicesBinding>inflateInternal(inflater, R.layout.dialog_devices, null, false, component);
  }

  public static DialogDevicesBinding bind(@NonNull View view) {
    // Binds an existing view inflated from dialog_devices, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDevicesBinding)bind(component, view, R.layout.dialog_devices);
  }
}
