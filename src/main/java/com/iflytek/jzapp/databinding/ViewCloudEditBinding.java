/*
 * Holds typed, final references to the views of the view_cloud_edit layout so callers can reach
 * them without looking each one up. The static inflate overloads create the view tree from that
 * layout, and the bind overloads attach to a tree that already exists. Both routes end in
 * ViewDataBinding, which builds the concrete subclass and hands each view to the constructor. The
 * one- and three-argument forms fill in DataBindingUtil's default component, while the deprecated
 * forms take the component explicitly.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.view.CenterCheckBox;

public abstract class ViewCloudEditBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAll;

  @NonNull
  public final ConstraintLayout clAudio;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ConstraintLayout clEditLeft;

  @NonNull
  public final CenterCheckBox ibBold;

  @NonNull
  public final CenterCheckBox ibI;

  @NonNull
  public final ImageButton ibImg;

  @NonNull
  public final CenterCheckBox ibMark;

  @NonNull
  public final CenterCheckBox ibS;

  @NonNull
  public final CenterCheckBox ibUnderline;

  @NonNull
  public final ImageView ivAudioArrow;

  @NonNull
  public final ImageView ivEditArrow;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLine2;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final View view;

  /**
   * Called by the concrete subclass with views it has already looked up in the root, and each
   * argument is stored as is. The order of the fields here must therefore match the order in which
   * the subclass casts its bindings array. _localFieldCount is the number of observable fields to
   * track, and the subclass passes 0.
   */
  public ViewCloudEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAll, ConstraintLayout clAudio, ConstraintLayout clEdit,
      ConstraintLayout clEditLeft, CenterCheckBox ibBold, CenterCheckBox ibI, ImageButton ibImg,
      CenterCheckBox ibMark, CenterCheckBox ibS, CenterCheckBox ibUnderline, ImageView ivAudioArrow,
      ImageView ivEditArrow, ImageView ivPlay, SeekBar seekBar, TextView tvDuration, TextView tvLine,
      TextView tvLine2, TextView tvProgress, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAll = clAll;
    this.clAudio = clAudio;
    this.clEdit = clEdit;
    this.clEditLeft = clEditLeft;
    this.ibBold = ibBold;
    this.ibI = ibI;
    this.ibImg = ibImg;
    this.ibMark = ibMark;
    this.ibS = ibS;
    this.ibUnderline = ibUnderline;
    this.ivAudioArrow = ivAudioArrow;
    this.ivEditArrow = ivEditArrow;
    this.ivPlay = ivPlay;
    this.seekBar = seekBar;
    this.tvDuration = tvDuration;
    this.tvLine = tvLine;
    this.tvLine2 = tvLine2;
    this.tvProgress = tvProgress;
    this.view = view;
  }

  @NonNull
  public static ViewCloudEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is unattached and its layout parameters are
    // not resolved against any container until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCloudEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCloudEditBinding>inflateInternal(inflater, R.layout.view_cloud_edit, null, false, component);
  }

  @NonNull
  public static ViewCloudEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true the tree is added to root; with a null root there
    // is no parent to attach to, whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCloudEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCloudEditBinding>inflateInternal(inflater, R.layout.view_cloud_edit, root, attachToRoot, component);
  }

  public static ViewCloudEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCloudEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view by the view_cloud_edit layout id alone, so the cast assumes
    // view is the root of a tree inflated from that layout.
    return (ViewCloudEditBinding)bind(component, view, R.layout.view_cloud_edit);
  }
}
