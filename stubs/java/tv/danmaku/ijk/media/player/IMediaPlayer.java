// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player; not served by any registry):
// the player contract and listener types that IFlyPlayer uses.
package tv.danmaku.ijk.media.player;

import java.io.IOException;

/**
 * Declares only the calls used here; ijkplayer's own IMediaPlayer has many more, such as
 * setSurface and getVideoWidth.
 */
public interface IMediaPlayer {

    void setDataSource(String path) throws IOException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void seekTo(long msec) throws IllegalStateException;

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void reset();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
