/*
 * Holds typed references to the five views of the cloud_picture_item layout. Its static factories
 * inflate or bind that layout through ViewDataBinding, using the default binding component unless
 * one is passed in. A concrete subclass supplies the binding behaviour itself.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.photoview.PhotoView;

public abstract class CloudPictureItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final SimpleDraweeView sdvCloudPicture;

  /**
   * Stores the views already looked up from the layout in the final fields and passes the local
   * field count on to ViewDataBinding.
   */
  public CloudPictureItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, ImageView ivError, ProgressBar pbLoading, PhotoView photoView,
      SimpleDraweeView sdvCloudPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.ivError = ivError;
    this.pbLoading = pbLoading;
    this.photoView = photoView;
    this.sdvCloudPicture = sdvCloudPicture;
  }

  /**
   * Binds an already inflated cloud_picture_item view, using the default component.
   */
  public static CloudPictureItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CloudPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CloudPictureItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CloudPictureItemBinding)bind(component, view, R.layout.cloud_picture_item);
  }

  @Deprecated
  @NonNull
  public static CloudPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates cloud_picture_item into root and returns its binding. The view is attached to root
    // only when attachToRoot is true.
    return (CloudPictureItemBinding)inflateInternal(inflater, R.layout.cloud_picture_item, root, attachToRoot, component);
  }

  @NonNull
  public static CloudPictureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CloudPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated view is returned unattached.
    return (CloudPictureItemBinding)inflateInternal(inflater, R.layout.cloud_picture_item, null, false, component);
  }
}
