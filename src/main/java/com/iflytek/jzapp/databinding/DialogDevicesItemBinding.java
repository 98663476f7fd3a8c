/*
 * Abstract binding for one row of the devices dialog. It holds the row's five views and four
 * bindable values: the current item, its position, a click listener and the selected device. The
 * setters are abstract so the subclass can register observers, mark dirty bits and request a
 * rebind, while the getters only return the stored fields. Static inflate and bind overloads load
 * dialog_devices_item, and the plain ones use DataBindingUtil's default component.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public abstract class DialogDevicesItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDialogDeviceSelected;

  @NonNull
  public final AppCompatImageView ivType;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * Public so the subclass setter can write it; assigning it directly skips the dirty flags, so no
   * rebind happens.
   */
  @Bindable
  public DevicesItem mItemData;

  /**
   * Never shown in a view; the subclass only passes it to the click listener when the row is
   * tapped.
   */
  @Bindable
  public Integer mItemPosition;

  @Bindable
  public OnItemClickListener mItemClick;

  /**
   * Compared with mItemData by trigger type to decide whether this row looks selected.
   */
  @Bindable
  public DevicesItem mSelectedDevices;

  /**
   * Views must arrive in this parameter order; the subclass takes them from mapBindings slots 2,
   * 5, 3, 1 and 4.
   */
  public DialogDevicesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDialogDeviceSelected, AppCompatImageView ivType, LinearLayout llTop,
      TextView tvDeviceName, TextView tvTopTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDialogDeviceSelected = ivDialogDeviceSelected;
    this.ivType = ivType;
    this.llTop = llTop;
    this.tvDeviceName = tvDeviceName;
    this.tvTopTitle = tvTopTitle;
  }

  /**
   * The implementation also observes the item, so its property changes refresh the row.
   */
  public abstract void setItemData(@Nullable DevicesItem itemData);

  @Nullable
  public DevicesItem getItemData() {
    return mItemData;
  }

  public abstract void setItemPosition(@Nullable Integer itemPosition);

  @Nullable
  public Integer getItemPosition() {
    return mItemPosition;
  }

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setSelectedDevices(@Nullable DevicesItem selectedDevices);

  @Nullable
  public DevicesItem getSelectedDevices() {
    return mSelectedDevices;
  }

  @NonNull
  public static DialogDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDevicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDevicesItemBinding>inflateInternal(inflater, R.layout.dialog_devices_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDevicesItemBinding>inflateInternal(inflater, R.layout.dialog_devices_item, null, false, component);
  }

  public static DialogDevicesItemBinding bind(@NonNull View view) {
    // For a view already inflated from dialog_devices_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDevicesItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDevicesItemBinding)bind(component, view, R.layout.dialog_devices_item);
  }
}
