/*
 * Gives typed access to the twenty TextViews of the share_dialog layout and holds no data
 * variables, so its only job is to hand views to the caller. The constructor stores each view in a
 * final field. The static factories inflate or bind the layout and return the subclass instance
 * that the binding library creates for it.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

public abstract class ShareDialogBinding extends ViewDataBinding {
  /**
   * Each field is set only in the constructor and stays non-null for the life of the binding.
   */
  @NonNull
  public final TextView tvDismiss;

  @NonNull
  public final TextView tvLineExcel;

  @NonNull
  public final TextView tvLineMp3;

  @NonNull
  public final TextView tvLineMp4;

  @NonNull
  public final TextView tvLinePdf;

  @NonNull
  public final TextView tvLinePic;

  @NonNull
  public final TextView tvLineWord;

  @NonNull
  public final TextView tvShareEmail;

  @NonNull
  public final TextView tvShareExcel;

  @NonNull
  public final TextView tvShareFriend;

  @NonNull
  public final TextView tvShareLink;

  @NonNull
  public final TextView tvShareMp3;

  @NonNull
  public final TextView tvShareMp4;

  @NonNull
  public final TextView tvSharePdf;

  @NonNull
  public final TextView tvSharePic;

  @NonNull
  public final TextView tvShareQq;

  @NonNull
  public final TextView tvShareTitle;

  @NonNull
  public final TextView tvShareTxt;

  @NonNull
  public final TextView tvShareWord;

  @NonNull
  public final TextView tvShareWx;

  /**
   * The arguments arrive in the same order as the fields. All twenty are TextView, so if this
   * order and the order the subclass passes ever differ, the code still compiles but wires the
   * wrong view.
   */
  public ShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDismiss, TextView tvLineExcel, TextView tvLineMp3, TextView tvLineMp4,
      TextView tvLinePdf, TextView tvLinePic, TextView tvLineWord, TextView tvShareEmail,
      TextView tvShareExcel, TextView tvShareFriend, TextView tvShareLink, TextView tvShareMp3,
      TextView tvShareMp4, TextView tvSharePdf, TextView tvSharePic, TextView tvShareQq,
      TextView tvShareTitle, TextView tvShareTxt, TextView tvShareWord, TextView tvShareWx) {
    // _localFieldCount is the number of observable slots; the subclass passes zero because nothing
    // here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDismiss = tvDismiss;
    this.tvLineExcel = tvLineExcel;
    this.tvLineMp3 = tvLineMp3;
    this.tvLineMp4 = tvLineMp4;
    this.tvLinePdf = tvLinePdf;
    this.tvLinePic = tvLinePic;
    this.tvLineWord = tvLineWord;
    this.tvShareEmail = tvShareEmail;
    this.tvShareExcel = tvShareExcel;
    this.tvShareFriend = tvShareFriend;
    this.tvShareLink = tvShareLink;
    this.tvShareMp3 = tvShareMp3;
    this.tvShareMp4 = tvShareMp4;
    this.tvSharePdf = tvSharePdf;
    this.tvSharePic = tvSharePic;
    this.tvShareQq = tvShareQq;
    this.tvShareTitle = tvShareTitle;
    this.tvShareTxt = tvShareTxt;
    this.tvShareWord = tvShareWord;
    this.tvShareWx = tvShareWx;
  }

  /**
   * Uses the default binding component. With attachToRoot true the dialog view is added to root.
   */
  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns a view with no parent, because root is null.
   */
  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the same inflation as the overload above, but with a component chosen by the caller
   * instead of the default one.
   */
  @NonNull
  @Deprecated
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareDialogBinding>inflateInternal(inflater, R.layout.share_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ShareDialogBinding>inflateInternal(inflater, R.layout.share_dialog, null, false, component);
  }

  /**
   * The view must be the root of an inflated share_dialog layout, because the result is cast to
   * this type.
   */
  public static ShareDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShareDialogBinding)bind(component, view, R.layout.share_dialog);
  }
}
