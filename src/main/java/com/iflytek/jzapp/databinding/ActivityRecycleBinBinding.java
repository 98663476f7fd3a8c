/*
 * Binds the activity_recycle_bin layout. It holds nine views (a SmartRefreshLayout, a
 * RecyclerView, a LinearLayout, an ImageView, two RelativeLayouts and three TextViews) and one
 * bindable RecycleBinViewModel variable. Callers get an instance from inflate or bind and read the
 * view fields directly. They pass the view model through setViewModel, whose body the subclass
 * supplies. getViewModel returns whatever was last stored in mViewModel.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.my.recycle.RecycleBinViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityRecycleBinBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDeleteSelectAll;

  @NonNull
  public final LinearLayout llDeleteSelectAll;

  @NonNull
  public final RecyclerView rcRecycle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final RelativeLayout rlRecycleBinDelete;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeleteSelectAll;

  @NonNull
  public final TextView tvReset;

  /**
   * The layout's single binding variable. It stays null until setViewModel, or setVariable with
   * the viewModel id, stores a value.
   */
  @Bindable
  public RecycleBinViewModel mViewModel;

  /**
   * The nine views arrive in alphabetical parameter order. The subclass picks each one from its
   * own slot in the mapped array.
   */
  public ActivityRecycleBinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDeleteSelectAll, LinearLayout llDeleteSelectAll, RecyclerView rcRecycle,
      SmartRefreshLayout refreshLayout, RelativeLayout rlEmptyView,
      RelativeLayout rlRecycleBinDelete, TextView tvDelete, TextView tvDeleteSelectAll,
      TextView tvReset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteSelectAll = ivDeleteSelectAll;
    this.llDeleteSelectAll = llDeleteSelectAll;
    this.rcRecycle = rcRecycle;
    this.refreshLayout = refreshLayout;
    this.rlEmptyView = rlEmptyView;
    this.rlRecycleBinDelete = rlRecycleBinDelete;
    this.tvDelete = tvDelete;
    this.tvDeleteSelectAll = tvDeleteSelectAll;
    this.tvReset = tvReset;
  }

  /**
   * Implemented by the subclass. setVariable also routes here when given the viewModel id.
   */
  public abstract void setViewModel(@Nullable RecycleBinViewModel viewModel);

  /**
   * A plain read of the field; no rebind or lookup happens.
   */
  @Nullable
  public RecycleBinViewModel getViewModel() {
    return mViewModel;
  }

  public static ActivityRecycleBinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRecycleBinBinding bind(@NonNull View view, @Nullable Object component) {
    // The same cast as in the other factories: it is valid only for a view inflated from
    // activity_recycle_bin.
    return (ActivityRecycleBinBinding)bind(component, view, R.layout.activity_recycle_bin);
  }

  @Deprecated
  @NonNull
  public static ActivityRecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecycleBinBinding>inflateInternal(inflater, R.layout.activity_recycle_bin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRecycleBinBinding>inflateInternal(inflater, R.layout.activity_recycle_bin, null, false, component);
  }
}
