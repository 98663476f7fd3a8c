/*
 * Holds typed references to seven views of the activity_cloud_picture_share layout (three
 * ImageViews, two RelativeLayouts, a ScrollView and a RoundedImageView) and offers static
 * factories that inflate that layout or bind a view already built from it. The concrete subclass
 * finds the views in the inflated tree and passes them to the constructor, after which callers use
 * the final fields directly. The layout declares no binding variables, so these view references
 * are the whole of the binding's public state.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.iflytek.jzapp.R;

public abstract class ActivityCloudPictureShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RelativeLayout llDraw;

  @NonNull
  public final RoundedImageView rivShare;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Receives views the subclass has already located. The binding component, root and local field
   * count go to ViewDataBinding, and each view is stored in the final field of the same name.
   */
  public ActivityCloudPictureShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ImageView ivSave, ImageView ivShare, RelativeLayout llDraw,
      RoundedImageView rivShare, RelativeLayout rlTitleBar, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.llDraw = llDraw;
    this.rivShare = rivShare;
    this.rlTitleBar = rlTitleBar;
    this.scrollView = scrollView;
  }

  public static ActivityCloudPictureShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated top view. With
   * true, that view is also added to root as a child.
   */
  @NonNull
  public static ActivityCloudPictureShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudPictureShareBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding for the layout id, so this cast holds
    // only when the view was inflated from activity_cloud_picture_share.
    return (ActivityCloudPictureShareBinding)bind(component, view, R.layout.activity_cloud_picture_share);
  }

  @Deprecated
  @NonNull
  public static ActivityCloudPictureShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudPictureShareBinding>inflateInternal(inflater, R.layout.activity_cloud_picture_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudPictureShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCloudPictureShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudPictureShareBinding>inflateInternal(inflater, R.layout.activity_cloud_picture_share, null, false, component);
  }
}
