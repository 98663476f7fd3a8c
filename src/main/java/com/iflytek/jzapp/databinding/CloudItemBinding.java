/*
 * Defines the binding for a cloud list row built from the cloud_item layout. It exposes fourteen
 * view references (icons, text fields and containers for expiry, image and OCR sections) and four
 * bindable inputs: a click listener, a RecordsDTO record, the row position and an order type
 * string. Getters return the stored values, while setters are abstract so a concrete subclass can
 * store each value and refresh the views. The static inflate and bind factories resolve
 * cloud_item, and each overload without a component delegates with the default binding component.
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

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public abstract class CloudItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivAudioDuration;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivExpiretime;

  @NonNull
  public final ImageView ivFileType;

  @NonNull
  public final LinearLayout llCloudExpireTime;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llImageOcr;

  @NonNull
  public final LinearLayout llOcr;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvExpiretime;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  public OnItemClickListener mItemClick;

  @Bindable
  public RecordsDTO mItemData;

  @Bindable
  public Integer mItemPosition;

  /**
   * Held alongside the record and read back through getOrderType.
   */
  @Bindable
  public String mOrderType;

  /**
   * View arguments arrive in the same order as the fields and are stored without checks, so they
   * must match the layout's views.
   */
  public CloudItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAudioDuration, ImageView ivDelete, ImageView ivExpiretime,
      ImageView ivFileType, LinearLayout llCloudExpireTime, LinearLayout llImage,
      LinearLayout llImageOcr, LinearLayout llOcr, TextView tvDate, TextView tvDuration,
      TextView tvExpiretime, TextView tvLocation, TextView tvSummary, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAudioDuration = ivAudioDuration;
    this.ivDelete = ivDelete;
    this.ivExpiretime = ivExpiretime;
    this.ivFileType = ivFileType;
    this.llCloudExpireTime = llCloudExpireTime;
    this.llImage = llImage;
    this.llImageOcr = llImageOcr;
    this.llOcr = llOcr;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvExpiretime = tvExpiretime;
    this.tvLocation = tvLocation;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  @Nullable
  public RecordsDTO getItemData() {
    return mItemData;
  }

  @Nullable
  public Integer getItemPosition() {
    return mItemPosition;
  }

  @Nullable
  public String getOrderType() {
    return mOrderType;
  }

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  public abstract void setItemData(@Nullable RecordsDTO itemData);

  public abstract void setItemPosition(@Nullable Integer itemPosition);

  public abstract void setOrderType(@Nullable String orderType);

  /**
   * Produces a detached row with no parent to resolve its root layout params.
   */
  @NonNull
  public static CloudItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CloudItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns the row unattached, for callers that add it to a
    // container themselves.
    return ViewDataBinding.<CloudItemBinding>inflateInternal(inflater, R.layout.cloud_item, null, false, component);
  }

  /**
   * Supplying the list container with attachToRoot false lets the root layout params be built for
   * that parent while the adapter keeps control of attachment.
   */
  @NonNull
  public static CloudItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CloudItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CloudItemBinding>inflateInternal(inflater, R.layout.cloud_item, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an inflated cloud_item layout, otherwise the cast below fails.
   */
  public static CloudItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CloudItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CloudItemBinding)bind(component, view, R.layout.cloud_item);
  }
}
