/*
 * Shows the add-device screen: two images pulse in turn in a looping animation while the fragment
 * is resumed, and a button passes clicks to a listener. The listener can arrive before the view
 * exists, when setClickListener stores it and initView attaches it, or afterwards, when
 * setClickListener attaches it directly. If no listener was set by onResume and the host is
 * MainActivity, that activity is used. The animation is built lazily after init, started in
 * onResume and cancelled in onPause, which stops its restart loop.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseFragment;
import com.iflytek.jzapp.main.MainActivity;

public class AddDeviceFragment extends BaseFragment {

    private static final String TAG = AddDeviceFragment.class.getSimpleName();
    private AnimatorSet mAnimatorSet;
    /**
     * Set by onAnimationCancel and cleared on each start; onAnimationEnd restarts the set only
     * while this is false.
     */
    private boolean isCancelAnimatorSet = false;
    private ImageView add_device_img_301;
    private ImageView add_device_img_302;
    private Button add_device_button;

    /**
     * Held per instance. newInstance clears it and initView sets it.
     * setClickListener reads it to decide whether the button already exists.
     */
    private boolean isInitView = false;

    /**
     * Kept so a listener given before the view exists is not lost; onResume takes null here to
     * mean no listener was supplied.
     */
    private View.OnClickListener mOnClickListener;


    @Override
    public int layoutId() {
        return R.layout.fragment_add_device;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        isInitView = true;
        // Drops any animator built for an earlier view, so getAnimatorSet targets the image views
        // found below.
        mAnimatorSet = null;
        add_device_img_301 = getView().findViewById(R.id.add_device_img_301);
        add_device_img_302 = getView().findViewById(R.id.add_device_img_302);
        add_device_button = getView().findViewById(R.id.add_device_button);
        Logger.d(TAG, "initView: " + mOnClickListener);
        // May still be null here; onResume or a later setClickListener attaches one.
        add_device_button.setOnClickListener(mOnClickListener);
    }

    /**
     * Built once per view and then reused. It needs the image views, so it must not run before initView.
     * Each image fades 0→1→1→0 and scales 0.9→1→1→0.9 over 2500 ms, one after the other, so a full
     * cycle lasts 5000 ms.
     */
    private AnimatorSet getAnimatorSet() {
        if (mAnimatorSet != null) {
            return mAnimatorSet;
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(add_device_img_301, "alpha", 0, 1, 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(add_device_img_301, "scaleX", 0.9f, 1f, 1f, 0.9f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(add_device_img_301, "scaleY", 0.9f, 1f, 1f, 0.9f);
        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(2500);
        set1.play(animator1).with(animator2).with(animator3);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(add_device_img_302, "alpha", 0, 1, 1, 0);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(add_device_img_302, "scaleX", 0.9f, 1f, 1f, 0.9f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(add_device_img_302, "scaleY", 0.9f, 1f, 1f, 0.9f);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(2500);
        set2.play(animator4).with(animator5).with(animator6);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(set1, set2);

        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isCancelAnimatorSet = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Loop the sequence until it is cancelled
                if (isCancelAnimatorSet) {
                    return;
                }
                // Restarting replays the full 5000 ms cycle, and onAnimationStart clears the flag
                // again.
                animation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.d(TAG, "onAnimationCancel");
                isCancelAnimatorSet = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return mAnimatorSet;
    }

    public static AddDeviceFragment newInstance() {
        AddDeviceFragment fragment = new AddDeviceFragment();
        fragment.isInitView = false;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume() called mOnClickListener:" + mOnClickListener);
        // Relies on init having run, since the animators need the image views set by initView.
        getAnimatorSet().start();
        // Falls back to the host activity only when no listener was given, so an explicit
        // setClickListener call wins.
        if (mOnClickListener == null) {
            if (getActivity() instanceof MainActivity) {
                mOnClickListener = (MainActivity) getActivity();
                add_device_button.setOnClickListener((MainActivity) getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() called");
        // cancel fires onAnimationCancel before onAnimationEnd, so the flag is set in time and the
        // loop stops.
        getAnimatorSet().cancel();
    }

    public void setClickListener(View.OnClickListener mOnClickListener) {
        Logger.d(TAG, "setClickListener: " + mOnClickListener);
        this.mOnClickListener = mOnClickListener;
        // Before initView the button field is still unset, so the listener is only stored and
        // initView attaches it.
        if (isInitView) {
            add_device_button.setOnClickListener(mOnClickListener);
        }
    }
}
