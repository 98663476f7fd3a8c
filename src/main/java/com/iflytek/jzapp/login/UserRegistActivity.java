/*
 * Registration entry screen: the user types a phone number, ticks the agreement box and requests
 * an SMS code, after which the returned message id and number are passed on to the code-check
 * screen. A text watcher reformats the number as "3 4 4" digit groups and calls checkInput, which
 * decides whether the get-code button is enabled. The base login activity is expected to call
 * initView before initListener and initData, because both dereference the views and phoneNumSpace.
 * On short screens a keyboard listener fades and collapses the logo area, and the agreement line
 * carries four clickable spans that open web pages.
 */
package com.iflytek.jzapp.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.base.lib_app.jzapp.utils.ValidateUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.InputUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.SoftKeyBoardListener;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseLoginActivity;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class UserRegistActivity extends BaseLoginActivity implements View.OnClickListener {

    private EditText et_phone_num;
    private Button bt_get_code;
    private TextView tv_user_xieyi;
    private TextView tv_read_xieyi;
    private CheckBox checkbox;
    private TextView tv_check_box;
    private ImageView iv_phone_delete;
    private ProgressBar progress_loading;
    private TextView tv_show_error;
    private LinearLayout ll_anim;
    /**
     * Space-free number taken from the field when sendCode runs; the request callbacks read it for
     * event records and the next screen.
     */
    private String phone;
    /**
     * Message id returned by the send-code request, forwarded to the check-code screen.
     */
    private String msgid;
    /**
     * Reused scratch buffer in which onTextChanged rebuilds the formatted number; cleared on every
     * text change.
     */
    private StringBuffer phoneNumSpace;

    public static void actionLaunch(Context context, String phone) {
        Intent intent = new Intent(context, UserRegistActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_user_regist;
    }

    @Override
    public void initListener() {
        //手机号输入框的文字变化监听
        et_phone_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text with spaces only at indexes 3 and 8. Stray spaces elsewhere
                // are dropped, and a space is inserted whenever the buffer reaches length 4 or 9
                // with a digit at the end. Example: typing the fourth digit gives s = "1381",
                // which becomes "138 1".
                int tempStart = 0;
                phoneNumSpace.setLength(0);

                while (tempStart < s.length()) {
                    if (tempStart != 3 && tempStart != 8 && s.charAt(tempStart) == ' ') {
                        tempStart++;
                        continue;
                    } else {
                        phoneNumSpace.append(s.charAt(tempStart));
                        if (phoneNumSpace.length() == 4 || phoneNumSpace.length() == 9) {
                            if (phoneNumSpace.charAt(phoneNumSpace.length() - 1) != ' ') {
                                phoneNumSpace.insert(phoneNumSpace.length() - 1, ' ');
                            }
                        }
                    }
                    tempStart++;
                }

                // setText below re-enters this method; the second pass builds the same string, so
                // this check stops the recursion.
                if (!phoneNumSpace.toString().equals(s.toString())) {
                    // Cursor goes after the changed character and is shifted past an inserted
                    // space or back over a deleted one. Example: "1381" typed with start 3 and
                    // before 0 has a space at index 3, so index becomes 5, the end of "138 1".
                    int index = start + 1;
                    if (phoneNumSpace.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    et_phone_num.setText(phoneNumSpace.toString());
                    et_phone_num.setSelection(index);
                    // A paste of 11 characters, such as "13812345678" becoming "138 1234 5678",
                    // puts the cursor at the end of the formatted text.
                    if (count == 11) {
                        et_phone_num.setSelection(phoneNumSpace.length());
                    }
                }

                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_phone_delete.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        initLoginAnim();
        tv_check_box.setOnClickListener(this);
    }

    @Override
    public void initView() {
        et_phone_num = findViewById(R.id.et_phone_num);
        bt_get_code = findViewById(R.id.bt_get_code);
        tv_user_xieyi = findViewById(R.id.tv_user_xieyi);
        iv_phone_delete = findViewById(R.id.iv_phone_delete);
        progress_loading = findViewById(R.id.progress_loading);
        tv_show_error = findViewById(R.id.tv_show_error);
        ll_anim = findViewById(R.id.ll_anim);
        // Created here so the text watcher, attached afterwards in initListener, always has a
        // buffer.
        phoneNumSpace = new StringBuffer();     //手机号存储

        checkbox = findViewById(R.id.checkbox);
        tv_read_xieyi = findViewById(R.id.tv_read_xieyi);
        tv_check_box = findViewById(R.id.tv_check_box);
    }

    @Override
    public void initData() {
        tv_user_xieyi.setText("");
        getTitleBar().setRightTitle("登录");
        getTitleBar().setRightImg(R.drawable.ic_titlebar_go);
        getTitleBar().setRightTitleColor(R.color.color_333333);
        iv_phone_delete.setVisibility(View.GONE);
        // Stays disabled until checkInput sees a valid 11-digit number.
        bt_get_code.setEnabled(false);
        // Empty text hides the error view as INVISIBLE, so it keeps its space in the layout.
        showError("");

        InputMethodUtil.showInputSoft(et_phone_num);

        // The first argument is the text shown; the second marks each clickable title with # so
        // setTextView can find where the spans go.
        tv_read_xieyi.setText(setTextView("已阅读并同意" + "星语录音笔隐私政策、星语录音笔用户协议、星语账号隐私政策、星语账号用户协议",
                "已阅读并同意#星语录音笔隐私政策#、#星语录音笔用户协议#、#星语账号隐私政策#、#星语账号用户协议#", tv_read_xieyi));
        tv_read_xieyi.setHighlightColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_code:          //点击获取验证码
                hideSoftInput(); //隐藏输入法

                // The agreement box must be ticked before any request is sent; sendCode is not
                // reached otherwise.
                if (!checkbox.isChecked()) {
                    showToastMsg("请先阅读并同意协议");
                    return;
                }
                sendCode();
                break;
            case R.id.iv_phone_delete:
                et_phone_num.setText("");
                break;
            case R.id.tv_check_box:
                checkbox.setChecked(!checkbox.isChecked());
                break;
        }
    }

    /**
     * 进入验证码界面
     */
    private void sendCode() {
        // Disabled first so repeated taps cannot send several requests; every exit path below
        // enables it again.
        bt_get_code.setEnabled(false);
        phone = getPhoneNumClearSpace(et_phone_num.getText().toString());
        if (TextUtils.isEmpty(phone)) {
            showToastMsg("请输入手机号");
            bt_get_code.setEnabled(true);
            return;
        }

        if (ValidateUtil.validatePhone(phone)) {
            progress_loading.setVisibility(View.VISIBLE);
            // On success the message id is forwarded; on failure the server code decides whether
            // the "already registered" error is shown, and either way an event with errorReason 2
            // or 1 is recorded.
            RequestApi.getInstance().getRigisterSendMsgCode(phone).subscribe(new BaseRxObserver<ResponseLogin<SendMsgCode>>() {

                @Override
                public void onError(ResponeThrowable throwable) {
                    showToastMsg(throwable.getMessage());
                    //110101	已注册
                    if (TextUtils.equals("110101", throwable.getScode())) {
                        showError("手机号已注册");
                        Map<String, String> map = EventExtraBuilder.newBuilder().setExtra("errorReason", "2").build();
                        FlowerCollector.recordEvent("FD2101003003", phone, map);
                    } else {
                        Map<String, String> map = EventExtraBuilder.newBuilder().setExtra("errorReason", "1").build();
                        FlowerCollector.recordEvent("FD2101003003", phone, map);
                    }
                    progress_loading.setVisibility(View.GONE);
                    bt_get_code.setEnabled(true);
                }

                @Override
                public void onSuccess(ResponseLogin<SendMsgCode> mSendMsgCodeResponseLogin) {
                    SendMsgCode data = mSendMsgCodeResponseLogin.getData();
                    msgid = data.getMsgid();
                    //msgid获取成功之后跳转到验证码页面
                    RigisterCheckCodeActivity.actionLaunch(getContext(), msgid, phone);
                    progress_loading.setVisibility(View.GONE);
                    bt_get_code.setEnabled(true);
                }
            });
        } else {
            showToastMsg("请输入正确手机号");
            bt_get_code.setEnabled(true);
        }
    }

    @Override
    public void onParseIntent() {

    }

    private String getPhoneNumClearSpace(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Removes every space, including the grouping spaces added by the text watcher, so
        // validation sees bare digits.
        String newPhone = phone.trim().replaceAll(" ", "");
        return newPhone;
    }


    private void checkInput() {
        // Runs after every text change. The button is enabled only for exactly 11 digits that pass
        // validatePhone. Eleven invalid digits also show an error; shorter input just keeps the
        // button disabled.
        String account = getPhoneNumClearSpace(et_phone_num.getText().toString().trim());
        showError("");
        if (!TextUtils.isEmpty(account)) {   //手机号
            iv_phone_delete.setVisibility(View.VISIBLE);
            if (account.length() == 11) { //手机规则
                if (ValidateUtil.validatePhone(account)) {
                    bt_get_code.setEnabled(true);
                } else {
                    bt_get_code.setEnabled(false);
                    showError("请输入正确的手机号");
                }

            } else {
                bt_get_code.setEnabled(false);
            }

        } else {
            bt_get_code.setEnabled(false);
            iv_phone_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Animates alpha between 1 and 0 and drives the view height from the same value, so the area
     * fades and collapses together. Example: at alpha 0.5 the height is half of 105 dp converted
     * to pixels. A null view is ignored.
     */
    private void hideLogoLayout(final View v, boolean isHide) {
        if (v == null) {
            return;
        }
        final ObjectAnimator anim;
        if (isHide) {
            anim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        } else {
            anim = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        }
        final ViewGroup.LayoutParams lp = v.getLayoutParams();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) (animation.getAnimatedValue());
                // Height is fixed at 105 dp times alpha, whatever the layout height was before, so
                // a fully shown state ends at exactly 105 dp.
                lp.height = (int) (DeviceUtil.dip2px(UserRegistActivity.this, 105f) * cVal);
                v.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    /**
     * 显示键盘时隐藏logo
     */
    private void initLoginAnim() {
        // Only screens shorter than 1500 pixels get the keyboard listener; taller screens always
        // keep the logo area.
        if (getResources().getDisplayMetrics().heightPixels < 1500) {
            SoftKeyBoardListener listener = new SoftKeyBoardListener(this);
            listener.setListener(this, new SoftKeyBoardListener.OnSoftkeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    hideLogoLayout(ll_anim, true);
                }

                @Override
                public void keyBoardHide(int height) {
                    hideLogoLayout(ll_anim, false);
                }
            });
        }
    }

    private void showError(String error) {
        if (TextUtils.isEmpty(error)) {
            // INVISIBLE rather than GONE, so showing or clearing an error does not shift the views
            // below it.
            tv_show_error.setVisibility(View.INVISIBLE);
        } else {
            tv_show_error.setVisibility(View.VISIBLE);
            tv_show_error.setText(error);
        }
    }
    @Override
    public void registSuccess() {
        finish();
    }

    @Override
    public void loginSuccess(DBUser dbUser) {
        finish();
    }

    @Override
    public void changePWDsuccess() {
        finish();
    }
    @Override
    public void titleRightClick() {
        super.titleRightClick();
        UserLoginActivity.actionLaunch(getContext());
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed, so tapping empty space dismisses
        // the keyboard.
        if (InputUtil.isShowKeyBoard(getContext())) {
            InputUtil.hideSoftInput(UserRegistActivity.this);
        }
        return super.onTouchEvent(event);
    }

    private CharSequence setTextView(String key1, String key2, TextView textView) {
        //定义一个正则表达式 匹配#xxxx#
        Pattern pattern = Pattern.compile("#([^\\#|]+)#");
        //创建一个 Spannable 对象
        SpannableString spannableString = new SpannableString(key1);
        //将key2作为参数传递到正则表达式的匹配器中
        Matcher matcher = pattern.matcher(key2);
        // The probe find is used only to enable link clicks; reset lets the loop below start again
        // from the first match.
        if (matcher.find()) {
            //使当前TextView 中的超链接可点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            matcher.reset();
        }
        //获取正则表达式 group 1的内容，group 1即指的要匹配的"xxx"
        while (matcher.find()) {

            final String spanText = matcher.group(1);
            // Positions come from key1, the displayed text, using the first occurrence of the
            // title. Example: the first title starts at 6, the length of "已阅读并同意". Each title must
            // therefore appear once in key1, and not inside an earlier title.
            int start = key1.indexOf(spanText);
            int end = start + spanText.length();
            //为"xxx"设置属性
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
            spannableString.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each click opens a web view chosen by comparing the captured title, and uses that
            // title as the page title; text that matches no branch does nothing.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (TextUtils.equals(spanText, "星语录音笔隐私政策")) {
                        String url = UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS;
                        WebViewActivity.actionLaunch(getContext(), url, "星语录音笔隐私政策");
                    } else if (TextUtils.equals(spanText, "星语录音笔用户协议")) {
                        String url = UrlConstant.H5_USER_AGREEMENT;
                        WebViewActivity.actionLaunch(getContext(), url, "星语录音笔用户协议");
                    } else if (TextUtils.equals(spanText, "星语账号隐私政策")) {
                        String url = "http://account.example/pass/rules/priv.html";
                        WebViewActivity.actionLaunch(getContext(), url, "星语账号隐私政策");
                    } else if (TextUtils.equals(spanText, "星语账号用户协议")) {
                        String url = "http://account.example/pass/rules/user.html";
                        WebViewActivity.actionLaunch(getContext(), url, "星语账号用户协议");
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#3aa5f0"));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
