/*
 * Declares the binding base type for the detail title bar layout, holding final references to its
 * nine image buttons, one image view and a plain view, plus two bindable variables, a click
 * listener and a state code. Concrete subclasses implement the two setters. The static inflate and
 * bind helpers create or attach an instance for the actionbar_detail layout, using the default
 * binding component when none is given.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;

public abstract class ActionbarDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibCloudDetailAI;

  @NonNull
  public final ImageButton ibCloudDetailAIDisenable;

  @NonNull
  public final ImageButton ibCloudDetailEdit;

  @NonNull
  public final ImageButton ibCloudDetailEditDisenable;

  @NonNull
  public final ImageButton ibCloudDetailMore;

  @NonNull
  public final ImageButton ibCloudDetailShare;

  @NonNull
  public final ImageButton ibCloudDetailSparkAI;

  @NonNull
  public final ImageButton ibCloudDetailSparkAIDisenable;

  @NonNull
  public final ImageView ivSpartAiNew;

  @NonNull
  public final View view;

  /**
   * Written by the subclass setters and returned as stored by the getters; either may be null.
   */
  @Bindable
  public OnDetailTitlebarClickListener mActionbarDetailClickListener;

  @Bindable
  public Integer mActionBarDetailStateCode;

  /**
   * Receives views already located by the concrete binding and stores them; _localFieldCount is
   * the number of observable slots handed to ViewDataBinding.
   */
  public ActionbarDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibBack, ImageButton ibCloudDetailAI, ImageButton ibCloudDetailAIDisenable,
      ImageButton ibCloudDetailEdit, ImageButton ibCloudDetailEditDisenable,
      ImageButton ibCloudDetailMore, ImageButton ibCloudDetailShare,
      ImageButton ibCloudDetailSparkAI, ImageButton ibCloudDetailSparkAIDisenable,
      ImageView ivSpartAiNew, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.ibCloudDetailAI = ibCloudDetailAI;
    this.ibCloudDetailAIDisenable = ibCloudDetailAIDisenable;
    this.ibCloudDetailEdit = ibCloudDetailEdit;
    this.ibCloudDetailEditDisenable = ibCloudDetailEditDisenable;
    this.ibCloudDetailMore = ibCloudDetailMore;
    this.ibCloudDetailShare = ibCloudDetailShare;
    this.ibCloudDetailSparkAI = ibCloudDetailSparkAI;
    this.ibCloudDetailSparkAIDisenable = ibCloudDetailSparkAIDisenable;
    this.ivSpartAiNew = ivSpartAiNew;
    this.view = view;
  }

  public abstract void setActionbarDetailClickListener(
      @Nullable OnDetailTitlebarClickListener actionbarDetailClickListener);

  @Nullable
  public OnDetailTitlebarClickListener getActionbarDetailClickListener() {
    return mActionbarDetailClickListener;
  }

  public abstract void setActionBarDetailStateCode(@Nullable Integer actionBarDetailStateCode);

  @Nullable
  public Integer getActionBarDetailStateCode() {
    return mActionBarDetailStateCode;
  }

  /**
   * The overloads without a component delegate to the deprecated component overloads with
   * DataBindingUtil.getDefaultComponent(), so every path ends in inflateInternal or bind.
   */
  @NonNull
  public static ActionbarDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActionbarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActionbarDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActionbarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.actionbar_detail; with attachToRoot false the root only supplies layout
    // parameters and the view is not added to it.
    return ViewDataBinding.<ActionbarDetailBinding>inflateInternal(inflater, R.layout.actionbar_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActionbarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<ActionbarDetailBinding>inflateInternal(inflater, R.layout.actionbar_detail, null, false, component);
  }

  @Deprecated
  public static ActionbarDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout and casts the result to this type.
    return (ActionbarDetailBinding)bind(component, view, R.layout.actionbar_detail);
  }
}
