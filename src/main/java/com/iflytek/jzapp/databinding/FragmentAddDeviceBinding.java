/*
 * Declares the abstract binding for the fragment_add_device layout, exposing its button, two image
 * views and text view as final fields. Static inflate and bind factories resolve to that layout.
 * The overloads without a component pass DataBindingUtil's default component to the deprecated
 * ones, which hand R.layout.fragment_add_device to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind and cast the result.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public abstract class FragmentAddDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button addDeviceButton;

  @NonNull
  public final ImageView addDeviceImg301;

  @NonNull
  public final ImageView addDeviceImg302;

  @NonNull
  public final TextView addDeviceText;

  /**
   * The concrete subclass finds and casts the views. The local field count is passed through so
   * the base class can size its table of observed fields.
   */
  public FragmentAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addDeviceButton, ImageView addDeviceImg301, ImageView addDeviceImg302,
      TextView addDeviceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDeviceButton = addDeviceButton;
    this.addDeviceImg301 = addDeviceImg301;
    this.addDeviceImg302 = addDeviceImg302;
    this.addDeviceText = addDeviceText;
  }

  @NonNull
  public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // This short form inflates with no parent and without attaching, so the caller must add the
    // returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_device, null, false, component);
  }

  @NonNull
  public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is used for layout parameters; attachToRoot decides whether the inflated root is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_device, root, attachToRoot, component);
  }

  public static FragmentAddDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view belongs to a tree inflated from fragment_add_device.
    return (FragmentAddDeviceBinding)bind(component, view, R.layout.fragment_add_device);
  }
}
