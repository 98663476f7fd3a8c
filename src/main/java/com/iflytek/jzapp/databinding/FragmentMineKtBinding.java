/*
 * Gives typed references to the views of the fragment_mine_kt layout, plus one bindable
 * MineUserViewModel variable. Callers create the binding through the static inflate or bind
 * methods, which go through ViewDataBinding with R.layout.fragment_mine_kt, and then assign the
 * model with setViewmodel. FragmentMineKtBindingImpl supplies the mapped views to the constructor
 * and implements setViewmodel. That method stores the model, flags it dirty and schedules a pass
 * that pushes its values into tvNickname, tvZome and pbZome.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.my.data.MineUserViewModel;
import com.iflytek.jzapp.ui.customview.CircleImageView;

public abstract class FragmentMineKtBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView adWx;

  @NonNull
  public final Button btLogout;

  @NonNull
  public final CircleImageView civHead;

  @NonNull
  public final RelativeLayout itemFeedback;

  @NonNull
  public final RelativeLayout itemSyncHelp;

  @NonNull
  public final RelativeLayout itemUserHelp;

  @NonNull
  public final ImageView ivSyncArrow;

  @NonNull
  public final ImageView ivSyncRed;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final ProgressBar pbZome;

  @NonNull
  public final RelativeLayout pickAboutUs;

  @NonNull
  public final RelativeLayout rlCloudInfo;

  @NonNull
  public final RelativeLayout rlRecycleBin;

  @NonNull
  public final RelativeLayout rlSettting;

  @NonNull
  public final RelativeLayout rlState;

  @NonNull
  public final TextView tvBuyZome;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStatePart;

  @NonNull
  public final TextView tvYouxiaoqi;

  @NonNull
  public final TextView tvZome;

  /**
   * Holds the current model and is read on every binding pass. It may be null, which leaves the
   * nickname and size text null and the progress at 0. Assigning this field directly raises no
   * dirty flag and schedules no pass, so changes should go through setViewmodel.
   */
  @Bindable
  public MineUserViewModel mViewmodel;

  /**
   * The parameter order must match the super call in FragmentMineKtBindingImpl; for example,
   * tvNickname receives slot 1, tvZome slot 2 and pbZome slot 3.
   */
  public FragmentMineKtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView adWx, Button btLogout, CircleImageView civHead, RelativeLayout itemFeedback,
      RelativeLayout itemSyncHelp, RelativeLayout itemUserHelp, ImageView ivSyncArrow,
      ImageView ivSyncRed, LinearLayout llUser, ProgressBar pbZome, RelativeLayout pickAboutUs,
      RelativeLayout rlCloudInfo, RelativeLayout rlRecycleBin, RelativeLayout rlSettting,
      RelativeLayout rlState, TextView tvBuyZome, TextView tvNickname, TextView tvState,
      TextView tvStatePart, TextView tvYouxiaoqi, TextView tvZome) {
    // FragmentMineKtBindingImpl passes 2 here, one for each LiveData the binding observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.adWx = adWx;
    this.btLogout = btLogout;
    this.civHead = civHead;
    this.itemFeedback = itemFeedback;
    this.itemSyncHelp = itemSyncHelp;
    this.itemUserHelp = itemUserHelp;
    this.ivSyncArrow = ivSyncArrow;
    this.ivSyncRed = ivSyncRed;
    this.llUser = llUser;
    this.pbZome = pbZome;
    this.pickAboutUs = pickAboutUs;
    this.rlCloudInfo = rlCloudInfo;
    this.rlRecycleBin = rlRecycleBin;
    this.rlSettting = rlSettting;
    this.rlState = rlState;
    this.tvBuyZome = tvBuyZome;
    this.tvNickname = tvNickname;
    this.tvState = tvState;
    this.tvStatePart = tvStatePart;
    this.tvYouxiaoqi = tvYouxiaoqi;
    this.tvZome = tvZome;
  }

  public abstract void setViewmodel(@Nullable MineUserViewModel viewmodel);

  /**
   * Returns the stored reference only; it neither triggers nor waits for a binding pass.
   */
  @Nullable
  public MineUserViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Same as the deprecated form with DataBindingUtil's default component. It inflates with no
   * parent, so the caller attaches the root view itself.
   */
  @NonNull
  public static FragmentMineKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflation always uses R.layout.fragment_mine_kt with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentMineKtBinding>inflateInternal(inflater, R.layout.fragment_mine_kt, null, false, _bindingComponent);
  }

  /**
   * Pass a parent when one is known so the XML root's layout attributes resolve against it; with
   * attachToRoot true the view is also added to that parent.
   */
  @NonNull
  public static FragmentMineKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<FragmentMineKtBinding>inflateInternal(inflater, R.layout.fragment_mine_kt, root, attachToRoot, _bindingComponent);
  }

  /**
   * The view must come from fragment_mine_kt, because the inner bind call checks it against
   * R.layout.fragment_mine_kt and the result is cast to this type.
   */
  public static FragmentMineKtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineKtBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (FragmentMineKtBinding)bind(_bindingComponent, view, R.layout.fragment_mine_kt);
  }
}
