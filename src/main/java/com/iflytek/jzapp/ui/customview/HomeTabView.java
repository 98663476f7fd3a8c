/*
 * Bottom tab item combining an icon, a label, an optional Lottie animation and a red new-message
 * dot. setData fills in the icon and text and, when an animation name is given, builds a
 * LottieAnimationView and places it in the animation container. setSelect marks the icon and label
 * selected and plays the animation, or clears the selection and rewinds the animation to its
 * start. setAnimProgress lets a caller drive the animation directly, and isSelected records the
 * last value passed to setSelect.
 */
package com.iflytek.jzapp.ui.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUtil;
import com.iflytek.jzapp.R;

public class HomeTabView extends RelativeLayout {

    /**
     * 图片
     */
    private ImageView ivTabImg;
    /**
     * 文本
     */
    private TextView tvTabText;
    /**
     * 底部动画的容器layout
     */
    private LinearLayout llAnimLayout;
    /**
     * Null until setData receives a non-empty animation name; every method that touches it checks
     * for null first.
     */
    private LottieAnimationView ivTabAnim;
    private boolean isSelected;
    /**
     * 底部图标，出现红色圆点
     */
    private View tabNewMsgTips;
    private String anim;
    private String animFolder;

    /**
     * The shorter constructors chain into the three-argument one, so init runs exactly once.
     */
    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_tab, this);
        ivTabImg = findViewById(R.id.ivTabImg);
        tvTabText = findViewById(R.id.tvTabText);
        llAnimLayout = findViewById(R.id.ll_anim_layout);
        tabNewMsgTips = findViewById(R.id.view_home_tab_new_msg_tips);

        isSelected = false;
    }

    /**
     * Selected state is passed to both the icon and the label. Deselecting cancels the animation
     * and moves it back to frame 0 and progress 0, so the next selection plays from the start.
     */
    public void setSelect(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            ivTabImg.setSelected(true);
            tvTabText.setSelected(true);
            if (ivTabAnim != null) {
                ivTabAnim.playAnimation();
            }
        } else {
            ivTabImg.setSelected(false);
            tvTabText.setSelected(false);
            if (ivTabAnim != null) {
                ivTabAnim.cancelAnimation();
                ivTabAnim.setFrame(0);
                ivTabAnim.setProgress(0);
            }
        }
    }

    public boolean getSelected() {
        return isSelected;
    }

    public String getText() {
        return tvTabText.getText().toString();
    }

    /**
     * iconNormal is a drawable resource. With an empty animaPath no animation view is created and
     * any earlier one stays in place. Otherwise the container's previous children are removed
     * before the new view is added, so it holds at most one.
     */
    public void setData(@DrawableRes int iconNormal, String text, String imageFolderPath, String animaPath) {

        anim = animaPath;
        animFolder = imageFolderPath;

        tvTabText.setText(text);
        ivTabImg.setImageResource(iconNormal);
        if (!TextUtils.isEmpty(animaPath)) {
            ivTabAnim = getAnimView(imageFolderPath, animaPath);
            ivTabAnim.setFrame(Integer.MIN_VALUE);
            ivTabAnim.setProgress(0);
            llAnimLayout.removeAllViews();
            llAnimLayout.addView(ivTabAnim);
        }
    }

    public void showNewMessageFlag(boolean showFlag) {
        tabNewMsgTips.setVisibility(showFlag ? VISIBLE : GONE);
    }

    /**
     * Detaches the animation view, removes its listeners and drops the reference; after that,
     * setSelect and setAnimProgress skip animation work.
     */
    private void destroyAnim() {
        if (ivTabAnim != null && llAnimLayout != null) {
            llAnimLayout.removeAllViews();
            ivTabAnim.setVisibility(GONE);
            ivTabAnim.removeAllAnimatorListeners();
            ivTabAnim.clearAnimation();
            ivTabAnim = null;
        }
    }

    /**
     * 创建底部动画view
     */
    public LottieAnimationView getAnimView(String imageAssetsFolder, String animationName) {

        // Each animation view is a fixed 23 dp square, converted to pixels for the current
        // display.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(this.getContext(), 23), DeviceUtil.dip2px(this.getContext(), 23));

        LottieAnimationView lottieAnimationView = new LottieAnimationView(this.getContext());
        lottieAnimationView.setImageAssetsFolder(imageAssetsFolder);
        lottieAnimationView.setAnimation(animationName);
        lottieAnimationView.setLayoutParams(layoutParams);

        return lottieAnimationView;
    }

    /**
     * 设置动画进度
     */
    public void setAnimProgress(float updateProgress) {

        // Progress is passed unchanged to Lottie, where 0 is the start and 1 the end; it is
        // ignored when no animation was set.
        if (null != ivTabAnim) {
            ivTabAnim.setProgress(updateProgress);
        }
    }
}
