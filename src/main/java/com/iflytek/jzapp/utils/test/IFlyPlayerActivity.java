/*
 * Plays local audio files through an IFlyPlayer on a test screen. onCreate binds the views and
 * attaches the button and seek bar handlers, then builds the player and starts loading the first
 * file asynchronously. Every handler shares the one mMediaPlayer field, so the player must exist
 * before any click or drag arrives. The player reports back through a single listener, which keeps
 * the labels, the seek bar range and the Play/Pause enablement in step. Playback pauses when the
 * screen leaves the foreground and stops when it is destroyed.
 */
package com.iflytek.jzapp.utils.test;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.utils.player.IFlyPlayer;
import com.iflytek.jzapp.utils.player.IMediaPlayer;

import java.io.IOException;

public class IFlyPlayerActivity extends AppCompatActivity {
    private static final String TAG = IFlyPlayerActivity.class.getSimpleName();
    /**
     * The paths are built once, when the class loads, from the external storage root; the first
     * two are Opus files and the third is WAV.
     */
    private static final String FILE1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/opus/1.opus";
    private static final String FILE2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/opus/2.opus";
    private static final String FILE3 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/opus/3.wav";

    /**
     * Created in initPlayer and reused for every file; switching files resets it instead of
     * replacing it.
     */
    public IFlyPlayer mMediaPlayer;
    public TextView mTvCurrent;
    public TextView mTvDuration;
    public TextView mTvPath;
    public Button mBtPlay;
    public Button mBtPause;
    public Button mBtLast;
    public Button mBtNext;
    public Button mBtOpen;
    public SeekBar mSeekBar;

    /**
     * Forces a font scale of 1 so text ignores the system font size setting; the configuration is
     * rebuilt and applied on every call.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = new Configuration();
        conf.fontScale = 1;//1 设置正常字体大小的倍数
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opus_play);

        mTvPath = findViewById(R.id.tv_path);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvDuration = findViewById(R.id.tv_duration);
        // Its range is set to the player's duration, so progress values are positions in the same
        // units that getDuration and seekTo use.
        mSeekBar = findViewById(R.id.seekBar);
        mBtPlay = findViewById(R.id.play);
        mBtPause = findViewById(R.id.pause);
        mBtLast = findViewById(R.id.last);
        mBtNext = findViewById(R.id.next);
        mBtOpen = findViewById(R.id.open);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the thumb is released, so a drag sends one seek rather than one per
            // step; releasing at 30000 on a bar with max 60000 calls seekTo(30000).
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mMediaPlayer.seekTo(progress);
            }
        });
        mBtPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.start();
            }
        });
        mBtPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.pause();
            }
        });
        // Last loads FILE2 and Next loads FILE3; FILE1 is loaded only once, at startup.
        mBtLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset comes before setDataSource so the new file replaces the current one.
                    // The path label is set after the source, so it only shows a file that loaded.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(FILE2);
                    mTvPath.setText(FILE2);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    GlobalToast.showToast(e.getMessage());
                }
            }
        });
        // Uses the same reset, set source, label and prepare sequence as the Last button.
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(FILE3);
                    mTvPath.setText(FILE3);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    GlobalToast.showToast(e.getMessage());
                }
            }
        });
        // Starts another instance of this same screen on top of the current one; each instance
        // builds its own player, and the covered one is paused through onPause.
        mBtOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IFlyPlayerActivity.this, IFlyPlayerActivity.class);
                startActivity(intent);
            }
        });
        // initPlayer must run first, because preparePlayer uses the mMediaPlayer field that it
        // assigns.
        initPlayer();
        preparePlayer();
    }

    private void initPlayer() {
        mMediaPlayer = new IFlyPlayer();
        mMediaPlayer.setMediaCodec(true);
        mMediaPlayer.setAutoPlay(true);
        mMediaPlayer.setOnAllActionListener(mAllActionListener);
    }

    /**
     * No reset is needed here because the player is new. The label is set before setDataSource, so
     * the path shows even if loading throws.
     */
    private void preparePlayer() {
        try {
            mTvPath.setText(FILE1);
            mMediaPlayer.setDataSource(FILE1);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            GlobalToast.showToast(e.getMessage());
        }
    }

    /**
     * One listener receives every player event for this screen and only updates the views.
     */
    private final IMediaPlayer.OnAllActionListener mAllActionListener = new IMediaPlayer.OnAllActionListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Logger.d(TAG, "onPrepared() - duration:" + mp.getDuration());
            mTvCurrent.setText(Utils.formatTime(0));
            mTvDuration.setText(Utils.formatTime(mp.getDuration()));
            mSeekBar.setMax((int) mp.getDuration());
            mSeekBar.setProgress(0);
        }

        @Override
        public void onStart(IMediaPlayer mp) {
            mBtPlay.setEnabled(false);
            mBtPause.setEnabled(true);
        }

        @Override
        public void onPause(IMediaPlayer mp) {
            mBtPlay.setEnabled(true);
            mBtPause.setEnabled(false);
        }

        @Override
        public void onProgress(IMediaPlayer mp, long percent) {
            mTvCurrent.setText(Utils.formatTime(percent));
            mSeekBar.setProgress((int) percent);
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            mTvCurrent.setText(Utils.formatTime(mp.getCurrentPosition()));
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.d(TAG, "onCompletion() - current:" + mp.getDuration());
            mBtPlay.setEnabled(true);
            mBtPause.setEnabled(false);
            mTvCurrent.setText(Utils.formatTime(mp.getDuration()));
            mSeekBar.setProgress((int) mp.getDuration());
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onStop(IMediaPlayer mp) {
        }

        @Override
        public void onReset(IMediaPlayer mp) {
        }
    };

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy()");
        mMediaPlayer.stop();
        super.onDestroy();
    }

    /**
     * Pauses the player whenever the screen is covered, including when Open stacks a new instance
     * on top.
     */
    @Override
    public void onPause() {
        Logger.d(TAG, "onPause()");
        mMediaPlayer.pause();
        super.onPause();
    }
}
