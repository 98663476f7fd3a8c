/*
 * Plays a raw PCM file through a streaming AudioTrack set to 16000 Hz, mono, 16-bit. startPlay
 * acts as a toggle: calling it again with the path that is playing clears the volatile
 * playingstart flag, while a different path first stops the old thread. It then builds a fresh
 * AudioTrack, starts it and runs a PlayThread that reads the file in chunks into the shared
 * playerBuffer and writes them to the track. The thread runs until end of file or until the flag
 * is cleared. At end of file the thread stops and releases the track itself and calls the
 * completion listener on that worker thread.
 */
package com.iflytek.jzapp.utils.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioPCMPlayer {
  public static final String TAG = "AudioPCMPlayer";
  /**
   * Set once from getMinBufferSize at construction. Both the track buffer and playerBuffer are
   * three times this size, and startPlay creates no track when it is 0.
   */
  public int minPlayBufferSize = 0;
  // 播放器初始化,使用单例模式加载.
  public static AudioPCMPlayer mInstance = null;
  public static AudioPCMPlayer getInstance() {
    if (mInstance == null) {
      synchronized (AudioPCMPlayer.class) {
        if (mInstance == null) {
          mInstance = new AudioPCMPlayer();
        }
      }
    }
    return mInstance;
  }

  // AudioTrack基本信息
  public AudioTrack mAudioTrack;
  public byte[] playerBuffer;
  /**
   * Shared between the caller and PlayThread, which is why it is volatile. Clearing it is the only
   * signal that makes the thread stop, and the thread clears it itself at end of file.
   */
  public volatile boolean playingstart = false;
  public PlayThread playThread = null;
  public String PCMPath = "";

  //播放完毕监听.
  public AudioCompletedListener mAudioCompletedListener;

  public interface AudioCompletedListener {
    void AudioCompleted();
  }

  /**
   * 初始化适用于AudioTrack  Java语言的播放
   */
  public AudioPCMPlayer() {

    initPCMPlayer();
  }

  private void initPCMPlayer() {
    minPlayBufferSize = AudioTrack.getMinBufferSize(16000,
        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
        16000,
        AudioFormat.CHANNEL_OUT_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        minPlayBufferSize * 3,
        AudioTrack.MODE_STREAM);
    // One buffer shared with the play thread. Each read fills at most its length and exactly that
    // many bytes are then written to the track, so one chunk never exceeds the track's own buffer
    // size.
    playerBuffer = new byte[minPlayBufferSize * 3];
  }

  public boolean isPlaying() {
    return playingstart;
  }

  public void setOnAudioCompletedListener(AudioCompletedListener listener) {
    mAudioCompletedListener = listener;
  }

  /**
   * Same path while playing: only the flag is cleared and the thread stops at its next loop pass.
   * Different path while playing: stopPlay waits for the old thread to exit before a new one
   * starts.
   */
  public void startPlay(String pcmPath) {
    //判断点击.
    if (PCMPath.equals(pcmPath)) {
      if (playingstart) {
        playingstart = false;
        return;
      }
    } else {
      if (playingstart) {
        stopPlay();
      }
    }

    PCMPath = pcmPath;
    if (minPlayBufferSize != 0) {
      if (mAudioTrack != null) {
        // Any track left from an earlier play, or from construction, is released here, because the
        // track is rebuilt on every start.
        mAudioTrack.release();
      }
      mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
          16000,
          AudioFormat.CHANNEL_OUT_MONO,
          AudioFormat.ENCODING_PCM_16BIT,
          minPlayBufferSize * 3,
          AudioTrack.MODE_STREAM);
      mAudioTrack.play(); // 开始播放
      playingstart = true;
      playThread = new PlayThread(pcmPath);
      playThread.start();
    }
  }

  public void stopPlay(boolean waitForExit) {
    // The old value is captured first so the track is stopped and released only if playback was
    // still on. After end of file the thread has already released it and cleared the flag.
    boolean wasPlaying = playingstart;
    playingstart = false;
    if (mAudioTrack != null && wasPlaying) {
      mAudioTrack.stop();
      mAudioTrack.release(); // 释放掉资源

    }
    if (playThread != null && playThread.isAlive()) {
      playThread.interrupt();
    }
    // Joining ensures the old thread has stopped touching mAudioTrack and playerBuffer before
    // startPlay replaces the track.
    if (waitForExit && playThread != null) {
      try {
        playThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    playThread = null;
  }

  public void stopPlay() {
    stopPlay(true);
  }

  // 播放线程
  public class PlayThread extends Thread {
    public FileInputStream playInputStream = null;
    public String fileName;

    public PlayThread(String pcmPath) {
      this.fileName = pcmPath;
      if (fileName != null) {
        try {
          playInputStream = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
        }
      }

    }


    @Override
    public void run() {


      try {
        // 声明文件输入流
        if (playInputStream == null) {
          // Second attempt in case the constructor could not open the file; if this also fails,
          // the stream stays null and the loop exits at once.
          playInputStream = new FileInputStream(fileName);
        }
      } catch (FileNotFoundException e1) {
        e1.printStackTrace();
      }

      do {
        // 处于播放状态且输入流可用时继续读取
        if (playingstart && playInputStream != null) {
          // 通过音频文件输入流 读出数据
          int readSize = 0;
          try {
            // An IOException leaves readSize at 0, so nothing is written and the loop simply reads
            // again.
            readSize = playInputStream.read(playerBuffer, 0, playerBuffer.length);
          } catch (IOException e) {
            e.printStackTrace();
          }

          if (readSize == -1) {
            try {
              playInputStream.close();
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            } finally {
              // The flag is cleared before the listener runs, so isPlaying already reports false
              // inside AudioCompleted.
              playingstart = false;
              try {
                mAudioTrack.stop();
                mAudioTrack.release();
                playingstart = false;
                interrupt();
              } catch (Exception e1) {
                e1.printStackTrace();
              }
              if (mAudioCompletedListener != null) {
                mAudioCompletedListener.AudioCompleted();
              }
            }


          } else if (readSize != 0) {//判断读取不为空.

            // The flag is checked again because another thread may clear it during the blocking
            // read; in that case the track is stopped instead of written to.
            if (playingstart) {
              mAudioTrack.write(playerBuffer, 0, readSize);

            } else {
              playingstart = false;
              try {
                mAudioTrack.stop();
                mAudioTrack.release();
                playingstart = false;
                interrupt();
              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          }
        } else {
          //判断播放开关
          if (playInputStream != null) {
            // Reached once the flag is off, for example after a repeat startPlay on the same path
            // or after stopPlay. The stream is closed and the thread ends.
            try {
              playInputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }

          }
          break;
        }
      } while (true);
    }
  }
}
