/*
 * Abstract data-binding base for the activity_cloud_detail_video_play layout. It exposes the
 * layout's views as final fields and holds four bindable variables whose setters are abstract; the
 * generated Impl subclass implements those setters. The static inflate and bind factories fill in
 * the default DataBindingComponent from DataBindingUtil when none is given. They then delegate to
 * ViewDataBinding.inflateInternal or bind with this layout's resource id, which produces the
 * concrete binding. Each getter returns whatever value was last stored in its backing field.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel;

public abstract class ActivityCloudDetailVideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  /**
   * The included actionbar layout's own binding; the subclass pushes the detail state code and the
   * click listener into it.
   */
  @NonNull
  public final ActionbarDetailVideoBinding includeActionbarDetail;

  @NonNull
  public final StyledPlayerView playview;

  @NonNull
  public final ConstraintLayout title;

  /**
   * Backing fields that the getters below return and the subclass setters assign.
   */
  @Bindable
  public OnDetailTitlebarClickListener mDetailTitlebarClickListener;

  @Bindable
  public Boolean mIsShowEmpty;

  @Bindable
  public String mDisplayType;

  @Bindable
  public CloudDetailBaseViewModel mViewModel;

  public ActivityCloudDetailVideoPlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emptyView, ActionbarDetailVideoBinding includeActionbarDetail,
      StyledPlayerView playview, ConstraintLayout title) {
    // _localFieldCount is the number of observable slots the subclass tracks; the view arguments
    // come from the subclass's mapped bindings array.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.includeActionbarDetail = includeActionbarDetail;
    this.playview = playview;
    this.title = title;
  }

  public abstract void setDetailTitlebarClickListener(
      @Nullable OnDetailTitlebarClickListener detailTitlebarClickListener);

  @Nullable
  public OnDetailTitlebarClickListener getDetailTitlebarClickListener() {
    return mDetailTitlebarClickListener;
  }

  public abstract void setIsShowEmpty(@Nullable Boolean isShowEmpty);

  @Nullable
  public Boolean getIsShowEmpty() {
    return mIsShowEmpty;
  }

  public abstract void setDisplayType(@Nullable String displayType);

  @Nullable
  public String getDisplayType() {
    return mDisplayType;
  }

  public abstract void setViewModel(@Nullable CloudDetailBaseViewModel viewModel);

  @Nullable
  public CloudDetailBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCloudDetailVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component; root supplies layout params, and attachToRoot
    // decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudDetailVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<ActivityCloudDetailVideoPlayBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_video_play, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCloudDetailVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight through; with attachToRoot true the inflated views are
    // added to root.
    return ViewDataBinding.<ActivityCloudDetailVideoPlayBinding>inflateInternal(inflater, R.layout.activity_cloud_detail_video_play, root, attachToRoot, component);
  }

  public static ActivityCloudDetailVideoPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudDetailVideoPlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is fixed here, so view is expected to be the root of
    // activity_cloud_detail_video_play.
    return (ActivityCloudDetailVideoPlayBinding)bind(component, view, R.layout.activity_cloud_detail_video_play);
  }
}
