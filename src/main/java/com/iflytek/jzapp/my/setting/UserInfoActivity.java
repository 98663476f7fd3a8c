/*
 * Shows and edits the signed-in user's profile: phone, nickname, gender, age or birthday, address,
 * job, height and weight. Every row is first drawn from UserInfoCache. getUserInfo then fetches
 * the profile from the server, saves it to the database and cache, and redraws the rows through
 * initUserInfo. Tapping a row opens a dialog, a wheel picker or the job screen, and a confirmed
 * choice goes to the server through updateBaseInfo. Only when the server reports success does
 * updateLocal save that one field to the database and redraw its row. Nickname, address and sex
 * travel in the first key/value slot of the request, while age, job, height and weight travel in
 * the second.
 */
package com.iflytek.jzapp.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.bean.ProvinceCityBeans;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.callback.SettingNickNameCallBack;
import com.iflytek.base.lib_app.jzapp.callback.SexCallback;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.http.util.JsonUtils;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.GetAssetsJsonDataUtils;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.customview.SRItemShow;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.builder.TimePickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnTimeSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;
import com.iflytek.jzapp.ui.device.pickerview.view.TimePickerView;
import com.iflytek.jzapp.ui.dialog.SelectGenderDialog;
import com.iflytek.jzapp.ui.dialog.SettingNickNameDialog;
import com.iflytek.jzapp.utils.eventbusbean.RefreshNickname;
import com.iflytek.jzapp.utils.eventbusbean.SelectJob;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

/**
 * @desc 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys sent to the update request and matched again in updateLocal. KEY_NICKNAME, KEY_SEX and
     * KEY_ADDRESS must go in the first slot and the rest in the second, because updateLocal looks
     * for each key only in its own slot.
     */
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_SEX = "sex";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_AGE = "age";
    private static final String KEY_JOB = "job";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WEIGHT = "weight";
    private SRItemShow itemPhone;
    /**
     * Each picker row shows its value as right-hand text. An empty value shows a grey placeholder,
     * and a set value is drawn in the darker colour.
     */
    private SRItemPicker item_gender, item_weight, item_height, item_birthday, item_job, item_address, item_nickname;
    private TextView tv_safe_center;

    private String mPhone;

    /**
     * Starts the screen with a plain intent and no extras, so onParseIntent has nothing to read.
     */
    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The last values read from the cache by initData or initUserInfo. sex is also handed to the
     * gender dialog so it can preselect the current choice.
     */
    private String nickName = "", address = "";
    private boolean isNickNameModified = false;
    private boolean isGenderModified = false;
    private boolean isBirthdayModified = false;
    private boolean isAddressModified = false;
    private boolean isJobModified = false;
    private boolean isUserInfoModified = false;


    /*地址*/
    private ArrayList<String> mProvinceList = new ArrayList<>();
    private ArrayList<List<String>> mCityList = new ArrayList<>();
    /**
     * Kept in a field so the confirm and cancel buttons wired up inside customLayout can reach the
     * picker that the builder returns afterwards.
     */
    private OptionsPickerView addressOptions;

    /**
     * Same reason as addressOptions: the custom buttons call returnData and dismiss on these
     * fields.
     */
    private OptionsPickerView heightOptions, weightOptions;

    /**
     * Same reason as addressOptions: the custom buttons call returnData and dismiss on this field.
     */
    private TimePickerView pvTime;

    /**
     * Raw strings from DBUser. age may hold a number of years, optionally followed by 岁, or a
     * birthday in epoch milliseconds.
     */
    private String job;
    private String age;
    private String sex;
    private String height;
    private String weight;

    @Override
    public void onParseIntent() {

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * initData and initListener dereference these views, so this binding has to have run before
     * them.
     */
    @Override
    public void initView() {
        setTitle(getString(R.string.account_settings));
        itemPhone = (SRItemShow) findViewById(R.id.itemPhone);
        item_nickname = (SRItemPicker) findViewById(R.id.item_nickname);
        item_address = (SRItemPicker) findViewById(R.id.item_address);
        item_job = (SRItemPicker) findViewById(R.id.item_job);
        item_gender = (SRItemPicker) findViewById(R.id.item_gender);
        item_birthday = (SRItemPicker) findViewById(R.id.item_birthday);
        item_height = (SRItemPicker) findViewById(R.id.item_height);
        item_weight = (SRItemPicker) findViewById(R.id.item_weight);
        tv_safe_center = (TextView) findViewById(R.id.tv_safe_center);
    }

    /**
     * Fills every row from the cached user so the screen has content before the network answers.
     * It then calls getUserInfo, whose success redraws the same rows with server data.
     */
    @Override
    public void initData() {
        String phoneNum = JZHelp.getInstance().getSettingHelp().getPhoneNum();
        itemPhone.setRightSth(phoneNum);

        // The cached user is read without a null check, so a user must already be cached when this
        // screen opens.
        DBUser user = UserInfoCache.getInstance().getUser();
        nickName = user.getNickname();
        int status = user.getNkstatus();

        setNickName(nickName, status);
        address = user.getAddress();
        setAddress(address);
        job = user.getJob();
        setJob(job);
        sex = user.getSex();
        setSex(sex);
        age = user.getAge();
        setAge(age);

        height = user.getHeight();
        setHeight(height);
        weight = user.getWeight();
        setWeight(weight);

        getUserInfo();
    }

    /**
     * A nickname is shown only when it is non-empty and nkstatus is 1. Any other status shows the
     * grey prompt even if a name is stored.
     */
    private void setNickName(String nickName, int nkstatus) {
        if (!TextUtils.isEmpty(nickName) && nkstatus==1) {
            byte[] byte_nickname = new byte[0];
            try {
                // Java's "Unicode" charset writes UTF-16 with a two-byte byte order mark, so the
                // length is 2 plus 2 per UTF-16 unit. The 26-byte limit therefore allows 12 units;
                // a 13-character name gives 28 bytes and is shortened.
                byte_nickname = nickName.getBytes("Unicode");
                Logger.e("nickname", "" + byte_nickname.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (byte_nickname.length > 26) {
                String oldNick = nickName;
                nickName = StringUtil.cutString(nickName, 24);
                // The ellipsis is added only when cutString actually changed the text, so a name
                // it returns whole is not marked as shortened.
                if(!TextUtils.equals(oldNick,nickName)){
                    nickName = nickName+"...";
                }
            }
            item_nickname.setRightSth(nickName);
            item_nickname.setRightSthColor(R.color.color_666666);
        } else {
            item_nickname.setRightSth("请输入昵称");
            item_nickname.setRightSthColor(R.color.color_cacaca);
        }
    }

    private void setAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            item_address.setRightSth(address);
            item_address.setRightSthColor(R.color.color_666666);
        } else {
            item_address.setRightSth("请选择");
            item_address.setRightSthColor(R.color.color_cacaca);
        }
    }

    /**
     * Uses the same 26-byte rule and ellipsis as setNickName. Here the length check sits inside
     * the try, so the job is shown uncut if the encoding lookup throws.
     */
    private void setJob(String string) {
        if (!TextUtils.isEmpty(string)) {
            byte[] byte_job = new byte[0];
            try {
                byte_job = string.getBytes("Unicode");
                // Example: a 13-character job encodes to 2 + 26 = 28 bytes, which is over 26, so
                // it is cut and gets "..." if the text changed.
                if (byte_job.length > 26) {
                    String oldJob = string;
                    string = StringUtil.cutString(string, 24);
                    if(!TextUtils.equals(oldJob,string)){
                        string = string+"...";
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            item_job.setRightSth(string);
            item_job.setRightSthColor(R.color.color_666666);
        } else {
            item_job.setRightSth("请选择");
            item_job.setRightSthColor(R.color.color_cacaca);
        }
    }

    /**
     * Sex codes: "1" shows 男 and "2" shows 女. Any other value, like an empty one, shows the grey
     * prompt.
     */
    private void setSex(String string) {
        if (!TextUtils.isEmpty(string)) {
            item_gender.setRightSthColor(R.color.color_666666);
            if (TextUtils.equals("1", string)) {
                item_gender.setRightSth("男");
            } else if (TextUtils.equals("2", string)) {
                item_gender.setRightSth("女");
            } else {
                item_gender.setRightSth("请选择");
                item_gender.setRightSthColor(R.color.color_cacaca);
            }

        } else {
            item_gender.setRightSth("请选择");
            item_gender.setRightSthColor(R.color.color_cacaca);
        }
    }

    /**
     * Example: "25岁" becomes 25 and is shown as "25岁". A value beyond ±1000 is taken as a birthday
     * in milliseconds and turned into years first. No age in years reaches 1000, birthdays after
     * early 1970 lie far above it, and birthdays before 1970 are negative, hence the lower bound.
     */
    private void setAge(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Long.valueOf throws on any text that is not a whole number once 岁 is removed.
            long age = Long.valueOf(string.replace("岁",""));
            if (age > 1000 || age < -1000) {
                //数值较大时视为生日毫秒时间戳
                age = TimeFormatUtils.getAgeByBirthday(age);
            }
            item_birthday.setRightSth(age+"岁");
            item_birthday.setRightSthColor(R.color.color_666666);
        } else {
            item_birthday.setRightSth("请选择");
            item_birthday.setRightSthColor(R.color.color_cacaca);
        }
    }

    /**
     * The unit is stripped and then added back, so both "175" and "175厘米" are shown as "175厘米".
     */
    private void setHeight(String string) {
        if (!TextUtils.isEmpty(string)) {
            string = string.replace("厘米", "");
            item_height.setRightSth(string+"厘米");
            item_height.setRightSthColor(R.color.color_666666);
        } else {
            item_height.setRightSth("请选择");
            item_height.setRightSthColor(R.color.color_cacaca);
        }
    }

    /**
     * Same as setHeight: "65.5" and "65.5公斤" are both shown as "65.5公斤".
     */
    private void setWeight(String string) {
        if (!TextUtils.isEmpty(string)) {
            string = string.replace("公斤", "");
            item_weight.setRightSth(string+"公斤");
            item_weight.setRightSthColor(R.color.color_666666);
        } else {
            item_weight.setRightSth("请选择");
            item_weight.setRightSthColor(R.color.color_cacaca);
        }
    }

    /**
     * All picker rows and the safe-center link share this activity's onClick, which dispatches on
     * the view id.
     */
    @Override
    public void initListener() {
        item_birthday.setOnClickListener(this);
        item_address.setOnClickListener(this);
        item_job.setOnClickListener(this);
        item_nickname.setOnClickListener(this);
        item_gender.setOnClickListener(this);
        item_height.setOnClickListener(this);
        item_weight.setOnClickListener(this);

        tv_safe_center.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_nickname:
                SettingNickNameDialog setDialog = new SettingNickNameDialog();
                // The current nickname is prefilled only when nkstatus is 1, the same rule
                // setNickName uses to decide whether a name counts as set.
                if (UserInfoCache.getInstance().getUser().getNkstatus()==1) {
                    setDialog.setName(UserInfoCache.getInstance().getUser().getNickname());
                }
                setDialog.setNickNameCallBack(new SettingNickNameCallBack() {

                    @Override
                    public void setNickName(String nickName) {
                        // The nickname goes in the first slot, where updateLocal looks for
                        // KEY_NICKNAME.
                        submitBaseInfo(KEY_NICKNAME, nickName, null, null);
                    }

                    @Override
                    public void CancelDialog() {

                    }
                });
                setDialog.show(getSupportFragmentManager());
                break;
            case R.id.item_address:
                addrressOptionsPicker();
                break;
            case R.id.item_job:
                // Only the current job is passed to the job screen. A chosen job is handled by
                // getJob when a SelectJob event is posted.
                SelectJobActivity.actionLaunch(getContext(), UserInfoCache.getInstance().getUser().getJob());
                break;
            case R.id.item_gender:
                SelectGenderDialog dialog = new SelectGenderDialog();
                // Hands over the last sex value, which updateLocal refreshes after each successful
                // change.
                dialog.setSex(sex);
                dialog.setSexCallback(new SexCallback() {
                    @Override
                    public void sex(String string) {
                        // Sex goes in the first slot. updateLocal maps the returned code to 男, 女
                        // or the prompt.
                        submitBaseInfo(KEY_SEX, string, null, null);
                    }
                });
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.item_birthday:
                timePicker();
                break;
            case R.id.item_height:
                heightOptionPicker();
                break;
            case R.id.item_weight:
                weightOptionPicker();
                break;
            case R.id.tv_safe_center:
                SafeCenterActivity.actionLaunch(getContext());
                break;
        }
    }

    //返回选择工作
    @Subscribe
    public void getJob(SelectJob job) {
        // Sends the job in the second slot. It calls updateBaseInfo directly, which has the same
        // effect as going through submitBaseInfo.
        updateBaseInfo(null, null, KEY_JOB, job.getJob());
    }

    /**
     * Registering here and unregistering in onDestroy limits getJob to SelectJob events posted
     * while this activity exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for the user's base info with the current session. On failure nothing
     * happens, so the rows keep what initData drew from the cache.
     */
    private void getUserInfo() {
        RequestApi.getInstance().getUserInfoQueryBaseInfo(JZHelp.getInstance().getSession()).subscribe(new BaseRxObserver<ResponseLogin<JsonUser>>() {

            @Override
            public void onSuccess(ResponseLogin<JsonUser> t) {
                JsonUser user = t.getData();
                String session = user.getSession();
                String userId = user.getUserid();
                Logger.e(userId);
                // An empty user id or session in the reply leaves the stored ones untouched.
                if (!TextUtils.isEmpty(userId)) {
                    SettingPrefHelper.getInstance().setCurUserId(userId);
                }
                if (!TextUtils.isEmpty(session)) {
                    SettingPrefHelper.getInstance().setSession(session);
                }
                loginInDB(user);

            }

            @Override
            public void onError(ResponeThrowable e) {

            }

        });
    }

    /**
     * Turns the server user into a DBUser and saves or updates it. After the save, it asks
     * UserInfoCache to reload that user id, and the cache's success callback redraws the screen.
     * Save errors are ignored, so the screen keeps its earlier values.
     */
    public void loginInDB(final JsonUser user) {
        final DBUser dbUser = JZHelp.getInstance().change(user);
        //加入数据库
        DBHelp.getInstance().getUserDao().saveOrUpdateRxjava(dbUser).subscribe(new Observer<DBUser>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DBUser savedUser) {
                //内存刷新
                UserInfoCache.getInstance().notifyChange(dbUser.getUserid(), new UserInfoCache.UserInfoNotifySuccess() {
                    @Override
                    public void success(DBUser cachedUser) {
                        //刷新当前activity
                        reloadUserInfo();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /*地址选择*/
    private void addrressOptionsPicker() {

        // The address is stored as "province city" with one space, the form that onOptionsSelect
        // builds below. Swapping the space for m and splitting on m yields the two parts.
        String s = UserInfoCache.getInstance().getUser().getAddress();
        String province = "";
        String city = "";
        if (!TextUtils.isEmpty(s)) {
            s = s.replace(" ", "m");
            String[] substring = s.split("m");
            province = substring[0];
            city = substring[1];
        }
        // These zero defaults select the first province and the first city when nothing is stored
        // or no name matches.
        int provinceIndex = 0;
        int cityIndex = 0;

        // New final lists are built each time the picker opens, so the anonymous select listener
        // can capture them.
        final ArrayList<String> mProvinceList = new ArrayList<>();
        final ArrayList<List<String>> mCityList = new ArrayList<>();
        // Provinces come from the bundled province.json asset. Each entry gives a province name
        // (through getCity) and its city list, stored at the same index in the two lists.
        String jsonStr = GetAssetsJsonDataUtils.getJson(UserInfoActivity.this, "province.json");
        if (!TextUtils.isEmpty(jsonStr)) {
            List<ProvinceCityBeans> name = GetAssetsJsonDataUtils.parseData(jsonStr).getName();
            if (name != null && name.size() > 0) {
                int size = name.size();
                for (int i = 0; i < size; i++) {
                    List<String> value = name.get(i).getValue();
                    mCityList.add(value);
                    mProvinceList.add(name.get(i).getCity());
                    String s1 = name.get(i).getCity();
                    // When the province matches, its cities are scanned. Example: stored "B Y",
                    // provinces [A, B] and B's cities [X, Y] give provinceIndex 1 and cityIndex 1.
                    // An unmatched city leaves cityIndex at 0 while provinceIndex still moves.
                    if (TextUtils.equals(s1, province)) {
                        for (int j = 0; j < value.size(); j++) {
                            if (TextUtils.equals(value.get(j), city)) {
                                cityIndex = j;
                                break;
                            }
                        }
                        provinceIndex = i;
                    }
                }
            }
        }
        //条件选择器初始化
        addressOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mProvinceList.get(options1)
                        + " " + mCityList.get(options1).get(options2);
                // The address goes in the first slot, where updateLocal looks for KEY_ADDRESS.
                submitBaseInfo(KEY_ADDRESS, tx, null, null);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tv_title = v.findViewById(R.id.tv_title);
                        final Button bt_ok = v.findViewById(R.id.bt_ok);
                        final Button bt_cancel = v.findViewById(R.id.bt_cancel);
                        tv_title.setText("地区");
                        bt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel positions to the select
                                // listener, which submits them. The picker then closes without
                                // waiting for the server.
                                addressOptions.returnData();
                                addressOptions.dismiss();
                            }
                        });

                        //取消按钮
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the picker without calling returnData, so nothing is
                                // submitted.
                                addressOptions.dismiss();
                            }
                        });
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.8f)
                .isAlphaGradient(true)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))//设置选中项文字颜色
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText("地区")
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .setSelectOptions(provinceIndex, cityIndex)  //设置默认选中项
                .isDialog(true)
                .build();

        // The second level is indexed by province, so options2 is a position within
        // mCityList.get(options1).
        addressOptions.setPicker(mProvinceList, mCityList);


        // Because the builder was given isDialog(true), the picker sits in a dialog. Its window is
        // moved to the bottom, dimmed behind and stretched to full width.
        Window sheetDialogWindow = addressOptions.getDialog().getWindow();
        if (sheetDialogWindow != null) {
            //添加过渡效果
            sheetDialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            //设置Window靠下显示
            sheetDialogWindow.setGravity(Gravity.BOTTOM);
            //背景变暗，宽度占满屏幕
            sheetDialogWindow.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = sheetDialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            sheetDialogWindow.setAttributes(lp);
        }

        // The picker's content container is also made full width and bottom-aligned to match the
        // window above.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        addressOptions.getDialogContainerLayout().setLayoutParams(params);

        addressOptions.show();
    }


    /**
     * Requests the user's location from the server and hands the returned string to
     * JsonUtils.getListMapByJson.
     */
    private void getUserCity() {
        RequestApi.getInstance().getAppUserLocation().subscribe(new BaseRxObserver<ResultV1<String>>() {

            @Override
            public void onSuccess(ResultV1<String> t) {
                String data = t.getData();
                JsonUtils.getListMapByJson(data);

            }

            @Override
            public void onError(ResponeThrowable e) {

            }
        });
    }

    /*
    日历选择
     */
    private void timePicker() {//呼出日期选择器
        // The date defaults to today and moves to the stored birthday only if one is found below.
        Calendar selectedDate = Calendar.getInstance();
        String age = UserInfoCache.getInstance().getUser().getAge();
        if (!TextUtils.isEmpty(age)) {
            Long aLong = Long.valueOf(age.replace("岁",""));
            // Uses the same ±1000 rule as setAge. A plain year count leaves today selected, since
            // no birth date can be rebuilt from it.
            if (aLong > 1000 || aLong < -1000) {
                selectedDate.setTimeInMillis(aLong);
            }
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 January 1900. endDate stays at the current
        // moment, so no future date can be picked.
        startDate.set(1900, 0, 1);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long timeMillis = date.getTime();
                TimeFormatUtils.getAgeByBirthday(date);

                // The birthday's epoch milliseconds are stored as the age value in the second
                // slot. setAge turns this into years, and this method reads it back to preselect
                // the date.
                submitBaseInfo(null, null, KEY_AGE, timeMillis + "");
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_title = v.findViewById(R.id.tv_title);
                        final Button bt_ok = v.findViewById(R.id.bt_ok);
                        final Button bt_cancel = v.findViewById(R.id.bt_cancel);
                        tv_title.setText("年龄");
                        bt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same confirm pattern as the address picker: returnData triggers
                                // onTimeSelect, then the picker closes.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        //取消按钮
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCyclic(true)//是否循环滚动
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.8f)
                .isAlphaGradient(true)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText("年龄")
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .isDialog(true)
                .setOutSideCancelable(true)
                .build();

        Window sheetDialogWindow = pvTime.getDialog().getWindow();
        if (sheetDialogWindow != null) {
            //添加过渡效果
            sheetDialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            //设置Window靠下显示
            sheetDialogWindow.setGravity(Gravity.BOTTOM);
            //背景变暗，宽度占满屏幕
            sheetDialogWindow.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = sheetDialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            sheetDialogWindow.setAttributes(lp);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pvTime.getDialogContainerLayout().setLayoutParams(params);

        pvTime.show();
    }


    /*
    身高选择
     */
    private void heightOptionPicker() {
        // 150 cm is preselected when no height is stored. A stored "175厘米" is stripped to 175.
        String s = UserInfoCache.getInstance().getUser().getHeight();
        int height = 150;
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("厘米", "");
            height = Integer.valueOf(s);
        }
        final ArrayList<String> heights = new ArrayList<>();
        // Builds the 221 values from 30 to 250. The wheel needs a list index, so a matching height
        // is turned into height − 30, for example 175 becomes 145. Since j is already past that
        // smaller number, the conversion happens only once.
        for (int j = 30; j <= 250; j++) {
            heights.add(j+"");
            if (j == height) {
                //换算为列表下标
                height -= 30;
            }
        }
        heightOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Submits the picked text, for example "175", without a unit. The unit is added
                // when the row is drawn.
                String s = heights.get(options1);
                submitBaseInfo(null, null, KEY_HEIGHT, s);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_height_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tv_title = v.findViewById(R.id.tv_title);
                        final Button bt_ok = v.findViewById(R.id.bt_ok);
                        final Button bt_cancel = v.findViewById(R.id.bt_cancel);
                        tv_title.setText("身高");
                        bt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                heightOptions.returnData();
                                heightOptions.dismiss();
                            }
                        });

                        //取消按钮
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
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
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))//设置选中项文字颜色
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText("身高")
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .isCenterLabel(true)
                .setSelectOptions(height)  //设置默认中心位置
                .isDialog(true)
                .build();

        // A single wheel, so only options1 is meaningful in the listener.
        heightOptions.setPicker(heights);


        Window sheetDialogWindow = heightOptions.getDialog().getWindow();
        if (sheetDialogWindow != null) {
            //添加过渡效果
            sheetDialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            //设置Window靠下显示
            sheetDialogWindow.setGravity(Gravity.BOTTOM);
            //背景变暗，宽度占满屏幕
            sheetDialogWindow.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = sheetDialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            sheetDialogWindow.setAttributes(lp);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        heightOptions.getDialogContainerLayout().setLayoutParams(params);

        heightOptions.show();
    }

    /*
        体重选择
         */
    private void weightOptionPicker() {
        // 50 kg is preselected when no weight is stored. Example: "65.5公斤" is stripped to "65.5".
        String s = UserInfoCache.getInstance().getUser().getWeight();
        double weight1 = 50;
        double weight2 = 0;
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("公斤", "");
            if (s.contains(".")) {
                // String.split takes a regular expression in which "." matches any character, so
                // the dot is first replaced with m and the text is split on that.
                s = s.replace(".", "m");
                String[] split = s.split("m");
                String s1 = split[0];
                // Example: "65.5" gives weight1 = 65 and weight2 = 5. The 5 is also the index of
                // "0.5" in the decimal list below.
                String s2 = split[1];
                weight1 = Double.valueOf(s1);
                weight2 = Double.valueOf(s2);
            } else {
                weight1 = Double.valueOf(s);
            }
        }

        final ArrayList<String> integer = new ArrayList<>();
        //整数位
        for (int j = 3; j <= 362; j++) {
            integer.add(j+"");
            if (j == weight1) {
                //换算为列表下标
                weight1 -= 3;
            }
        }

        //小数位
        final ArrayList<String> small = new ArrayList<>();
        // The entry at index n is n tenths, so a stored single decimal digit doubles as this
        // wheel's index.
        small.add("0");
        small.add("0.1");
        small.add("0.2");
        small.add("0.3");
        small.add("0.4");
        small.add("0.5");
        small.add("0.6");
        small.add("0.7");
        small.add("0.8");
        small.add("0.9");

        weightOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String positon1 = integer.get(options1);
                String positon2 = small.get(options2);
                // Adds the two parts. Example: "65" plus "0.5" is 65.5, submitted as "65.5".
                // Picking 0 for the decimal gives "65.0".
                double p1 = Double.valueOf(positon1) + Double.valueOf(positon2);
                submitBaseInfo(null, null, KEY_WEIGHT, p1+"");
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tv_title = v.findViewById(R.id.tv_title);
                        final Button bt_ok = v.findViewById(R.id.bt_ok);
                        final Button bt_cancel = v.findViewById(R.id.bt_cancel);
                        tv_title.setText("体重");
                        bt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weightOptions.returnData();
                                weightOptions.dismiss();
                            }
                        });

                        //取消按钮
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weightOptions.dismiss();
                            }
                        });
                    }
                })
                .setLabels("公斤", "公斤", "")
                .setCyclic(true, true, true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.8f)
                .isAlphaGradient(true)
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_3AA5F0))//设置选中项文字颜色
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setDividerType(WheelView.DividerType.NONE)
                .setTitleText("体重")
                .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7))
                .isCenterLabel(true)
                .setSelectOptions((int) weight1, (int) weight2)  //设置默认中心位置
                .isDialog(true)
                .build();

        // Two independent wheels, unlike the address picker, where the city list depends on the
        // province.
        weightOptions.setNPicker(integer, small, null);


        Window sheetDialogWindow = weightOptions.getDialog().getWindow();
        if (sheetDialogWindow != null) {
            //添加过渡效果
            sheetDialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
            //设置Window靠下显示
            sheetDialogWindow.setGravity(Gravity.BOTTOM);
            //背景变暗，宽度占满屏幕
            sheetDialogWindow.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = sheetDialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            sheetDialogWindow.setAttributes(lp);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        weightOptions.getDialogContainerLayout().setLayoutParams(params);

        weightOptions.show();
    }

    /**
     * Forwards its four arguments unchanged as key1, value1, key2 and value2 of updateBaseInfo.
     * Callers leave the unused pair null.
     */
    private void submitBaseInfo(String nickname, String s, String age, String age1) {
        updateBaseInfo(nickname, s, age, age1);
    }

    /**
     * Sends one or two changed fields with the current session. A null key in a slot means that
     * slot carries no field.
     */
    private void updateBaseInfo(final String key1, final String value1, final String key2, final String value2) {

        String session = JZHelp.getInstance().getSession();
        RequestApi.getInstance().getUserInfoUpdateBaseInfo(session, key1, value1, key2, value2)
                .subscribe(new BaseRxObserver<ResponseLogin<Object>>() {

                    @Override
                    public void onSuccess(ResponseLogin<Object> t) {
                        // Shows the server's description. The field is saved locally and redrawn
                        // only on success, so the database and screen change only after the server
                        // accepts the value.
                        showToastMsg(t.getDesc());
                        updateLocal(key1, value1, key2, value2);
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        // On failure only the error message is shown. The database and the rows
                        // are left as they were.
                        showToastMsg(e.getMessage());
                    }

                });
    }

    /**
     * For each non-empty key, saves the value in the database under the current user id and
     * redraws that key's row. A key that is absent from its own slot is skipped.
     */
    private void updateLocal(String k1, String v1, String k2, String v2) {

        if (!TextUtils.isEmpty(k1)) {
            if (TextUtils.equals(KEY_NICKNAME, k1)) {
                DBHelp.getInstance().getUserDao().saveNickName(JZHelp.getInstance().getUserId(), v1);
                // Status 1 is passed because a saved nickname now counts as set. RefreshNickname
                // lets other subscribers show the new name.
                setNickName(v1, 1);
                EventBus.getDefault().post(new RefreshNickname(v1));
            } else if (TextUtils.equals(KEY_ADDRESS, k1)) {
                DBHelp.getInstance().getUserDao().saveAddress(JZHelp.getInstance().getUserId(), v1);
                // Drawn directly in the filled-in colour, as setAddress does for a non-empty
                // value.
                item_address.setRightSth(v1);
                item_address.setRightSthColor(R.color.color_666666);
            } else if (TextUtils.equals(KEY_SEX, k1)) {
                DBHelp.getInstance().getUserDao().saveSex(JZHelp.getInstance().getUserId(), v1);
                if (TextUtils.equals("1", v1)) {
                    item_gender.setRightSth("男");
                    item_gender.setRightSthColor(R.color.color_666666);
                } else if (TextUtils.equals("2", v1)) {
                    item_gender.setRightSth("女");
                    item_gender.setRightSthColor(R.color.color_666666);
                } else {
                    item_gender.setRightSth("请选择");
                    item_gender.setRightSthColor(R.color.color_cacaca);
                }
                // Keeps the field current so the next gender dialog preselects the new choice.
                sex = v1;
            }

        }
        if (!TextUtils.isEmpty(k2)) {
            if (TextUtils.equals(KEY_AGE, k2)) {
                DBHelp.getInstance().getUserDao().saveAge(JZHelp.getInstance().getUserId(), v2);
                // v2 here is a birthday in milliseconds from timePicker, which setAge converts to
                // years.
                setAge(v2);
            } else if (TextUtils.equals(KEY_JOB, k2)) {
                DBHelp.getInstance().getUserDao().saveJob(JZHelp.getInstance().getUserId(), v2);
                setJob(v2);
            } else if (TextUtils.equals(KEY_HEIGHT, k2)) {
                DBHelp.getInstance().getUserDao().saveHeight(JZHelp.getInstance().getUserId(), v2);
                // The picker value has no unit, so 厘米 is appended, for example "175" becomes
                // "175厘米".
                item_height.setRightSth(v2+"厘米");
                item_height.setRightSthColor(R.color.color_666666);
            } else if (TextUtils.equals(KEY_WEIGHT, k2)) {
                DBHelp.getInstance().getUserDao().saveWeight(JZHelp.getInstance().getUserId(), v2);
                // Appends the unit, for example "65.5" becomes "65.5公斤".
                item_weight.setRightSth(v2+"公斤");
                item_weight.setRightSthColor(R.color.color_666666);
            }
        }


    }


    /**
     * @desc 刷新当前activity
     */
    public void reloadUserInfo() {
        // Called from the cache callback in loginInDB once the saved user is in memory.
        initUserInfo();
    }

    /**
     * Redraws every row from the cache as initData does, but without calling getUserInfo. Calling
     * it here would start a new request after each successful reload.
     */
    private void initUserInfo() {

        DBUser user = UserInfoCache.getInstance().getUser();
        nickName = user.getNickname();
        int status = user.getNkstatus();
        setNickName(nickName, status);
        if (status==1) {
            // The nickname is broadcast only when it counts as set, matching the rule setNickName
            // uses.
            EventBus.getDefault().post(new RefreshNickname(nickName));
        }
        address = user.getAddress();
        setAddress(address);
        job = user.getJob();
        setJob(job);
        sex = user.getSex();
        setSex(sex);
        age = user.getAge();
        setAge(age);

        height = user.getHeight();
        setHeight(height);
        weight = user.getWeight();
        setWeight(weight);

    }



}
