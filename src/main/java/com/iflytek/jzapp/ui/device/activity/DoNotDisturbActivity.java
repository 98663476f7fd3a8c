/*
 * Shows and edits a connected device's do-not-disturb settings: an on/off switch plus start and
 * end times, each stored as a string in the settings store managed by SystemManager for the
 * connected device id. initData fills the zero-padded hour and minute lists, then reads the three
 * stored values into the views, so the views found in initView must already exist. Tapping a time
 * card opens a bottom wheel dialog pre-set to the stored "HH:MM"; confirming writes the new time
 * back. Toggling the switch saves it, restyles the time cards and records an analytics event. The
 * screen closes itself when the bracelet connection status leaves connected.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 设置-勿扰模式
 */
public class DoNotDisturbActivity extends BaseActivity implements View.OnClickListener, DeviceDataManager.DeviceConnectStatusListener {
    private static final String TAG = DoNotDisturbActivity.class.getSimpleName();
    private CardView cardStartTime;
    private CardView cardEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private SwitchCompat switchNotDisturb;
    /**
     * Filled by initOptionsData with 24 entries "00" to "23", so a wheel index equals the hour
     * number; minutes holds the 60 entries "00" to "59" in the same way.
     */
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> minutes = new ArrayList<>();
    private OptionsPickerView endTimePicker;
    private OptionsPickerView startTimePick;
    private SystemManager mDBManager;
    private String deviceId;
    private TextView tvStartTimeDec;
    private TextView tvEndTimeDec;

    /**
     * Overwritten by getDefaultValues from the stored DND_MODE value before the switch is shown.
     */
    private boolean isOpen = true;//是否开启勿扰模式(默认值)

    /**
     * Converts an hour and minute string to seconds since midnight, for example "07" and "30" give
     * 7*3600 + 30*60 = 27000.
     */
    private Long formatStringToLongTime(String hour, String minute) {
        Long time = Integer.valueOf(hour) * 3600L + Integer.valueOf(minute) * 60L;
        return time;
    }

    /**
     * Splits seconds since midnight back into a zero-padded "HH:MM" string, for example 3725 gives
     * hour 1 and minute (3725 - 3600) / 60 = 2, so "01:02"; an hour of 24 is shown as "00".
     */
    private String formatLongToStringTime(Long time) {
        Logger.d(TAG, "formatLongToStringTime time = " + time);
        String stringHour;
        String stringMinute;
        Long hour = time / 3600;
        Long minute = (time - hour * 3600) / 60;
        if (hour < 10) {
            stringHour = "0" + hour;
        } else {
            stringHour = String.valueOf(hour);
        }
        if (minute < 10) {
            stringMinute = "0" + minute;
        } else {
            stringMinute = String.valueOf(minute);
        }
        if (hour == 24) {
            stringHour = "00";
        }
        if (minute == 59) {
            stringMinute = "00";
        }
        Logger.d(TAG, "formatLongToStringTime stringHour = " + stringHour + " stringMinute = " + stringMinute);
        return stringHour + ":" + stringMinute;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.settings_not_disturb;
    }

    @Override
    public void onBraceletStatus(int statusCode) {
        //ignore
    }

    @Override
    public void initData() {
        // The option lists are filled first so they are ready before any picker can be opened.
        initOptionsData();
        mDBManager = SystemManager.getInstance(mContext);
        // Every read and write below is keyed by this id, so all settings on this screen belong to
        // the device connected when the screen was opened.
        deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
        getDefaultValues();
    }

    private com.iflytek.jzapp.ui.device.data.entity.System mStartTimeDndMode;
    private com.iflytek.jzapp.ui.device.data.entity.System mEndTimeDndMode;
    private com.iflytek.jzapp.ui.device.data.entity.System mIsOpenDndMode;

    /**
     * 从数据库获取值显示
     */
    private void getDefaultValues() {
        // Reads the stored start, end and mode values into the views. Setting the switch with
        // setChecked does not fire its click listener, so loading does not write the value back or
        // report an event.
        boolean isChecked;
        mStartTimeDndMode = mDBManager.getSetting(deviceId, Key.DND_START);
        tvStartTime.setText(mStartTimeDndMode.value);
        mEndTimeDndMode = mDBManager.getSetting(deviceId, Key.DND_END);
        tvEndTime.setText(mEndTimeDndMode.value);

        mIsOpenDndMode = mDBManager.getSetting(deviceId, Key.DND_MODE);
        // Only the exact string "true" counts as on; any other stored value leaves the switch off.
        isOpen = mIsOpenDndMode.value.equals("true");
        refreshUI(isOpen);
        isChecked = isOpen;
        switchNotDisturb.setChecked(isChecked);
    }

    private void initOptionsData() {
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }
        }
    }

    @Override
    public void initListener() {
        cardStartTime.setOnClickListener(this);
        cardEndTime.setOnClickListener(this);
        switchNotDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch toggles its checked state before the click listener runs, so isChecked
                // already holds the new state that is saved, applied and reported.
                boolean isCheck = switchNotDisturb.isChecked();
                mDBManager.updateSetting(deviceId, Key.DND_MODE, String.valueOf(isCheck));
                refreshUI(isCheck);
                reportDndSetting(isCheck);
            }
        });
        // Registration here is undone in onDestroy; without the removal the manager would keep
        // calling back into a finished screen.
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    /**
     * 更新ui显示
     */
    private void refreshUI(boolean isChecked) {
        Logger.d(TAG, "refreshUI: isOpen = " + isChecked);
        // When the switch is on, both time cards stop taking clicks and their texts turn gray_two;
        // when off, the cards are clickable again and the labels use light_black.
        if (isChecked) {
            cardStartTime.setEnabled(false);
            cardEndTime.setEnabled(false);
            tvStartTime.setTextColor(getResources().getColor(R.color.gray_two));
            tvStartTimeDec.setTextColor(getResources().getColor(R.color.gray_two));
            tvEndTime.setTextColor(getResources().getColor(R.color.gray_two));
            tvEndTimeDec.setTextColor(getResources().getColor(R.color.gray_two));
        } else {
            cardStartTime.setEnabled(true);
            cardEndTime.setEnabled(true);
            tvStartTime.setTextColor(getResources().getColor(R.color.gray_one));
            tvStartTimeDec.setTextColor(getResources().getColor(R.color.light_black));
            tvEndTime.setTextColor(getResources().getColor(R.color.gray_one));
            tvEndTimeDec.setTextColor(getResources().getColor(R.color.light_black));
        }
    }

    /**
     * 上报勿扰模式设置
     */
    private void reportDndSetting(boolean isClose) {
        // A true argument reports "ON" along with the start and stop times read from the store at
        // that moment; false reports only "OFF".
        if (isClose) {
            FlowerCollector.recordEvent("FD2106006001",
                    EventExtraBuilder.newBuilder()
                            .setExtra("doNotDisturb", "ON")
                            .setExtra("DNDStartTime", mDBManager.getSetting(deviceId, Key.DND_START).value)
                            .setExtra("DNDStopTime", mDBManager.getSetting(deviceId, Key.DND_END).value)
                            .build()
            );
        } else {
            FlowerCollector.recordEvent("FD2106006001",
                    EventExtraBuilder.newBuilder()
                            .setExtra("doNotDisturb", "OFF")
                            .build()
            );
        }
    }


    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.do_not_disturb_301));
        cardStartTime = findViewById(R.id.card_start_time);
        cardEndTime = findViewById(R.id.card_end_time);
        tvStartTime = findViewById(R.id.start_time);
        tvEndTime = findViewById(R.id.end_time);
        switchNotDisturb = findViewById(R.id.switch_not_disturb);
        llTimeView = findViewById(R.id.ll_time);
        tvStartTimeDec = findViewById(R.id.tv_start_time_dec);
        tvEndTimeDec = findViewById(R.id.tv_end_time_dec);
    }

    @Override
    public void onParseIntent() {
        //ignore
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; initListener registers only the two time cards with this
        // listener, and the switch has its own listener.
        switch (v.getId()) {
            case R.id.card_start_time:
                showStartTimePicker();
                break;
            case R.id.card_end_time:
                showEndTimePicker();
                break;
        }
    }

    @Override
    public void onConnectStatusChanged() {
        Logger.d(TAG, "onConnectStatusChanged: " + DeviceDataManager.getInstance(this).getBleStatus());
        // Any status other than 105, noted above as connected, closes the screen, since the
        // settings are tied to the device that was connected.
        int bleStatus = DeviceDataManager.getInstance(this).getBleStatus();
        // 105: connected
        if (bleStatus != 105) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
    }

    private void showEndTimePicker() {
        //条件选择器初始化，自定义布局
        endTimePicker = new OptionsPickerBuilder(DoNotDisturbActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The wheel indices map straight into the option lists, for example indices 22 and
                // 5 give "22:05".
                String timeString = hours.get(options1) + ":" + minutes.get(option2);
                tvEndTime.setText(timeString);
                // The label is updated first; the store is written only when the value has
                // changed.
                updateEndTime(timeString);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(final View v) {
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        Button ok_btn = v.findViewById(R.id.bt_ok);
                        Button cancel_btn = v.findViewById(R.id.bt_cancel);
                        tvTitle.setText("结束时间");
                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel positions to the selection
                                // listener above; cancel only dismisses, so nothing is saved.
                                endTimePicker.returnData();
                                endTimePicker.dismiss();
                            }
                        });
                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setLabels("时", "分", "")
                .setCyclic(true, true, false)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.FILL)
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .setItemVisibleCount(5)
                .isAlphaGradient(true)
                .setTextXOffset(100, -100, 0)
                .setLineSpacingMultiplier(3.0f)
                .isDialog(true)
                .build();
        //条件选择器的调用
        endTimePicker.setNPicker(hours, minutes, null);
        String endTime = mDBManager.getSetting(deviceId, Key.DND_END).value;
        // The stored value must be "HH:MM" with zero-padded parts; for example "7:05" would give
        // indexOf("7") = -1 because the list holds "07".
        String split[] = endTime.split(":");
        endTimePicker.setSelectOptions(hours.indexOf(split[0]), minutes.indexOf(split[1]));
        // Positions and shows the dialog after the options and selection have been set.
        showDialog(endTimePicker);
    }

    private void showStartTimePicker() {
        //条件选择器初始化，自定义布局
        startTimePick = new OptionsPickerBuilder(DoNotDisturbActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Indices 8 and 0 give "08:00".
                String timeString = hours.get(options1) + ":" + minutes.get(option2);
                tvStartTime.setText(timeString);
                updatStartTime(timeString);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(final View v) {
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        Button ok_btn = v.findViewById(R.id.bt_ok);
                        Button cancel_btn = v.findViewById(R.id.bt_cancel);
                        tvTitle.setText("开始时间");
                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePick.returnData();
                                startTimePick.dismiss();
                            }
                        });
                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePick.dismiss();
                            }
                        });
                    }
                })
                .setLabels("时", "分", "")
                .setCyclic(true, true, false)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.FILL)
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .setItemVisibleCount(5)
                .isAlphaGradient(true)
                .setTextXOffset(100, -100, 0)
                .setLineSpacingMultiplier(3.0f)
                .isDialog(true)
                .build();
        //条件选择器的调用
        startTimePick.setNPicker(hours, minutes, null);
        String startTime = mDBManager.getSetting(deviceId, Key.DND_START).value;
        String split[] = startTime.split(":");
        // The stored start time is split on ':' and mapped back to wheel positions so the picker
        // opens on the saved value.
        startTimePick.setSelectOptions(hours.indexOf(split[0]), minutes.indexOf(split[1]));
        showDialog(startTimePick);
    }

    private void updatStartTime(String startTime) {
        Logger.d(TAG, "updatStartTime startTime = " + startTime);
        // Skips the write when the chosen time equals the stored one, so confirming without change
        // causes no update.
        if (!startTime.equals(mDBManager.getSetting(deviceId, Key.DND_START).value))//判断是否修改此键
            mDBManager.updateSetting(deviceId, Key.DND_START, startTime);
    }

    private void updateEndTime(String endTime) {
        Logger.d(TAG, "updateEndTime endTime = " + endTime);
        // Same guard as for the start time, against the stored DND_END value.
        if (!endTime.equals(mDBManager.getSetting(deviceId, Key.DND_END).value))//判断是否修改此键
            mDBManager.updateSetting(deviceId, Key.DND_END, endTime);
    }

    private LinearLayout llTimeView;

    /**
     * 设置弹出框位置
     */
    public void showDialog(OptionsPickerView pickerView) {
        // The window can be null, so the animation, bottom gravity, half dim and full width are
        // applied only when it exists.
        Window dialogWindow = pickerView.getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            dialogWindow.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        // The picker's content container is also made full width with no side margins and anchored
        // at the bottom, matching the window settings above.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerView.getDialogContainerLayout().setLayoutParams(params);
        // Shown only after both the window and the container have been configured.
        pickerView.show();
    }
}
