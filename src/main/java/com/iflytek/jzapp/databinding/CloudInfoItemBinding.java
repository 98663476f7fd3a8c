/*
 * Defines the binding for a cloud info list row: two text views (title and summary) plus four
 * bindable inputs, namely the row's detail data, its position, the total row count and a click
 * listener. The class keeps the view references and current input values, and leaves each setter
 * abstract so a concrete subclass can store the value and refresh the views. The static inflate
 * and bind factories resolve the cloud_info_item layout. Each overload without a component passes
 * the default binding component to the overload that takes one.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.entity.DetailInfo;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public abstract class CloudInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Row total, compared with the position in the subclass to decide whether this row is the last
   * one.
   */
  @Bindable
  public Integer mCount;

  @Bindable
  public OnItemClickListener mItemClick;

  @Bindable
  public DetailInfo mItemData;

  @Bindable
  public Integer mItemPosition;

  public CloudInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSummary, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the value and schedule a refresh rather than updating views immediately.
   */
  public abstract void setCount(@Nullable Integer count);

  @Nullable
  public Integer getCount() {
    return mCount;
  }

  @Nullable
  public DetailInfo getItemData() {
    return mItemData;
  }

  @Nullable
  public Integer getItemPosition() {
    return mItemPosition;
  }

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setItemData(@Nullable DetailInfo itemData);

  public abstract void setItemPosition(@Nullable Integer itemPosition);

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  /**
   * Inflates without a parent, so the returned row is detached and its root layout params are not
   * resolved against any container.
   */
  @NonNull
  public static CloudInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CloudInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CloudInfoItemBinding>inflateInternal(inflater, R.layout.cloud_info_item, null, false, component);
  }

  /**
   * Pass the list container as root with attachToRoot false so the row gets proper layout params
   * while the adapter still controls attachment.
   */
  @NonNull
  public static CloudInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CloudInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CloudInfoItemBinding>inflateInternal(inflater, R.layout.cloud_info_item, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an inflated cloud_info_item layout, otherwise the cast below
   * fails.
   */
  public static CloudInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CloudInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CloudInfoItemBinding)bind(component, view, R.layout.cloud_info_item);
  }
}
