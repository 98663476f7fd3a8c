/*
 * Gives typed, final references to the views of the fragment_devices layout: a refresh layout,
 * status and sync rows, and eight card views. Callers use these fields instead of looking views up
 * by id. The static inflate methods create the view tree from R.layout.fragment_devices, and the
 * bind methods wrap a tree that is already inflated; both go through ViewDataBinding.
 * FragmentDevicesBindingImpl maps each view to a slot and passes the slots to the constructor here
 * in one fixed order. The binding declares no variables, so after creation the view fields are all
 * a caller uses.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.cardview.DeviceInfoCardView;
import com.iflytek.jzapp.ui.device.cardview.FileManagerCardView;
import com.iflytek.jzapp.ui.device.cardview.HealthRecordCardView;
import com.iflytek.jzapp.ui.device.cardview.HeartRateCardView;
import com.iflytek.jzapp.ui.device.cardview.SettingsCardView;
import com.iflytek.jzapp.ui.device.cardview.SleepCardView;
import com.iflytek.jzapp.ui.device.cardview.SounderRecordCardView;
import com.iflytek.jzapp.ui.device.cardview.SportCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentDevicesBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConn;

  @NonNull
  public final DeviceInfoCardView deviceinfoCardview;

  @NonNull
  public final FileManagerCardView filemanagerCardview;

  @NonNull
  public final HealthRecordCardView healthRecordCardview;

  @NonNull
  public final HeartRateCardView heartRateCardview;

  @NonNull
  public final ImageView homeBluetoothImg;

  @NonNull
  public final TextView homeBuletoothConn;

  @NonNull
  public final LinearLayout llHealthSleepCardview;

  @NonNull
  public final LinearLayout llHeartSportCardview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlDevice;

  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final RelativeLayout rlSync;

  @NonNull
  public final SettingsCardView settingsCardview;

  @NonNull
  public final SleepCardView sleepCardview;

  @NonNull
  public final SounderRecordCardView sounderRecordCardview;

  @NonNull
  public final SportCardView sportCardview;

  @NonNull
  public final TextView syncDec;

  @NonNull
  public final ImageView syncLoading;

  @NonNull
  public final TextView tvDevice;

  /**
   * The parameter order is a contract with the super call in FragmentDevicesBindingImpl, which
   * passes mapped slots in exactly this order (btnConn gets slot 7, deviceinfoCardview slot 11,
   * tvDevice slot 3). Swapping two parameters of the same type, such as syncDec and tvDevice,
   * would still compile but would wire the wrong views into the fields.
   */
  public FragmentDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnConn, DeviceInfoCardView deviceinfoCardview,
      FileManagerCardView filemanagerCardview, HealthRecordCardView healthRecordCardview,
      HeartRateCardView heartRateCardview, ImageView homeBluetoothImg, TextView homeBuletoothConn,
      LinearLayout llHealthSleepCardview, LinearLayout llHeartSportCardview,
      SmartRefreshLayout refreshLayout, RelativeLayout rlDevice, RelativeLayout rlStatus,
      RelativeLayout rlSync, SettingsCardView settingsCardview, SleepCardView sleepCardview,
      SounderRecordCardView sounderRecordCardview, SportCardView sportCardview, TextView syncDec,
      ImageView syncLoading, TextView tvDevice) {
    // _localFieldCount is the number of observable sources ViewDataBinding tracks for this
    // binding; FragmentDevicesBindingImpl passes 0 because this layout observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConn = btnConn;
    this.deviceinfoCardview = deviceinfoCardview;
    this.filemanagerCardview = filemanagerCardview;
    this.healthRecordCardview = healthRecordCardview;
    this.heartRateCardview = heartRateCardview;
    this.homeBluetoothImg = homeBluetoothImg;
    this.homeBuletoothConn = homeBuletoothConn;
    this.llHealthSleepCardview = llHealthSleepCardview;
    this.llHeartSportCardview = llHeartSportCardview;
    this.refreshLayout = refreshLayout;
    this.rlDevice = rlDevice;
    this.rlStatus = rlStatus;
    this.rlSync = rlSync;
    this.settingsCardview = settingsCardview;
    this.sleepCardview = sleepCardview;
    this.sounderRecordCardview = sounderRecordCardview;
    this.sportCardview = sportCardview;
    this.syncDec = syncDec;
    this.syncLoading = syncLoading;
    this.tvDevice = tvDevice;
  }

  /**
   * Same as the deprecated two-argument form with DataBindingUtil's default component. It inflates
   * with no parent and without attaching, so the caller must add the returned root view to a
   * parent itself.
   */
  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflation always uses R.layout.fragment_devices with a null root and attachToRoot false. The
    // result is typed as this class because inflateInternal is parameterised with it.
    return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, null, false, _bindingComponent);
  }

  /**
   * Pass a parent when one is known so the XML root's layout attributes resolve against it; with
   * attachToRoot true the view is also added to that parent.
   */
  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, root, attachToRoot, _bindingComponent);
  }

  /**
   * The view must come from fragment_devices, because the inner bind call checks it against
   * R.layout.fragment_devices and the result is cast to this type.
   */
  public static FragmentDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDevicesBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (FragmentDevicesBinding)bind(_bindingComponent, view, R.layout.fragment_devices);
  }
}
