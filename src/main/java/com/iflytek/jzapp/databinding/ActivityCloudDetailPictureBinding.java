/*
 * Declares the binding type for the picture detail layout: final references to the title bar, back
 * button, image views, the MagicalView and the text views, plus a bindable
 * CloudDetailImageViewModel field. The concrete subclass implements setViewModel. The static
 * inflate and bind overloads that use the default component forward to the overloads that take a
 * component, and those inflate R.layout.activity_cloud_detail_picture or bind an existing view of
 * it.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.view.MagicalView;
import com.iflytek.jzapp.cloud.vm.CloudDetailImageViewModel;

public abstract class ActivityCloudDetailPictureBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final MagicalView magicalview;

  @NonNull
  public final TextView tvActionbarTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final View view;

  @Bindable
  public CloudDetailImageViewModel mViewModel;

  /**
   * _localFieldCount sizes the superclass's observer slots, and the subclass passes 1. The views
   * arrive in a fixed order, so swapping two arguments of the same type would still compile but
   * bind the wrong views.
   */
  public ActivityCloudDetailPictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clTitle, ImageButton ibBack, ImageView ivBg,
      ImageView ivDown, ImageView ivError, ImageView ivMore, ImageView ivShare,
      MagicalView magicalview, TextView tvActionbarTitle, TextView tvEmpty, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.ibBack = ibBack;
    this.ivBg = ivBg;
    this.ivDown = ivDown;
    this.ivError = ivError;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.magicalview = magicalview;
    this.tvActionbarTitle = tvActionbarTitle;
    this.tvEmpty = tvEmpty;
    this.view = view;
  }

  /**
   * Abstract so the subclass can record a dirty bit and request a rebind when the view model
   * changes.
   */
  public abstract void setViewModel(@Nullable CloudDetailImageViewModel viewModel);

  @Nullable
  public CloudDetailImageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCloudDetailPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads differ only in using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudDetailPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the picture layout and returns its binding; root and attachToRoot
    // behave as in LayoutInflater.inflate.
    return ViewDataBinding.<ActivityCloudDetailPictureBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_picture, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add getRoot() to a view group.
    return ViewDataBinding.<ActivityCloudDetailPictureBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_picture, null, false, component);
  }

  public static ActivityCloudDetailPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudDetailPictureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view is the root of the picture layout.
    return (ActivityCloudDetailPictureBinding) bind(component, view, R.layout.activity_cloud_detail_picture);
  }
}
