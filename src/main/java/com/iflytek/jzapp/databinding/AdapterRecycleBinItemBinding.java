/*
 * Holds typed references to the views of one adapter_recycle_bin_item entry, covering the title,
 * summary, date, duration, location, expiry and image/OCR sections. It also holds four bindable
 * inputs: the record shown, a click listener, an order type string and the item's position. Static
 * inflate and bind methods create an instance for that layout or attach one to it. The setters are
 * abstract, so a concrete subclass decides how each value reaches the views, and the getters only
 * return the stored fields.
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

public abstract class AdapterRecycleBinItemBinding extends ViewDataBinding {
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

  /**
   * The bound record, which stays null until setItemData is called, so getItemData can return
   * null.
   */
  @Bindable
  public RecordsDTO mItemData;

  /**
   * Nullable like the other bound values, and the getter returns it exactly as stored.
   */
  @Bindable
  public OnItemClickListener mItemClick;

  /**
   * A plain String, so any text, including null, is accepted without checks here.
   */
  @Bindable
  public String mOrderType;

  /**
   * Boxed Integer, so a position that was never set reads as null rather than 0.
   */
  @Bindable
  public Integer mItemPosition;

  /**
   * Assigns each view reference once. Every view field is final, so the item's views cannot be
   * swapped after construction.
   */
  public AdapterRecycleBinItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setItemData(@Nullable RecordsDTO itemData);

  @Nullable
  public RecordsDTO getItemData() {
    return mItemData;
  }

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setOrderType(@Nullable String orderType);

  @Nullable
  public String getOrderType() {
    return mOrderType;
  }

  public abstract void setItemPosition(@Nullable Integer itemPosition);

  @Nullable
  public Integer getItemPosition() {
    return mItemPosition;
  }

  @Deprecated
  @NonNull
  public static AdapterRecycleBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the item gets layout params from the parent
    // without being added to it.
    return ViewDataBinding.<AdapterRecycleBinItemBinding>inflateInternal(inflater, R.layout.adapter_recycle_bin_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterRecycleBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterRecycleBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the item's root layout params are not resolved against any
    // container.
    return ViewDataBinding.<AdapterRecycleBinItemBinding>inflateInternal(inflater, R.layout.adapter_recycle_bin_item, null, false, component);
  }

  @NonNull
  public static AdapterRecycleBinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterRecycleBinItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_recycle_bin_item.
    return (AdapterRecycleBinItemBinding)bind(component, view, R.layout.adapter_recycle_bin_item);
  }

  public static AdapterRecycleBinItemBinding bind(@NonNull View view) {
    // Same as the deprecated overload but with the default component, so callers need not supply
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
