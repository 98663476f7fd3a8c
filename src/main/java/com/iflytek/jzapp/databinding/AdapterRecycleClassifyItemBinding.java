/*
 * Abstract data-binding base for the adapter_recycle_classify_item layout, exposing its four views
 * and one bindable ClassifyList item. setItem is abstract; the generated Impl subclass stores the
 * item and refreshes the delete icon and the name text from it. The static inflate and bind
 * factories fill in the default DataBindingComponent and delegate to ViewDataBinding with this
 * layout's resource id.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList;
import com.iflytek.jzapp.R;

public abstract class AdapterRecycleClassifyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivType;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLine;

  /**
   * Last item passed to setItem; getItem returns it.
   */
  @Bindable
  public ClassifyList mItem;

  public AdapterRecycleClassifyItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDelete, AppCompatImageView ivType, TextView tvDeviceName,
      TextView tvLine) {
    // The subclass passes 0 for _localFieldCount because it observes no fields in this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivType = ivType;
    this.tvDeviceName = tvDeviceName;
    this.tvLine = tvLine;
  }

  public abstract void setItem(@Nullable ClassifyList item);

  @Nullable
  public ClassifyList getItem() {
    return mItem;
  }

  @NonNull
  public static AdapterRecycleClassifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root supplies layout params, and attachToRoot decides whether
    // the view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterRecycleClassifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecycleClassifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<AdapterRecycleClassifyItemBinding>inflateInternal(inflater, R.layout.adapter_recycle_classify_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static AdapterRecycleClassifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterRecycleClassifyItemBinding>inflateInternal(inflater, R.layout.adapter_recycle_classify_item, root, attachToRoot, component);
  }

  public static AdapterRecycleClassifyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterRecycleClassifyItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is fixed, so view is expected to be the root of adapter_recycle_classify_item.
    return (AdapterRecycleClassifyItemBinding)bind(component, view, R.layout.adapter_recycle_classify_item);
  }
}
