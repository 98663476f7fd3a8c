/*
 * Builds a panel with an audio playback bar (play button, seek bar, time labels) and a text-format
 * toolbar, and forwards user taps to two listener interfaces that the host sets. Taps and seek-bar
 * drags go to AudioPlayClickCallback. Bold, italic, underline, strike, mark and image taps go to
 * AudioEditClickCallback and, only when that callback is set, are also reported through
 * Dot.getInstance(). The host updates the display through setAudioStateCode, the duration and
 * progress setters, and initState. The two arrow buttons run animator, which swaps between the
 * clEdit toolbar and the clAudio bar.
 */
package com.iflytek.jzapp.cloud.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.databinding.ViewCloudEditBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端音频播放编辑View
 */
public class CloudEditView extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned in init, which all four constructors call, so the other methods use it without a
     * null check.
     */
    private ViewCloudEditBinding binding;

    public CloudEditView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CloudEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloudEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CloudEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_cloud_edit, this, true);
        initView();
        initListener();
    }

    private void initView() {
        ;
    }

    private void initListener() {
        //拦截根布局点击，不作处理
        binding.getRoot().setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        //播放进度handle回调
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only user drags are forwarded. Progress set through setProgress arrives with
            // fromUser false and is not echoed back to the callback.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && audioPlayClickCallback != null) {
                    audioPlayClickCallback.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBar != null) {
                    // While the thumb is held, the track switches to the bold drawable.
                    // onStopTrackingTouch restores the normal one, so the two must stay paired.
                    seekBar.setProgressDrawable(CloudEditView.this.getContext().getDrawable(R.drawable.ic_cloud_seekbar_bg_bold));
                }
                if (audioPlayClickCallback != null) {
                    audioPlayClickCallback.onStartTrackingTouch(seekBar);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar != null) {
                    seekBar.setProgressDrawable(CloudEditView.this.getContext().getDrawable(R.drawable.ic_cloud_seekbar_bg_f7f7f7));
                }
                if (audioPlayClickCallback != null) {
                    audioPlayClickCallback.onStopTrackingTouch(seekBar);
                }
            }
        });
        // These views share this class's onClick, which dispatches on view id. clEdit has no case
        // there, so its taps fall to the default branch and are only consumed.
        binding.clEdit.setOnClickListener(this);
        binding.ivEditArrow.setOnClickListener(this);
        binding.ivAudioArrow.setOnClickListener(this);
        //遮罩点击，不作处理
        binding.view.setOnClickListener(new OnClickListener() {
                                    public void onClick(View view) {

                                    }
                                }
        );
        binding.ivPlay.setOnClickListener(this);
        binding.ibImg.setOnClickListener(this);
        // Each format button calls its callback first and then reports its checked state, read at
        // that moment, to Dot as "1" or "0". With no AudioEditClickCallback set, neither step
        // happens.
        binding.ibBold.setOnClickListener(new OnClickListener() {
                                  public void onClick(View view) {
                                      if (audioEditClickCallback != null) {
                                          audioEditClickCallback.clickBold();
                                          Dot.getInstance().boldText((binding.ibBold.isChecked() ? "1" : "0"));
                                      }
                                  }
                              }
        );
        binding.ibI.setOnClickListener(new OnClickListener() {
                               public void onClick(View view) {
                                   if (audioEditClickCallback != null) {
                                       audioEditClickCallback.clickI();
                                       Dot.getInstance().italicText((binding.ibI.isChecked() ? "1" : "0"));
                                   }
                               }
                           }
        );
        binding.ibUnderline.setOnClickListener(new OnClickListener() {
                                       public void onClick(View view) {
                                           if (audioEditClickCallback != null) {
                                               audioEditClickCallback.clickU();
                                               Dot.getInstance().underlineText((binding.ibUnderline.isChecked() ? "1" : "0"));
                                           }
                                       }
                                   }
        );
        binding.ibS.setOnClickListener(new OnClickListener() {
                               public void onClick(View view) {
                                   if (audioEditClickCallback != null) {
                                       audioEditClickCallback.clickS();
                                       Dot.getInstance().strikeText((binding.ibS.isChecked() ? "1" : "0"));
                                   }
                               }
                           }
        );
        binding.ibMark.setOnClickListener(new OnClickListener() {
                                  public void onClick(View view) {
                                      if (audioEditClickCallback != null) {
                                          audioEditClickCallback.clickSign();
                                          Dot.getInstance().signText((binding.ibMark.isChecked() ? "1" : "0"));
                                      }
                                  }
                              }
        );
    }


    @Override
    public void onClick(View view) {
        // Only ivPlay and ibImg depend on a callback. The two arrows always animate and report to
        // Dot, whether or not any callback is set.
        switch (view.getId()) {
            case R.id.iv_play:
                if (audioPlayClickCallback != null) {
                    audioPlayClickCallback.play();
                }
                break;
            case R.id.iv_audio_arrow:
                animator(true);
                Dot.getInstance().packUpAudioPlay();
                break;
            case R.id.iv_edit_arrow:
                animator(false);
                Dot.getInstance().openAudioPlay();
                break;
            case R.id.ib_img:
                if (audioEditClickCallback != null) {
                    audioEditClickCallback.clickImg();
                    Dot.getInstance().insertImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs parallel 500 ms animations on clEdit, with the pivot at its right edge so scaleX grows
     * or shrinks from that side. For true, clEdit is made VISIBLE when the scale starts and goes
     * from scaleX 0 and alpha 0.5 up to 1, while clAudio fades to alpha 0 in 200 ms. For false,
     * clEdit shrinks and fades to 0 and is set GONE only when the scale ends, while clAudio fades
     * back in. clAudio's visibility is never changed, only its alpha.
     */
    private void animator(boolean fullScreen) {
        binding.clEdit.setPivotX(binding.clEdit.getWidth());
        if (fullScreen) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.clEdit, "scaleX", 0, 1).setDuration(500);
            scaleX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.clEdit.setVisibility(VISIBLE);
                }
            });
            scaleX.start();
            ObjectAnimator.ofFloat(binding.clEdit, "alpha", 0.5f, 1).setDuration(500).start();
            ObjectAnimator.ofFloat(binding.clAudio, "alpha", 1, 0).setDuration(200).start();
        } else {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.clEdit, "scaleX", 1, 0).setDuration(500);
            scaleX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.clEdit.setVisibility(GONE);
                }
            });
            scaleX.start();
            ObjectAnimator.ofFloat(binding.clEdit, "alpha", 1, 0).setDuration(500).start();
            ObjectAnimator alphaFloat = ObjectAnimator.ofFloat(binding.clAudio, "alpha", 0, 1).setDuration(500);
            alphaFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.clAudio.setAlpha(0);
                }
            });
            alphaFloat.start();
        }
    }

    /**
     * 隐藏音频播放工具
     */
    public void hideAudioPlay() {
        // Only these two views are changed. Everything else keeps its visibility.
        binding.ivPlay.setVisibility(GONE);
        binding.clEditLeft.setVisibility(GONE);
    }

    public void setAudioStateCode(int stateCode) {
        // Only stateCode 4 shows the pause icon; every other code shows play. Enabled state is set
        // separately on the next line, so 4 gives an enabled pause button while 6 gives a disabled
        // play button.
        binding.ivPlay.setImageResource(stateCode == 4 ? R.drawable.ic_cloud_edit_pause : R.drawable.ic_cloud_edit_play);
        //状态为0、2、6时禁用播放按钮
        binding.ivPlay.setEnabled(!(stateCode == 2 || stateCode == 6 || stateCode == 0));
    }

    /**
     * 设置播放进度时长
     */
    public void setDurationPlay(String duration) {
        // The string is shown as given, so the caller does any time formatting.
        binding.tvProgress.setText(duration);
    }

    public void setDurationTotal(String duration) {
        binding.tvDuration.setText(duration);
    }

    public void setMaxProgress(long max) {
        // The long is cast to int, so values past Integer.MAX_VALUE wrap. setProgress feeds the
        // same bar and must use the same unit.
        binding.seekBar.setMax((int) max);
    }

    public void setProgress(long progress) {
        binding.seekBar.setProgress((int) progress);
    }

    /**
     * 初始化按钮选中状态
     */
    public void initState(String changeLabels) {
        // A null or empty string returns early and leaves every button's checked state as it is.
        if (TextUtils.isEmpty(changeLabels)) {
            return;
        }
        try {
            // Parsing happens before any setChecked, so malformed JSON throws here, is printed,
            // and changes nothing. Once parsed, missing keys count as false, and any non-empty
            // background string checks ibMark. For example, {"bold":true} checks ibBold and
            // unchecks the other four.
            JSONObject jsonObject = new JSONObject(changeLabels);
            boolean bold = jsonObject.optBoolean("bold", false);
            boolean italic = jsonObject.optBoolean("italic", false);
            boolean underline = jsonObject.optBoolean("underline", false);
            boolean strike = jsonObject.optBoolean("strike", false);
            String background = jsonObject.optString("background", "");
            binding.ibBold.setChecked(bold);
            binding.ibI.setChecked(italic);
            binding.ibUnderline.setChecked(underline);
            binding.ibS.setChecked(strike);
            binding.ibMark.setChecked(!TextUtils.isEmpty(background));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three seek methods mirror SeekBar.OnSeekBarChangeListener and receive the panel's
     * SeekBar. onProgressChanged is called only for user changes.
     */
    public interface AudioPlayClickCallback {
        void play();

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * The panel only reports the tap; applying the format or inserting the image is left to the
     * implementer.
     */
    public interface AudioEditClickCallback {
        void clickBold();

        void clickI();

        void clickU();

        void clickS();

        void clickSign();

        void clickImg();
    }

    /**
     * Both stay null until their setters run. Every call site checks for null, so until then the
     * callback part of each tap is skipped.
     */
    private AudioPlayClickCallback audioPlayClickCallback;
    private AudioEditClickCallback audioEditClickCallback;

    public void setAudioPlayClickCallback(AudioPlayClickCallback audioPlayClickCallback) {
        this.audioPlayClickCallback = audioPlayClickCallback;
    }

    public void setAudioEditClickCallback(AudioEditClickCallback audioEditClickCallback) {
        this.audioEditClickCallback = audioEditClickCallback;
    }
}
