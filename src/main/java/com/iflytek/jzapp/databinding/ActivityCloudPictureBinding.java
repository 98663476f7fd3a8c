/*
 * Declares the binding for the cloud picture layout, with typed references to the parent and title
 * ConstraintLayouts, a back image button, an ImageView, a MagicalView, the title text and a plain
 * view. It also holds a bindable file id and a picture titlebar click listener. The setters are
 * abstract, and the getters return the stored fields. The static inflate and bind helpers each
 * resolve to the activity_cloud_picture layout, using the library's default component unless one
 * is given.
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
import com.iflytek.jzapp.cloud.listener.OnPictureTitlebarClickListener;
import com.iflytek.jzapp.cloud.view.MagicalView;

public abstract class ActivityCloudPictureBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final MagicalView magicalview;

  @NonNull
  public final TextView tvActionbarTitle;

  @NonNull
  public final View view;

  /**
   * Public bindable fields that the getters return; the abstract setters are the intended way to
   * change them.
   */
  @Bindable
  public String mFileId;

  @Bindable
  public OnPictureTitlebarClickListener mPictureClickListener;

  /**
   * The implementation supplies the local field count and the views from its mapped binding array.
   */
  public ActivityCloudPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clParent, ConstraintLayout clTitle, ImageButton ibBack, ImageView ivDown,
      MagicalView magicalview, TextView tvActionbarTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clParent = clParent;
    this.clTitle = clTitle;
    this.ibBack = ibBack;
    this.ivDown = ivDown;
    this.magicalview = magicalview;
    this.tvActionbarTitle = tvActionbarTitle;
    this.view = view;
  }

  public abstract void setFileId(@Nullable String fileId);

  @Nullable
  public String getFileId() {
    return mFileId;
  }

  public abstract void setPictureClickListener(
      @Nullable OnPictureTitlebarClickListener pictureClickListener);

  @Nullable
  public OnPictureTitlebarClickListener getPictureClickListener() {
    return mPictureClickListener;
  }

  /**
   * Inflates under an optional parent, attaching only when attachToRoot is true, with the default
   * component.
   */
  @NonNull
  public static ActivityCloudPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, using the default component.
   */
  @NonNull
  public static ActivityCloudPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates activity_cloud_picture and returns the binding created for it; the
   * other inflate overloads end here or in the next method.
   */
  @Deprecated
  @NonNull
  public static ActivityCloudPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudPictureBinding>inflateInternal(inflater, R.layout.activity_cloud_picture, root, attachToRoot, component);
  }

  /**
   * A null parent and no attachment mean the root's layout params are not resolved against any
   * parent.
   */
  @Deprecated
  @NonNull
  public static ActivityCloudPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudPictureBinding>inflateInternal(inflater, R.layout.activity_cloud_picture, null, false, component);
  }

  /**
   * Binds an existing view with the default component; the view must have been inflated from
   * activity_cloud_picture.
   */
  public static ActivityCloudPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudPictureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCloudPictureBinding)bind(component, view, R.layout.activity_cloud_picture);
  }
}
