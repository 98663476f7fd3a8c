/*
 * Holds typed references to the views of the activity_search layout and two bindable values, the
 * search text and whether search history is shown. The screen switches between a history list and
 * search results. The static inflate and bind methods create an instance for that layout or attach
 * one to it. The value setters are abstract, so a concrete subclass decides how a new value
 * reaches the views, and the getters only return the stored field.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.view.IRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final Group groupSearchHistory;

  @NonNull
  public final ImageButton ibEditClear;

  @NonNull
  public final ImageButton ibSearchClear;

  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final IRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvSearchHistory;

  /**
   * Public and mutable, but assigning it directly bypasses setSearchString and with it any rebind
   * that the setter triggers.
   */
  @Bindable
  public String mSearchString;

  /**
   * Boxed, so null is a valid value, and anyone reading getIsShowHistory must handle it.
   */
  @Bindable
  public Boolean mIsShowHistory;

  /**
   * Stores the views found for the layout. _localFieldCount goes to ViewDataBinding unchanged and
   * is the number of observable fields the subclass tracks.
   */
  public ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyView, EditText etSearch, FrameLayout flSearch, Group groupSearchHistory,
      ImageButton ibEditClear, ImageButton ibSearchClear, RelativeLayout linearLayout,
      IRecyclerView recyclerView, SmartRefreshLayout refreshLayout, RecyclerView rvSearchHistory,
      TextView tvSearchCancel, TextView tvSearchHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.flSearch = flSearch;
    this.groupSearchHistory = groupSearchHistory;
    this.ibEditClear = ibEditClear;
    this.ibSearchClear = ibSearchClear;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvSearchHistory = rvSearchHistory;
    this.tvSearchCancel = tvSearchCancel;
    this.tvSearchHistory = tvSearchHistory;
  }

  public abstract void setSearchString(@Nullable String searchString);

  @Nullable
  public String getSearchString() {
    return mSearchString;
  }

  public abstract void setIsShowHistory(@Nullable Boolean isShowHistory);

  @Nullable
  public Boolean getIsShowHistory() {
    return mIsShowHistory;
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_search with an explicit binding component, and root and attachToRoot
    // behave as they do for LayoutInflater.inflate.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from activity_search, and the cast relies on the view coming
    // from that layout.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
