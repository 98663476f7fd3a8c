/*
 * Binds an audio panel layout. Nine nullable values (progress, secondary progress, max, state
 * code, play and total durations, speed text, state tip and a click listener) are stored by
 * setters. Each setter raises one dirty bit and requests a rebind. executeBindings later reads and
 * clears those bits under the instance lock, derives enabled states, drawables, text color,
 * visibility and status text, and writes only the views whose inputs changed. Taps return through
 * numbered callback objects to the two _internalCallback methods, which forward to whichever
 * listener is current at that moment.
 */
package com.iflytek.jzapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.R;

/**
 * Acts as the click and long-click target for its own callback objects, so one instance both
 * writes the panel views and routes their touch events to the panel listener.
 */
public class AudioPanelBindingImpl extends AudioPanelBinding implements com.iflytek.jzapp.generated.callback.OnClickListener.Listener, com.iflytek.jzapp.generated.callback.OnLongClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two views that are located by resource id rather than by tag to their slots in the
     * bindings array: bottom goes to 10 and iv_hand goes to 11.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbers are array slots, not view ids; they must match the casts of bindings[10] and
        // bindings[11] in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom, 10);
        sViewsWithIds.put(R.id.iv_hand, 11);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // Listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback3;
    /**
     * Each callback carries the source id it reports back: 1 is the download/play button, 2 and 3
     * are back-15 click and long click, 4 and 5 are front-15 click and long click, 6 is the speed
     * text and 7 is the top image.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback5;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills a 12-slot array: slots 0 to 9 come from tagged
     * views and slots 10 and 11 from the id table above.
     */
    public AudioPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AudioPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed first is the count of observable fields the binding tracks, which is why
        // onFieldChange never has anything to handle. The slot order here fixes which view each
        // base-class field refers to.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that was used to find each view so the tags are not left on the views.
        // bottom and iv_hand are skipped because they were found by id.
        this.ibBack15.setTag(null);
        this.ibCloudDownloadPlay.setTag(null);
        this.ibFront15.setTag(null);
        this.ivTop.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seekBar.setTag(null);
        this.tvDurationPlay.setTag(null);
        this.tvDurationTotal.setTag(null);
        this.tvSpeed.setTag(null);
        this.tvState.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 6);
        // The callbacks are built after every view is mapped, but they are only attached during
        // the first full rebind.
        mCallback2 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.iflytek.jzapp.generated.callback.OnLongClickListener(this, 5);
        mCallback1 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 7);
        mCallback3 = new com.iflytek.jzapp.generated.callback.OnLongClickListener(this, 3);
        // Runs last so that the first pass sees all views and callbacks in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment rather than an OR is enough, because every mask
                // executeBindings tests on stored flags includes 0x200. This one bit therefore
                // forces every view write and the listener attachment.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings instead of running it at once, so further setter calls before
        // the pass merge into the same flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether from a setter or from invalidateAll, means a pass has not
            // yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by the same ids the setters pass to notifyPropertyChanged. A value of the
        // wrong type throws ClassCastException from the cast, and an unknown id returns false
        // without changing anything.
        boolean variableSet = true;
        if (38 == variableId) {
            setSecondaryProgress((Long) variable);
        }
        else if (17 == variableId) {
            setDurationPlay((String) variable);
        }
        else if (4 == variableId) {
            setAudioStateCode((Integer) variable);
        }
        else if (33 == variableId) {
            setPanelClickListener((com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener) variable);
        }
        else if (41 == variableId) {
            setSpeedString((String) variable);
        }
        else if (28 == variableId) {
            setMax((Long) variable);
        }
        else if (35 == variableId) {
            setProgress((Long) variable);
        }
        else if (42 == variableId) {
            setStateTip((String) variable);
        }
        else if (18 == variableId) {
            setDurationTotal((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSecondaryProgress(@Nullable Long SecondaryProgress) {
        // Each setter follows one pattern: store the field, OR in its own bit, notify its property
        // id, then request a rebind. The field is written before the bit, so a pass that sees the
        // bit also sees the value. Bits run 0x1 (secondary progress), 0x2, 0x4, 0x8, 0x10, 0x20,
        // 0x40, 0x80 and 0x100 (total duration).
        this.mSecondaryProgress = SecondaryProgress;
        synchronized(this) {
            // 0x1 appears in masks 0x205 and 0x2a5, so a new secondary progress rewrites both the
            // seek bar's secondary progress and the state text, which can show a download percent.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setDurationPlay(@Nullable String DurationPlay) {
        this.mDurationPlay = DurationPlay;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setAudioStateCode(@Nullable Integer AudioStateCode) {
        this.mAudioStateCode = AudioStateCode;
        synchronized(this) {
            // 0x4 is part of 0x204, 0x205 and 0x2a5. A state code change therefore refreshes the
            // enabled states, drawables, state color and visibility, the secondary progress and
            // the state text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setPanelClickListener(@Nullable com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener PanelClickListener) {
        this.mPanelClickListener = PanelClickListener;
        synchronized(this) {
            // No mask in executeBindings tests 0x8. The listener is read only when a tap arrives,
            // so setting it updates no view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setSpeedString(@Nullable String SpeedString) {
        this.mSpeedString = SpeedString;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setMax(@Nullable Long Max) {
        this.mMax = Max;
        synchronized(this) {
            // 0x20 appears in 0x220 (seek bar max) and 0x2a5, because the download percent in the
            // state text divides by max.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setProgress(@Nullable Long Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setStateTip(@Nullable String StateTip) {
        this.mStateTip = StateTip;
        synchronized(this) {
            // 0x80 is in 0x2a5 only: a non-empty tip replaces the derived state text.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setDurationTotal(@Nullable String DurationTotal) {
        this.mDurationTotal = DurationTotal;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observable fields registered there is no field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and zeroes them in one locked step, so a setter that runs during the pass
        // sets fresh bits that request another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long secondaryProgress = mSecondaryProgress;
        java.lang.String durationPlay = mDurationPlay;
        java.lang.Integer audioStateCode = mAudioStateCode;
        java.lang.String speedString = mSpeedString;
        java.lang.Long max = mMax;
        java.lang.Long progress = mProgress;
        java.lang.String stateTip = mStateTip;
        java.lang.String durationTotal = mDurationTotal;

        // bits above 0x200 mark intermediate expressions that need to be evaluated
        int tvStateVisibility = 0;
        int audioStateCodeInt = 0;
        boolean audioStateCodeIsDownloading = false;
        boolean audioStateCodeIsPlaying = false;
        boolean downloadPlayEnabled = false;
        android.graphics.drawable.Drawable seekBarProgressDrawable = null;

        if ((dirtyFlags & 0x205L) != 0) {
            // safeUnbox turns a null state code into 0, so a null code is treated exactly like
            // code 0.
            audioStateCodeInt = androidx.databinding.ViewDataBinding.safeUnbox(audioStateCode);
            if ((dirtyFlags & 0x204L) != 0) {
                // Picks the seek bar track drawable: codes above 3 use the f7f7f7 background and
                // others use the 848484 background.
                boolean audioStateCodeAboveThree = audioStateCodeInt > 3;
                audioStateCodeIsDownloading = audioStateCodeInt == 2;
                dirtyFlags |= audioStateCodeAboveThree ? 0x8000000L : 0x4000000L;
                if (audioStateCodeIsDownloading) {
                    dirtyFlags |= 0x20000000L | 0x200000000L;
                } else {
                    dirtyFlags |= 0x10000000L | 0x100000000L;
                }
                if ((dirtyFlags & 0x8000L) != 0) {
                    dirtyFlags |= audioStateCodeIsDownloading ? 0x2000000000L : 0x1000000000L;
                }
                seekBarProgressDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.seekBar.getContext(),
                        audioStateCodeAboveThree ? R.drawable.ic_cloud_seekbar_bg_f7f7f7 : R.drawable.ic_cloud_seekbar_bg_848484);
                // The download/play button is disabled only for codes 2, 6 and 0, which includes a
                // null code.
                downloadPlayEnabled = audioStateCodeInt != 2 && audioStateCodeInt != 6 && audioStateCodeInt != 0;
            }
            audioStateCodeIsPlaying = audioStateCodeInt == 4;
            // Bits 0x80000 and 0x40000 record whether the code is 4. The blocks below only compute
            // the code-5 check and the play/download drawable when it is not 4.
            dirtyFlags |= audioStateCodeIsPlaying ? 0x80000L : 0x40000L;
            if ((dirtyFlags & 0x204L) != 0) {
                dirtyFlags |= audioStateCodeIsPlaying ? 0x800000L : 0x400000L;
            }
        }

        int maxInt = 0;
        long maxLong = 0;
        if ((dirtyFlags & 0x220L) != 0) {
            maxLong = androidx.databinding.ViewDataBinding.safeUnbox(max);
            maxInt = (int) maxLong;
        }

        int progressInt = 0;
        if ((dirtyFlags & 0x240L) != 0) {
            progressInt = (int) androidx.databinding.ViewDataBinding.safeUnbox(progress);
        }

        boolean stateTipEmpty = false;
        // Runs when the secondary progress, state code, max or tip changed. Bit 0x8000 marks an
        // empty tip, which later makes the code choose between a derived downloading text and a
        // paused or error text.
        if ((dirtyFlags & 0x2a5L) != 0) {
            stateTipEmpty = android.text.TextUtils.isEmpty(stateTip);
            dirtyFlags |= stateTipEmpty ? 0x8000L : 0x4000L;
        }

        boolean playbackControlsEnabled = false;
        android.graphics.drawable.Drawable downloadPlayBackground = null;
        if ((dirtyFlags & 0x448000L) != 0) {
            // Unboxes again because this block can run on a tip-only change, where the block above
            // was skipped.
            audioStateCodeInt = androidx.databinding.ViewDataBinding.safeUnbox(audioStateCode);
            if ((dirtyFlags & 0x8000L) != 0) {
                audioStateCodeIsDownloading = audioStateCodeInt == 2;
                if ((dirtyFlags & 0x204L) != 0) {
                    if (audioStateCodeIsDownloading) {
                        dirtyFlags |= 0x20000000L | 0x200000000L;
                    } else {
                        dirtyFlags |= 0x10000000L | 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x8000L) != 0) {
                    dirtyFlags |= audioStateCodeIsDownloading ? 0x2000000000L : 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x440000L) != 0) {
                // When the code is not 4, controls are enabled only for code 5. Code 5 also gives
                // the button its play drawable, and any other code gives it the download selector.
                playbackControlsEnabled = audioStateCodeInt == 5;
                if ((dirtyFlags & 0x400000L) != 0) {
                    dirtyFlags |= playbackControlsEnabled ? 0x800000000L : 0x400000000L;
                    downloadPlayBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ibCloudDownloadPlay.getContext(),
                            playbackControlsEnabled ? R.drawable.ic_media_audio_play : R.drawable.ic_cloud_download_selector);
                }
            }
        }

        if ((dirtyFlags & 0x205L) != 0) {
            if (audioStateCodeIsPlaying) {
                // Combined with the code-5 check above, the back, forward, seek and speed controls
                // end up enabled for code 4 or 5 only. For example, code 3 leaves them disabled.
                playbackControlsEnabled = true;
            }
            dirtyFlags |= playbackControlsEnabled ? 0x20000L : 0x10000L;
        } else {
            playbackControlsEnabled = false;
        }

        if ((dirtyFlags & 0x204L) != 0) {
            if (audioStateCodeIsPlaying) {
                // Code 4 overrides the drawable chosen above with the pause drawable.
                downloadPlayBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ibCloudDownloadPlay.getContext(),
                        R.drawable.ic_media_audio_pause);
            }
        } else {
            downloadPlayBackground = null;
        }

        int secondaryProgressInt = 0;
        if ((dirtyFlags & 0x10000L) != 0) {
            // The unboxed secondary progress is only needed when controls are disabled, as marked
            // by bit 0x10000.
            secondaryProgressInt = (int) androidx.databinding.ViewDataBinding.safeUnbox(secondaryProgress);
        }

        boolean maxIsZero = false;
        if ((dirtyFlags & 0x2000000000L) != 0) {
            maxLong = androidx.databinding.ViewDataBinding.safeUnbox(max);
            // Bit 0x1000 is set only for a non-zero max, and only then is the percent below
            // computed. This keeps the division from ever running with a zero divisor.
            maxIsZero = maxLong == 0;
            dirtyFlags |= maxIsZero ? 0x2000L : 0x1000L;
        }

        boolean audioStateCodeIsPausedOrDownloading = false;
        int tvStateTextColor = 0;
        java.lang.String pausedOrErrorText = null;
        if ((dirtyFlags & 0x1110000000L) != 0) {
            // Reached only when the code is not 2. Code 3 picks the pause color and pause text;
            // any other code gets the error color, and the error text when the tip is empty.
            audioStateCodeIsPausedOrDownloading = audioStateCodeInt == 3;
            if ((dirtyFlags & 0x100000000L) != 0) {
                dirtyFlags |= audioStateCodeIsPausedOrDownloading ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0x1000000000L) != 0) {
                dirtyFlags |= audioStateCodeIsPausedOrDownloading ? 0x80000000L : 0x40000000L;
            }
            if ((dirtyFlags & 0x100000000L) != 0) {
                tvStateTextColor = getColorFromResource(this.tvState,
                        audioStateCodeIsPausedOrDownloading ? R.color.audio_play_card_state_pause : R.color.audio_play_card_state_error);
            }
            if ((dirtyFlags & 0x1000000000L) != 0) {
                if (audioStateCodeIsPausedOrDownloading) {
                    pausedOrErrorText = this.tvState.getResources().getString(R.string.audio_play_card_state_pause);
                } else {
                    pausedOrErrorText = this.tvState.getResources().getString(R.string.audio_play_card_state_error);
                }
            }
        }

        int secondaryProgressValue = 0;
        if ((dirtyFlags & 0x205L) != 0) {
            // The seek bar shows secondary progress only while controls are disabled. For example,
            // code 2 with secondary progress 40 shows 40, while code 4 shows 0.
            secondaryProgressValue = playbackControlsEnabled ? 0 : secondaryProgressInt;
        }

        if ((dirtyFlags & 0x204L) != 0) {
            if (audioStateCodeIsDownloading) {
                audioStateCodeIsPausedOrDownloading = true;
                // Code 2 gets its own downloading color and counts as visible, just like code 3.
                tvStateTextColor = getColorFromResource(this.tvState, R.color.audio_play_card_state_downloading);
            }
            dirtyFlags |= audioStateCodeIsPausedOrDownloading ? 0x2000000L : 0x1000000L;
        } else {
            tvStateTextColor = 0;
            audioStateCodeIsPausedOrDownloading = false;
        }

        int downloadPercent = 0;
        if ((dirtyFlags & 0x1000L) != 0) {
            // Multiplies before dividing so that integer math keeps precision. For example,
            // secondary progress 30 and max 120 give 3000 / 120 = 25.
            downloadPercent = (int) (androidx.databinding.ViewDataBinding.safeUnbox(secondaryProgress) * 100L / maxLong);
        }

        // Bit 0x1000000 means the code is neither 2 nor 3, so this is true only for code -1.
        boolean audioStateCodeIsNone = (dirtyFlags & 0x1000000L) != 0 && audioStateCodeInt == -1;

        java.lang.String downloadingText = null;
        if ((dirtyFlags & 0x2000000000L) != 0) {
            // The downloading string is filled with the percent, or with 0 when max is 0.
            downloadingText = this.tvState.getResources().getString(R.string.audio_play_card_state_downloading,
                    java.lang.Integer.valueOf(maxIsZero ? 0 : downloadPercent));
        }

        if ((dirtyFlags & 0x204L) != 0) {
            // The state view stays visible (0) only for codes 2, 3 and -1 and is set to GONE for
            // every other code.
            boolean tvStateVisible = audioStateCodeIsPausedOrDownloading || audioStateCodeIsNone;
            dirtyFlags |= tvStateVisible ? 0x800L : 0x400L;
            if (!tvStateVisible) {
                tvStateVisibility = android.view.View.GONE;
            }
        }

        java.lang.String stateText = null;
        if ((dirtyFlags & 0x8000L) != 0) {
            // Used only when the tip is empty: code 2 shows the downloading text and other codes
            // show the pause or error text.
            stateText = audioStateCodeIsDownloading ? downloadingText : pausedOrErrorText;
        }
        if ((dirtyFlags & 0x2a5L) != 0) {
            if (!stateTipEmpty) {
                // A non-empty tip takes priority over any derived state text.
                stateText = stateTip;
            }
        } else {
            stateText = null;
        }

        if ((dirtyFlags & 0x204L) != 0) {
            // All state-dependent view properties are written together, and only when the state
            // code changed or a full rebind is pending.
            this.ibBack15.setEnabled(playbackControlsEnabled);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ibCloudDownloadPlay, downloadPlayBackground);
            this.ibCloudDownloadPlay.setEnabled(downloadPlayEnabled);
            this.ibFront15.setEnabled(playbackControlsEnabled);
            this.seekBar.setEnabled(playbackControlsEnabled);
            this.seekBar.setProgressDrawable(seekBarProgressDrawable);
            this.tvSpeed.setEnabled(playbackControlsEnabled);
            this.tvState.setTextColor(tvStateTextColor);
            this.tvState.setVisibility(tvStateVisibility);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Listeners are attached only on a full rebind, so after the first pass they stay in
            // place without being set again.
            this.ibBack15.setOnClickListener(mCallback2);
            this.ibBack15.setOnLongClickListener(mCallback3);
            this.ibCloudDownloadPlay.setOnClickListener(mCallback1);
            this.ibFront15.setOnClickListener(mCallback4);
            this.ibFront15.setOnLongClickListener(mCallback5);
            this.ivTop.setOnClickListener(mCallback7);
            this.tvSpeed.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            // The long max is truncated to int, so values beyond the int range wrap.
            this.seekBar.setMax(maxInt);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progressInt);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            // Uses the same 0x205 mask as the value computed above, so a secondary progress change
            // alone also refreshes it.
            this.seekBar.setSecondaryProgress(secondaryProgressValue);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDurationPlay, durationPlay);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDurationTotal, durationTotal);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpeed, speedString);
        }
        if ((dirtyFlags & 0x2a5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvState, stateText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the listener field at tap time, so a listener set after the last binding
        // pass is still the one called. With no listener, the tap does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // panelClickListener
                com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener = mPanelClickListener;
                // audioStateCode
                java.lang.Integer audioStateCode = mAudioStateCode;
                // panelClickListener != null
                boolean panelClickListenerJavaLangObjectNull = false;



                panelClickListenerJavaLangObjectNull = (panelClickListener) != (null);
                if (panelClickListenerJavaLangObjectNull) {




                    // Passes the state code held at tap time, which may be null and may be newer
                    // than the last binding pass.
                    panelClickListener.onDownloadPlayClick(callbackArg_0, audioStateCode);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // panelClickListener
                com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener = mPanelClickListener;
                // panelClickListener != null
                boolean panelClickListenerJavaLangObjectNull = false;



                panelClickListenerJavaLangObjectNull = (panelClickListener) != (null);
                if (panelClickListenerJavaLangObjectNull) {




                    // The back-15 button is clickable even while disabled state would block it,
                    // since enabled state decides that; this only forwards the tap.
                    panelClickListener.onBack15Click(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // speedString
                java.lang.String speedString = mSpeedString;
                // panelClickListener
                com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener = mPanelClickListener;
                // panelClickListener != null
                boolean panelClickListenerJavaLangObjectNull = false;


                panelClickListenerJavaLangObjectNull = (panelClickListener) != (null);
                if (panelClickListenerJavaLangObjectNull) {




                    // Passes the speed text stored at tap time, not the text currently shown.
                    panelClickListener.onSpeedClick(callbackArg_0, speedString);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // panelClickListener
                com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener = mPanelClickListener;
                // panelClickListener != null
                boolean panelClickListenerJavaLangObjectNull = false;



                panelClickListenerJavaLangObjectNull = (panelClickListener) != (null);
                if (panelClickListenerJavaLangObjectNull) {




                    panelClickListener.onFront15Click(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // panelClickListener
                com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener = mPanelClickListener;
                // panelClickListener != null
                boolean panelClickListenerJavaLangObjectNull = false;



                panelClickListenerJavaLangObjectNull = (panelClickListener) != (null);
                if (panelClickListenerJavaLangObjectNull) {



                    // The top image forwards to scrollTop with the tapped view.
                    panelClickListener.scrollTop(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // panelClickListener
        com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener = mPanelClickListener;
        // panelClickListener != null
        boolean panelClickListenerJavaLangObjectNull = false;
        // panelClickListener.onBack15LongClick(callbackArg_0)
        boolean panelClickListenerOnBack15LongClickAndroidViewViewAgO0 = false;
        // panelClickListener
        com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener panelClickListener1 = mPanelClickListener;
        // panelClickListener != null
        boolean panelClickListenerJavaLangObjectNull1 = false;
        // panelClickListener.onFront15LongClick(callbackArg_0)
        boolean panelClickListenerOnFront15LongClickAndroidViewViewAgO2 = false;


        // Ids 3 and 5 return the listener's own result. Returning false means the long click was
        // not consumed, which is also what happens with no listener or an unknown id.
        switch(sourceId) {
            case 3: {


                panelClickListenerJavaLangObjectNull = (panelClickListener) != (null);
                if (panelClickListenerJavaLangObjectNull) {




                    panelClickListenerOnBack15LongClickAndroidViewViewAgO0 = panelClickListener.onBack15LongClick(callbackArg_0);
                }
                return panelClickListenerOnBack15LongClickAndroidViewViewAgO0;
            }
            case 5: {


                panelClickListenerJavaLangObjectNull1 = (panelClickListener1) != (null);
                if (panelClickListenerJavaLangObjectNull1) {




                    panelClickListenerOnFront15LongClickAndroidViewViewAgO2 = panelClickListener1.onFront15LongClick(callbackArg_0);
                }
                return panelClickListenerOnFront15LongClickAndroidViewViewAgO2;
            }
            default: {
            }
        }
        return false;
    }
}
