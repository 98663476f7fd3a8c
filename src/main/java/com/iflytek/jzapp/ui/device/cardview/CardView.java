/*
 * Base card for the device home page. The two-argument constructor inflates the subclass layout
 * into this frame and looks up the shared title, right-tip and content views. It then calls the
 * subclass hooks initCardView, initCardData and initCardListener, in that order. A tap on the card
 * goes through onClick, which passes it to onCardViewClick only when a device is listed and an
 * activation setting exists for it. Clicks on the right-hand title area reach clickRightTipsText,
 * and helpers set the title, tip text, content and a centred custom toast.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.HomePageUICallBack;

/**
 * 设备首页的可拓展性卡片
 */
public abstract class CardView extends FrameLayout implements HomePageUICallBack, View.OnClickListener {
    public View mRoot;
    public Context mContext;
    public TextView tvTitle;
    public ImageView imageTitle;
    private RelativeLayout rlTitleRight;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    private TextView tvContent;
    /**
     * Shared by every setTvRightText overload. It checks for the id of the right-hand title
     * container, so only that view triggers clickRightTipsText, which does nothing unless a
     * subclass overrides it.
     */
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_title_right) {
                clickRightTipsText();
            }
        }
    };

    public CardView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and builds the card, so layout inflation runs here,
     * inside the subclass's super call.
     */
    public CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Runs before the subclass constructor body and its field initializers. A subclass field
     * assigned in initCardView must therefore have no initializer of its own, or that initializer
     * overwrites the value afterwards.
     */
    private void init() {
        // Inflating with this as root attaches the layout to the card, and the returned view is
        // the card itself, so the lookups below search the inflated children.
        mRoot = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        tvTitle = mRoot.findViewById(R.id.title);
        imageTitle = mRoot.findViewById(R.id.title_image);
        rlTitleRight = mRoot.findViewById(R.id.rl_title_right);
        tvRightText = mRoot.findViewById(R.id.right_text);
        tvContent = mRoot.findViewById(R.id.card_content);
        ivRightIcon = mRoot.findViewById(R.id.right_icon);
        // Because the hooks run in this order, initCardData and initCardListener can use views
        // found in initCardView.
        initCardView();
        initCardData();
        initCardListener();
    }

    /**
     * The layout is expected to contain the title, title_image, rl_title_right, right_text,
     * card_content and right_icon ids that init looks up.
     */
    public abstract int getLayoutId();

    public abstract void initCardView();

    public abstract void initCardData();

    public abstract void initCardListener();

    /**
     * 卡片点击
     */
    public abstract void onCardViewClick(View view);

    @Override
    public void refresh() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Click gate for the whole card. With no devices listed, or no activation setting stored for
     * the connected device id, the tap is dropped without feedback. Otherwise onCardViewClick
     * receives it; any stored activation value passes here, and subclasses inspect the value
     * itself.
     */
    @Override
    public void onClick(View v) {
        //判断是否有连接设备
        if (DeviceManager.getInstance(mContext).getDevices().size() > 0) {
            String deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
            //判断手环激活状态---暂未激活手环不能操作
            com.iflytek.jzapp.ui.device.data.entity.System activeState = SystemManager.getInstance(mContext).getSetting(deviceId, Key.DEVICE_ACTIVE_STATE);
            if (activeState != null) {
                onCardViewClick(v);
            }
        }
    }

    /**
     * 设置卡片标题
     */
    public void setImageTitle(int resourceId, int title) {
        // Both arguments are resource ids: title is a string resource passed to setText(int), and
        // resourceId is a drawable.
        tvTitle.setText(title);
        imageTitle.setImageResource(resourceId);
    }

    /**
     * 设置标题的文字
     */
    public void setTvRightText(String content, boolean isClick) {
        // Shows the right-hand area and always wires the tip listener; isClick only toggles the
        // arrow icon, not whether the area is clickable.
        rlTitleRight.setVisibility(View.VISIBLE);
        tvRightText.setText(content);
        rlTitleRight.setOnClickListener(mRightListener);
        ivRightIcon.setVisibility(isClick ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题的文字颜色
     */
    public void setTvRightText(String content, boolean isClick, Integer textColor) {
        rlTitleRight.setVisibility(View.VISIBLE);
        tvRightText.setText(content);
        // textColor is a color resource id resolved through the resources, not a packed ARGB
        // value.
        tvRightText.setTextColor(mContext.getResources().getColor(textColor));
        rlTitleRight.setOnClickListener(mRightListener);
        ivRightIcon.setVisibility(isClick ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题的文字颜色
     */
    public void setTvRightText(SpannableString spannableString, @Nullable Integer textColor, boolean isClick, boolean isItemClick) {
        rlTitleRight.setVisibility(View.VISIBLE);
        // A null color falls back to the color_3AA5F0 resource.
        tvRightText.setTextColor(mContext.getResources().
                getColor(textColor == null ? R.color.color_3AA5F0 : textColor));
        tvRightText.setText(spannableString);
        ivRightIcon.setVisibility(isClick ? View.VISIBLE : View.GONE);
        // Unlike the other overloads, here isItemClick decides clickability: false clears the
        // listener, so the area ignores taps even when the icon is shown.
        rlTitleRight.setOnClickListener(isItemClick ? mRightListener : null);
    }

    /***
     * 显示标题最右侧的功能
     * @param isShow  true显示,false隐藏
     */
    public void showTitleRight(boolean isShow) {
        rlTitleRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击右侧的TIPS文字
     */
    public void clickRightTipsText() {
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    public void showToast(int stringId) {
        // Builds a toast from the toast_tip layout at 80% opacity, centred on screen, showing the
        // given string resource for the short duration.
        Toast toast = new Toast(mContext);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.toast_tip, null);
        TextView tvToast = layout.findViewById(R.id.toast_message);
        tvToast.setText(stringId);
        layout.setAlpha(0.8f);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);//显示自定义布局
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
