/*
 * Exposes the search_history_item layout as a typed binding. Callers create it through the static
 * factories, then pass in a Keyword, its list position and a click listener through the abstract
 * setters, which the concrete subclass implements to mark pending work and refresh the row. The
 * getters return the last values passed in. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with the same layout resource.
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
import com.iflytek.jzapp.cloud.entity.Keyword;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;

public abstract class SearchHistoryItemBinding extends ViewDataBinding {
  /**
   * Non-null once constructed, because the subclass passes in the view it mapped for the keyword
   * text.
   */
  @NonNull
  public final TextView tvKeyword;

  /**
   * Written only by the subclass setter, which also registers the Keyword so that changes to its
   * properties trigger a rebind.
   */
  @Bindable
  public Keyword mItemData;

  @Bindable
  public Integer mItemPosition;

  @Bindable
  public OnItemClickListener mItemClick;

  public SearchHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvKeyword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvKeyword = tvKeyword;
  }

  public abstract void setItemData(@Nullable Keyword itemData);

  @Nullable
  public Keyword getItemData() {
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

  /**
   * Uses the default binding component. With attachToRoot true the new row is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root is null and attachToRoot is false, so the returned row has no parent.
   */
  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.search_history_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.search_history_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated search_history_item layout, because the result is
   * cast to this type.
   */
  public static SearchHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchHistoryItemBinding)bind(component, view, R.layout.search_history_item);
  }
}
