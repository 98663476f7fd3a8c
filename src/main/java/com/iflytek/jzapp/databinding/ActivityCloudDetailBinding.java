/*
 * Declares the typed view holder and bindable variables for the R.layout.activity_cloud_detail
 * layout, so an activity reaches its views as final fields instead of looking them up by id.
 * Callers get an instance from one of the static inflate overloads, or from bind on an already
 * inflated root. They then push state through the four abstract setters, whose concrete subclass
 * stores the value, marks it dirty and schedules a rebind. Each getter returns the last value
 * handed to its setter, which is what was set rather than what the views currently show.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.view.AudioPanel;
import com.iflytek.jzapp.cloud.view.CloudEditView;

import wendu.dsbridge.DWebView;

public abstract class ActivityCloudDetailBinding extends ViewDataBinding {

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
   * Nested bindings for the two included action bars; the subclass forwards the title-bar listener
   * and the state code into them.
   */
  @NonNull
  public final ActionbarDetailBinding includeActionbarDetail;

  @NonNull
  public final ActionbarEditBinding includeActionbarEdit;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View vLine;

  @NonNull
  public final DWebView webView;

  /**
   * Backing fields for the bindable variables; assigning one directly instead of through its
   * setter marks nothing dirty, so no rebind is scheduled for the change.
   */
  @Bindable
  public Integer mDetailStateCode;

  @Bindable
  public Boolean mIsShowEmpty;

  @Bindable
  public OnDetailTitlebarClickListener mDetailTitlebarClickListener;

  @Bindable
  public String mDisplayType;

  /**
   * _localFieldCount tells ViewDataBinding how many observed local slots to reserve; the subclass
   * passes 2, one per included binding, and supplies every view from its mapped bindings array.
   */
  public ActivityCloudDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioPanel audioPanel, CloudEditView cloudEditView, TextView emptyView, EditText etFileName,
      Guideline guidelineEnd, Guideline guidelineStart, ActionbarDetailBinding includeActionbarDetail,
      ActionbarEditBinding includeActionbarEdit, TabLayout tabs, View vLine, DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPanel = audioPanel;
    this.cloudEditView = cloudEditView;
    this.emptyView = emptyView;
    this.etFileName = etFileName;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.includeActionbarDetail = includeActionbarDetail;
    this.includeActionbarEdit = includeActionbarEdit;
    this.tabs = tabs;
    this.vLine = vLine;
    this.webView = webView;
  }

  public abstract void setDetailStateCode(@Nullable Integer detailStateCode);

  @Nullable
  public Integer getDetailStateCode() {
    return mDetailStateCode;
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

  @NonNull
  public static ActivityCloudDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; the tree is built from activity_cloud_detail
    // and attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudDetailBinding>inflateInternal(inflater, R.layout.activity_cloud_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and the caller must
    // add it to a container or set it as content.
    return ViewDataBinding.<ActivityCloudDetailBinding>inflateInternal(inflater, R.layout.activity_cloud_detail, null, false, component);
  }

  public static ActivityCloudDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_cloud_detail for the cast to this binding type to
    // hold.
    return (ActivityCloudDetailBinding)bind(component, view, R.layout.activity_cloud_detail);
  }
}
