/*
 * Defines the control surface of a player and the callbacks it raises, so calling code can drive
 * playback without the engine type. The control methods cover loading a source, asynchronous
 * preparation, start, pause, stop, reset, seeking, speed and hardware decoding. Each event has its
 * own single-method listener interface and a matching setter. OnAllActionListener bundles every
 * listener into one type, so a single object can observe all events. Positions and durations are
 * longs, and IFlyPlayer fills them with the engine's millisecond values.
 */
package com.iflytek.jzapp.utils.player;

import java.io.IOException;

public interface IMediaPlayer {

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener);
    void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener);
    void setOnPauseListener(IMediaPlayer.OnPauseListener onPauseListener);
    void setOnPlayProgressListener(IMediaPlayer.OnPlayProgressListener onPlayProgressListener);
    void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener);
    void setOnResetListener(IMediaPlayer.OnResetListener onResetListener);
    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener);
    void setOnStartListener(IMediaPlayer.OnStartListener onStartListener);
    void setOnStopListener(IMediaPlayer.OnStopListener onStopListener);

    void reset();
    void setSpeed(float speed);
    boolean isPrepared();
    void prepareAsync();
    boolean isPlaying();
    void pause();
    void start();
    void stop();
    void setDataSource(String url) throws IOException;
    /**
     * Read when preparation finishes, to choose between starting and pausing.
     */
    void setAutoPlay(boolean play);
    void setMediaCodec(boolean b);
    void seekTo(long playTime);
    long getCurrentPosition();
    void setAllActionListener(OnAllActionListener onAllActionListener);
    long getDuration();

    /**
     * It declares no methods of its own, so a concrete subclass must implement all nine callbacks.
     */
    public abstract class OnAllActionListener implements OnPreparedListener, OnStartListener, OnPauseListener, OnStopListener, OnResetListener, OnSeekCompleteListener, OnPlayProgressListener, OnCompletionListener, OnErrorListener{}
    public interface OnPreparedListener {  void onPrepared(IMediaPlayer mediaPlayer);  }
    public interface OnStartListener { void onStart(IMediaPlayer mediaPlayer); }
    public interface OnResetListener { void onReset(IMediaPlayer mediaPlayer); }
    public interface OnPauseListener { void onPause(IMediaPlayer mediaPlayer); }
    public interface OnStopListener { void onStop(IMediaPlayer mediaPlayer); }
    public interface OnSeekCompleteListener { void onSeekComplete(IMediaPlayer mediaPlayer); }
    /**
     * progress carries the position the player reports at each tick.
     */
    public interface OnPlayProgressListener { void onProgress(IMediaPlayer mediaPlayer,  long progress); }
    public interface OnCompletionListener { void onCompletion(IMediaPlayer mediaPlayer); }
    /**
     * The returned boolean goes back to whoever raised the error. AbstractMediaPlayer keeps only
     * the dedicated listener's value.
     */
    public interface OnErrorListener { boolean onError(IMediaPlayer mediaPlayer, int what, int extra); }

}
