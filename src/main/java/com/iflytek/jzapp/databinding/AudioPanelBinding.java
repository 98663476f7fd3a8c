/*
 * Holds the views of the audio_panel layout together with nine @Bindable values for that panel: a
 * state code, played and total duration text, max, progress, secondary progress, speed text, a
 * state tip and a click listener. The getters return the stored fields as they are. The setters
 * are abstract, so how a new value reaches the views is left to the subclass that implements them.
 * The static bind and inflate overloads follow the same scheme as the other bindings: calls
 * without a component fall back to DataBindingUtil's default, and the result is cast to this type.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener;

//language:java
public abstract class AudioPanelBinding extends ViewDataBinding {
  //Variable region
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ImageButton ibBack15;

  @NonNull
  public final ImageButton ibCloudDownloadPlay;

  @NonNull
  public final ImageButton ibFront15;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDurationPlay;

  @NonNull
  public final TextView tvDurationTotal;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvState;

  /**
   * These fields use boxed types, so each one stays null until it is assigned, and its getter
   * returns null until then.
   */
  @Bindable
  public Integer mAudioStateCode;

  @Bindable
  public String mDurationPlay;

  @Bindable
  public String mDurationTotal;

  /**
   * Both max and progress are held as Long, not int, so a caller that feeds them into a SeekBar
   * has to narrow them.
   */
  @Bindable
  public Long mMax;

  /**
   * Stored as a bindable value rather than attached to a button here, so any wiring to clicks
   * depends on the layout's expressions.
   */
  @Bindable
  public OnAudioPanelClickListener mPanelClickListener;

  @Bindable
  public Long mProgress;

  @Bindable
  public Long mSecondaryProgress;

  @Bindable
  public String mSpeedString;

  @Bindable
  public String mStateTip;

  //Constructor region
  public AudioPanelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottom, ImageButton ibBack15,
      ImageButton ibCloudDownloadPlay, ImageButton ibFront15, ImageView ivHand, ImageView ivTop,
      SeekBar seekBar, TextView tvDurationPlay, TextView tvDurationTotal, TextView tvSpeed,
      TextView tvState) {
    // The superclass records _localFieldCount, the number of observable fields watched by the
    // implementing class.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.ibBack15 = ibBack15;
    this.ibCloudDownloadPlay = ibCloudDownloadPlay;
    this.ibFront15 = ibFront15;
    this.ivHand = ivHand;
    this.ivTop = ivTop;
    this.seekBar = seekBar;
    this.tvDurationPlay = tvDurationPlay;
    this.tvDurationTotal = tvDurationTotal;
    this.tvSpeed = tvSpeed;
    this.tvState = tvState;
  }

  //Inflate and bind region
  public static AudioPanelBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AudioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static AudioPanelBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing audio_panel root view; the cast holds only if that layout id resolves to a
    // binding of this class.
    return (AudioPanelBinding) bind(bindingComponent, view, R.layout.audio_panel);
  }

  @Deprecated
  @NonNull
  public static AudioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Follows LayoutInflater rules: the view is added to root only when attachToRoot is true.
    return (AudioPanelBinding) inflateInternal(inflater, R.layout.audio_panel, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AudioPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static AudioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return (AudioPanelBinding) inflateInternal(inflater, R.layout.audio_panel, null, false, bindingComponent);
  }

  //Interface result region
  @Nullable
  public Integer getAudioStateCode() {
    // Returns whatever the field holds now, with no copying or checking, and gives null when
    // nothing has been set.
    return mAudioStateCode;
  }

  @Nullable
  public String getDurationPlay() {
    return mDurationPlay;
  }

  @Nullable
  public String getDurationTotal() {
    return mDurationTotal;
  }

  @Nullable
  public Long getMax() {
    return mMax;
  }

  @Nullable
  public OnAudioPanelClickListener getPanelClickListener() {
    return mPanelClickListener;
  }

  @Nullable
  public Long getProgress() {
    return mProgress;
  }

  @Nullable
  public Long getSecondaryProgress() {
    return mSecondaryProgress;
  }

  @Nullable
  public String getSpeedString() {
    return mSpeedString;
  }

  @Nullable
  public String getStateTip() {
    return mStateTip;
  }

  /**
   * Abstract so that the implementing class controls both storing the value and refreshing the
   * views that depend on it.
   */
  public abstract void setAudioStateCode(@Nullable Integer audioStateCode);

  public abstract void setDurationPlay(@Nullable String durationPlay);

  public abstract void setDurationTotal(@Nullable String durationTotal);

  public abstract void setMax(@Nullable Long max);

  public abstract void setPanelClickListener(@Nullable OnAudioPanelClickListener panelClickListener);

  public abstract void setProgress(@Nullable Long progress);

  public abstract void setSecondaryProgress(@Nullable Long secondaryProgress);

  public abstract void setSpeedString(@Nullable String speedString);

  /**
   * Like the other setters, this accepts null.
   */
  public abstract void setStateTip(@Nullable String stateTip);

}
