/*
 * Declares the binding for the cloud info layout, with typed references to its back image button,
 * a text button, a RecyclerView, the title text and a plain view. It also holds bindable file id,
 * file name and click-listener values. The setters are abstract, and the getters return the stored
 * fields. The static inflate and bind helpers each resolve to the activity_cloud_info layout,
 * using the library's default component unless one is given.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnInfoClickListener;

public abstract class ActivityCloudInfoBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView button;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvActionbarTitle;

  @NonNull
  public final View view;

  /**
   * These public fields are read by the implementation when a click arrives. Assigning them
   * directly skips the dirty bits and property-change notifications that the setters raise.
   */
  @Bindable
  public String mFileId;

  @Bindable
  public String mFileName;

  @Bindable
  public OnInfoClickListener mInfoClickListener;

  /**
   * _localFieldCount is the number of observable slots the implementation registers; the views
   * come from its mapped binding array.
   */
  public ActivityCloudInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView button, ImageButton ibBack, RecyclerView recyclerView, TextView tvActionbarTitle,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.ibBack = ibBack;
    this.recyclerView = recyclerView;
    this.tvActionbarTitle = tvActionbarTitle;
    this.view = view;
  }

  public abstract void setFileId(@Nullable String fileId);

  @Nullable
  public String getFileId() {
    return mFileId;
  }

  public abstract void setFileName(@Nullable String fileName);

  @Nullable
  public String getFileName() {
    return mFileName;
  }

  public abstract void setInfoClickListener(@Nullable OnInfoClickListener infoClickListener);

  @Nullable
  public OnInfoClickListener getInfoClickListener() {
    return mInfoClickListener;
  }

  /**
   * Inflates under an optional parent, attaching only when attachToRoot is true, with the default
   * component.
   */
  @NonNull
  public static ActivityCloudInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, using the default component.
   */
  @NonNull
  public static ActivityCloudInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the next method: inflateInternal inflates
   * activity_cloud_info and returns the binding created for it.
   */
  @Deprecated
  @NonNull
  public static ActivityCloudInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudInfoBinding>inflateInternal(inflater, R.layout.activity_cloud_info, root, attachToRoot, component);
  }

  /**
   * Passing a null parent means the root's layout params are not resolved against any parent.
   */
  @Deprecated
  @NonNull
  public static ActivityCloudInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudInfoBinding>inflateInternal(inflater, R.layout.activity_cloud_info, null, false, component);
  }

  /**
   * Binds an existing view with the default component; the view must have been inflated from
   * activity_cloud_info.
   */
  public static ActivityCloudInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCloudInfoBinding)bind(component, view, R.layout.activity_cloud_info);
  }
}
