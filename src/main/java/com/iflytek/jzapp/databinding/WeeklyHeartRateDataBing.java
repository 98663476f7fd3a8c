/*
 * Holds typed references to the chart and title views of the heart_rate_fragment layout, plus two
 * bindable variables: a HeartRateBaseFragment click listener and a data-range string. Callers set
 * the variables through the abstract setters, and the concrete subclass decides which changes
 * trigger a rebind. The getters just return the stored fields. The inflate and bind overloads
 * create or attach to that layout through ViewDataBinding, filling in DataBindingUtil's default
 * component when none is given.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.fragment.HeartRateBaseFragment;
import com.iflytek.jzapp.ui.device.view.BarView;
import com.iflytek.jzapp.ui.device.view.BrokenLineView;
import com.iflytek.jzapp.ui.device.view.SelectedLineView;

public abstract class WeeklyHeartRateDataBing extends ViewDataBinding {
  @NonNull
  public final BrokenLineView brokenLineVew;

  @NonNull
  public final BarView chartView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final SelectedLineView selectedLineView;

  @NonNull
  public final TextView titleData;

  @NonNull
  public final TextView titleTime;

  /**
   * Written by setClickListener in the subclass and read when the layout's click callback fires;
   * while it is null, clicks do nothing.
   */
  @Bindable
  public HeartRateBaseFragment mClickListener;

  /**
   * Stored by setDataRange, but the subclass neither marks it dirty nor notifies observers when it
   * changes.
   */
  @Bindable
  public String mDataRange;

  /**
   * Receives views found by the subclass; emptyView comes from a tagged slot rather than the id
   * table, and _localFieldCount is forwarded as 0.
   */
  public WeeklyHeartRateDataBing(Object _bindingComponent, View _root, int _localFieldCount,
      BrokenLineView brokenLineVew, BarView chartView, LinearLayout emptyView,
      SelectedLineView selectedLineView, TextView titleData, TextView titleTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brokenLineVew = brokenLineVew;
    this.chartView = chartView;
    this.emptyView = emptyView;
    this.selectedLineView = selectedLineView;
    this.titleData = titleData;
    this.titleTime = titleTime;
  }

  public abstract void setClickListener(@Nullable HeartRateBaseFragment clickListener);

  @Nullable
  public HeartRateBaseFragment getClickListener() {
    return mClickListener;
  }

  public abstract void setDataRange(@Nullable String dataRange);

  @Nullable
  public String getDataRange() {
    return mDataRange;
  }

  @NonNull
  public static WeeklyHeartRateDataBing inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeeklyHeartRateDataBing inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout used is heart_rate_fragment, not one named after this class.
    return ViewDataBinding.<WeeklyHeartRateDataBing>inflateInternal(inflater, R.layout.heart_rate_fragment, null, false, component);
  }

  @NonNull
  public static WeeklyHeartRateDataBing inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeeklyHeartRateDataBing inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WeeklyHeartRateDataBing>inflateInternal(inflater, R.layout.heart_rate_fragment, root, attachToRoot, component);
  }

  public static WeeklyHeartRateDataBing bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeeklyHeartRateDataBing bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a heart_rate_fragment tree, since the lookup uses that
    // layout id alone.
    return (WeeklyHeartRateDataBing)bind(component, view, R.layout.heart_rate_fragment);
  }
}
