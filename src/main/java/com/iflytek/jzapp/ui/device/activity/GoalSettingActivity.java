/*
 * Lets the user set daily step, calorie and distance goals for the connected device through
 * bottom-sheet wheel pickers, and stores all three together as one comma-joined setting. onCreate
 * binds the views, loads the stored goals (keeping the field defaults when none exist), shows
 * them, and then wires the row click handlers. Each row builds a picker over a fixed list of
 * values. Confirming a choice updates the matching field, writes all three goals back under
 * Key.MOTION_VALUE_GOAL, records analytics events and refreshes the label. All three pickers are
 * kept in the same screenTimePick field, so the OK and Cancel buttons act on whichever picker was
 * opened last.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class GoalSettingActivity extends AppCompatActivity {
    public static final String TAG = "GoalSettingActivity";

    /**
     * Reassigned by every show method. The OK and Cancel listeners read this field when clicked
     * rather than capturing a local, so they reach the picker that was built most recently.
     */
    private OptionsPickerView screenTimePick;
    private View stepsEnterIg;
    private View hotEnterIg;
    private View mileEnterIg;
    private ImageView backToMotionIg;

    /**
     * These are the defaults used when the connected device has no stored goal. Preselection works
     * only for values that appear in the picker lists: 8000 is index 7 of the steps list, 400 is
     * index 3 of the calories list, and 6 is index 5 of the distance list.
     */
    private int steps = 8000;
    private int calories = 400; //单位 千卡
    private int distance = 6;   //单位 公里

    private TextView stepsValueText;
    private TextView caloriesValueText;
    private TextView mileValueText;
    /**
     * Each row keeps its own last-tap time, used to ignore taps that arrive within 500 ms of the
     * previous one so a quick double tap does not open two pickers.
     */
    private long lastStepClickedTime = 0;
    private SystemManager mDBManager;

    private long lastHotClickedTime = 0;
    private long lastMinClickedTime = 0;

    // 提供标准配置，防止系统字体大小修改后影响应用字体
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so fontScale 1 is pushed back into the shared Resources
        // object each time before it is returned.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_setting);
        // The order matters: initView must run first because initDta needs mDBManager and the text
        // views, and initClickEvent needs the row views.
        initView();
        initDta();
        initClickEvent();
    }

    private void initClickEvent() {
        stepsEnterIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 500 ms of the previous one is dropped but still refreshes the
                // timestamp, so a steady burst stays ignored until there is a 500 ms gap. For taps
                // at 0, 300 and 700 ms, only the first opens the picker, because 300 is less than
                // 500 and 700 minus 300 is 400.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastStepClickedTime < 500){
                    lastStepClickedTime = currentTimeMillis;
                    return;
                }
                lastStepClickedTime = currentTimeMillis;
                Logger.d(TAG, "steps goal");
                showStepsOptionPicker();
            }
        });

        hotEnterIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Same 500 ms rule as the steps row, tracked separately so each row debounces on
                // its own.
                if (currentTimeMillis-lastHotClickedTime<500 ){
                    lastHotClickedTime = currentTimeMillis;
                    return;
                }
                lastHotClickedTime=currentTimeMillis;
                Logger.d(TAG, "calories goal");
                showCaloriesOptionPicker_hot();

            }
        });

        mileEnterIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Same 500 ms rule, tracked in lastMinClickedTime for the distance row.
                if (currentTimeMillis-lastMinClickedTime<500 ){
                    lastMinClickedTime = currentTimeMillis;
                    return;
                }
                lastMinClickedTime=currentTimeMillis;
                Logger.d(TAG, "distance goal");
                showDistanceOptionPicker_mile();

            }
        });

        backToMotionIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new MotionValueActivity and finishes this screen instead of popping back
                // through the back stack.
                startActivity(new Intent(GoalSettingActivity.this, MotionValueActivity.class));
                finish();
            }
        });

    }

    private void initDta() {
        // The load must come before the labels so they show the stored goals, or the defaults when
        // nothing is stored. These labels use 千卡 for calories, while a later pick rewrites that
        // label with "kcal".
        getMotionValueFromDB();
        stepsValueText.setText(this.steps + "步");
        caloriesValueText.setText(this.calories + "千卡");
        mileValueText.setText(this.distance + "公里");

    }

    private void initView() {
        // Uses the application context, so the SystemManager instance does not hold on to this
        // activity.
        mDBManager = SystemManager.getInstance(this.getApplicationContext());

        stepsEnterIg = findViewById(R.id.steps_values_goal);
        hotEnterIg = findViewById(R.id.hot_values_goal);
        mileEnterIg = findViewById(R.id.mileage_values_goal);

        stepsValueText = (TextView) findViewById(R.id.steps_values);
        caloriesValueText = (TextView) findViewById(R.id.hot_values);
        mileValueText = (TextView) findViewById(R.id.mileage_values);
        backToMotionIg=findViewById(R.id.goal_backto_motion);
    }

    private void updateMotionValueToDB() {
        // The stored format is "steps,calories,distance", for example "8000,400,6".
        // getMotionValueFromDB parses by position, so the two must keep the same order. All three
        // values are rewritten even when only one changed.
        String value = this.steps + "," + this.calories + "," + this.distance;
        Logger.d(TAG, "updateMotionValueToDB: id = " + DeviceManager.getInstance(this).getConnectedDevice() + ";setting = " + value);
        // Keyed by the device DeviceManager reports as connected, so each device keeps its own
        // goals.
        mDBManager.updateSetting(DeviceManager.getInstance(this).getConnectedDevice(), Key.MOTION_VALUE_GOAL,value);
    }

    private void getMotionValueFromDB() {
        Logger.d(TAG,"updateHeartRateWarningValueToDB");
        com.iflytek.jzapp.ui.device.data.entity.System setting =
                mDBManager.getSetting(DeviceManager.getInstance(this).getConnectedDevice(),Key.MOTION_VALUE_GOAL);
        if (setting != null) {
            Logger.d(TAG,"updateHeartRateWarningValueToDB: value = " + setting.value);
            // Parses the three fields by position. A value with fewer than three parts or a
            // non-integer part throws here. When no setting exists, the field defaults stay.
            String[] value = setting.value.split(",");
            this.steps = Integer.parseInt(value[0]);
            this.calories = Integer.parseInt(value[1]);
            this.distance = Integer.parseInt(value[2]);
        }
    }

    private void showStepsOptionPicker() {
        List<Integer> valueList = new ArrayList<>();
        // Steps run from 1000 to 30000 in steps of 1000: i = 0 gives 1000 and i = 29 gives 30000.
        for (int i = 0; i < 30; i++) {
            valueList.add((i * 1000) + 1000);
        }
        // indexOf returns -1 when the stored steps are not on this grid, for example 8500. That -1
        // is passed on unchanged to setSelectOptions.
        int index = valueList.indexOf(this.steps);
        Logger.d("GoalSettingActivity", "index = " + index);

        // With a single list, options1 is the wheel position in valueList. The other two option
        // arguments are not used.
        screenTimePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = valueList.get(options1) + "步";
                // Reports the new value first, then persists all three goals, then updates the
                // label.
                steps = valueList.get(options1);
                reportStepGoalSetting(steps);
                updateMotionValueToDB();
                stepsValueText.setText(tx);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = v.findViewById(R.id.tv_title);
                        Button btnOk = v.findViewById(R.id.bt_ok);
                        Button ibCancel = v.findViewById(R.id.bt_cancel);
                        tvTitle.setText("步数目标");

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData comes before dismiss so the current wheel position is
                                // delivered to the OnOptionsSelectListener above.
                                screenTimePick.returnData();
                                screenTimePick.dismiss();
                            }
                        });

                        ibCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog. steps and the stored setting stay
                                // as they were.
                                screenTimePick.dismiss();
                            }
                        });
                    }
                })
                .setLabels("步","","")

                .setCyclic(false, false, false)
                .isAlphaGradient(true)
                .setDividerType(WheelView.DividerType.NONE)

                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_999999))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_f7f7f7))
                .setItemVisibleCount(5)
                .setSelectOptions(index)
                .setLineSpacingMultiplier(3.0f)
                .isDialog(true)
                .build();
        // A single list gives one wheel, which is why the second and third labels are empty.
        screenTimePick.setPicker(valueList);

        Window dialogWindow = screenTimePick.getDialog().getWindow();
        // Dialog.getWindow can return null, hence the check. The window is then animated, pinned
        // to the bottom, dimmed and stretched to full width.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);  // 动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);  // 位置
            dialogWindow.setDimAmount(0.5f);  // 背景透明度
            // 宽度铺满屏幕
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
        // The picker content is also made full width and bottom-aligned with zero side margins, so
        // it fills the widened dialog window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        screenTimePick.getDialogContainerLayout().setLayoutParams(params);
        screenTimePick.show();
    }

    private void showCaloriesOptionPicker_hot() {
        List<Integer> valueList = new ArrayList<>();
        // Calories run from 100 to 3000 in steps of 100. The default 400 sits at index 3.
        for (int i = 0; i < 30; i++) {
            valueList.add((i * 100) + 100);
        }

        // Gives -1 for any stored calorie value that is not a multiple of 100 between 100 and
        // 3000.
        int index = valueList.indexOf(this.calories);
        Logger.d(TAG, "index = " + index);

        screenTimePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The label uses "kcal" here, unlike the 千卡 set in initDta.
                String tx = valueList.get(options1) + "kcal";
                calories = valueList.get(options1);
                // This picker persists first and reports afterwards. Neither step depends on the
                // other.
                updateMotionValueToDB();
                reportCalorieGoalSetting(calories);
                caloriesValueText.setText(tx);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = v.findViewById(R.id.tv_title);
                        Button btnOk = v.findViewById(R.id.bt_ok);
                        Button ibCancel = v.findViewById(R.id.bt_cancel);
                        tvTitle.setText("热量目标");

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the selection before the dialog closes, as
                                // in the steps picker.
                                screenTimePick.returnData();
                                screenTimePick.dismiss();
                            }
                        });

                        ibCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes without touching calories or the stored setting.
                                screenTimePick.dismiss();
                            }
                        });
                    }
                })
                .setLabels("kcal","","")

                .setCyclic(false, false, false)
                .setDividerType(WheelView.DividerType.NONE)
                .isAlphaGradient(true)//渐变色
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_999999))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_f7f7f7))
                .setItemVisibleCount(5)
                .setSelectOptions(index)
                .setLineSpacingMultiplier(3.0f)
                .isDialog(true)
                .build();
        // The single calorie list fills the only wheel.
        screenTimePick.setPicker(valueList);

        Window dialogWindow = screenTimePick.getDialog().getWindow();
        // Same window styling as the steps picker: bottom slide-in, 50% dim, full width.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);  // 动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);  // 位置
            dialogWindow.setDimAmount(0.5f);  // 背景透明度
            // 宽度铺满屏幕
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        screenTimePick.getDialogContainerLayout().setLayoutParams(params);
        screenTimePick.show();
    }

    private void showDistanceOptionPicker_mile() {
        List<Integer> valueList = new ArrayList<>();
        // Distance runs from 1 to 50 km in steps of 1, so a stored distance d in that range sits
        // at index d - 1. For example, 6 is at index 5.
        for (int i = 1; i <= 50; i++) {
            valueList.add(i);
        }
        // Gives -1 for a stored distance of 0 or above 50.
        int index = valueList.indexOf(this.distance);
        Logger.d(TAG, "index = " + index);

        screenTimePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The label uses 公里, matching initDta.
                String tx = valueList.get(options1) + "公里";
                distance = valueList.get(options1);
                // Persists all three goals before reporting the distance event.
                updateMotionValueToDB();
                reportDistanceGoalSetting(distance);
                mileValueText.setText(tx);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = v.findViewById(R.id.tv_title);
                        Button btnOk = v.findViewById(R.id.bt_ok);
                        Button ibCancel = v.findViewById(R.id.bt_cancel);
                        tvTitle.setText("里程目标");

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delivers the selected distance to the listener, then closes the
                                // dialog.
                                screenTimePick.returnData();
                                screenTimePick.dismiss();
                            }
                        });

                        ibCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes without changing distance or the stored setting.
                                screenTimePick.dismiss();
                            }
                        });
                    }
                })
                .setLabels("公里","","")

                .setCyclic(false, false, false)
                .setDividerType(WheelView.DividerType.NONE)
                .isAlphaGradient(true)//渐变色
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_999999))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_f7f7f7))
                .setSelectOptions(index)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3.0f)
                .isDialog(true)
                .build();
        // The single distance list fills the only wheel.
        screenTimePick.setPicker(valueList);

        Window dialogWindow = screenTimePick.getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);  // 动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);  // 位置
            dialogWindow.setDimAmount(0.5f);  // 背景透明度
            // 宽度铺满屏幕
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
        // Full-width, bottom-aligned content container, as in the other pickers.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        screenTimePick.getDialogContainerLayout().setLayoutParams(params);
        screenTimePick.show();
    }

    // 步数目标上传行为
    private void reportStepGoalSetting(int stepNum) {
        // 二级页面
        FlowerCollector.recordEvent("FD2106010006", EventExtraBuilder.newBuilder().setExtra("activityChange", "step").build());

        // 事件
        FlowerCollector.recordEvent("FD2106010007", EventExtraBuilder.newBuilder().setExtra("step", String.format("%d steps", stepNum)).build());
    }

    // 热量目标上报行为
    private void reportCalorieGoalSetting(int kilocalorie) {
        // 二级页面
        FlowerCollector.recordEvent("FD2106010006", EventExtraBuilder.newBuilder().setExtra("activityChange", "calorie").build());

        // 事件
        FlowerCollector.recordEvent("FD2106010009", EventExtraBuilder.newBuilder().setExtra("calorie", String.format("%d kilocalorie", kilocalorie)).build());
    }

    // 距离目标上传行为
    private void reportDistanceGoalSetting(int kilometers) {
        // 二级页面
        FlowerCollector.recordEvent("FD2106010006", EventExtraBuilder.newBuilder().setExtra("activityChange", "distance").build());

        // 事件
        FlowerCollector.recordEvent("FD2106010008", EventExtraBuilder.newBuilder().setExtra("distance", String.format("%d kilometers", kilometers)).build());

    }
}
