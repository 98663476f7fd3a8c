/*
 * Binding class for the actionbar_cloud layout. It holds the title bar's two image buttons, its
 * arrow image and its two title texts, plus four bindable variables: a click listener, a device
 * list, the selected device and a delete value. The setters are abstract and left to a concrete
 * subclass, while the getters only return the stored fields. Each static inflate and bind method
 * ends in a ViewDataBinding call keyed by R.layout.actionbar_cloud, and the default binding
 * component is filled in wherever the caller does not pass one.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener;

import java.util.List;

public abstract class ActionbarCloudBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibTitlebarMore;

  @NonNull
  public final ImageButton ibTitlebarSearch;

  @NonNull
  public final ImageView ivTitlebarArrow;

  @NonNull
  public final TextView tvTitlebarTitle;

  @NonNull
  public final TextView tvTitlebarTitle2;

  /**
   * The bindable variables are written only through the abstract setters below and stay null until
   * set.
   */
  @Bindable
  public OnCloudTitlebarClickListener mTitlebarClickListener;

  @Bindable
  public List<DevicesItem> mTitlebarDeviceList;

  @Bindable
  public DevicesItem mTitlebarDevicesItem;

  @Bindable
  public Integer mDelete;

  /**
   * Receives the views already found in the inflated layout, along with the count of local
   * observable fields, which is handed on to ViewDataBinding.
   */
  public ActionbarCloudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibTitlebarMore, ImageButton ibTitlebarSearch, ImageView ivTitlebarArrow,
      TextView tvTitlebarTitle, TextView tvTitlebarTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibTitlebarMore = ibTitlebarMore;
    this.ibTitlebarSearch = ibTitlebarSearch;
    this.ivTitlebarArrow = ivTitlebarArrow;
    this.tvTitlebarTitle = tvTitlebarTitle;
    this.tvTitlebarTitle2 = tvTitlebarTitle2;
  }

  public abstract void setTitlebarClickListener(
      @Nullable OnCloudTitlebarClickListener titlebarClickListener);

  @Nullable
  public OnCloudTitlebarClickListener getTitlebarClickListener() {
    return mTitlebarClickListener;
  }

  public abstract void setTitlebarDeviceList(@Nullable List<DevicesItem> titlebarDeviceList);

  @Nullable
  public List<DevicesItem> getTitlebarDeviceList() {
    return mTitlebarDeviceList;
  }

  public abstract void setTitlebarDevicesItem(@Nullable DevicesItem titlebarDevicesItem);

  @Nullable
  public DevicesItem getTitlebarDevicesItem() {
    return mTitlebarDevicesItem;
  }

  public abstract void setDelete(@Nullable Integer delete);

  @Nullable
  public Integer getDelete() {
    return mDelete;
  }

  @NonNull
  public static ActionbarCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root view is not attached to
    // any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActionbarCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActionbarCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActionbarCloudBinding>inflateInternal(inflater, R.layout.actionbar_cloud, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActionbarCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActionbarCloudBinding>inflateInternal(inflater, R.layout.actionbar_cloud, root, attachToRoot, component);
  }

  public static ActionbarCloudBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionbarCloudBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from actionbar_cloud and casts the result to this
    // type.
    return (ActionbarCloudBinding)bind(component, view, R.layout.actionbar_cloud);
  }
}
