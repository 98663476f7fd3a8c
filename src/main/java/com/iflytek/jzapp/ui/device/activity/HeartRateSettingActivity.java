/*
 * Shows and edits the connected device's heart-rate settings: a 24-hour monitor switch, a
 * resting-rate warning with upper and lower limits, and an active-rate warning with an upper
 * limit. initData loads stored values through SystemManager, keyed by the connected device id,
 * writes defaults back when a key is missing, and pushes the values into switches and text views,
 * so it relies on initView having found those views. Toggling a switch or confirming a wheel
 * picker updates the fields, the screen and the store together, and records a FlowerCollector
 * event. A shared-preferences flag, set when the user confirms a picker, stops the active upper
 * limit from being derived from age.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;
import com.iflytek.jzapp.ui.device.view.EasySwitchButton;

import java.util.ArrayList;

public class HeartRateSettingActivity extends BaseActivity implements EasySwitchButton.OnOpenedListener, View.OnClickListener {
    private String TAG = HeartRateSettingActivity.class.getName();
    private EasySwitchButton mHeartRateSettingMonitorSc;
    private EasySwitchButton mQuietHeartRateWarningSc;
    private EasySwitchButton mSportHeartRateWarningSc;
    private RelativeLayout mQuietHeartRateMaxSettingRl;
    private RelativeLayout mQuietHeartRateMinSettingRl;
    private RelativeLayout mSportHeartRateMaxSettingRl;
    private TextView mQuietHeartRateMaxValueTv;
    private TextView mQuietHeartRateMinValueTv;
    private TextView mSportHeartRateMaxValueTv;
    /**
     * Fallback limits in beats per minute, used only until initDefaultValues replaces them with
     * stored or default values.
     */
    private int quietMaxValue = 110;
    private int quietMinValue = 50;
    private int sportMaxValue = 180;
    public static final int IS_24_HOURS_MONITOR = 0;
    /**
     * Picker type codes: 1 is the resting upper limit, 2 (QUIET_WARNING_SETTING + 1, equal to
     * SPORT_WARNING_SETTING) is the resting lower limit, and 3 (SPORT_WARNING_SETTING + 1) is the
     * active upper limit.
     */
    public static final int QUIET_WARNING_SETTING = 1;
    public static final int SPORT_WARNING_SETTING = 2;

    /**
     * The three switch states, persisted together as one "monitor,resting,active" string under
     * HEART_RATE_SWITCH.
     */
    private boolean is24HoursChecked = false;
    private boolean isQuietScChecked = true;
    private boolean isSportScChecked = true;
    /**
     * The most recently built picker; the OK and Cancel handlers act on this field, not on a
     * local.
     */
    private OptionsPickerView mScreenTimePick;
    private SystemManager mDBManager;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_heart_rate_setting;
    }

    @Override
    public void initData() {
        mDBManager = SystemManager.getInstance(getApplicationContext());
        initDefaultValues();
    }

    @Override
    public void initListener() {
        mHeartRateSettingMonitorSc.setOnCheckChangedListener(this);
        mQuietHeartRateWarningSc.setOnCheckChangedListener(this);
        mSportHeartRateWarningSc.setOnCheckChangedListener(this);
        mQuietHeartRateMaxSettingRl.setOnClickListener(this);
        mQuietHeartRateMinSettingRl.setOnClickListener(this);
        mSportHeartRateMaxSettingRl.setOnClickListener(this);
    }

    @Override
    public void onParseIntent() {
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.title_heart_rate_setting));
        mHeartRateSettingMonitorSc = (EasySwitchButton) findViewById(R.id.heart_rate_setting_monitor);
        mQuietHeartRateWarningSc = (EasySwitchButton) findViewById(R.id.quiet_heart_rate_warning);
        mSportHeartRateWarningSc = (EasySwitchButton) findViewById(R.id.sport_heart_rate_warning);
        mQuietHeartRateMaxSettingRl = (RelativeLayout) findViewById(R.id.quiet_heart_rate_max_setting);
        mQuietHeartRateMinSettingRl = (RelativeLayout) findViewById(R.id.quiet_heart_rate_mix_setting);
        mSportHeartRateMaxSettingRl = (RelativeLayout) findViewById(R.id.sport_heart_rate_max_setting);
        mQuietHeartRateMaxValueTv = findViewById(R.id.quiet_heart_rate_max_value);
        mQuietHeartRateMinValueTv = findViewById(R.id.quiet_heart_rate_mix_value);
        mSportHeartRateMaxValueTv = findViewById(R.id.sport_heart_rate_max_value);
    }

    /**
     * Returns the stored value split on commas, or null when nothing is stored for the connected
     * device; unlike getSettingsValue, it writes no default.
     */
    private String[] getSettingsChecked(Key key) {
        String[] temp = null;
        com.iflytek.jzapp.ui.device.data.entity.System setting = mDBManager.getSetting(DeviceManager.getInstance(mContext).getConnectedDevice(), key);
        if (setting != null) {
            Logger.d(TAG, "value = " + setting.value);
            temp = setting.value.split(",");
        }
        return temp;
    }

    /**
     * On a miss, the given default is persisted under the key, so later reads return it even if
     * the default's inputs change.
     */
    private String getSettingsValue(Key key, String value) {
        com.iflytek.jzapp.ui.device.data.entity.System setting = mDBManager.getSetting(DeviceManager.getInstance(mContext).getConnectedDevice(), key);
        if (setting != null) {
            return setting.value;
        } else {
            updateHeartRateWarningValueToDB(DeviceManager.getInstance(mContext).getConnectedDevice(), key, value);
            return value;
        }
    }

    private void initDefaultValues() {
        // A stored entry must hold three comma-separated booleans; if none exists, the fields keep
        // their defaults and no switch or row is updated.
        String[] temp = getSettingsChecked(Key.HEART_RATE_SWITCH);
        if (temp != null) {
            is24HoursChecked = Boolean.parseBoolean(temp[0]);
            mHeartRateSettingMonitorSc.setStatus(is24HoursChecked);
            isQuietScChecked = Boolean.parseBoolean(temp[1]);
            mQuietHeartRateWarningSc.setStatus(isQuietScChecked);
            updateSettingRlVisible(isQuietScChecked, QUIET_WARNING_SETTING);
            isSportScChecked = Boolean.parseBoolean(temp[2]);
            mSportHeartRateWarningSc.setStatus(isSportScChecked);
            updateSettingRlVisible(isSportScChecked, SPORT_WARNING_SETTING);
        }

        // Stored as "min,max"; on first run "50,110" is written and parsed into min 50 and max
        // 110.
        String[] quietHeartRateWarningSetting = getSettingsValue(Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE, "50,110").split(",");
        quietMinValue = Integer.parseInt(quietHeartRateWarningSetting[0]);
        quietMaxValue = Integer.parseInt(quietHeartRateWarningSetting[1]);
        mQuietHeartRateMaxValueTv.setText(quietMaxValue + "次/分钟");
        mQuietHeartRateMinValueTv.setText(quietMinValue + "次/分钟");
        /**
         * 运动心率上限值用户第一次设置后不在智能计算
         */
        SharedPreferences mSharedPreferences = getSharedPreferences("heart_rate_settings", Context.MODE_PRIVATE);
        boolean isSportValueChangeByUser = mSharedPreferences.getBoolean("is_sport_value_changed_by_user", false);
        // Stays false until OK is pressed on any of the three pickers.
        if (!isSportValueChangeByUser) {
            /**
             * 默认运动心率上限值算法如下:
             * 推荐运动心率上限值=220-年龄
             */
            String age = UserInfoCache.getInstance().getUser().getAge();
            Logger.d(TAG, "initDefaultValues: age = " + age);
            if (!TextUtils.isEmpty(age)) {
                /**
                 * 兼容后台接口错误，拿出来的是数字类型。。。
                 */
                long l_age = Long.parseLong(age.replace("岁", ""));
                // A magnitude above 1000 is treated as a birthday value and converted to an age
                // through getAgeByBirthday.
                if (l_age > 1000 || l_age < -1000) {  // 认为是新数据
                    l_age = TimeFormatUtils.getAgeByBirthday(l_age);
                }
                Logger.d(TAG, "initDefaultValues: l_age = " + l_age);
                // For age 30 the default is 220 - 30 = 190; it applies only when no active limit
                // is stored yet, otherwise the stored value wins.
                sportMaxValue = Integer.parseInt(getSettingsValue(Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, String.valueOf(220 - l_age)));
            } else {
                sportMaxValue = Integer.parseInt(getSettingsValue(Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, "180"));
            }
        } else {
            sportMaxValue = Integer.parseInt(getSettingsValue(Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE, "180"));
        }
        mSportHeartRateMaxValueTv.setText(sportMaxValue + "次/分钟");
    }

    @Override
    public void onChecked(View view, boolean offOn) {
        Logger.d(TAG, "onChecked: " + offOn);
        switch (view.getId()) {
            case R.id.heart_rate_setting_monitor:
                is24HoursChecked = offOn;
                reportHeartRateMonitorSetting(offOn);
                break;
            case R.id.quiet_heart_rate_warning:
                isQuietScChecked = offOn;
                updateSettingRlVisible(offOn, QUIET_WARNING_SETTING);
                reportRestingHrWarningSetting(offOn);
                break;
            case R.id.sport_heart_rate_warning:
                isSportScChecked = offOn;
                updateSettingRlVisible(offOn, SPORT_WARNING_SETTING);
                reportActiveHrWarningSetting(offOn);
                break;
        }
        // For example, monitor off with both warnings on is stored as "false,true,true".
        updateHeartRateWarningValueToDB(DeviceManager.getInstance(mContext).getConnectedDevice(),
                Key.HEART_RATE_SWITCH,
                is24HoursChecked + "," + isQuietScChecked + "," + isSportScChecked);
    }

    private void reportActiveHrWarningSetting(boolean isOpen) {
        FlowerCollector.recordEvent("FD2106011004", isOpen ? EventExtraBuilder.newBuilder()
                .setExtra("activeHeartrate", "ON")
                .build() : EventExtraBuilder.newBuilder()
                .setExtra("activeHeartrate", "OFF")
                .build());
    }

    private void reportRestingHrWarningSetting(boolean isOpen) {
        FlowerCollector.recordEvent("FD2106011003", isOpen ? EventExtraBuilder.newBuilder()
                .setExtra("restingHeartrate", "ON")
                .build() : EventExtraBuilder.newBuilder()
                .setExtra("restingHeartrate", "OFF")
                .build());
    }

    private void reportHeartRateMonitorSetting(boolean isOpen) {
        FlowerCollector.recordEvent("FD2106011001", isOpen ? EventExtraBuilder.newBuilder()
                .setExtra("heartrateMonitor", "ON")
                .build() : EventExtraBuilder.newBuilder()
                .setExtra("heartrateMonitor", "OFF")
                .build());
    }

    /**
     * Sends one event per picker type code with the chosen rate as a decimal string; any other
     * code sends nothing.
     */
    private void reportHeartRateThresholdSetting(int updateWhat, int newValue) {
        switch (updateWhat) {
            case QUIET_WARNING_SETTING:
                FlowerCollector.recordEvent("FD2106011005", EventExtraBuilder.newBuilder()
                        .setExtra("maxRestingHR", String.format("%d", newValue))
                        .build());
                break;
            // Code 2, the resting lower limit.
            case QUIET_WARNING_SETTING + 1:
                FlowerCollector.recordEvent("FD2106011006", EventExtraBuilder.newBuilder()
                        .setExtra("minRestingHR", String.format("%d", newValue))
                        .build());
                break;
            case SPORT_WARNING_SETTING + 1:
                FlowerCollector.recordEvent("FD2106011007", EventExtraBuilder.newBuilder()
                        .setExtra("maxActiveHR", String.format("%d", newValue))
                        .build());
                break;
        }
    }

    /**
     * Pins the picker dialog to the bottom of the screen at full width with a half dim behind it,
     * then shows it.
     */
    private void showOptionPicker(OptionsPickerView screenTimePick) {
        Window window = screenTimePick.getDialog().getWindow();
        if (window != null) {
            //设置进入退出动画
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            //设置显示在底部
            window.setGravity(Gravity.BOTTOM);
            //设置昏暗度为0.5
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // Gives the dialog's content container full width at the bottom, so the panel spans the
        // screen with no side margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = 0;
        lp.rightMargin = 0;

        screenTimePick.getDialogContainerLayout().setLayoutParams(lp);
        screenTimePick.show();
    }

    /**
     * The single write path for every heart-rate setting, always keyed by the device id passed in.
     */
    private void updateHeartRateWarningValueToDB(String deviceId, Key key, String value) {
        Logger.d(TAG, "updateHeartRateWarningValueToDB: id = " + deviceId + ";key == " + key + ";setting = " + value);
        mDBManager.updateSetting(deviceId, key, value);
    }

    @Override
    public void onClick(View v) {
        // If the clicked view matches no case, the title stays empty, so getPickView returns null
        // and no picker appears.
        int type = -1;
        String title = "";
        String[] contents = null;
        switch (v.getId()) {
            case R.id.quiet_heart_rate_max_setting:
                title = getResources().getString(R.string.quiet_heart_rate_max);
                contents = getResources().getStringArray(R.array.quiet_heart_rate_max);
                type = QUIET_WARNING_SETTING;
                break;
            case R.id.quiet_heart_rate_mix_setting:
                title = getResources().getString(R.string.quiet_heart_rate_mix);
                contents = getResources().getStringArray(R.array.quiet_heart_rate_mix);
                // Code 2, which getPickView and updateHeartRateWarningValueToUI handle as
                // QUIET_WARNING_SETTING + 1, the resting lower limit.
                type = SPORT_WARNING_SETTING;
                break;
            case R.id.sport_heart_rate_max_setting:
                title = getResources().getString(R.string.sport_heart_rate_max);
                // 121 options covering 100 to 220: i = 0 gives "100" and i = 120 gives "220".
                contents = new String[121];
                for (int i = 0; i <= 120; i++) {
                    contents[i] = String.valueOf(i + 100);
                }
                type = SPORT_WARNING_SETTING + 1;
                break;
        }
        /**
         * 弹出滚轮选择器
         */
        OptionsPickerView pickView = getPickView(type, title, contents);
        if (pickView != null) {
            showOptionPicker(pickView);
        }
    }

    /**
     * Only shows or hides the limit rows; switch states and stored values are left unchanged.
     */
    private void updateSettingRlVisible(boolean offOn, int whichRl) {
        switch (whichRl) {
            case QUIET_WARNING_SETTING:
                mQuietHeartRateMaxSettingRl.setVisibility(offOn ? View.VISIBLE : View.GONE);
                mQuietHeartRateMinSettingRl.setVisibility(offOn ? View.VISIBLE : View.GONE);
                break;
            case SPORT_WARNING_SETTING:
                mSportHeartRateMaxSettingRl.setVisibility(offOn ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Parses the option strings to integers, finds the current value's position to preselect it,
     * and builds a dialog picker whose select callback saves the chosen value for this type.
     */
    private OptionsPickerView getPickView(int type, String title, String[] contents) {
        if ("".equals(title) || contents == null) {
            return null;
        }
        ArrayList<Integer> heartRateValueList = new ArrayList<>();
        int index = -1;
        // Every option string must be an integer, or parseInt throws before the picker is built.
        for (int i = 0; i < contents.length; i++) {
            heartRateValueList.add(Integer.parseInt(contents[i]));
        }
        switch (type) {
            case QUIET_WARNING_SETTING + 1:
                // indexOf returns -1 when the current value is not among the options, and that -1
                // is passed to setSelectOptions.
                index = heartRateValueList.indexOf(quietMinValue);
                break;
            case QUIET_WARNING_SETTING:
                index = heartRateValueList.indexOf(quietMaxValue);
                break;
            case SPORT_WARNING_SETTING + 1:
                index = heartRateValueList.indexOf(sportMaxValue);
                break;
        }
        Logger.d(TAG, "index = " + index);

        mScreenTimePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //选中回调函数
                updateHeartRateWarningValueToUI(type, options1, heartRateValueList);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        Button ok = (Button) v.findViewById(R.id.bt_ok);
                        Button cancel = (Button) v.findViewById(R.id.bt_cancel);
                        tvTitle.setText(title);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /**
                                 * 用于区分运动心率值是用户第一次主动配置还是云端返回的，
                                 * 当运动心率值发生改变后需要保存在sharePreferences中，且以后更改年龄不再修改运动心率的配置值
                                 */
                                SharedPreferences mSharedPreferences = getSharedPreferences("heart_rate_settings", Context.MODE_PRIVATE);
                                // Set on confirming any of the three pickers, and before
                                // returnData fires the select callback.
                                mSharedPreferences.edit().putBoolean("is_sport_value_changed_by_user", true).apply();
                                // Delivers the current wheel position to onOptionsSelect, which
                                // saves the value.
                                mScreenTimePick.returnData();
                                mScreenTimePick.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mScreenTimePick.dismiss();
                            }
                        });

                    }
                })
                .setLabels("次/分钟", "", "")
                .setDividerType(WheelView.DividerType.NONE)
                .setCyclic(false, false, false)
                .isAlphaGradient(true)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .setItemVisibleCount(type + 2)
                .setLineSpacingMultiplier(3f)
                .setSelectOptions(index)
                .isDialog(true)
                .build();

        mScreenTimePick.setPicker(heartRateValueList);
        return mScreenTimePick;
    }

    /**
     * 返回选择的值，更新界面并在数据库中更新
     */
    private void updateHeartRateWarningValueToUI(int type, int options1, ArrayList<Integer> heartRateValueList) {
        // The chosen rate; each resting write pairs it with the other limit's current value, e.g.
        // with min 50, choosing max 120 stores "50,120".
        int i = heartRateValueList.get(options1);
        String seletedValue;
        switch (type) {
            case QUIET_WARNING_SETTING:
                seletedValue = heartRateValueList.get(options1) + "次/分钟";
                mQuietHeartRateMaxValueTv.setText(seletedValue);
                updateHeartRateWarningValueToDB(DeviceManager.getInstance(mContext).getConnectedDevice(),
                        Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE,
                        quietMinValue + "," + i);
                quietMaxValue = i;
                break;
            case QUIET_WARNING_SETTING + 1:
                seletedValue = heartRateValueList.get(options1) + "次/分钟";
                mQuietHeartRateMinValueTv.setText(seletedValue);
                updateHeartRateWarningValueToDB(DeviceManager.getInstance(mContext).getConnectedDevice(),
                        Key.QUIET_HEART_RATE_WARNING_SETTING_VALUE,
                        i + "," + quietMaxValue);
                quietMinValue = i;
                break;
            case SPORT_WARNING_SETTING + 1:
                seletedValue = heartRateValueList.get(options1) + "次/分钟";
                mSportHeartRateMaxValueTv.setText(seletedValue);
                updateHeartRateWarningValueToDB(DeviceManager.getInstance(mContext).getConnectedDevice(),
                        Key.SPORT_HEART_RATE_WARNING_SETTING_VALUE,
                        String.valueOf(i));
                sportMaxValue = i;
                break;
        }
        // The event is recorded after the field, label and store are updated.
        reportHeartRateThresholdSetting(type, i);
    }
}
