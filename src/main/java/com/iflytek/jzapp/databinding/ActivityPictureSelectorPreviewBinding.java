/*
 * Gives typed access to three views of the activity_picture_selector_preview layout: a MagicalView
 * from the app's cloud view package, a RelativeLayout and a TextView. Static factories inflate the
 * layout or bind a view built from it. The root ConstraintLayout is kept private in the subclass,
 * so callers reach it only through getRoot().
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.view.MagicalView;

public abstract class ActivityPictureSelectorPreviewBinding extends ViewDataBinding {
  @NonNull
  public final MagicalView magical;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvNext;

  /**
   * The subclass finds these three views in the inflated tree. This constructor only stores them
   * after handing the binding component, root and field count to ViewDataBinding.
   */
  public ActivityPictureSelectorPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MagicalView magical, RelativeLayout relativeLayout,
      TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magical = magical;
    this.relativeLayout = relativeLayout;
    this.tvNext = tvNext;
  }

  public static ActivityPictureSelectorPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPictureSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component. DataBindingUtil returns null
    // for that component unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPictureSelectorPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPictureSelectorPreviewBinding)bind(component, view, R.layout.activity_picture_selector_preview);
  }

  @Deprecated
  @NonNull
  public static ActivityPictureSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding created for the resulting
    // root view, typed as this class.
    return ViewDataBinding.<ActivityPictureSelectorPreviewBinding>inflateInternal(inflater, R.layout.activity_picture_selector_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPictureSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPictureSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPictureSelectorPreviewBinding>inflateInternal(inflater, R.layout.activity_picture_selector_preview, null, false, component);
  }
}
