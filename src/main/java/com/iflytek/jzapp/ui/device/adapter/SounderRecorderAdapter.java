/*
 * Binds a list of recorder items to RecyclerView rows, showing each recording's name, length,
 * playback bar and a status line built from its upload, sync, pause and decoding flags. Each bind
 * runs in a fixed order: attach listener, row visibility, click wiring, base content, then status
 * overlay. Later steps overwrite text and visibility set by earlier ones. Taps, seeks and long
 * presses are forwarded to caller-supplied callbacks along with the position captured at bind
 * time. A per-item rotation animator runs while an item is decoding. The first row can be
 * highlighted once by a guide overlay whose dismissal is stored in preferences.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.ui.device.model.SounderRecorderItem;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.view.RecorderProgressView;
import com.iflytek.jzapp.ui.device.view.RecorderSeekBar;
import com.iflytek.jzapp.ui.device.view.guideView.Guide;
import com.iflytek.jzapp.ui.device.view.guideView.GuideBuilder;
import com.iflytek.jzapp.ui.device.view.guideView.MutiComponent;
import com.iflytek.opuslib.OpusEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter that also acts as the guide component's acknowledge callback, so the guide's button ends
 * up in onClick below.
 */
public class SounderRecorderAdapter extends RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> implements MutiComponent.OnKnowClick {

    /**
     * Preference key read with a default of true, so the guide counts as pending until onClick
     * writes false.
     */
    public static final String SP_KEY_NEED_SHOW_GUIDE = "is_need_show_guide";
    private static final String TAG = "SounderRecorderAdapter";
    /**
     * Shared with the caller and indexed directly by adapter position; binding also writes back to
     * the items (decoding, animating and visibility flags).
     */
    private final List<SounderRecorderItem> list;
    private final ItemCallBack callback;
    /**
     * Used only by formatName; for example, an offset of 26 seconds prints as 20000101-000026.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
    /**
     * Holds the application context, used for resources, animations and preferences; the activity
     * is kept separately because the guide has to be shown on an activity.
     */
    private final Context context;
    private final Activity activity;
    /**
     * Created by show and used again by onClick; stays null until a guide has been shown.
     */
    private Guide guide;
    /**
     * Item view of the row most recently bound at position 0; stays null until that row is bound,
     * and in that case showGuideView shows nothing.
     */
    private View guideView;

    /**
     * May stay null; onLongClick checks for that before calling it.
     */
    private IOnClickListener mOnClickListener;


    /**
     * The context argument must be non-null because getApplicationContext is called on it straight
     * away.
     */
    public SounderRecorderAdapter(List<SounderRecorderItem> list, ItemCallBack callback, Context context,Activity activity) {
        this.list = list;
        this.callback = callback;
        this.context = context.getApplicationContext();
        this.activity =activity;
    }

    /**
     * Counts guide attempts. It is incremented before the guideView null check, so a call made
     * before row 0 is bound still uses up the single attempt this instance allows.
     */
    private int showTimes = 0;

    /**
     * The view tag doubles as storage for the current listener. Recycled rows drop the listener
     * bound to their previous item before a new one is added, so only the current item reacts to
     * attach and detach. Putting any other object in the tag would break the cast below.
     */
    private void addAttachViewListener(ViewHolder holder, SounderRecorderItem sounderRecorderItem) {
        if (holder.itemView.getTag() != null) {
            //清除之前的监听
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // The listener captures this bind's item. On attach it starts the spinner for an item that
        // is still decoding. On detach it stops the spinner, so an off-screen row does not keep an
        // endless animator running.
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onViewAttachedToWindow(View v) {
                //解码未完成时添加动画
                if (sounderRecorderItem.getCoding() && !sounderRecorderItem.getAnimating()) {
                    // The flag is set before starting so that neither a later attach nor initView
                    // creates a second animator for the same item.
                    sounderRecorderItem.setAnimating(true);
                    ObjectAnimator animator = getLoadAnimator(holder.mIvCoding);
                    sounderRecorderItem.setLoadAnimator(animator);
                    sounderRecorderItem.startLoadAnimator();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //滚动之后执行view的清除操作
                sounderRecorderItem.setAnimating(false);
                sounderRecorderItem.stopLoadAnimator();
            }
        };
        // Registered after any old listener has been removed, so each item view has at most one
        // listener from this adapter.
        holder.itemView.addOnAttachStateChangeListener(listener);
        //设置listener
        holder.itemView.setTag(listener);
    }

    /**
     * Treats the text before the first dot as a hexadecimal count of seconds since midnight on 1
     * January 2000, device time zone, and formats the result. Example: "1A.ops" gives 0x1A = 26
     * seconds, which prints as 20000101-000026. A name with no dot is parsed whole.
     */
    private String formatName(String name) {
        String names = name.split("\\.")[0];
        // Throws NumberFormatException for non-hex text or values above 7FFFFFFF, and a null name
        // throws NullPointerException, so getReFileName must be set for such items.
        int largeSecond = Integer.parseInt(names, 16);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Only the date and time fields are reset; the current milliseconds remain but are dropped
        // by the division to seconds below.
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long baseTime = calendar.getTime().getTime() / 1000;
        // Both values are in seconds, so the sum is multiplied by 1000 again before it becomes a
        // Date.
        long currentTime = baseTime + largeSecond;
        calendar.setTime(new Date(currentTime * 1000));
        Date time = calendar.getTime();
        return format.format(time);
    }


    @SuppressLint("DefaultLocale")
    private String formatTime(Long length) {
        double second = OpusEngine.getOpsDuration(length);
        second = Math.ceil(second / 1000);
        Logger.i(TAG, "second: " + second);

        int minute = (int) second / 60;
        second = second - minute * 60;
        int hour = minute / 60;
        minute = minute - hour * 60;

        String minuteString = minute < 10 ? "0" + minute : minute + "";
        String secondString = second < 10 ? "0" + (int) second : (int) second + "";
        String hourString = hour < 10 ? "0" + hour : hour + "";

        return hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Returns a new view animation on each call, with a linear interpolator so the spin speed
     * stays even; attached to the top icon while a download is in progress.
     */
    private Animation getAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.devices_connect_load);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        return animation;
    }

    /**
     * Spins the view through one full turn every 500 ms. The animator only ends when stopped,
     * which happens through the item's stopLoadAnimator on detach, at the end of decoding, or in
     * onDestroy.
     */
    private ObjectAnimator getLoadAnimator(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        //设置动画持续时间
        rotation.setDuration(500);

        // INFINITE means the animator never finishes by itself.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        rotation.setInterpolator(lin);
        return rotation;
    }

    /**
     * All lambdas capture the position at bind time. Because they are reset on every bind, they
     * only pick up later moves in the list after the row is bound again.
     */
    private void initListener(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(view -> {
            callback.onShowPointOperate(position, this);
        });

        holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when initView calls setProgress, with fromUser false in that case.
                callback.onProgressChanged(fromUser, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callback.onStartTrackingTouch(position);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final bar value when the drag ends, together with the bound
                // position.
                callback.onStopTrackingTouch(position, seekBar.getProgress());
            }
        });

        holder.mIvsStartOrPause.setOnClickListener(view -> {
                    // The play button itself is passed along, together with the position and this
                    // adapter.
                    callback.onPlayClick(position, this, holder.mIvsStartOrPause);
                }
        );

        holder.mRlTransfer.setOnClickListener(view -> {
            callback.onTransfer(position, this);
        });

        holder.mIvChoose.setOnClickListener(view -> {
            callback.onChooseClick(position, this);
        });

        holder.mRlDelete.setOnClickListener(view -> {
            callback.onDelete(position, this);
        });

        //同步音频文件
        holder.mRlNoMedia.setOnClickListener(view -> {
            callback.onSyncOpsFile(position, this);
        });

    }

    /**
     * Builds the status display in three layers: a switch on upload status, then download and
     * pause overrides, then media availability and decoding. Each layer can overwrite the previous
     * one, so changing the order changes what is shown.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    private void initUploadStatus(@NonNull ViewHolder holder, int position) {

        Resources resources = context.getResources();
        Logger.d(TAG, "initUploadStatus: " + list.get(position).getUploadStatus());
        // Status values with no case leave these views as the recycled holder last set them.
        switch (list.get(position).getUploadStatus()) {
            //upload paused
            case 2:
            // Statuses 2 and 3 leave the bottom status text untouched, so it keeps whatever an
            // earlier bind set.
            case 3: {
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_failed);

                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_upload_pause));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_icon_sounder_recorder_item_paused);
                holder.mIvTopIcon.clearAnimation();
                break;
            }
//            before upload
            case 0: {
                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_wait_upload));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_333333));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_icon_sounder_recorder_item_uploading);
                holder.mIvTopIcon.clearAnimation();
                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_item_wait_upload_left_bottom));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_66666666));
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_grey);
                break;
            }
//            uploading
            case 1: {
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_grey);
                // The integer progress gets a percent sign, for example 45 becomes "45%", and is
                // placed into the same format string for both the bottom and top lines.
                String progress = list.get(position).getUploadProgress() + "%";
                holder.mUploadStatus.setText(String.format(resources.getString(R.string.activity_sounder_recorder_item_uploading_progress), progress));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_66666666));
                holder.mTvTopStatus.setText(String.format(resources.getString(R.string.activity_sounder_recorder_item_uploading_progress), progress));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_3AA5F0));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_icon_sounder_recorder_item_uploading);
                holder.mIvTopIcon.clearAnimation();
                break;
            }
//            upload failed
            case 4:
            case 5: {
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_failed);

                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_item_upload_failed));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_upload_failed_top));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_sounder_recorder_top_failed);
                holder.mIvTopIcon.clearAnimation();
                break;
            }
//            transcribing
            case 6: {

                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload);
                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_transferring));
                holder.tv_transcribe_time.setVisibility(View.VISIBLE);
                // Shows the estimated completion time if the item has one; otherwise shows a
                // "still calculating" message.
                if (!TextUtils.isEmpty(list.get(position).getEstimatedTime())) {
                    holder.tv_transcribe_time.setText("预计" + list.get(position).getEstimatedTime() + "前完成转写");
                }else{
                    holder.tv_transcribe_time.setText("预计转写完成时间计算中...");
                }
                holder.mTvMediaLoading.setVisibility(View.VISIBLE);
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_3AA5F0));
                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_item_transferring));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_666666));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload);
                holder.mIvTopIcon.clearAnimation();
                break;
            }

//            transcribing failed
            case 7: {
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_failed);
                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_cloud_transfer_failed));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_item_cloud_transfer_failed_and_continue));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_sounder_recorder_top_failed);
                holder.mIvTopIcon.clearAnimation();
                break;
            }
//            transcribing finish
            case 8: {

                // Finished transcription clears the top row: the icon becomes INVISIBLE, so it
                // keeps its space, while the placeholder and estimate line are removed from
                // layout.
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload);
                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_check_result));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_666666));
                holder.mIvTopIcon.setVisibility(View.INVISIBLE);
                holder.view_placeholder.setVisibility(View.GONE);
                holder.tv_transcribe_time.setVisibility(View.GONE);
                holder.tv_transcribe_time.setText("");
                holder.mTvMediaLoading.setText("");

                holder.mIvTopIcon.clearAnimation();
                holder.mTvTopStatus.setText("");
                break;
            }

//            cloud transfer to device
            case -1: {
                // For status -1, the isReadUpload flag replaces the resource text with a literal
                // string.
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload);
                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_item_cloud_transfer));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_666666));

                if (list.get(position).isReadUpload()){
                    holder.mUploadStatus.setText("待上传");
                }
                break;
            }
            case -2: {
                // Status -2 changes only the colour of the media text and the top row; the bottom
                // line and transcribe icon stay as before.
                holder.mTvMediaLoading.setTextColor(resources.getColor(R.color.color_FF7070));

                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_load_failed));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_sounder_recorder_top_failed);
                holder.mIvTopIcon.clearAnimation();
                break;
            }
            case -3: {
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_failed);
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mUploadStatus.setText(context.getString(R.string.activity_sounder_recorder_item_sync_failed_and_retry));

                holder.mTvTopStatus.setText(context.getString(R.string.activity_sounder_recorder_item_sync_failed));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_sounder_recorder_top_failed);
                holder.mIvTopIcon.clearAnimation();

                break;
            }
        }

        // The same item is read again for the override layers below.
        SounderRecorderItem item = list.get(position);

        // Both flags unbox to boolean in the conditions below, so a null value would throw. A PCM
        // download takes precedence over an OPS download.
        Boolean pcmIsDownLoading = item.getPcmSyncing();
        Boolean opsIsDownLoading = item.getOpsSyncing();

        //pcm下载
        if (pcmIsDownLoading) {
            // While the operate panel is open, initView hides the top status row, so the top
            // fields are only rewritten when the panel is closed.
            if (item.getIsShowOperate() != View.VISIBLE) {
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_sounder_recorder_top_loading);
                // A fresh animation is attached on every bind while a download runs.
                holder.mIvTopIcon.setAnimation(getAnimation());
                holder.mTvTopStatus.setText(String.format(context.getResources().getString(R.string.activity_sounder_recorder_item_syncing_progress), item.getSyncProgress() + "%"));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_3AA5F0));
            }
            // The bottom line always shows sync progress, for example 30 becomes "30%", even while
            // the operate panel is open.
            holder.mUploadStatus.setText(String.format(context.getResources().getString(R.string.activity_sounder_recorder_item_syncing_progress), item.getSyncProgress() + "%"));
            holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_66666666));
            holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_grey);
        } else if (opsIsDownLoading) {
            //ops下载
            holder.mRlNoMedia.setVisibility(View.VISIBLE);
            holder.mIvsStartOrPause.setVisibility(View.INVISIBLE);
            // An OPS download shows the no-media overlay instead of the play button and prints the
            // load progress in the media text.
            holder.mTvMediaLoading.setTextColor(resources.getColor(R.color.color_3AA5F0));
            holder.mTvMediaLoading.setText(String.format(context.getResources().getString(R.string.activity_sounder_recorder_item_syncing), item.getLoadProgress() + "%"));
            if (item.getIsShowOperate()!=View.VISIBLE){
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_sounder_recorder_top_loading);
                holder.mIvTopIcon.setAnimation(getAnimation());
                holder.mTvTopStatus.setText(String.format(context.getResources().getString(R.string.activity_sounder_recorder_item_top_syncing), item.getLoadProgress() + "%"));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_3AA5F0));
            }
        } else {
            if (list.get(position).getUploadStatus() != -2) {
            }

            //ops 暂停
            if (item.getOpsPaused() && !item.getPcmExist()) {
                // A paused OPS download with no PCM file shows the overlay. Statuses -2 and -3
                // keep their failure text rather than the pause text.
                holder.mRlNoMedia.setVisibility(View.VISIBLE);
                holder.mIvsStartOrPause.setVisibility(View.INVISIBLE);

                if (list.get(position).getUploadStatus() != -2&&list.get(position).getUploadStatus() != -3) {
                    holder.mIvTopIcon.setVisibility(View.VISIBLE);
                    holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_icon_sounder_recorder_item_paused);
                    holder.mIvTopIcon.clearAnimation();
                    holder.mTvTopStatus.setText(context.getResources().getString(R.string.activity_sounder_recorder_item_load_pause));
                    holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                }
            }

            //pcm暂停
            if (item.getPcmPaused() && list.get(position).getUploadStatus() != -2&&list.get(position).getUploadStatus() != -3) {
                // A PCM pause replaces both the top and bottom lines set by the switch, again
                // except for statuses -2 and -3.
                holder.mIvTopIcon.setVisibility(View.VISIBLE);
                holder.mIvTopIcon.setBackgroundResource(R.drawable.ic_icon_sounder_recorder_item_paused);
                holder.mIvTopIcon.clearAnimation();
                holder.mTvTopStatus.setText(context.getResources().getString(R.string.activity_sounder_recorder_item_sync_pause));
                holder.mTvTopStatus.setTextColor(resources.getColor(R.color.color_FF7070));

                holder.mUploadStatus.setText(context.getResources().getString(R.string.activity_sounder_recorder_item_sync_pause_and_continue));
                holder.mUploadStatus.setTextColor(resources.getColor(R.color.color_FF7070));
                holder.mIvTranscribeIcon.setBackgroundResource(R.mipmap.ic_icon_sounder_recorder_item_upload_failed);
            }

            //所有都没有暂停
            if (!item.getOpsPaused() && !item.getPcmPaused()) {
                // With nothing paused, the overlay is hidden and the play button shown; the
                // availability checks further down may hide them again.
                holder.mTvMediaLoading.setText("");
                holder.mRlNoMedia.setVisibility(View.GONE);
                holder.mIvsStartOrPause.setVisibility(View.VISIBLE);
                // Status -1 with nothing paused empties the top row completely.
                if (list.get(position).getUploadStatus()==-1){
                    //云到端状态
                    holder.mIvTopIcon.setVisibility(View.INVISIBLE);
                    holder.view_placeholder.setVisibility(View.GONE);
                    holder.mIvTopIcon.clearAnimation();
                    holder.mTvTopStatus.setText("");
                }

            }


        }

        // The progress view shows the OPS load progress, whichever branch ran above.
        holder.mRvSyncProgress.setProgress(item.getLoadProgress());

        // Neither file present disables seeking and hides play, showing the overlay unless
        // decoding is under way. Exactly one file present while decoding also disables seeking.
        // Every other case enables seeking and shows play only when not decoding.
        if ((!item.getOpsExist() && !item.getPcmExist())) {
            holder.mIvsStartOrPause.setVisibility(View.INVISIBLE);
            holder.mRlNoMedia.setVisibility(item.getCoding() ? View.GONE : View.VISIBLE);
            holder.mSeekBar.setEnAble(false);
        } else if (item.getCoding() && ((item.getOpsExist() && !item.getPcmExist()) || (!item.getOpsExist() && item.getPcmExist()))) {
            holder.mRlNoMedia.setVisibility(View.GONE);
            holder.mSeekBar.setEnAble(false);
            holder.mIvsStartOrPause.setVisibility(View.INVISIBLE);
        } else {
            holder.mRlNoMedia.setVisibility(View.GONE);
            holder.mIvsStartOrPause.setVisibility(item.getCoding() ? View.INVISIBLE : View.VISIBLE);
            holder.mSeekBar.setEnAble(true);
        }

        //解码状态
        if (item.getCoding()) {
            // Decoding text replaces any download or pause text already written to the media line.
            holder.mTvMediaLoading.setVisibility(View.VISIBLE);
            holder.mTvMediaLoading.setTextColor(resources.getColor(R.color.color_3AA5F0));
            holder.mTvMediaLoading.setText(context.getString(R.string.activity_sounder_recorder_item_coding));
        } else if (!opsIsDownLoading && list.get(position).getUploadStatus() != -2 && item.getOpsPaused() && !item.getPcmExist() && !pcmIsDownLoading) {
            // Same condition as the OPS pause branch above, plus the item not being in status -2.
            holder.mTvMediaLoading.setTextColor(resources.getColor(R.color.color_FF7070));
            holder.mTvMediaLoading.setText(context.getString(R.string.activity_sounder_recorder_item_load_pause));
        }

        // The spinning decode icon is shown only while decoding.
        holder.mIvCoding.setVisibility(item.getCoding() ? View.VISIBLE : View.GONE);
        // Clearing showDecoding lets initView start the spinner again in a later decoding phase;
        // the animator is stopped because decoding has ended.
        if (!item.getCoding()) {
            list.get(position).setShowDecoding(false);
            item.setAnimating(false);
            item.stopLoadAnimator();
        }
    }

    /**
     * Sets the row's base content: name, durations, tags, seek bar, play icon and choice state. It
     * also starts the decode spinner the first time a decoding item is bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(@NonNull ViewHolder holder, int position, List<Object> payloads) {

        SounderRecorderItem item = list.get(position);

        // getIsShowOperate holds a View visibility constant that is applied directly.
        holder.mOperateLayout.setVisibility(item.getIsShowOperate());
        // Reset to visible on every bind, then hidden again by the choice or operate branches
        // below.
        holder.view_placeholder.setVisibility(View.VISIBLE);
        // A rename takes priority; otherwise the name is decoded from the hex timestamp in the
        // file name.
        if (!TextUtils.isEmpty(item.getReFileName())) {
            holder.mTvName.setText(item.getReFileName());
        } else {
            holder.mTvName.setText(formatName(item.getName()));
        }
        // The length text, total time and seek maximum all come from the same getOpsDuration
        // value, so seek progress and the current time share its unit; the maximum is truncated to
        // int.
        holder.mTvLength.setText(Utils.formatTime(OpusEngine.getOpsDuration(item.getLength())));
        holder.mTvNewTag.setVisibility(item.getNew() ? View.VISIBLE : View.INVISIBLE);
        holder.mTvTransferTag.setVisibility(item.getUploadStatus() == 8 ? View.VISIBLE : View.INVISIBLE);
        int maxProgress = (int) OpusEngine.getOpsDuration(item.getLength());
        holder.mSeekBar.setMax(maxProgress);
        Logger.d(TAG, "initView");
        // The bar's position is only pushed for a seekProgress payload or while the operate panel
        // is open; otherwise the bar keeps whatever value the holder already had, while the
        // current-time text is always updated.
        if ((!payloads.isEmpty() && payloads.contains("seekProgress")) || list.get(position).getIsShowOperate() == View.VISIBLE) {
            Logger.d(TAG, "initView: progress = " + item.getProgress());
            holder.mSeekBar.setProgress(item.getProgress());
        }
        holder.mTvCurrentTime.setText(Utils.formatTime(item.getProgress()));
        holder.mTvTotalTime.setText(Utils.formatTime(OpusEngine.getOpsDuration(item.getLength())));

        Boolean playing = item.getPlaying();
        holder.mIvsStartOrPause.setBackgroundResource(playing ?
                R.drawable.ic_sounder_recorder_pause : R.drawable.ic_sounder_recorder_play);

        // Choice mode replaces the top status row with the checkbox. Outside it, an open operate
        // panel hides the top row and placeholder instead.
        if (item.getShowChoice()) {
            holder.mIvChoose.setVisibility(View.VISIBLE);
            holder.mRlTopStatus.setVisibility(View.GONE);
            holder.view_placeholder.setVisibility(View.GONE);
        } else {
            holder.mIvChoose.setVisibility(View.GONE);
            holder.mRlTopStatus.setVisibility(item.getIsShowOperate() == View.VISIBLE ? View.GONE : View.VISIBLE);
            holder.view_placeholder.setVisibility(item.getIsShowOperate() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        holder.mIvChoose.setBackgroundResource(item.getChoice() ?
                R.drawable.ic_recorder_choose : R.drawable.ic_recorder_choose_empty);

        // Tap handling stays attached; only the clickable flag follows the item.
        holder.mRlTransfer.setClickable(item.getTransferClickable());

        // showDecoding makes this start run once per decoding phase; rows attached later are
        // covered by the attach listener.
        if (item.getCoding() && !item.getShowDecoding()) {
            if (!item.getAnimating()) {
                item.setAnimating(true);
                item.setLoadAnimator(getLoadAnimator(holder.mIvCoding));
                item.startLoadAnimator();
            }
            list.get(position).setShowDecoding(true);
        }
    }

    /**
     * In choice mode, rows that are playing, downloading or in an upload or transcribe status are
     * collapsed and flagged not visible on the item. Every other case restores full size, because
     * a recycled holder may still carry the zero size from an earlier bind.
     */
    private void isShowItem(@NonNull ViewHolder holder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (list.get(position).getShowChoice()) {
            boolean isPlaying = list.get(position).getPlaying();
            boolean pcmDownLoading = list.get(position).getPcmSyncing();
            boolean opsDownLoading = list.get(position).getOpsSyncing();
            Logger.d(TAG, "isPlaying: " + isPlaying);
            int uploadStatus = list.get(position).getUploadStatus();
            // Statuses 0, 1, 2, 3 and 6 count as busy. For example, a status 6 item in choice mode
            // is hidden, while status 8 stays visible.
            boolean isUpload = uploadStatus == 1 || uploadStatus == 0 || uploadStatus == 2 || uploadStatus == 3 || uploadStatus == 6;
            // 选择模式下隐藏正在播放、同步或上传中的条目
            if (!isPlaying && !pcmDownLoading && !opsDownLoading && !isUpload) {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                holder.itemView.setVisibility(View.VISIBLE);
                list.get(position).setItemVisible(true);
            } else {
                holder.itemView.setVisibility(View.GONE);
                // The row is both GONE and given zero width and height.
                layoutParams.height = 0;
                layoutParams.width = 0;
                list.get(position).setItemVisible(false);
            }
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
            list.get(position).setItemVisible(true);
        }
        //这里恢复一下item宽度和高度
        holder.itemView.setLayoutParams(layoutParams);
        // Assumes the name view sits in a LinearLayout, or the cast throws; its size is reset on
        // every bind.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.mTvName.getLayoutParams();
        layoutParams2.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.mTvName.setLayoutParams(layoutParams2);
    }

    /**
     * Inflating against the parent without attaching gives the root RecyclerView layout params,
     * which isShowItem's cast relies on.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sounder_recorder_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * RecyclerView calls this overload for every bind, with an empty payload list when no payload
     * was given, so all binding happens here. addAttachViewListener must run before initView, and
     * initUploadStatus must run last.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        addAttachViewListener(holder, list.get(position));
        isShowItem(holder, position);
        initListener(holder, position);
        initView(holder, position, payloads);
        initUploadStatus(holder, position);

        // Only a bind at position 0 updates the guide target; binds at other positions never clear
        // it.
        if (position == 0) {
            Logger.d(TAG, "onBindViewHolder: get guide view");
            guideView = holder.itemView;
        }
    }


    /**
     * Tracks the shared list directly, so the caller must notify the adapter after changing it.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Required by the abstract base; this adapter does all binding in the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    /**
     * The owner should call this when the screen goes away, so that every item's endless animator
     * is stopped, including animators of rows that never detached.
     */
    public void onDestroy() {
        for (SounderRecorderItem item : list) {
            //避免泄露 stop animation
            item.stopLoadAnimator();
        }
    }

    /**
     * Runs at most once per adapter instance and only while the preference is still true. Posting
     * to the row view delays the guide until after the current layout pass, so it can read the
     * target's position.
     */
    public void showGuideView() {
        if (!DeviceSpUtils.getInstance(context).getBoolean(SP_KEY_NEED_SHOW_GUIDE, true) || showTimes != 0) {
            return;
        }
        showTimes++;
        Logger.d(TAG, "showGuideView");
        if (guideView != null) {

            guideView.post(new Runnable() {
                @Override
                public void run() {
                    show(guideView);
                }
            });
        }
    }

    /**
     * Every row action is reported with the position captured at bind time and this adapter, so
     * the receiver can update items and refresh rows.
     */
    public interface ItemCallBack {
        /**
         * seekBar 进度变化
         *
         * @param fromUser 是否来自用户触发
         * @param progress 进度
         */
        void onProgressChanged(boolean fromUser, int progress);

        /**
         * seekBar 按压
         *
         * @param position 位置
         */
        void onStartTrackingTouch(int position);

        /**
         * seekBar 按压结束
         *
         * @param position 位置
         */
        void onStopTrackingTouch(int position, int progress);

        /**
         * 播放暂停
         *
         * @param view     {@link View}
         * @param adapter  {@link SounderRecorderAdapter}
         * @param position 位置
         */
        void onPlayClick(int position, RecyclerView.Adapter<ViewHolder> adapter, View view);

        /**
         * Triggered by the transfer area; whether it responds depends on getTransferClickable.
         */
        void onTransfer(int position, RecyclerView.Adapter<ViewHolder> adapter);

        /**
         * 选择
         *
         * @param adapter  {@link SounderRecorderAdapter}
         * @param position 位置
         */
        void onChooseClick(int position, RecyclerView.Adapter<ViewHolder> adapter);

        /**
         * Triggered by the delete area in the operate panel.
         */
        void onDelete(int position, RecyclerView.Adapter<ViewHolder> adapter);

        /**
         * Triggered by a tap anywhere on the row outside the child views that handle their own
         * clicks.
         */
        void onShowPointOperate(int position, RecyclerView.Adapter<ViewHolder> adapter);

        /**
         * 同步音频文件
         *
         * @param adapter  {@link SounderRecorderAdapter}
         * @param position 位置
         */
        void onSyncOpsFile(int position, RecyclerView.Adapter<ViewHolder> adapter);

    }

    /**
     * 该接口定义 view 的长按回调
     */
    public interface IOnClickListener {
        /**
         * Receives the row view and its layout position at the moment of the press.
         */
        void onItemLongClick(View view, int position);
    }


    /**
     * item view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        /**
         * Child views are looked up once in the constructor and reused on every bind of this
         * holder.
         */
        private final ImageView mIvsStartOrPause;
        private final TextView mTvName;
        private final TextView mTvLength;
        private final RecorderSeekBar mSeekBar;
        private final TextView mTvCurrentTime;
        private final TextView mTvTotalTime;
        private final ImageView mIvChoose;
        private final RelativeLayout mRlDelete;
        private final ImageView mIvTranscribeIcon;
        private final TextView mUploadStatus;
        private final TextView mTvNewTag;
        private final TextView mTvTransferTag;
        private final TextView mTvTopStatus;
        private final RelativeLayout mRlNoMedia;

        private final ImageView mIvTopIcon;
        private final TextView tv_transcribe_time;
        private final RelativeLayout mRlTransfer;
        private final RecorderProgressView mRvSyncProgress;
        private final TextView mTvMediaLoading;
        private final ImageView mIvCoding;
        private final RelativeLayout mOperateLayout;
        private final RelativeLayout mRlTopStatus;
        private final View view_placeholder;


        /**
         * Registers the holder as the row's long-click handler once, so long presses are handled
         * by onLongClick below.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mIvsStartOrPause = itemView.findViewById(R.id.start_or_pause_btn);
            mOperateLayout = itemView.findViewById(R.id.operate_layout);
            mRlTransfer = itemView.findViewById(R.id.rl_transfer);
            mTvName = itemView.findViewById(R.id.recorder_name);
            mTvLength = itemView.findViewById(R.id.recorder_time);
            mSeekBar = itemView.findViewById(R.id.progress);
            mTvCurrentTime = itemView.findViewById(R.id.current_time);
            mTvTotalTime = itemView.findViewById(R.id.length);
            mIvChoose = itemView.findViewById(R.id.choose_btn);
            mRlDelete = itemView.findViewById(R.id.rl_delete);
            mIvTranscribeIcon = itemView.findViewById(R.id.transcribe_icon);
            mUploadStatus = itemView.findViewById(R.id.upload_status);
            mTvNewTag = itemView.findViewById(R.id.tv_new_tag);
            mTvTransferTag = itemView.findViewById(R.id.tv_transfer_tag);
            mTvTopStatus = itemView.findViewById(R.id.tv_top_status);
            mRlNoMedia = itemView.findViewById(R.id.ic_no_media_exist);
            mIvTopIcon = itemView.findViewById(R.id.iv_wait_upload);
            mRlTopStatus = itemView.findViewById(R.id.rl_top_status);
            mRvSyncProgress = itemView.findViewById(R.id.rv_sync_progress);
            mTvMediaLoading = itemView.findViewById(R.id.tv_media_loading);
            tv_transcribe_time = itemView.findViewById(R.id.tv_transcribe_time);
            mIvCoding = itemView.findViewById(R.id.coding_view);
            view_placeholder = itemView.findViewById(R.id.view_placeholder);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Always returns true, which consumes the long press so the row's click is not also
         * delivered. The position is read when the press happens, unlike the positions captured at
         * bind time.
         */
        @Override
        public boolean onLongClick(View v) {
            if (null != mOnClickListener) {
                mOnClickListener.onItemLongClick(v, getLayoutPosition());
            }
            return true;
        }
    }

    /**
     * Builds a new guide on each call that dims the screen with alpha 150 and highlights the
     * target with rounded padding. Outside taps and auto-dismiss are both off, so only the
     * component's button, routed to onClick, closes it.
     */
    private void show(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });


        builder.addComponent(new MutiComponent(this::onClick));
        // Stored in the field so onClick can dismiss the same guide instance.
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(activity);
    }

    /**
     * Assumes show has already run, because guide is dereferenced. Writing false makes
     * showGuideView return early from then on, including in later adapter instances that read the
     * same preferences.
     */
    @Override
    public void onClick() {
        guide.dismiss();
        guide.clear();
        DeviceSpUtils.getInstance(context).putBoolean(SP_KEY_NEED_SHOW_GUIDE, false);
    }


    /**
     * Passing null is allowed; long presses are then consumed without any action.
     */
    public void setOnItemLongClickListener(IOnClickListener listener) {
        mOnClickListener = listener;
    }
}
