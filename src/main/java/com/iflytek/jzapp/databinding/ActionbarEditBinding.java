/*
 * Declares the five views and the single click-listener variable of the actionbar_edit layout, and
 * offers static factories that inflate or bind that layout. Setting the listener is abstract and
 * is left to a subclass.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;

public abstract class ActionbarEditBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibCloudDetailBack;

  /**
   * Cancel and confirm are TextViews, unlike the back and go ImageButtons.
   */
  @NonNull
  public final android.widget.TextView ibCloudDetailCancel;

  @NonNull
  public final android.widget.TextView ibCloudDetailConfirm;

  @NonNull
  public final android.widget.ImageButton ibCloudDetailGo;

  /**
   * A plain View held by id, with nothing bound to it.
   */
  @NonNull
  public final android.view.View view;

  /**
   * A public field written by the subclass setter and returned as is by the getter.
   */
  @Bindable
  public OnDetailTitlebarClickListener mActionbarDetailClickListener;

  /**
   * Only stores views the subclass has already found; the local field count is passed through to
   * ViewDataBinding.
   */
  public ActionbarEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton ibCloudDetailBack, android.widget.TextView ibCloudDetailCancel,
      android.widget.TextView ibCloudDetailConfirm, android.widget.ImageButton ibCloudDetailGo,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibCloudDetailBack = ibCloudDetailBack;
    this.ibCloudDetailCancel = ibCloudDetailCancel;
    this.ibCloudDetailConfirm = ibCloudDetailConfirm;
    this.ibCloudDetailGo = ibCloudDetailGo;
    this.view = view;
  }

  /**
   * Implementations must store the listener so clicks can reach it.
   */
  public abstract void setActionbarDetailClickListener(
      @Nullable OnDetailTitlebarClickListener ActionbarDetailClickListener);

  @Nullable
  public OnDetailTitlebarClickListener getActionbarDetailClickListener() {
    return mActionbarDetailClickListener;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil.
   */
  @NonNull
  public static ActionbarEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActionbarEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActionbarEditBinding>inflateInternal(inflater, R.layout.actionbar_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActionbarEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.actionbar_edit with no parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActionbarEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActionbarEditBinding>inflateInternal(inflater, R.layout.actionbar_edit, null, false, component);
  }

  /**
   * For a view already inflated from actionbar_edit; a binding of another layout fails the cast.
   */
  public static ActionbarEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionbarEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActionbarEditBinding)bind(component, view, R.layout.actionbar_edit);
  }
}
