// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player; not served by any registry).
// Plays through android.media.MediaPlayer: the ijk options it understands are "start-on-prepared"
// (category player; start as soon as prepared) and the playback speed; other options are kept but
// have no effect, since MediaPlayer picks its decoders itself.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static int sLogLevel = IJK_LOG_DEFAULT;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Map<String, Long> mPlayerOptions = new HashMap<>();
    private boolean mPrepared;
    private float mSpeed = 1.0f;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            Long startOnPrepared = mPlayerOptions.get("start-on-prepared");
            if (startOnPrepared != null && startOnPrepared != 0) {
                start();
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            return mOnErrorListener != null && mOnErrorListener.onError(IjkMediaPlayer.this, what, extra);
        });
    }

    /**
     * Only stores the level, which nothing here reads; ijkplayer passes it to its native library's
     * logging.
     */
    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            mPlayerOptions.put(name, value);
        }
    }

    /**
     * Kept only for the player category and only when the text parses as a long; ijkplayer hands
     * string options on as text.
     */
    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_PLAYER) {
            try {
                mPlayerOptions.put(name, Long.parseLong(value));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPrepared = false;
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
        applySpeed();
    }

    @Override
    public void stop() throws IllegalStateException {
        mPrepared = false;
        mPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (!mPrepared) {
            return 0;
        }
        try {
            int duration = mPlayer.getDuration();
            return duration < 0 ? 0 : duration;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Playback speed; takes effect now while playing, else at the next start. */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Below Android 6.0 (API 23) speed has no effect here, since MediaPlayer offers
        // PlaybackParams only from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mPlayer.getPlaybackParams();
                if (params.getSpeed() != mSpeed) {
                    mPlayer.setPlaybackParams(params.setSpeed(mSpeed));
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void reset() {
        mPrepared = false;
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
