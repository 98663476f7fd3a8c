/*
 * Declares the abstract binding for the fragment_cloud layout. It holds eleven view fields, one of
 * them the binding of an included title bar, plus four bindable variables: a click listener, a
 * delete value, one device item and a device list. The getters return the stored fields directly.
 * The setters are abstract so the concrete subclass can flag which value changed, notify observers
 * and request a rebind. Static inflate and bind factories resolve to R.layout.fragment_cloud, and
 * the short forms supply DataBindingUtil's default component.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener;
import com.iflytek.jzapp.cloud.view.CloudAllDataEmpty;
import com.iflytek.jzapp.cloud.view.CloudTpyeDataEmpty;
import com.iflytek.jzapp.cloud.view.IRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class FragmentCloudBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSync;

  @NonNull
  public final CloudAllDataEmpty cloudAllDataEmpty;

  @NonNull
  public final CloudTpyeDataEmpty cloudTypeDataEmpty;

  @NonNull
  public final TextView emptyView;

  /**
   * This is the binding of the included title-bar layout, not a plain view. The subclass forwards
   * all four variables into it.
   */
  @NonNull
  public final ActionbarCloudBinding includeTitlebar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGradual;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final IRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvGradual;

  /**
   * Only the subclass setter also marks this value dirty. Assigning the public field directly
   * stores it without scheduling a rebind.
   */
  @Bindable
  public OnCloudTitlebarClickListener mCloudTitlebarClickListener;

  /**
   * Boxed so it can be null. It is passed unchanged to the title bar's setDelete.
   */
  @Bindable
  public Integer mDelete;

  @Bindable
  public DevicesItem mDeviceItem;

  @Bindable
  public List<DevicesItem> mDeviceList;

  /**
   * The concrete subclass passes 2 as the local field count: one slot for the observed device item
   * and one for the included binding.
   */
  public FragmentCloudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSync, CloudAllDataEmpty cloudAllDataEmpty,
      CloudTpyeDataEmpty cloudTypeDataEmpty, TextView emptyView,
      ActionbarCloudBinding includeTitlebar, ImageView ivClose, ImageView ivGradual,
      ImageView ivSync, IRecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      TextView tvGradual) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSync = clSync;
    this.cloudAllDataEmpty = cloudAllDataEmpty;
    this.cloudTypeDataEmpty = cloudTypeDataEmpty;
    this.emptyView = emptyView;
    this.includeTitlebar = includeTitlebar;
    this.ivClose = ivClose;
    this.ivGradual = ivGradual;
    this.ivSync = ivSync;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvGradual = tvGradual;
  }

  /**
   * Abstract so the implementation can set its dirty bit, call notifyPropertyChanged and request a
   * rebind alongside storing the value.
   */
  public abstract void setCloudTitlebarClickListener(
      @Nullable OnCloudTitlebarClickListener cloudTitlebarClickListener);

  @Nullable
  public OnCloudTitlebarClickListener getCloudTitlebarClickListener() {
    return mCloudTitlebarClickListener;
  }

  public abstract void setDelete(@Nullable Integer delete);

  @Nullable
  public Integer getDelete() {
    return mDelete;
  }

  public abstract void setDeviceItem(@Nullable DevicesItem deviceItem);

  @Nullable
  public DevicesItem getDeviceItem() {
    return mDeviceItem;
  }

  public abstract void setDeviceList(@Nullable List<DevicesItem> deviceList);

  @Nullable
  public List<DevicesItem> getDeviceList() {
    // Returns the list reference exactly as stored by the setter.
    return mDeviceList;
  }

  @NonNull
  public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FragmentCloudBinding>inflateInternal(inflater, R.layout.fragment_cloud, null, false, component);
  }

  @NonNull
  public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudBinding>inflateInternal(inflater, R.layout.fragment_cloud, root, attachToRoot, component);
  }

  public static FragmentCloudBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for view using the fragment_cloud layout id, then casts it
    // to this type.
    return (FragmentCloudBinding)bind(component, view, R.layout.fragment_cloud);
  }
}
