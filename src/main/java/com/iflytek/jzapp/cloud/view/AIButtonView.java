/*
 * Shows three tappable areas (left, centre, right) whose enabled state comes from the status data
 * given to refreshAiButtion, and forwards taps to an ItemClick listener. refreshAiButtion stores
 * the data status, process and state and sets the right label. It then either disables every area
 * or hands over to refreshEditAndArrange, which applies the arrange code to the centre area and
 * the regularity code to the left and right areas. The left and centre listeners read their icon's
 * enabled flag and the stored state, then either toast the state's message or call the listener.
 * Every area starts disabled until state arrives.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;

public class AIButtonView extends FrameLayout {
    private ConstraintLayout ll_left;
    private LinearLayout ll_center;
    private LinearLayout ll_right;
    private ImageView iv_spart_ai_new;  //Spark AI新功能的红点提示

    private ImageView iv_left;
    private TextView tv_left;
    private ImageView iv_center;
    private TextView tv_center;
    private ImageView iv_right;
    private TextView tv_right;

    /**
     * Last status passed to refreshAiButtion; it picks the right label and is handed back
     * unchanged through clickRight.
     */
    private int mDataStatus;
    private CloudDetailData.ProcessDTO mProcess;
    /**
     * Null until refreshAiButtion runs; every reader null-checks it and falls back to an empty
     * message or a false result.
     */
    private CloudDetailData.StateDTO mState;//规整和编辑可点状态

    public AIButtonView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AIButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AIButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }


    /**
     * Inflation must come first because initView looks up children of the inflated layout, and
     * initListener uses the fields initView fills.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ai_button, this, true);
        initView();
        initdata();
        initListener();
    }

    private void initdata() {
    }

    private void initListener() {
        ll_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container can stay enabled while the icon is disabled (a non-zero code with
                // a message), so a tap on a blocked left area still reaches here and toasts the
                // regularity message instead of calling xinghuoClick.
                boolean enabled = getIvLeft().isEnabled();
                if (!enabled) {
                    String message = "";
                    if (mState != null && mState.getRegularity() != null) {
                        message = mState.getRegularity().getMessage();
                    }
                    MessageToast.showToast(message);
                } else {
                    if (itemClick != null) {
                        itemClick.xinghuoClick();
                    }

                }
            }
        });

        ll_center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑按钮可点击状态判断
                boolean enabled = getIvCenter().isEnabled();
                // Same pattern as the left area, but gated on the arrange state and calling
                // arrangeClick.
                if (!enabled) {
                    String message = "";
                    if (mState != null && mState.getArrange() != null) {
                        message = mState.getArrange().getMessage();
                    }
                    MessageToast.showToast(message);
                } else {
                    if (itemClick != null) {
                        itemClick.arrangeClick();
                    }

                }
            }
        });

        ll_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right area ignores the enabled flags and blocks on any non-empty regularity
                // message. For example, code 0 with a non-empty message still shows the toast
                // rather than calling clickRight.
                String message = "";
                if (mState != null && mState.getRegularity() != null) {
                    message = mState.getRegularity().getMessage();
                }

                if (!TextUtils.isEmpty(message)) {
                    MessageToast.showToast(message);
                } else if (itemClick != null) {
                    // Disabling every area first means a disabled ll_right receives no further
                    // clicks, so clickRight cannot fire twice before refreshAiButtion runs again.
                    loadForResult();
                    itemClick.clickRight(getDataStatus());
                }
            }
        });
    }

    private void initView() {
        ll_left = findViewById(R.id.ll_left);
        iv_left = findViewById(R.id.iv_left);
        tv_left = findViewById(R.id.tv_left);

        ll_center = findViewById(R.id.ll_center);
        iv_center = findViewById(R.id.iv_center);
        tv_center = findViewById(R.id.tv_center);

        ll_right = findViewById(R.id.ll_right);
        iv_right = findViewById(R.id.iv_right);
        tv_right = findViewById(R.id.tv_right);


        iv_spart_ai_new = findViewById(R.id.iv_spart_ai_new);
        // All nine views start disabled, so no area reacts to taps before refreshAiButtion
        // supplies state.
        ll_left.setEnabled(false);
        iv_left.setEnabled(false);
        tv_left.setEnabled(false);

        ll_center.setEnabled(false);
        iv_center.setEnabled(false);
        tv_center.setEnabled(false);

        ll_right.setEnabled(false);
        iv_right.setEnabled(false);
        tv_right.setEnabled(false);

    }

    /**
     * Disables every area and tells the listener through editenablefalse; only refreshAiButtion
     * turns the areas back on.
     */
    private void loadForResult() {
        ll_left.setEnabled(false);
        iv_left.setEnabled(false);
        tv_left.setEnabled(false);

        ll_center.setEnabled(false);
        iv_center.setEnabled(false);
        tv_center.setEnabled(false);

        ll_right.setEnabled(false);
        iv_right.setEnabled(false);
        tv_right.setEnabled(false);
        if (itemClick != null) {
            itemClick.editenablefalse();
        }
    }

    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Each callback is invoked only when a listener is set; clickRight receives the status stored
     * by refreshAiButtion.
     */
    public interface ItemClick {
        void clickRight(int mDataStatus);

        void editenablefalse();

        void arrangeClick();

        void xinghuoClick();

        void itemClick(int position);

    }

    /**
     * Code 0 enables container, icon and label. Any other code disables icon and label and keeps
     * the container enabled only when a message exists, so the tap still arrives and can be
     * toasted. Example: regularity code 1 with message "busy" leaves ll_left clickable but iv_left
     * disabled, so a left tap shows "busy". A null state or sub-object leaves that group's flags
     * unchanged.
     */
    private void refreshEditAndArrange() {
        if (mState != null) {
            CloudDetailData.StateDTO.ArrangeDTO arrange = mState.getArrange();
            if (arrange != null) {
                int code = arrange.getCode();
                String message = arrange.getMessage();
                if (code == 0) {
                    //操作成功
                    ll_center.setEnabled(true);
                    iv_center.setEnabled(true);
                    tv_center.setEnabled(true);
                } else {
                    //操作失败
                    iv_center.setEnabled(false);
                    tv_center.setEnabled(false);
                    if (!TextUtils.isEmpty(message)) {
                        ll_center.setEnabled(true);
                    } else {
                        ll_center.setEnabled(false);
                    }
                }
            }

            // Regularity drives the left and right areas together.
            CloudDetailData.StateDTO.RegularityDTO regularity = mState.getRegularity();
            if (regularity != null) {
                int code = regularity.getCode();
                String message = regularity.getMessage();
                if (code == 0) {
                    //操作成功
                    ll_left.setEnabled(true);
                    iv_left.setEnabled(true);
                    tv_left.setEnabled(true);

                    ll_right.setEnabled(true);
                    iv_right.setEnabled(true);
                    tv_right.setEnabled(true);
                } else {
                    //操作失败
                    iv_left.setEnabled(false);
                    tv_left.setEnabled(false);

                    iv_right.setEnabled(false);
                    tv_right.setEnabled(false);
                    if (!TextUtils.isEmpty(message)) {
                        ll_left.setEnabled(true);
                        ll_right.setEnabled(true);
                    } else {
                        ll_left.setEnabled(false);
                        ll_right.setEnabled(false);
                    }
                }
            }
        }
    }

    //星火按钮可点状态
    public boolean getIvLeftEnable() {
        // Reads only the stored state, not the views, so it can return true while refreshAiButtion
        // has disabled everything for a "success" or "process" regularity.
        if (mState != null) {
            CloudDetailData.StateDTO.RegularityDTO regularity = mState.getRegularity();
            if (regularity != null) {
                if (regularity.getCode() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * process must be non-null because its regularity string is read unconditionally; state may be
     * null.
     */
    public void refreshAiButtion(int dataStatus, CloudDetailData.ProcessDTO process, CloudDetailData.StateDTO state) {
        mDataStatus = dataStatus;
        mProcess = process;
        mState = state;
        String regularity = process.getRegularity();
        // A status of 0 sets the s_look_originnal text on the right label, and any other value
        // sets s_look_regularity.
        if (dataStatus == 0) {
            tv_right.setText(R.string.s_look_originnal);
        } else {
            tv_right.setText(R.string.s_look_regularity);
        }
        // "success" or "process" disables every area and calls editenablefalse, ignoring the codes
        // in state. Any other value, including null, goes through refreshEditAndArrange.
        if (TextUtils.equals("success", regularity) ||
                TextUtils.equals("process", regularity)) {
            //规整状态为 success 或 process 时全部按钮不可点
            ll_left.setEnabled(false);
            iv_left.setEnabled(false);
            tv_left.setEnabled(false);

            ll_center.setEnabled(false);
            iv_center.setEnabled(false);
            tv_center.setEnabled(false);

            ll_right.setEnabled(false);
            iv_right.setEnabled(false);
            tv_right.setEnabled(false);
            if (itemClick != null) {
                itemClick.editenablefalse();
            }
        } else {
            refreshEditAndArrange();
        }
    }

    private int getDataStatus() {
        return mDataStatus;
    }

    private ImageView getIvCenter() {
        return iv_center;
    }

    private ImageView getIvLeft() {
        return iv_left;
    }

    /**
     * INVISIBLE keeps the areas' space in the layout and leaves their enabled flags untouched.
     */
    public void setUiVisible(boolean visible) {
        if (visible){
            ll_left.setVisibility(View.VISIBLE);
            ll_center.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
        }else {
            ll_left.setVisibility(View.INVISIBLE);
            ll_center.setVisibility(View.INVISIBLE);
            ll_right.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 启动星火按钮红点提示
     */
    public void showSpartAiNew(boolean isShow){
        // GONE also removes the dot from layout when hidden.
        if (isShow){
            iv_spart_ai_new.setVisibility(View.VISIBLE);
        }else {
            iv_spart_ai_new.setVisibility(View.GONE);
        }
    }
}
