/*
 * Wraps one MediaPlayer to play a file path or URL, keeping a state code in the static STATUS (an
 * ordinal of Status) and reporting to three optional listeners. play works as a toggle: the same
 * path while playing pauses, and another path stops the old one first. A repeat call while
 * preparing cancels back to FREE, the same path while paused resumes, and anything else resets,
 * sets the data source and calls prepareAsync. onPrepared starts playback and posts a
 * CHECK_POSITION message, which reposts itself every mFreshTime ms while playing and reports
 * progress. Stop, pause, completion and error clear those pending messages.
 */
package com.iflytek.jzapp.utils.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class AudioPlayer {
  public static final int AUDIO_FORMAT_ERROR = 255;
  public static final int AUDIOPLAYER_INIT_ERROR = 254;
  public static final int AUDIO_PATH_ERROR = 253;
  public static final int CHECK_POSITION = 0;
  public static AudioPlayer mInstance;
  public MediaPlayer mediaPlayer; // 媒体播放器对象引用
  /**
   * Stored as an ordinal: FREE=0, PLAYING=1, PAUSE=2, STOP=3, PREPARING=4. It is static, so every
   * instance shares it.
   */
  public static int STATUS = Status.FREE.ordinal(); // 播放器状态:空闲:0. 播放器当前的状态
  /**
   * Static, so the interval set through setOnAudioActionListener applies to all instances.
   */
  public static long mFreshTime = 1000; // UI刷新频率:ms
  public AudioCompletedListener mAudioCompletedListener;
  public AudioExceptionListener mAudioExceptionListener;
  public AudioActionListener mAudioActionListener;
  public String mAudioPath;

  /**
   * A Handler built this way binds to the Looper of the constructing thread, so the first
   * getInstance call must come from a thread that has a Looper, such as the main thread.
   */
  public Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case CHECK_POSITION:
          // The loop ends by itself once the player is not playing, because no new message is
          // posted then.
          if (null != mAudioActionListener && null != mediaPlayer && mediaPlayer.isPlaying()) {
            int max = mediaPlayer.getDuration();
            int current = mediaPlayer.getCurrentPosition();
            // The product is computed in float to avoid integer division: current 30000 ms of max
            // 120000 ms gives 0.25*100 = 25.
            mAudioActionListener.progress((int) (1.0f * current / max * 100), current);
            if (null != mHandler) {
              mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
            }
          }
          break;
      }
      return false;
    }
  });

  /**
   * 获取实例 static synchronized
   *
   * @return
   */
  public static AudioPlayer getInstance() {
    if (null == mInstance) {
      synchronized (AudioPlayer.class) {
        if (null == mInstance) {
          mInstance = new AudioPlayer();
        }
      }
    }
    return mInstance;
  }

  /**
   * 构造函数
   */
  public AudioPlayer() {
    initPlayer();
  }

  /**
   * 初始化播放器并设置各监听器
   */
  private void initPlayer() {
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        if (mAudioActionListener != null) {
          mAudioActionListener.prepared(mp.getDuration());
        }
        // Playback starts as soon as preparation finishes. The first progress report comes one
        // mFreshTime later.
        mp.start();
        STATUS = Status.PLAYING.ordinal();
        if (mHandler != null) {
          mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
        }
        if (mAudioActionListener != null) {
          mAudioActionListener.play();
        }
      }
    });
    mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
      @Override
      public void onBufferingUpdate(MediaPlayer mp, int percent) {
      }
    });
    mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        // complete stops and resets the player and sets FREE before the completion listener runs.
        complete();
        if (mAudioCompletedListener != null) {
          mAudioCompletedListener.AudioCompleted();
        }
        if (null != mHandler) {
          mHandler.removeCallbacksAndMessages(null);
        }
      }
    });
    mediaPlayer.setOnErrorListener(new OnErrorListener() {
      public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mAudioExceptionListener != null) {
          mAudioExceptionListener.AudioPlayerError(what);
        }

        if (null != mHandler) {// 异常时移除消息队列刷新UI的功能.
          mHandler.removeCallbacksAndMessages(null);
        }
        // Returning false means MediaPlayer then calls the completion listener, so complete() and
        // AudioCompleted also run after an error.
        return false;
      }

    });
  }


  /**
   * API 包大于等于23的手机调用此功能 改变播放器的播放速度(1.0 等同于 普通速度, 大于1.0(如2.0,3.0) 速度加快, 小于1.0(如0.5,0.25)
   * 速度减慢) 此方法只适用于streaming和stored内容，不适用于音频捕获来源。
   *
   * @param speed
   */
  public void changeplayerSpeed(float speed) {
    // Speed changes only on API 23 or higher and only while playing; otherwise the call does
    // nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != mediaPlayer && mediaPlayer.isPlaying()) {
      mediaPlayer
          .setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
    }
  }

  /**
   * 播放结束操作
   *
   * @return
   */
  public boolean complete() {
    // stop and reset are called in that order so the player is back in its idle state and ready
    // for a new setDataSource.
    if (null != mediaPlayer) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      STATUS = Status.FREE.ordinal();
      if (null != mAudioActionListener) {
        mAudioActionListener.completed();
      }
      return true;
    }
    return false;
  }

  /**
   * API 内部调用
   *
   */
  public long getCurrent() {
    // Returns -1 when no player exists, such as after release.
    if (null != mediaPlayer) {
      return mediaPlayer.getCurrentPosition();
    }
    return -1;
  }

  /**
   * 音频总时长
   *
   * @return
   */
  public long getDuration() {
    if (null != mediaPlayer) {
      return mediaPlayer.getDuration();
    }
    return -1;
  }

  public int getStatus() {
    return STATUS;
  }


  public boolean isPlayer() {
    return null != mediaPlayer && mediaPlayer.isPlaying();
  }

  /**
   * 开启或停止UI进度的轮询刷新
   *
   */
  public void loopUI(boolean isFresh) {
    // With isFresh false, the pending refresh is removed and the loop stops. With true, it
    // restarts after one interval. Nothing happens unless audio is playing.
    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
      if (null != mHandler) {// 清空消息队列中刷新UI的功能.
        mHandler.removeMessages(CHECK_POSITION);
        if (isFresh) {
          mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
        }
      }
    }
  }

  /**
   * 暂停音频
   *
   * @return
   */
  public boolean pause() {
    if (null != mediaPlayer) {
      // A player that is not playing, for example one still preparing or already paused, is
      // stopped and reset to STOP. The pause callback still fires in both cases.
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        STATUS = Status.PAUSE.ordinal();
      } else {
        mediaPlayer.stop();
        mediaPlayer.reset();
        STATUS = Status.STOP.ordinal();
      }
      if (null != mAudioActionListener) {
        mAudioActionListener.pause();
      }
      if (null != mHandler) {// 清空消息队列中刷新UI的功能.
        mHandler.removeCallbacksAndMessages(null);
      }
      return true;
    }
    return false;
  }

  /**
   * 开始播放 : 如果有一个音频文件正在播放:
   * <p>
   * 1、如果是在点击暂停按钮之后,暂停UI,保持进度条转到结束，播放停止 2、如果播放其他音频，将上一个音频停止播放,播放自己的
   *
   * @param audioPath
   */
  public void play(String audioPath) {
    // An empty or null path reports AUDIO_PATH_ERROR and changes no state.
    if (TextUtils.isEmpty(audioPath)) {
      if (mAudioExceptionListener != null) {
        mAudioExceptionListener.AudioPlayerError(AUDIO_PATH_ERROR);
      }
    } else {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        if (audioPath.equals(mAudioPath)) {
          pause();
          return;
        } else {
          stop();
        }
      }
      // 正在准备中重复点击
      if (STATUS == Status.PREPARING.ordinal()) {
        STATUS = Status.FREE.ordinal();
        mediaPlayer.stop();
        mediaPlayer.reset();
      } else if (null != mediaPlayer && audioPath.equals(mAudioPath)
          && STATUS == Status.PAUSE.ordinal()) {
        resume();
        return;
      } else {
          if (mediaPlayer == null) {
              // Rebuilds the player and its listeners after release() has set it to null.
              initPlayer();
          }
          mediaPlayer.reset();
          try {
          mediaPlayer.setDataSource(audioPath);
        } catch (IOException e) {
          if (mAudioExceptionListener != null) {
            mAudioExceptionListener.AudioPlayerError(AUDIOPLAYER_INIT_ERROR);
          }
          e.printStackTrace();
          return;
        }
        // The path is recorded only after setDataSource succeeds, so later toggle checks compare
        // against the source actually loaded.
        mAudioPath = audioPath;
        STATUS = Status.PREPARING.ordinal();
        mediaPlayer.prepareAsync();
      }
    }
  }

  /**
   * 释放播放器资源
   *
   * 释放后播放器对象置空,再次播放时会重新初始化
   *
   * @return
   */
  public boolean release() {
    if (null != mediaPlayer) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.reset();
      mediaPlayer.release();
      // Setting the field to null makes the next play call rebuild the player through initPlayer.
      mediaPlayer = null;
      STATUS = Status.FREE.ordinal();
      return true;
    }
    return false;
  }

  /**
   * 重新开始
   *
   * @return
   */
  public boolean resume() {
    if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
      STATUS = Status.PLAYING.ordinal();
      // 轮询使用
      if (null != mHandler) {
        // Posted with no delay, so progress is reported at once, then every mFreshTime.
        mHandler.sendEmptyMessage(CHECK_POSITION);
      }
      // 回调关于UI的操作
      if (null != mAudioActionListener) {
        mAudioActionListener.resume();
      }
      return true;
    }
    return false;
  }

  /**
   * 添加指针后跳转某个位置进行播放
   *
   * @param position
   * @return
   */
  public boolean seekTo(long position) {
    if (null != mediaPlayer) {
      // Position is in milliseconds and narrowed to int for MediaPlayer.
      mediaPlayer.seekTo((int) position);
      return true;
    }
    return false;
  }

  /**
   * API 设置播放器和UI交互的监听器
   *
   * @param refreshTime 刷新时间
   * @param listener 监听
   */
  public void setOnAudioActionListener(long refreshTime,
      AudioActionListener listener) {
    mAudioActionListener = listener;
    // Intervals of 20 ms or less are raised to 20: for example 5 becomes 20, while 500 stays 500.
    mFreshTime = (refreshTime <= 20) ? 20 : refreshTime;
  }

  /**
   * API 设置播放完成监听器
   *
   * @param listener
   */
  public void setOnAudioCompletedListener(AudioCompletedListener listener) {
    mAudioCompletedListener = listener;
  }

  /**
   * API 音频异常的监听器
   *
   * @param listener
   */
  public void setOnAudioExceptionListener(AudioExceptionListener listener) {
    mAudioExceptionListener = listener;
  }

  /**
   * 停止播放
   *
   * @return
   */
  public boolean stop() {
    if (null != mediaPlayer) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      STATUS = Status.STOP.ordinal();
      if (null != mAudioActionListener) {
        mAudioActionListener.stop();
      }
      if (null != mHandler) {// 清空消息队列中刷新UI的功能.
        mHandler.removeCallbacksAndMessages(null);
      }
      return true;
    }
    return false;
  }

  /**
   * 播放状态
   *
   * API
   *
   *
   */
  public enum Status {
    /**
     * The order matters: the ordinals are the values stored in STATUS and returned by getStatus.
     */
    FREE, PLAYING, PAUSE, STOP, PREPARING;
  }

  /**
   * 播放器的回调接口1 --播放完毕
   *
   * API
   *
   *
   */
  public interface AudioCompletedListener {
    /**
     * 播放完毕
     */
    void AudioCompleted();
  }

  /**
   * 播放器的回调接口2 --播放错误
   *
   * API
   *
   *
   */
// 播放错误的情况：播放器崩溃，音频格式不支持，网络不畅通等
  public interface AudioExceptionListener {
    /**
     * 播放异常
     */
    void AudioPlayerError(int errorCode);
  }

  /**
   * 播放器的回调接口3 -- 控制UI
   *
   * API
   *
   *
   */

  public interface AudioActionListener {
    /**
     * 开始
     */
    public void play();

    /**
     * 暂停
     */
    public void pause();

    /**
     * 完成
     */
    public void completed();

    /**
     * 停止
     */
    public void stop();

    /**
     * 重新开始
     */
    public void resume();

    /**
     * 准备就绪,隐藏加载UI
     *
     * @param duration
     *            音频的总时间,更新UI结束时间
     */
    public void prepared(long duration);

    /**
     * 播放时间的回调
     *
     * @param percent
     *            播放进度百分比
     * @param current
     *            音频的当前的播放时间(ms)
     */
    public void progress(int percent, int current);

    /**
     * 某个位置
     *
     * @param PlayPosition
     *            某个位置播放
     */
    public void position(long PlayPosition);

  }
}
