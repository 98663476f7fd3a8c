/*
 * Audio player row that plays a bundled asset through MediaPlayer, shows elapsed and total time,
 * and keeps a seek bar and a web page's highlight in step with playback. Callers run initAudio
 * first, which stores the DWebView and URL and prepares the player. The checkbox then starts or
 * pauses playback, and while playing, a Handler polls every 100 ms to move the seek bar, update
 * the elapsed time and call the page's highlighter. User drags on the seek bar and external seekTo
 * calls move the player and the highlight the same way. destroy releases the player and the asset
 * descriptor.
 */
package com.iflytek.jzapp.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.ParrotTimeUtil;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;

import java.io.File;
import java.io.IOException;

import org.xutils.http.RequestParams;
import org.xutils.x;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class AudioPlayView extends RelativeLayout implements View.OnClickListener {
    /**
     * Created in initMediaPlay and set back to null in releasePlayer, so null means no player is
     * loaded.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Elapsed time text, formatted as HH:mm:ss from a millisecond position.
     */
    public TextView mPrefix;
    /**
     * Total duration text, set once the player has been prepared.
     */
    public TextView mSuffix;
    public CheckBox iconStart;
    /**
     * Its max is the track duration in milliseconds, so progress values are positions in
     * milliseconds that go straight to MediaPlayer.seekTo.
     */
    public SeekBar seekBar;
    /**
     * Handle returned by the xUtils download request in downloadAudio.
     */
    private org.xutils.common.Callback.Cancelable cancelable;
    private Context context;
    /**
     * Set by initAudio; in onClick a first start is allowed only when this is non-empty.
     */
    private String mAudioUrl;
    /**
     * Page whose highlighter handler is called on every progress change; set by initAudio and
     * needed before any playback or seek.
     */
    private DWebView dWebView;
    private MusicPlayCallBack musicPlayCallBack;
    /**
     * Asset descriptor backing the player's data source; kept so releasePlayer can close it and so
     * the completion listener can reload the track.
     */
    private AssetFileDescriptor mAssetFd;


    public AudioPlayView(Context context) {
        super(context);
        init(context);
    }


    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here. The layout is inflated into this view first so initView can
     * find its children, and listeners are attached only after those views exist.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_audio_play, this, true);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // 添加事件监听
        iconStart.setOnClickListener(this);

        // 为进度条添加进度更改事件
        seekBar.setOnSeekBarChangeListener(lsn);

    }

    private void initData() {

    }

    /**
     * 下载指定音频文件
     */
    private void downloadAudio(String path) {
        final RequestParams params = new RequestParams(path);
        // The file is saved in the app's audio cache directory under the name taken from the URL,
        // and the request handle is kept in cancelable.
        String audioPath = JZHelp.getInstance().getAudioCacheFile() + "/" + FileUtils.getFileNameFromUrl(path);
        params.setSaveFilePath(audioPath);
        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    public void play(String path) {


    }

    /**
     * Releasing first closes any earlier player and descriptor, so repeated initAudio calls do not
     * leave them open. The source is the bundled asset chaowen.aac. prepare runs synchronously, so
     * the duration is known right after it returns. Any exception from opening or preparing is
     * printed and swallowed.
     */
    private void initMediaPlay(String audioUrl) {
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();

        try {
            AssetFileDescriptor fd = context.getAssets().openFd("chaowen.aac");
            mAssetFd = fd;

            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mMediaPlayer.prepare();
            mSuffix.setText(ParrotTimeUtil.convertTime("HH:mm:ss", mMediaPlayer.getDuration()));
            // On completion the UI returns to zero, and the player is reset and prepared again
            // from the same descriptor. The position is then 0, so the next checkbox press goes
            // through the first-start branch of onClick.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Logger.i("test", "当前播放结束：" + mMediaPlayer.getCurrentPosition());
                    mPrefix.setText(ParrotTimeUtil.convertTime("HH:mm:ss", 0L));
                    iconStart.setChecked(false);
                    seekBar.setProgress(0);
                    mMediaPlayer.reset();
                    try {
                        mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        mMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                    return false;
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

        // Progress units are milliseconds, matching the polled getCurrentPosition values and the
        // seek bar listener's seekTo calls.
        seekBar.setMax(mMediaPlayer.getDuration());
    }

    private void initView() {
        mPrefix = findViewById(R.id.parrot_tv_divider_left);
        mSuffix = findViewById(R.id.parrot_tv_divider_right);
        seekBar = findViewById(R.id.parrot_material_SeekBar);
        iconStart = findViewById(R.id.parrot_audio_bootom_icon);
    }

    /**
     * Polling loop: each message updates the seek bar, elapsed time and page highlight, then posts
     * message 111 again after 100 ms. The loop ends once the player is paused, finished or
     * released, because no further message is posted then. Starting playback in onClick restarts
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                int curProgress = mMediaPlayer.getCurrentPosition();
                seekBar.setProgress(curProgress);
                mPrefix.setText(ParrotTimeUtil.convertTime("HH:mm:ss", curProgress));

                //定位当前的播放点
                findBluePosition(curProgress);

                handler.sendEmptyMessageDelayed(111, 100);
            }
        }
    };

    /**
     * 通知网页高亮当前播放时间（秒）对应的位置
     */
    private synchronized void findBluePosition(int curProgress) {
        // Milliseconds become seconds for the page, e.g. 2500 ms gives 2.5. The page's return
        // value is only logged.
        Double curtime = curProgress * 1.0 / 1000;
        dWebView.callHandler("highlighter", new Object[]{curtime}, new OnReturnValue<String>() {
            @Override
            public void onValue(String s) {
                Logger.e(s.toString());
            }
        });


    }

    /**
     * 设置播放进度，并高亮对应位置
     */
    public void seekTo(Object value) {
        // value is a time in seconds read through its string form, e.g. "12.5" becomes 12500 ms.
        // That position is applied to the player, seek bar, elapsed text and highlight together.
        if (mMediaPlayer != null) {
            if (!TextUtils.isEmpty(String.valueOf(value))) {
                Double doubleSecond = Double.valueOf(String.valueOf(value));
                doubleSecond = doubleSecond * 1000;
                mMediaPlayer.seekTo(doubleSecond.intValue());
                seekBar.setProgress(doubleSecond.intValue());
                mPrefix.setText(ParrotTimeUtil.convertTime("HH:mm:ss", doubleSecond.longValue()));

                //定位当前播放得焦点
                findBluePosition(doubleSecond.intValue());
            }

        }

    }

    /**
     * Must run while a player exists, between initAudio and destroy. Both branches set the same
     * speed; only the not-playing branch pauses afterwards.
     */
    public void changeplayerSpeed(float speed) {
        if (mMediaPlayer.isPlaying()) {
            // setSpeed：设置播放速度（只有在版本Android M及以上的时候才能使用）
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
        } else {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
            // 为了 重新设置更改过速度的音频不播放
            mMediaPlayer.pause();
        }
    }


    /**
     * CheckBox flips its checked state before this click callback runs, so isChecked is the state
     * the user just chose: checked starts playback, unchecked pauses. A position above 1 ms means
     * the track was started before and is resumed; otherwise it is a first start.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.parrot_audio_bootom_icon) {
            iconStart.setEnabled(true);
            if (v.getId() == R.id.parrot_audio_bootom_icon) {
                if (iconStart.isChecked()) {
                    iconStart.setChecked(true);
                    if (mMediaPlayer.getCurrentPosition() > 1) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();

                            // Starts the polling loop, which keeps rescheduling itself while the
                            // player is playing.
                            handler.sendEmptyMessage(111);

                        }

                    } else {
                        // 目前是用的本地的aac做试听


                        if (!TextUtils.isEmpty(mAudioUrl) && mMediaPlayer != null) {
                            // This first-start branch needs a non-empty mAudioUrl; without one, a
                            // toast says the audio is still downloading.
                            mMediaPlayer.start();
                            mMediaPlayer.seekTo(1);
                            seekBar.setProgress(1);
                            handler.sendEmptyMessage(111);
                        } else {
                            MessageToast.showToast("音频下载中...");
                        }
                    }

                } else {
                    iconStart.setChecked(false);
                    if (mMediaPlayer != null) {
                        // Pausing makes isPlaying false, so the polling loop stops at its next
                        // tick.
                        mMediaPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Must be called before playing or seeking. It stores the web view used for highlighting and
     * the URL, then builds and prepares a new player.
     */
    public void initAudio(DWebView mywebview, String mAudioUrl) {
        this.mAudioUrl = mAudioUrl;
        this.dWebView = mywebview;
        initMediaPlay(mAudioUrl);
    }

    /**
     * Callback shape for play, pause and stop events keyed by audio URL; the musicPlayCallBack
     * field has this type.
     */
    public interface MusicPlayCallBack {
        public void play(String audioUrl);

        public void pause(String audioUrl);

        public void stop(String audioUrl);

    }

    /**
     * 为进度条添加进度更改事件
     */
    public SeekBar.OnSeekBarChangeListener lsn
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // 判断是否是由用户引起的 OnSeekBar的改变
            if (fromUser) {
                // Only user drags move the player. Progress set by the polling loop or by seekTo
                // arrives with fromUser false, so it is not fed back into the player.
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                    seekBar.setProgress(progress);
                    mPrefix.setText(ParrotTimeUtil.convertTime("HH:mm:ss", progress));
                    findBluePosition(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * After release the player is null, so the polling handler stops at its next tick.
     */
    public void destroy() {

        releasePlayer();
    }

    /**
     * Both resources are set to null after closing, so a second call does nothing. initMediaPlay
     * calls this before creating a new player.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAssetFd != null) {
            try {
                mAssetFd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mAssetFd = null;
        }
    }
}
