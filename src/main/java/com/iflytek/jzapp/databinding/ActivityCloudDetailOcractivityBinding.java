/*
 * Declares the typed view holder and bindable variables for the
 * R.layout.activity_cloud_detail_ocractivity layout. Compared with the activity_cloud_detail
 * binding, it has a keyboard image view and a view-model variable in place of tabs and a state
 * code. An activity obtains it through inflate or bind, then supplies the empty-state flag,
 * title-bar listener, display type and view model through the abstract setters. A concrete
 * subclass must implement those setters to store the value and refresh the views, while the
 * getters simply return the stored backing fields.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.view.AudioPanel;
import com.iflytek.jzapp.cloud.view.CloudEditView;
import com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel;

import wendu.dsbridge.DWebView;

public abstract class ActivityCloudDetailOcractivityBinding extends ViewDataBinding {

  @NonNull
  public final AudioPanel audioPanel;

  @NonNull
  public final CloudEditView cloudEditView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final EditText etFileName;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * The two included action bars are exposed as nested bindings so callers can reach their views
   * and variables directly.
   */
  @NonNull
  public final ActionbarDetailBinding includeActionbarDetail;

  @NonNull
  public final ActionbarEditBinding includeActionbarEdit;

  @NonNull
  public final ImageView ivKeyboardMiss;

  @NonNull
  public final View vLine;

  @NonNull
  public final DWebView webView;

  @Bindable
  public Boolean mIsShowEmpty;

  @Bindable
  public OnDetailTitlebarClickListener mDetailTitlebarClickListener;

  @Bindable
  public String mDisplayType;

  /**
   * Holds the audio view model supplied through setViewModel; it stays null until set.
   */
  @Bindable
  public CloudDetailAudioViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots ViewDataBinding reserves for this binding;
   * each view argument is stored unchanged in its final field.
   */
  public ActivityCloudDetailOcractivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioPanel audioPanel, CloudEditView cloudEditView,
      TextView emptyView, EditText etFileName, Guideline guidelineEnd, Guideline guidelineStart,
      ActionbarDetailBinding includeActionbarDetail, ActionbarEditBinding includeActionbarEdit,
      ImageView ivKeyboardMiss, View vLine, DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPanel = audioPanel;
    this.cloudEditView = cloudEditView;
    this.emptyView = emptyView;
    this.etFileName = etFileName;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.includeActionbarDetail = includeActionbarDetail;
    this.includeActionbarEdit = includeActionbarEdit;
    this.ivKeyboardMiss = ivKeyboardMiss;
    this.vLine = vLine;
    this.webView = webView;
  }

  public abstract void setIsShowEmpty(@Nullable Boolean isShowEmpty);

  @Nullable
  public Boolean getIsShowEmpty() {
    return mIsShowEmpty;
  }

  public abstract void setDetailTitlebarClickListener(
      @Nullable OnDetailTitlebarClickListener detailTitlebarClickListener);

  @Nullable
  public OnDetailTitlebarClickListener getDetailTitlebarClickListener() {
    return mDetailTitlebarClickListener;
  }

  public abstract void setDisplayType(@Nullable String displayType);

  @Nullable
  public String getDisplayType() {
    return mDisplayType;
  }

  /**
   * Abstract so the concrete subclass can mark the view model dirty and schedule a rebind when it
   * changes.
   */
  public abstract void setViewModel(@Nullable CloudDetailAudioViewModel viewModel);

  @Nullable
  public CloudDetailAudioViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCloudDetailOcractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and inflates activity_cloud_detail_ocractivity, attaching
    // to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailOcractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudDetailOcractivityBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_ocractivity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudDetailOcractivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailOcractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and the caller must add it to a
    // container or set it as content.
    return ViewDataBinding.<ActivityCloudDetailOcractivityBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_ocractivity, null, false, component);
  }

  public static ActivityCloudDetailOcractivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudDetailOcractivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of activity_cloud_detail_ocractivity for the cast to this binding
    // type to hold.
    return (ActivityCloudDetailOcractivityBinding)bind(component, view, R.layout.activity_cloud_detail_ocractivity);
  }
}
