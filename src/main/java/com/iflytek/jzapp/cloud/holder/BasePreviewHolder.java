/*
 * Builds and binds one full-screen page of the picture preview: create makes a bare ImageView as
 * the item view, bindData loads the media path into it with Glide and wires tap and long press,
 * and release clears the request. Load results and gestures go only to the listener set through
 * setOnPreviewEventListener; each call checks for null at the moment the event fires, so events
 * before a listener is set are dropped.
 */
package com.iflytek.jzapp.cloud.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.listener.OnCallbackListener;

/**
 * One page of the picture preview pager: the picture, fitted to the screen. Loading results and
 * gestures are reported to the OnPreviewEventListener.
 */
public class BasePreviewHolder extends RecyclerView.ViewHolder {
    /**
     * Same object as itemView; the constructor casts it, so any view passed in must be an
     * ImageView.
     */
    public final ImageView coverImageView;
    protected OnPreviewEventListener mPreviewEventListener;

    public BasePreviewHolder(@NonNull View itemView) {
        super(itemView);
        coverImageView = (ImageView) itemView;
    }

    public static BasePreviewHolder create(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT both ways makes each page fill the pager, and FIT_CENTER keeps the
        // picture's aspect ratio inside it.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new BasePreviewHolder(imageView);
    }

    public void setOnPreviewEventListener(OnPreviewEventListener listener) {
        this.mPreviewEventListener = listener;
    }

    /**
     * Rebinding a recycled holder starts a new Glide request into the same view and replaces both
     * gesture listeners, the long press capturing this media.
     */
    public void bindData(LocalMedia media, int position) {
        String path = media.getPath();
        Glide.with(coverImageView)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false after reporting lets Glide still apply its own failure
                        // handling to the target.
                        if (mPreviewEventListener != null) {
                            mPreviewEventListener.onLoadError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (mPreviewEventListener != null) {
                            // Passes the decoded drawable's intrinsic size, e.g. 4000 by 3000 for
                            // a large photo, so the listener can work out the picture's
                            // proportions.
                            mPreviewEventListener.onLoadComplete(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(),
                                    new OnCallbackListener<Boolean>() {
                                        @Override
                                        public void onCall(Boolean zoom) {
                                        }
                                    });
                        }
                        // false lets Glide go on to put the drawable into coverImageView; true
                        // would tell Glide the result was handled and leave the view unset.
                        return false;
                    }
                })
                .into(coverImageView);
        // A single tap closes the preview through the listener's onBackPressed.
        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreviewEventListener != null) {
                    mPreviewEventListener.onBackPressed();
                }
            }
        });
        coverImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mPreviewEventListener != null) {
                    mPreviewEventListener.onLongPressDownload(media);
                }
                // Returns true even with no listener, so every long press is consumed and no click
                // follows it on release.
                return true;
            }
        });
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    /**
     * Clears the Glide request tied to coverImageView, cancelling a load in progress and dropping
     * the shown image.
     */
    public void release() {
        Glide.with(coverImageView).clear(coverImageView);
    }

    /**
     * One listener serves every page; the holder only forwards, so all decisions about zoom,
     * closing and downloading are made by the implementer.
     */
    public interface OnPreviewEventListener {
        void onLoadComplete(int width, int height, OnCallbackListener<Boolean> call);

        void onLoadError();

        void onBackPressed();

        void onPreviewVideoTitle(String videoName);

        void onLongPressDownload(LocalMedia media);
    }
}
