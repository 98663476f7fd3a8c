/*
 * Holds one listener per playback event, plus an optional all-action listener. It gives subclasses
 * final notify methods that pass each event to both. A subclass such as IFlyPlayer calls a notify
 * method when its engine reports an event. The dedicated listener is called first and the
 * all-action listener second, each only if it is set. Listener slots are plain fields with no
 * locking. A setter replaces whatever was stored, and passing null clears the slot.
 */
package com.iflytek.jzapp.utils.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnStartListener mOnStartListener;
    private IMediaPlayer.OnPauseListener mOnPauseListener;
    private IMediaPlayer.OnStopListener mOnStopListener;
    private IMediaPlayer.OnResetListener mOnResetListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnPlayProgressListener mOnPlayProgressListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    /**
     * Receives every event on top of the dedicated listeners. Only setOnAllActionListener fills
     * it, and resetListeners clears it.
     */
    private IMediaPlayer.OnAllActionListener mOnAllActionListener;

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnStartListener(IMediaPlayer.OnStartListener onStartListener) {
        mOnStartListener = onStartListener;
    }

    @Override
    public void setOnStopListener(IMediaPlayer.OnStopListener onStopListener) {
        mOnStopListener = onStopListener;
    }

    @Override
    public void setOnResetListener(IMediaPlayer.OnResetListener onResetListener) {
        mOnResetListener = onResetListener;
    }

    @Override
    public void setOnPauseListener(IMediaPlayer.OnPauseListener onPauseListener) {
        mOnPauseListener = onPauseListener;
    }

    /**
     * This setter is not declared in IMediaPlayer, so code that holds only the interface type
     * cannot reach it. It is the one way to fill the all-action slot.
     */
    public void setOnAllActionListener(IMediaPlayer.OnAllActionListener onAllActionListener) {
        mOnAllActionListener = onAllActionListener;
    }

    @Override
    public void setOnPlayProgressListener(IMediaPlayer.OnPlayProgressListener onPlayProgressListener) {
        mOnPlayProgressListener = onPlayProgressListener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    /**
     * Both listeners receive the same player instance. Either one may be absent, and then this
     * does nothing for that slot.
     */
    public final void notifyOnCompletion() {
        if (mOnCompletionListener!= null) {
            mOnCompletionListener.onCompletion(this);
        }

        if (mOnAllActionListener!= null) {
            mOnAllActionListener.onCompletion(this);
        }
    }

    /**
     * Only the dedicated error listener decides the result, and the all-action listener's boolean
     * is discarded. Example: the error listener returns true and the all-action listener returns
     * false, so the result is true. With no error listener the result is false.
     */
    public final boolean notifyOnError(int what, int extra) {
        boolean ret = false;
        if (mOnErrorListener!= null) {
            ret = mOnErrorListener.onError(this, what, extra);
        }

        if (mOnAllActionListener!= null) {
            mOnAllActionListener.onError(this, what, extra);
        }

        return ret;
    }

    public final void notifyOnPause() {
        if(mOnPauseListener!= null) {
            mOnPauseListener.onPause(this);
        }

        if(mOnAllActionListener!= null) {
            mOnAllActionListener.onPause(this);
        }
    }

    public final void notifyOnPrepared() {
        if(mOnPreparedListener!= null) {
            mOnPreparedListener.onPrepared(this);
        }

        if(mOnAllActionListener!= null) {
            mOnAllActionListener.onPrepared(this);
        }
    }

    public final void notifyOnReset() {
        if(mOnResetListener!= null) {
            mOnResetListener.onReset(this);
        }

        if(mOnAllActionListener!= null) {
            mOnAllActionListener.onReset(this);
        }
    }

    public final void notifyOnSeekComplete() {
        if(mOnSeekCompleteListener!= null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }

        if(mOnAllActionListener!= null) {
            mOnAllActionListener.onSeekComplete(this);
        }
    }

    public final void notifyOnStart() {
        if (mOnStartListener!= null) {
            mOnStartListener.onStart(this);
        }

        if (mOnAllActionListener!= null) {
            mOnAllActionListener.onStart(this);
        }
    }

    public final void notifyOnStop() {
        if (mOnStopListener!= null) {
            mOnStopListener.onStop(this);
        }

        if (mOnAllActionListener!= null) {
            mOnAllActionListener.onStop(this);
        }
    }

    /**
     * playTime is passed through unchanged to both listeners. IFlyPlayer supplies the engine's
     * current position here.
     */
    public final void notifyPlayProgress(long playTime) {
        if (mOnPlayProgressListener!= null) {
            mOnPlayProgressListener.onProgress(this, playTime);
        }

        if (mOnAllActionListener!= null) {
            mOnAllActionListener.onProgress(this, playTime);
        }
    }

    /**
     * Afterwards every notify method reaches no one and notifyOnError returns false. The playback
     * engine itself is untouched.
     */
    public void resetListeners() {
        mOnPreparedListener = null;
        mOnStartListener = null;
        mOnPauseListener = null;
        mOnStopListener = null;
        mOnResetListener = null;
        mOnSeekCompleteListener = null;
        mOnPlayProgressListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnAllActionListener = null;
    }
}
