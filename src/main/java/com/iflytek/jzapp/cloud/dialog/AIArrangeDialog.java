/*
 * Shows a bottom sheet with three AI switches (speaker role, spoken-text regularity and voice
 * filter), built from a StateDTO and page id that setSwithButton places in the arguments before
 * the sheet is shown. bindView reads that state once and picks each toggle icon from its status
 * and code. It greys out and disables any row whose DTO is missing or whose code is non-zero, and
 * shows a tip view that toasts the DTO's message. A tap on an enabled toggle checks the network,
 * flips the status (1 becomes 0, anything else becomes 1), reports the new value through
 * SwitchChange and closes the sheet. Turning regularity off goes through a confirmation tip first.
 * mState is never updated, so the caller must apply the change.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.ui.dialog.CommonTipContentCenterDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipDialog;
import com.iflytek.jzapp.ui.dialog.PtBaseDialog;

public class AIArrangeDialog extends PtBaseDialog {

    private ImageView iv_speak_people;

    private ImageView iv_voice_filter;

    private ImageView iv_spoken_regular;

    private ImageView iv_speak_peple_hardware;

    private ImageView iv_speak_peple_bt;

    private ImageView iv_spoken_regular_bt;

    private ImageView iv_voice_filter_bt;

    private ImageView iv_text_regular_spark_ai;

    private TextView tv_speak_people;

    private TextView tv_spoken_regular;

    private TextView tv_voice_filter;

    /**
     * Tip views for the three rows; they start GONE and only the set*Enable methods show them,
     * when a row is unusable.
     */
    private TextView cons_speak;
    private TextView cons_spoken;
    private TextView cons_voice;
    private TextView tv_close;

    /**
     * Id passed in with the state; its only use is as a field of the speaker-tip analytics event.
     */
    private String mId;

    /**
     * Switch state read from the arguments in bindView, where status 1 means on and code 0 means
     * the switch may be changed; null when no "state" parcel was supplied.
     */
    private CloudDetailData.StateDTO mState;
    @Override
    public void bindView(View view) {
        iv_speak_people=view.findViewById(R.id.iv_speak_people);
        iv_voice_filter=view.findViewById(R.id.iv_voice_filter);
        iv_spoken_regular=view.findViewById(R.id.iv_spoken_regular);
        iv_speak_peple_hardware=view.findViewById(R.id.iv_speak_peple_hardware);
        iv_speak_peple_bt=view.findViewById(R.id.iv_speak_peple_bt);
        iv_spoken_regular_bt=view.findViewById(R.id.iv_spoken_regular_bt);
        iv_voice_filter_bt=view.findViewById(R.id.iv_voice_filter_bt);
        iv_text_regular_spark_ai=view.findViewById(R.id.iv_text_regular_spark_ai);
        tv_speak_people=view.findViewById(R.id.tv_speak_people);
        tv_spoken_regular=view.findViewById(R.id.tv_spoken_regular);
        tv_voice_filter=view.findViewById(R.id.tv_voice_filter);

        cons_speak=view.findViewById(R.id.tv_speak);
        cons_spoken=view.findViewById(R.id.tv_spoken);
        cons_voice=view.findViewById(R.id.tv_voice);
        // Hidden up front so that no row shows a tip when the arguments bundle is absent.
        cons_speak.setVisibility(View.GONE);
        cons_spoken.setVisibility(View.GONE);
        cons_voice.setVisibility(View.GONE);
        tv_close = view.findViewById(R.id.tv_close);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mState=bundle.getParcelable("state");
            mId=bundle.getString("id");
            CloudDetailData.StateDTO.RoleDTO role = mState != null ? mState.getRole() : null;
            // Row rules: status 1 with code 0 gives the active on icon, status 1 with any other
            // code gives the dimmed on icon, and any other status gives the off icon; the row is
            // usable only when code is 0. For example, status 1 with code 2 gives the dimmed on
            // icon and a disabled row.
            if(role !=null){
                int code = role.getCode();
                if(role.getStatus()==1){//说话人识别状态已打开，code 为 0 时可选
                    if(code==0){
                        iv_speak_peple_bt.setImageResource(R.drawable.ic_ai_arrange_open);
                    }else {
                        iv_speak_peple_bt.setImageResource(R.drawable.ic_ai_arrange_open_enable_false);
                    }
                }else {
                    iv_speak_peple_bt.setImageResource(R.drawable.ic_ai_arrange_close);
                }
                setSpeakPeopleEnable(code==0);
            }else {
                setSpeakPeopleEnable(false);
            }

            // Same rules as the role row; the spark-AI badge also follows the on icon (active for
            // code 0, dimmed otherwise) and is not touched here when status is not 1.
            CloudDetailData.StateDTO.RegularityDTO regularity = mState != null ? mState.getRegularity() : null;
            if(regularity !=null){
                int code = regularity.getCode();
                if(regularity.getStatus()==1){
                    if(code==0){
                        iv_spoken_regular_bt.setImageResource(R.drawable.ic_ai_arrange_open);
                        iv_text_regular_spark_ai.setImageResource(R.drawable.ic_ai_arrange_text_regular_spark_ai_enable_true);
                    }else {
                        iv_spoken_regular_bt.setImageResource(R.drawable.ic_ai_arrange_open_enable_false);
                        iv_text_regular_spark_ai.setImageResource(R.drawable.ic_ai_arrange_text_regular_spark_ai_enable_false);
                    }
                }else {
                    iv_spoken_regular_bt.setImageResource(R.drawable.ic_ai_arrange_close);
                }
                setSpokenRegularEnable(code==0);
            }else {
                setSpokenRegularEnable(false);
            }

            CloudDetailData.StateDTO.VoiceDTO voice = mState != null ? mState.getVoice() : null;
            if(voice !=null){
                int code = voice.getCode();
                if(voice.getStatus()==1){
                    if(code==0){
                        iv_voice_filter_bt.setImageResource(R.drawable.ic_ai_arrange_open);
                    }else {
                        iv_voice_filter_bt.setImageResource(R.drawable.ic_ai_arrange_open_enable_false);
                    }
                }else {
                    iv_voice_filter_bt.setImageResource(R.drawable.ic_ai_arrange_close);
                }
                setVoiceFilterEnable(code==0);
            }else {
                setVoiceFilterEnable(false);
            }

        }


        iv_speak_peple_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An offline tap only shows a toast; the icon and the reported state stay
                // unchanged.
                if (!NetWorkUtils.isNetWorking()) {
                    MessageToast.showToast("当前网络不佳，请检查您的网络设置");
                    return;
                }
                // The value sent is the requested new status: currently on (1) asks for 0,
                // anything else asks for 1. The icon changes before the callback runs, and the
                // sheet closes right after, so nothing waits for the caller's result.
                int state=0;
                if (mState.getRole().getStatus() == 1) {
                    state=0;
                }else {
                    state=1;
                }
                iv_speak_peple_bt.setImageResource(state==1?R.drawable.ic_ai_arrange_open:R.drawable.ic_ai_arrange_close);
                if (switchChange != null) {
                    switchChange.speak(state);
                }
                dismiss();
            }
        });
        iv_spoken_regular_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetWorkUtils.isNetWorking()) {
                    MessageToast.showToast("当前网络不佳，请检查您的网络设置");
                    return;
                }
                int state=0;
                if (mState.getRegularity().getStatus() == 1) {
                    state=0;
                }else {
                    state=1;
                }
                iv_spoken_regular_bt.setImageResource(state==1?R.drawable.ic_ai_arrange_open:R.drawable.ic_ai_arrange_close);
                // Turning regularity off (state 0) waits for a confirmation tip, whose button
                // sends the callback and closes this sheet; turning it on is reported at once.
                if (state == 0) {
                   showRegularityCloseDialog(state);
                }else{
                    if (switchChange != null) {
                        switchChange.spoken(state);
                    }
                    dismiss();
                }

            }
        });
        iv_voice_filter_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetWorkUtils.isNetWorking()) {
                    MessageToast.showToast("当前网络不佳，请检查您的网络设置");
                    return;
                }
                int state=0;
                if (mState.getVoice().getStatus() == 1) {
                    state=0;
                }else {
                    state=1;
                }
                iv_voice_filter_bt.setImageResource(state==1?R.drawable.ic_ai_arrange_open:R.drawable.ic_ai_arrange_close);
                if(switchChange != null){
                    switchChange.voicd(state);
                }
                dismiss();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        // Background dim level, also copied into the window params in getDialogSizeWithLocation.
        return 0.5F;
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ai_arrange;
    }

    @Override
    public void getDialogSizeWithLocation() {
        // Docks the sheet at the bottom of the screen, full width, with its height taken from the
        // content.
        final int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Styles the speaker row as usable (dark text, normal icons, tip hidden) or unusable (grey
     * text, "unable" icons, tip shown), and enables or disables its toggle to match.
     */
    public void setSpeakPeopleEnable(boolean enable) {
        if (enable) {
            tv_speak_people.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            iv_speak_people.setImageResource(R.drawable.ic_ai_arrange_speak_peple);
            iv_speak_peple_hardware.setImageResource(R.drawable.ic_ai_arrange_speak_peple_hardware);
            cons_speak.setVisibility(View.GONE);
        } else {
            tv_speak_people.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            iv_speak_people.setImageResource(R.drawable.ic_ai_arrange_speak_peple_unable);
            iv_speak_peple_hardware.setImageResource(R.drawable.ic_ai_arrange_speak_peple_hardware_unable);

            cons_speak.setVisibility(View.VISIBLE);

            // Tapping the tip of an unusable speaker row logs an analytics event with the page id
            // and the role's message, then shows that message as a toast; nothing happens if
            // mState is null.
            cons_speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mState !=null){
                        Dot.getInstance().speakerSwich("android",mId, mState.getRole().getMessage());
                        MessageToast.showToast(mState.getRole().getMessage());
                    }
                }
            });
        }
        // A disabled toggle ignores taps, so the click handler runs only for rows whose code is 0.
        iv_speak_peple_bt.setEnabled(enable);
    }

    /**
     * Same styling as the speaker row, except that the row icon stays the normal one in both
     * cases; when the row is unusable, the spark-AI badge is forced to its dimmed image.
     */
    private void setSpokenRegularEnable(boolean enable) {
        if (enable) {
            tv_spoken_regular.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            iv_spoken_regular.setImageResource(R.drawable.ic_ai_arrange_spoken_regular);
            cons_spoken.setVisibility(View.GONE);
        } else {
            tv_spoken_regular.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            iv_spoken_regular.setImageResource(R.drawable.ic_ai_arrange_spoken_regular);
            iv_text_regular_spark_ai.setImageResource(R.drawable.ic_ai_arrange_text_regular_spark_ai_enable_false);
            cons_spoken.setVisibility(View.VISIBLE);

            // Shows the regularity message; unlike the speaker tip, it sends no analytics event.
            cons_spoken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mState !=null){
                        MessageToast.showToast(mState.getRegularity().getMessage());
                    }
                }
            });
        }
        iv_spoken_regular_bt.setEnabled(enable);
    }

    /**
     * Voice-filter counterpart of setSpeakPeopleEnable, with its own "unable" icon and message
     * toast and no analytics event.
     */
    private void setVoiceFilterEnable(boolean enable) {
        if (enable) {
            tv_voice_filter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            iv_voice_filter.setImageResource(R.drawable.ic_ai_arrange_voice_filter);
            cons_voice.setVisibility(View.GONE);
        } else {
            tv_voice_filter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            iv_voice_filter.setImageResource(R.drawable.ic_ai_arrange_voice_filter_unable);
            cons_voice.setVisibility(View.VISIBLE);
            cons_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mState !=null){
                        MessageToast.showToast(mState.getVoice().getMessage());
                    }
                }
            });
        }
        iv_voice_filter_bt.setEnabled(enable);
    }

    /**
     * Called only with state 0, from the regularity toggle. The tip's button repeats the icon
     * update, reports the change and closes this sheet; the tip is shown on the child fragment
     * manager, so it is managed as a child of this sheet.
     */
    private void showRegularityCloseDialog(int state) {
        CommonTipContentCenterDialog contentCenterDialog = new CommonTipContentCenterDialog();
        contentCenterDialog.setText("关闭「语篇规整」后的文本仅支持预览，无法编辑", "知道了");
        contentCenterDialog.setOnButtonListener(new CommonTipDialog.OnButtonListener() {
            @Override
            public void onClick() {
                iv_spoken_regular_bt.setImageResource(state==1?R.drawable.ic_ai_arrange_open:R.drawable.ic_ai_arrange_close);
                if (switchChange != null) {
                    switchChange.spoken(state);
                }
                dismiss();
            }
        });
        contentCenterDialog.show(getChildFragmentManager());
    }

    public void setSwithButton(int s1,int s2,int s3){
        Bundle bundle=new Bundle();
        bundle.putInt("speak",s1);
        bundle.putInt("spoken",s2);
        bundle.putInt("voice",s3);
        setArguments(bundle);
    }
    /**
     * Must be called before the sheet is shown, because bindView reads the "state" parcel and the
     * "id" string from these arguments; each call replaces the whole arguments bundle.
     */
    public void setSwithButton(CloudDetailData.StateDTO stateDTO,String id) {
        Bundle bundle=new Bundle();
        bundle.putParcelable("state",stateDTO);
        bundle.putString("id", id);
        setArguments(bundle);
    }

    /**
     * Receiver for toggle results; when it is null, taps still update the icon and dismiss the
     * sheet.
     */
    private SwitchChange switchChange;
    public void setSwitchChange(SwitchChange switchChange) {
        this.switchChange = switchChange;
    }

    /**
     * Each method receives the requested new status for its row, 1 to turn on and 0 to turn off:
     * speak for the speaker role, spoken for regularity and voicd for the voice filter.
     */
    public interface SwitchChange{
         void speak(int s1);
         void spoken(int s2);
         void voicd(int s3);
    }
}
