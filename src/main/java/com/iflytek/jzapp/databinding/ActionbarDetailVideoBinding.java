/*
 * Declares the views and the two bindable variables of the actionbar_detail_video layout, and
 * offers static factories that inflate or bind that layout. The setters are abstract, so storing
 * values and updating views is left to a concrete subclass such as
 * ActionbarDetailVideoBindingImpl. The getters only return the public fields that those setters
 * write.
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

public abstract class ActionbarDetailVideoBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout consParent;

  @NonNull
  public final android.widget.ImageButton ibBack;

  @NonNull
  public final android.widget.ImageButton ibCloudDetailAI;

  @NonNull
  public final android.widget.ImageButton ibCloudDetailEdit;

  @NonNull
  public final android.widget.ImageButton ibCloudDetailMore;

  @NonNull
  public final android.widget.ImageButton ibCloudDetailShare;

  /**
   * A plain View with an id but no binding expression, so nothing is ever bound to it.
   */
  @NonNull
  public final android.view.View view;

  /**
   * A nullable code that the Impl subclass unboxes with safeUnbox, which turns null into 0 and
   * disables the buttons.
   */
  @Bindable
  public Integer mActionBarDetailStateCode;

  /**
   * Read at click time by the Impl subclass; while it is null, clicks are ignored.
   */
  @Bindable
  public OnDetailTitlebarClickListener mActionbarDetailClickListener;

  /**
   * Only stores views the subclass has already found in its bindings array; it does no lookup of
   * its own.
   */
  public ActionbarDetailVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout consParent,
      android.widget.ImageButton ibBack, android.widget.ImageButton ibCloudDetailAI,
      android.widget.ImageButton ibCloudDetailEdit, android.widget.ImageButton ibCloudDetailMore,
      android.widget.ImageButton ibCloudDetailShare, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consParent = consParent;
    this.ibBack = ibBack;
    this.ibCloudDetailAI = ibCloudDetailAI;
    this.ibCloudDetailEdit = ibCloudDetailEdit;
    this.ibCloudDetailMore = ibCloudDetailMore;
    this.ibCloudDetailShare = ibCloudDetailShare;
    this.view = view;
  }

  /**
   * Implementations must store the value and mark the binding dirty, or the view state will not
   * change.
   */
  public abstract void setActionBarDetailStateCode(@Nullable Integer ActionBarDetailStateCode);

  @Nullable
  public Integer getActionBarDetailStateCode() {
    return mActionBarDetailStateCode;
  }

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
  public static ActionbarDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.actionbar_detail_video and returns the binding created for
   * it.
   */
  @NonNull
  @Deprecated
  public static ActionbarDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActionbarDetailVideoBinding>inflateInternal(inflater, R.layout.actionbar_detail_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActionbarDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root view gets no layout params from a
   * container.
   */
  @NonNull
  @Deprecated
  public static ActionbarDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActionbarDetailVideoBinding>inflateInternal(inflater, R.layout.actionbar_detail_video, null, false, component);
  }

  /**
   * For a view already inflated from actionbar_detail_video; the cast fails for a binding of a
   * different layout.
   */
  public static ActionbarDetailVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionbarDetailVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActionbarDetailVideoBinding)bind(component, view, R.layout.actionbar_detail_video);
  }
}
