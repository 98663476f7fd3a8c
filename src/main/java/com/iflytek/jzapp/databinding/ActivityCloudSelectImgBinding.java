/*
 * Exposes four views of the activity_cloud_select_img layout as final fields: the root
 * ConstraintLayout as body, a RecyclerView, a RelativeLayout and a TextView. Static factories
 * inflate the layout or bind an existing view built from it. Unlike the sibling bindings in this
 * package, the root view itself is one of the public fields.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;

public abstract class ActivityCloudSelectImgBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final RecyclerView rcyView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvNext;

  /**
   * The subclass passes slot 0 of its mapped array, which is the root view, as body. This means
   * body is the same view the binding was built on.
   */
  public ActivityCloudSelectImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout body, RecyclerView rcyView, RelativeLayout relativeLayout,
      TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.rcyView = rcyView;
    this.relativeLayout = relativeLayout;
    this.tvNext = tvNext;
  }

  public static ActivityCloudSelectImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudSelectImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudSelectImgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_cloud_select_img. The non-deprecated
    // bind(View) delegates here with the default component.
    return (ActivityCloudSelectImgBinding)bind(component, view, R.layout.activity_cloud_select_img);
  }

  @Deprecated
  @NonNull
  public static ActivityCloudSelectImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudSelectImgBinding>inflateInternal(inflater, R.layout.activity_cloud_select_img, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudSelectImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCloudSelectImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a hierarchy
    // itself. The top view's layout_ attributes also get no parent to apply to.
    return ViewDataBinding.<ActivityCloudSelectImgBinding>inflateInternal(inflater, R.layout.activity_cloud_select_img, null, false, component);
  }
}
