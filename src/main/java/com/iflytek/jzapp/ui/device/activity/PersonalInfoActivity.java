/*
 * Collects the wearer's gender, birth date, height and weight, and saves them when the complete
 * button is tapped. initView binds the cards and labels, initData fills the four fields from the
 * record for the connected device or from defaults, and initListener sends every tap to onClick.
 * initData writes to the labels, so it needs initView to have run first. Each card opens a picker
 * or dialog whose choice goes through a setX method, which updates the field and its label
 * together. Completing uploads the values to the server, stores them on the device record, the
 * settings manager and shared preferences, then opens the main screen and finishes.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.callback.SexCallback;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.utils.DateUtil;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.entity.PersonInfo;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.PersonInfoManager;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.interfaces.SettingsDataManager;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.builder.TimePickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnTimeSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;
import com.iflytek.jzapp.ui.device.pickerview.view.TimePickerView;
import com.iflytek.jzapp.ui.dialog.SelectGenderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{


    private CardView cardGender;
    private CardView cardAge;
    private CardView cardHeight;
    private CardView cardWeight;

    private TextView tvGender;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvComplete;

    /**
     * Gender code: "1" is shown as 男 and any other value as 女.
     */
    private String mSex = "1";
    /**
     * Birth date as epoch milliseconds, not a count of years; it is divided by 1000 before it goes
     * to the settings manager.
     */
    private Long mAge;
    /**
     * Height in whole centimetres.
     */
    private int mHeight;
    /**
     * Weight in tenths of a kilogram, so 650 means 65.0 kg; every display or upload divides by 10.
     */
    private int mWeight;

    /**
     * The pickers are held in fields because their own OK and cancel handlers, created inside the
     * builder, must reach the built view; each one is rebuilt every time its card is tapped.
     */
    private OptionsPickerView heightOptions;
    private TimePickerView ageOptions;
    private OptionsPickerView weightOptions;

    private PersonInfoManager mPersonInfoManager;
    private DeviceManager mDeviceManager;

    /**
     * Loads the stored profile keyed by the connected device, so each device keeps its own values;
     * without a record it falls back to 1990-01-01, 170 cm and 65.0 kg.
     */
    @Override
    public void initData() {
        mPersonInfoManager = PersonInfoManager.getInstance(this);
        mDeviceManager = DeviceManager.getInstance(this);
        PersonInfo personInfo = mPersonInfoManager.getPersonInfoById(mDeviceManager.getConnectedDevice());
        if (personInfo != null){
            mSex = personInfo.gender;
            mAge = personInfo.age;
            mHeight = personInfo.height;
            mWeight = personInfo.weight;
        }else{
            mSex = "1";
            // The deprecated Date constructor counts years from 1900 and months from 0, so (90, 0,
            // 1) is 1 January 1990 at local midnight.
            mAge = new Date(90,0,1).getTime();
            mHeight = 170;
            mWeight = 650;
        }
        tvGender.setText("1".equals(mSex)?"男":"女");
        tvAge.setText(DateUtil.getDataString(mAge, "yyyy-MM-dd"));
        tvHeight.setText(mHeight+"厘米");
        // Converts tenths back to kilograms for display, e.g. 650 becomes "65.0公斤".
        tvWeight.setText((float)mWeight*1.0f/10+"公斤");
    }

    /**
     * Takes the birth date as a decimal string of epoch milliseconds, the form the age picker
     * passes in.
     */
    private void setAge(String  text){
        mAge = Long.valueOf(text);
        tvAge.setText(DateUtil.getDataString(mAge, "yyyy-MM-dd"));
    }

    private void setHeight(String  text){
        mHeight = Integer.valueOf(text);
        tvHeight.setText(text+"厘米");
    }

    private void setSex(String  text){
        mSex = text;
        tvGender.setText("1".equals(text)?"男":"女");
    }

    /**
     * Takes kilograms as text and stores tenths; the cast truncates any remainder, so "65.5" is
     * stored as 655.
     */
    private void setWeight(String  text){
        mWeight = (int)(Float.valueOf(text) * 10);
        tvWeight.setText(text+"公斤");
    }

    @Override
    public void initListener() {
        // All five views share this activity as their listener, and onClick tells them apart by
        // view id.
        cardGender.setOnClickListener(this);
        cardAge.setOnClickListener(this);
        cardHeight.setOnClickListener(this);
        cardWeight.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitle("个人信息");
        // The back arrow is hidden and onBackPressed is empty, so the screen is only left through
        // the complete button.
        getTitleBar().hideLeftBack();
        cardGender = findViewById(R.id.card_personal_gender);
        cardAge = findViewById(R.id.card_personal_age);
        cardHeight = findViewById(R.id.card_personal_height);
        cardWeight = findViewById(R.id.card_personal_weight);

        tvGender = findViewById(R.id.tv_personal_gender);
        tvAge = findViewById(R.id.tv_personal_age);
        tvHeight = findViewById(R.id.tv_personal_height);
        tvWeight = findViewById(R.id.tv_personal_weight);

        tvComplete = findViewById(R.id.tv_personal_complete);

    }

    @Override
    public void onParseIntent() {

    }

    /**
     * Left empty so the back key does nothing, which keeps the user on this screen until the
     * profile is completed.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_personal_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_personal_gender:
                showGenderPickerView(mSex);
                break;
            case R.id.card_personal_age:
                // customize layout
                showAgePickerView();
                break;
            case R.id.card_personal_height:
                showHeightPickerView();
                break;
            case R.id.card_personal_weight:
                showWeightPickerView();
                break;
            // The upload runs asynchronously, so the local writes below go ahead without waiting
            // for it, and its success callback may arrive after finish.
            case R.id.tv_personal_complete:
                updateBaseInfo();
                MainActivity.actionLaunch(PersonalInfoActivity.this, 108);
                // The device record is saved only while a device is connected, because the
                // connected device is its key; the settings manager and preferences are updated
                // either way.
                if (mDeviceManager.getConnectedDevice() != null){
                    mPersonInfoManager.updatePersonInfo(new PersonInfo(mDeviceManager.getConnectedDevice(), mSex, mAge, mHeight, mWeight));
                }
                // Converts the birth date from milliseconds to seconds for the settings manager;
                // height and weight are passed in their stored units.
                SettingsDataManager.getInstance(this).updatePersonalInfo(mSex, mAge / 1000, mHeight, mWeight);
                // Records that the profile has been filled in and clears the flag marking sport
                // values as edited by the user.
                getSharedPreferences("personal_info", Context.MODE_PRIVATE).edit().putBoolean("is_personal_info_finish", true).apply();
                getSharedPreferences("heart_rate_settings", Context.MODE_PRIVATE).edit().putBoolean( "is_sport_value_changed_by_user", false).apply();
                finish();
                // 个人信息设置后，读取手环的状态
                RealtimeTransliterationManager.getInstance(this).getBraceletStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 上传个人身体信息
     */
    private void updateBaseInfo() {

        String session = JZHelp.getInstance().getSession();
        // TreeMap keeps the request keys in sorted order.
        TreeMap<String, Object> userInfoUpdateLoginTreeMap = new TreeMap<>();
        userInfoUpdateLoginTreeMap.put("session", session);
        userInfoUpdateLoginTreeMap.put("sex", mSex + "");
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("height", mHeight + "");
        map.put("weight", mWeight * 1.0f/10 + "");
        map.put("age", mAge + "");
        userInfoUpdateLoginTreeMap.put("extras", map);

        BaseRxObserver<ResponseLogin<Object>> baseRxObserver = new BaseRxObserver<ResponseLogin<Object>>() {
            @Override
            public void onSuccess(ResponseLogin<Object> objectResponseLogin) {
                showToastMsg(objectResponseLogin.getDesc());
                updateLocal();
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                showToastMsg(responeThrowable.getMessage());
            }
        };


        RequestApi.getInstance()
                .getUserInfoUpdateBaseInfo2(userInfoUpdateLoginTreeMap)
                .subscribe(baseRxObserver);

    }

    /**
     * Saves the profile under the logged-in user id rather than the device, and writes weight in
     * kilograms, e.g. 650 is saved as "65.0".
     */
    private void updateLocal(){
        DBHelp.getInstance().getUserDao().saveSex(JZHelp.getInstance().getUserId(), mSex);
        DBHelp.getInstance().getUserDao().saveAge(JZHelp.getInstance().getUserId(), mAge + "");
        DBHelp.getInstance().getUserDao().saveHeight(JZHelp.getInstance().getUserId(),  mHeight + "");
        DBHelp.getInstance().getUserDao().saveWeight(JZHelp.getInstance().getUserId(),  mWeight * 1.0f/10 + "");
    }

    /**
     * The dialog opens on the current gender and hands the chosen code back through setSex.
     */
    private void showGenderPickerView(String currentSex){
        SelectGenderDialog dialog = new SelectGenderDialog();
        dialog.setSex(currentSex);
        dialog.setSexCallback(new SexCallback() {
            @Override
            public void sex(String sex) {
                setSex(sex);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @SuppressLint("SetTextI18n")
    private void showHeightPickerView() {
        // The starting value comes from the cached user profile, not from mHeight, after stripping
        // the "厘米" unit; an empty value falls back to 170 cm.
        String userheight = UserInfoCache.getInstance().getUser().getHeight();
        int cur;
        if (!TextUtils.isEmpty(userheight)) {
            cur = Integer.valueOf(userheight.replace("厘米", ""));
        } else {
            cur = 170;
        }
        // Entries run from 30 to 250 cm inclusive (221 items), so an index equals the height minus
        // 30. The loop turns cur into that index, so the wheel opens on the current height.
        ArrayList<String> heights = new ArrayList();
        for (int i = 30;i<= 250;i++){
            heights.add(i+"");
            if (i == cur){
                cur = cur - 30;
            }
        }
        // The listener maps the selected index back to its label, so index 145 gives "175" and
        // mHeight becomes 175.
        heightOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String   str = heights.get(options1);
                setHeight(str);
            }
        }).setLayoutRes(R.layout.pickerview_custom_height_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                Button btnOk = v.findViewById(R.id.bt_ok);
                Button btnCancel = v.findViewById(R.id.bt_cancel);
                tvTitle.setText(getString(R.string.height));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK calls returnData and then dismisses; cancel only dismisses, so
                        // without OK mHeight and its label stay as they were.
                        heightOptions.returnData();
                        heightOptions.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        heightOptions.dismiss();
                    }
                });
            }

        })
                .setLabels("厘米", "", "")
                .setCyclic(true, true, true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.8f)
                .isAlphaGradient(true)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText(getString(R.string.height))
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .isCenterLabel(true)
                .setSelectOptions(cur >= 0 && cur < heights.size() ? cur : 140)
                .isDialog(true)
                .build();
        heightOptions.setPicker(heights);//添加数据

        // Puts the dialog window at the bottom of the screen at full width with a dimmed
        // background and a slide animation.
        Window window = heightOptions.getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            window.setDimAmount(0.5f);//设置灰色背景
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }

        // The content container also spans the full width with no side margins, so the picker sits
        // flush against the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        heightOptions.getDialogContainerLayout().setLayoutParams(params);
        heightOptions.show();
    }


    private void showAgePickerView() {
        // 时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Defaults to 1 January 1990, keeping the current time of day since set only changes the
        // date fields.
        selectedDate.set(1990, 0, 1);
        String s = UserInfoCache.getInstance().getUser().getAge();
        if (!TextUtils.isEmpty(s)){
            // The cached age is read as epoch milliseconds after stripping "岁".
            Long millis = Long.valueOf(s.replace("岁",""));
            // Values between -1000 and 1000 are not taken as a date, so a plain count of years
            // such as "25" leaves the 1990 default in place.
            if (millis > 1000 || millis < -1000 ){
                selectedDate.setTimeInMillis(millis);
            }
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Birth dates can be chosen from 1 January 1900 up to the current moment, the end date
        // being left at now.
        startDate.set(1900, 0, 1);

        ageOptions = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date goes to setAge as milliseconds; TimeFormatUtils is called but
                // its result is not kept.
                long millis = date.getTime();
                TimeFormatUtils.getAgeByBirthday(date);
                setAge(millis + "");
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        Button btnOk = v.findViewById(R.id.bt_ok);
                        Button btnCancel = v.findViewById(R.id.bt_cancel);
                        tvTitle.setText(getString(R.string.age));
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with height, only OK calls returnData, so only OK changes
                                // mAge.
                                ageOptions.returnData();
                                ageOptions.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ageOptions.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCyclic(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.8f)
                .isAlphaGradient(true)
                .setLabel("年","月","日","","","")
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText(getString(R.string.age))
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .isDialog(true)
                .setOutSideCancelable(true)
                .build();

        Window window = ageOptions.getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            window.setDimAmount(0.5f);//设置灰色背景
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        ageOptions.getDialogContainerLayout().setLayoutParams(params);
        ageOptions.show();
    }

    @SuppressLint("SetTextI18n")
    private void showWeightPickerView() {
        // Reads the cached weight in kilograms and splits it into a whole part and a first decimal
        // digit, e.g. "65.3公斤" gives cur 65 and dec 3.
        String userWeight = UserInfoCache.getInstance().getUser().getWeight();
        double cur;
        int dec = 0;
        if (!TextUtils.isEmpty(userWeight)) {
            userWeight = userWeight.replace("公斤", "");
            if (userWeight.contains(".")){
                // String.split takes a regular expression in which "." matches any character, so
                // the point is first swapped for "m", which then splits as a literal.
                userWeight = userWeight.replace(".", "m");
                String[] split = userWeight.split("m");
                String s = split[0];
                String s1 = split[1];
                cur = Double.valueOf(s);
                // Only the first digit after the point is kept, since the second wheel holds
                // tenths 0 to 9.
                dec = Integer.valueOf(s1.substring(0, 1));
            }else{
                cur = Double.valueOf(userWeight);
            }
        } else {
            // With nothing cached the wheel starts at 65 kg with a tenths digit of 0.
            cur = 65;
        }
        ArrayList<String> integerOptions = new ArrayList();
        // Entries run from 3 to 362 kg inclusive (360 items), so an index equals the kilograms
        // minus 3. The loop turns cur into that index, so the wheel opens on the current weight.
        for (int i = 3;i<= 362;i++){
            integerOptions.add(i+"");
            // cur is a double, but a whole value such as 65.0 still equals the int 65, so the
            // index lookup works.
            if (i == cur){
                cur = cur - 3;
            }
        }
        ArrayList<String> decimalOptions = new ArrayList();
        decimalOptions.add("0");
        decimalOptions.add("0.1");
        decimalOptions.add("0.2");
        decimalOptions.add("0.3");
        decimalOptions.add("0.4");
        decimalOptions.add("0.5");
        decimalOptions.add("0.6");
        decimalOptions.add("0.7");
        decimalOptions.add("0.8");
        decimalOptions.add("0.9");
        weightOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Adds the whole kilograms and the tenths, e.g. "65" and "0.5" give 65.5, which
                // setWeight stores as 655.
                String s = integerOptions.get(options1);
                String s1 = decimalOptions.get(option2);
                double v1 = Double.valueOf(s) + Double.valueOf(s1);
                setWeight(v1+"");
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                Button btnOk = v.findViewById(R.id.bt_ok);
                Button btnCancel = v.findViewById(R.id.bt_cancel);
                tvTitle.setText(getString(R.string.weight));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK calls returnData and then dismisses; cancel dismisses only, leaving
                        // mWeight unchanged.
                        weightOptions.returnData();
                        weightOptions.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weightOptions.dismiss();
                    }
                });
            }

        })
                .setLabels("公斤","公斤","")
                .setCyclic(true, true, true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.8f)
                .isAlphaGradient(true)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText(getString(R.string.weight))
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .isCenterLabel(true)
                .setSelectOptions(cur >= 0 && cur < integerOptions.size() ? (int) cur : 62, dec)
                .isDialog(true)
                .build();
        // The two lists become two separate wheels, whole kilograms and tenths, with no third
        // wheel.
        weightOptions.setNPicker(integerOptions, decimalOptions, null);

        Window window = weightOptions.getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            window.setDimAmount(0.5f);//设置灰色背景
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        weightOptions.getDialogContainerLayout().setLayoutParams(params);
        weightOptions.show();
    }

    /**
     * Applies the same bottom-anchored, full-width, dimmed dialog styling that the three pickers
     * above set up inline, then shows the picker passed in.
     */
    private void showPickerWindow(OptionsPickerView pickerView){
        Window window = pickerView.getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            window.setDimAmount(0.5f);//设置灰色背景
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerView.getDialogContainerLayout().setLayoutParams(params);
        pickerView.show();
    }
}
