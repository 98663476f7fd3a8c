/*
 * Shows each picture in a zoomable photo view loaded by Glide, with a background and a progress
 * bar covering it until the load finishes. Glide's callbacks then reveal the image or an error
 * icon and write the outcome to the PictureInfo through setState. After that they notify the
 * optional StateChangeListener, so the owner can read the new states. View taps go to the
 * inherited item click listener, while photo taps and flings get empty handlers.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseBindViewHolder;
import com.iflytek.jzapp.cloud.entity.PictureInfo;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.databinding.CloudPictureItemBinding;
import com.iflytek.jzapp.ui.photoview.OnPhotoTapListener;
import com.iflytek.jzapp.ui.photoview.OnSingleFlingListener;
import com.iflytek.jzapp.ui.photoview.OnViewTapListener;

public class CloudPictureAdapter extends BaseCloudAdapter<PictureInfo> {
    /**
     * Optional; both Glide callbacks check it for null before calling it.
     */
    private StateChangeListener stateChangeListener;
    public interface StateChangeListener {
        void stateChange();
    }
    public CloudPictureAdapter(Context context, OnItemClickListener<PictureInfo> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_picture_item;
    }

    @Override
    public void onBindVH(BaseBindViewHolder holder, int position) {
        CloudPictureItemBinding binding = (CloudPictureItemBinding) holder.getBinding();
        String url = mDataList.get(position).getUrl();
        // Resets to the loading look first, since a recycled holder may still show the last item's
        // error or loaded state.
        binding.ivError.setVisibility(View.GONE);
        binding.ivBg.setVisibility(View.VISIBLE);
        binding.pbLoading.setVisibility(View.VISIBLE);
        Logger.e(url);
        // DiskCacheStrategy.ALL keeps both the original download and the decoded result on disk,
        // so rebinding the same URL can skip the network.
        Glide.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        binding.ivError.setVisibility(View.VISIBLE);
                        binding.pbLoading.setVisibility(View.GONE);
                        binding.ivBg.setVisibility(View.VISIBLE);
                        // The failure state is 2 and the success state below is 3; each is written
                        // before the listener fires, so the listener reads the updated value.
                        getItem(position).setState(2);
                        if(stateChangeListener!=null){
                            stateChangeListener.stateChange();
                        }
                        // Returning false lets Glide continue its normal handling and apply the
                        // error or the loaded drawable to photoView.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        binding.ivError.setVisibility(View.GONE);
                        binding.pbLoading.setVisibility(View.GONE);
                        binding.ivBg.setVisibility(View.GONE);
                        getItem(position).setState(3);
                        if(stateChangeListener!=null){
                            stateChangeListener.stateChange();
                        }
                        return false;
                    }
                })
                .into(binding.photoView);
        binding.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
            }
        });
        // Returning false leaves the fling unconsumed, so it is not swallowed here.
        binding.photoView.setOnSingleFlingListener(new OnSingleFlingListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Reports the position captured at bind time together with the item at that index.
        binding.photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, mDataList.get(position));
                }
            }
        });
    }

    /**
     * Fresco listener that toggles only the background view: it hides ivBg once the final image is
     * set and shows it again on failure, ignoring every other event.
     */
    public class FrescoControllerListener implements ControllerListener<ImageInfo> {
        private final CloudPictureItemBinding mBinding;

        public FrescoControllerListener(CloudPictureItemBinding binding) {
            mBinding = binding;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            mBinding.ivBg.setVisibility(View.GONE);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            mBinding.ivBg.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRelease(String id) {

        }
    }

    /**
     * Only one listener is held; a later call replaces it and null stops notifications.
     */
    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }
}
