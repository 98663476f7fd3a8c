/*
 * Abstract binding for the fragment_302_devices layout that only exposes its views as public final
 * fields, with no bindable variables and no logic of its own. The constructor stores the views a
 * subclass passes in. The static inflate and bind overloads create or attach an instance for that
 * layout, and the plain ones go through DataBindingUtil's default component.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class Fragment302DevicesBinding extends ViewDataBinding {
  @NonNull
  public final TextView battery;

  @NonNull
  public final ProgressBar batteryProgressbar;

  @NonNull
  public final TextView batterySize;

  @NonNull
  public final TextView btnConn;

  @NonNull
  public final LinearLayout deviceInfo;

  /**
   * The Sr1018g fields are views separate from deviceInfo, storage and storageSize; updating one
   * set leaves the other as it was.
   */
  @NonNull
  public final LinearLayout deviceInfoSr1018g;

  @NonNull
  public final TextView homeBluetoothConn;

  @NonNull
  public final ImageView homeBluetoothImg;

  @NonNull
  public final TextView homeLogin;

  /**
   * Typed as plain View, so callers that need a specific widget API must cast.
   */
  @NonNull
  public final View homeLoginImg;

  @NonNull
  public final ImageView ivMainLogo;

  /**
   * A SmartRefreshLayout from the refresh library, not a platform widget.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlDevice;

  @NonNull
  public final RelativeLayout rlDeviceInfo;

  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final TextView storage;

  @NonNull
  public final ProgressBar storageProgressbar;

  @NonNull
  public final TextView storageSize;

  @NonNull
  public final TextView storageSizeSr1018g;

  @NonNull
  public final TextView storageSr1018g;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final RelativeLayout wifiConfig;

  @NonNull
  public final ImageView wifiListImage;

  @NonNull
  public final TextView wifiName;

  /**
   * Parameters follow the field names alphabetically, and several share a type (TextView,
   * ImageView, RelativeLayout, ProgressBar), so a subclass that swaps two still compiles but wires
   * the wrong views.
   */
  public Fragment302DevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView battery, ProgressBar batteryProgressbar, TextView batterySize, TextView btnConn,
      LinearLayout deviceInfo, LinearLayout deviceInfoSr1018g, TextView homeBluetoothConn,
      ImageView homeBluetoothImg, TextView homeLogin, View homeLoginImg, ImageView ivMainLogo,
      SmartRefreshLayout refreshLayout, RelativeLayout rlDevice, RelativeLayout rlDeviceInfo,
      RelativeLayout rlStatus, TextView storage, ProgressBar storageProgressbar,
      TextView storageSize, TextView storageSizeSr1018g, TextView storageSr1018g, TextView title,
      ImageView titleImage, TextView tvDevice, RelativeLayout wifiConfig, ImageView wifiListImage,
      TextView wifiName) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.battery = battery;
    this.batteryProgressbar = batteryProgressbar;
    this.batterySize = batterySize;
    this.btnConn = btnConn;
    this.deviceInfo = deviceInfo;
    this.deviceInfoSr1018g = deviceInfoSr1018g;
    this.homeBluetoothConn = homeBluetoothConn;
    this.homeBluetoothImg = homeBluetoothImg;
    this.homeLogin = homeLogin;
    this.homeLoginImg = homeLoginImg;
    this.ivMainLogo = ivMainLogo;
    this.refreshLayout = refreshLayout;
    this.rlDevice = rlDevice;
    this.rlDeviceInfo = rlDeviceInfo;
    this.rlStatus = rlStatus;
    this.storage = storage;
    this.storageProgressbar = storageProgressbar;
    this.storageSize = storageSize;
    this.storageSizeSr1018g = storageSizeSr1018g;
    this.storageSr1018g = storageSr1018g;
    this.title = title;
    this.titleImage = titleImage;
    this.tvDevice = tvDevice;
    this.wifiConfig = wifiConfig;
    this.wifiListImage = wifiListImage;
    this.wifiName = wifiName;
  }

  @NonNull
  public static Fragment302DevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Fragment302DevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters until the caller
    // adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Fragment302DevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_302_devices and returns the binding created for
    // it, cast to this type.
    return ViewDataBinding.<Fragment302DevicesBinding>inflateInternal(inflater, R.layout.fragment_302_devices, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static Fragment302DevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Fragment302DevicesBinding>inflateInternal(inflater, R.layout.fragment_302_devices, null, false, component);
  }

  public static Fragment302DevicesBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_302_devices.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Fragment302DevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (Fragment302DevicesBinding)bind(component, view, R.layout.fragment_302_devices);
  }
}
