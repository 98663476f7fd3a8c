/*
 * Wraps an IjkMediaPlayer and turns both its native callbacks and its own control calls into the
 * notifications from AbstractMediaPlayer. The constructor registers this object for the prepared,
 * completion, seek-complete and error callbacks. start begins a 200 ms progress poll, and pause,
 * reset, stop and completion end it. mPrepared tracks whether onPrepared has run since the last
 * reset, and mAutoPlay chooses start or pause on preparation. seekCompletePosion is written by
 * onSeekComplete, zeroed by stopTimer, and filters the progress ticks.
 */
package com.iflytek.jzapp.utils.player;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.dialog.GlobalToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import scheduler.android.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class IFlyPlayer extends AbstractMediaPlayer implements tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener {
    /**
     * stop sets this to null after release. The null checks elsewhere then turn later pause,
     * start, reset and seekTo calls into no-ops.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * The running interval subscription. Each startTimer replaces it and stopTimer disposes it.
     */
    private Disposable mMediaDisposable;
    private boolean mAutoPlay;
    private boolean mPrepared;
    /**
     * Checked on every tick, so setting it true silences progress reports even while the interval
     * keeps running. It is public, so outside code can set it too.
     */
    public boolean isStopTimer;
    /**
     * The engine position reported by the last completed seek. Ticks at or below this position are
     * not reported.
     */
    private long seekCompletePosion;

    public IFlyPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        // This is a static call, so the debug log level is not tied to this instance.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // With this option the engine begins playing as soon as it is prepared. onPrepared then
        // either keeps playback going through start or halts it through pause, depending on
        // mAutoPlay.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
    }

    @Override
    public boolean isPrepared() {
        Logger.d("IFlyPlayer - isPrepared()");
        return mPrepared;
    }

    @Override
    public void prepareAsync() {
        Logger.d("IFlyPlayer - prepareAsync()");
        mMediaPlayer.prepareAsync();
    }

    // Polls the playback position every 200 ms and reports it once it has moved past the last seek target
    private void startTimer() {
        isStopTimer = false;
        Logger.d("IFlyPlayer - startTimer()");
        // Disposing the previous subscription keeps a repeated start from running two pollers at
        // once.
        if (null != mMediaDisposable) {
            mMediaDisposable.dispose();
        }
        mMediaDisposable = Observable
                .interval(200, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isStopTimer) {
                            return;
                        }
                        // Example: a seek completes at 30000 ms. Ticks reading 30000 are skipped,
                        // and the first tick reading 30200 is reported. Because stopTimer resets
                        // the mark to 0, every positive position is reported again after a pause.
                        if (getCurrentPosition() <= seekCompletePosion) {
                            Logger.e("isSeekComplete -----------------------");
                        } else {
                            Logger.e(getCurrentPosition() + "");
                            notifyPlayProgress(getCurrentPosition());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {
                        // A stream error is shown to the user as a toast. As usual in RxJava, the
                        // subscription ends after an error.
                        GlobalToast.showToast(e.getMessage());
                    }
                });
    }

    private void stopTimer() {
        Logger.d("IFlyPlayer - stopTimer()");

        isStopTimer = true;
        // Zeroing the mark means the next polling session does not skip positions below an earlier
        // seek target.
        seekCompletePosion = 0;
        if (null != mMediaDisposable) {
            mMediaDisposable.dispose();
        }
    }

    @Override
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        Logger.d("IFlyPlayer - onPrepared()");
        // Set before start or pause runs, so their listeners already see isPrepared as true.
        mPrepared = true;

        if (mAutoPlay) {
            start();
        } else {
            pause();
        }

        // Notified last, so the start or pause notification reaches listeners before onPrepared
        // does.
        notifyOnPrepared();
    }

    @Override
    public void pause() {
        Logger.d("IFlyPlayer - pause()");
        if (mMediaPlayer != null) {
            // The engine is paused only if it is playing. The timer stop and the onPause
            // notification happen either way.
            if (isPlaying()) {
                mMediaPlayer.pause();
            }

            stopTimer();
            notifyOnPause();
        }
    }

    @Override
    public void start() {
        Logger.d("IFlyPlayer - start()");
        if (mMediaPlayer != null) {
            // Example: after playback ended at 60000 of 60000 ms, start seeks to 0 first. Playback
            // then resumes from the beginning instead of at the end.
            if (getCurrentPosition() == getDuration()) {
                seekTo(0);
            }
            mMediaPlayer.start();

            startTimer();
            notifyOnStart();
        }
    }


    @Override
    public boolean isPlaying() {
        Logger.d("IFlyPlayer - isPlaying()");
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void stop() {
        Logger.d("IFlyPlayer - stop()");
        if (mMediaPlayer != null) {
            // Listeners are told before the engine is stopped and released, so they can still read
            // position and duration during onStop.
            stopTimer();
            notifyOnStop();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void reset() {
        Logger.d("IFlyPlayer - reset()");

        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            // isPrepared stays false until the engine calls onPrepared again.
            mPrepared = false;
            stopTimer();
            notifyOnReset();
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        Logger.d("IFlyPlayer - setAutoPlay():   autoPlay:" + autoPlay);

        mAutoPlay = autoPlay;
    }

    @Override
    public void setSpeed(float speed) {
        Logger.d("IFlyPlayer - setSpeed():   speed:" + speed);

        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setMediaCodec(boolean opened) {
        Logger.d("IFlyPlayer - setMediaCodec():   :" + opened);

        // Maps the flag to 1 or 0 for the engine's mediacodec-avc option.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", opened ? 1 : 0);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        Logger.d("IFlyPlayer - setDataSource():    path:" + path);

        mMediaPlayer.setDataSource(path);
    }

    @Override

    public void seekTo(long playTime) {
        Logger.d("IFlyPlayer - seekTo():   playTime:" + playTime);

        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.seekTo(playTime);
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setAllActionListener(OnAllActionListener onAllActionListener) {
        Logger.d("IFlyPlayer - setAllActionListener()");

    }

    @Override
    public long getDuration() {
        Logger.d("IFlyPlayer - getDuration()");

        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    @Override
    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
        Logger.d("IFlyPlayer - onError():   what:" + what + "  extra:" + extra);
        // The boolean returned by the dedicated error listener is handed back to the engine.
        return notifyOnError(what, extra);
    }

    @Override
    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        Logger.d("IFlyPlayer - onCompletion()");
        // The timer stops before listeners are told, so no progress report follows the completion
        // callback.
        stopTimer();
        notifyOnCompletion();

    }

    @Override
    public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        Logger.d("IFlyPlayer - onSeekComplete():" + iMediaPlayer.getCurrentPosition());
        // Listeners run before the mark is updated. The mark is the engine's position after the
        // seek, which may differ from the requested playTime.
        notifyOnSeekComplete();
        seekCompletePosion = iMediaPlayer.getCurrentPosition();

    }
}
