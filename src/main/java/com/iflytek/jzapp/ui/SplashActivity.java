/*
 * Decides what the app shows at launch and when it moves on. setViewBeforeInit reads the stored
 * privacy-consent flag and first-install counter, so the code relies on it running before initView
 * and initData. With a counter of at most 1, a four-page guide pager is shown; otherwise a welcome
 * screen appears with a timed skip countdown. A consent dialog is layered over either path when
 * consent is missing. goActivity is where the screen moves on: it opens login or the main screen
 * only once consent is given and the counter is above 1, so timers, dialogs and buttons all call
 * it and let it decide.
 */
package com.iflytek.jzapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.module_ota.OtaUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.login.LoginActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.dialog.AppKindlyReminderDialog;
import com.iflytek.jzapp.ui.dialog.AppPrivacyAgreementDialog;
import com.iflytek.jzapp.utils.BuglyKt;
import com.mob.MobSDK;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    private ViewPager viewpager;

    private LinearLayout ll_vp;

    private TextView tv_next, tv_skip_splash, tv_item;

    /**
     * Seconds left on the welcome countdown; with 3, the labels read 3s, 2s and 1s, and the next
     * tick reaches 0 and navigates.
     */
    public int skipTime = 3;
    /**
     * Delay in milliseconds, used both before the first check of imageLoadIsComplete and between
     * countdown ticks.
     */
    public static final int TIMEOUT = 1000;
    /**
     * Two handlers on the creating thread's looper are kept apart so cancelSkipTime and
     * cancelTimeOut can each clear one queue without touching the other.
     */
    public Handler timeOutHandler = new Handler(Looper.myLooper());
    public Handler updateUIHandler = new Handler(Looper.myLooper());
    /**
     * Checked once, after the first delay, to choose between running the countdown and leaving at
     * once.
     */
    public boolean imageLoadIsComplete;
    public Runnable runnable;

    private String curUserId, session;

    /**
     * Index of the last of the adapter's 4 pages; reaching it swaps the skip label for the next
     * button.
     */
    private int vp_position = 3;

    /**
     * Counter from SettingPrefHelper; 0 or 1 means the guide is unfinished, and the skip and next
     * buttons set it to 2 so goActivity stops returning early.
     */
    private int appFirstInstall;

    private boolean isAppPrivacyAgreement;

    private ConstraintLayout splash_welcome;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onParseIntent() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        hideTitleBar();
        splash_welcome = findViewById(R.id.splash_welcome);
        // Guide views are only looked up in this branch, so on later launches viewpager stays null
        // and initListener attaches nothing.
        if (appFirstInstall <= 1) {
            tv_skip_splash = findViewById(R.id.tv_skip_splash);
            viewpager = findViewById(R.id.viewpager);
            ll_vp = findViewById(R.id.ll_vp);
            tv_item = findViewById(R.id.tv_item);
            tv_next = findViewById(R.id.tv_next);
            viewpager.setVisibility(View.VISIBLE);
            tv_skip_splash.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.INVISIBLE);
            ll_vp.setVisibility(View.GONE);
            splash_welcome.setVisibility(View.GONE);
        } else {
            splash_welcome.setVisibility(View.VISIBLE);
        }
        setLLBodyFitSystemWindowsFalse();
    }

    @Override
    public void initData() {
        curUserId = JZHelp.getInstance().getUserId();
        session = JZHelp.getInstance().getSession();
        if (appFirstInstall <= 1) {
            // 进app前加载几张引导图。
            viewpager.setAdapter(new SPViewPagerAdapter());
        } else {
            // 进app前加载一张过渡图。
            if (isTaskRoot()) {
                // Only when this activity is the root of its task does it show the timed welcome;
                // otherwise it tries to move on at once.
                showSplashView();
            } else {
                goActivity();
            }
        }
        // The dialog sits over either path; because goActivity returns while consent is false, the
        // splash timer cannot leave the screen before the user agrees.
        if (!isAppPrivacyAgreement) {
            AppKindlyReminderDialog dialog = new AppKindlyReminderDialog();
            dialog.setOnButtonClick(new AppKindlyReminderDialog.OnButtonClick() {
                @Override
                public void onRightClick() {
                    agree();
                    dialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    // Declining the first dialog opens a second one instead of closing; only that
                    // second dialog's left button finishes the activity.
                    showNextDialog();
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Consent is stored in preferences and also in the field, because goActivity tests the field
     * rather than re-reading the preference.
     */
    private void agree() {
        // 保存同意隐私政策协议
        SettingPrefHelper.getInstance().setAppPrivacyAgreement(true);
        isAppPrivacyAgreement = true;
        // agree app privacy agreement
        agreeAppPrivacyAgreement();
        // go next Activity
        goActivity();
    }

    /**
     * Starts analytics, image loading, push, update and crash-report libraries only after consent;
     * only agree calls it, so on launches where consent is already stored this class does not run
     * it.
     */
    private void agreeAppPrivacyAgreement() {
        Logger.e("agree", "true");
        // 同意可收集用户信息
        MobSDK.submitPolicyGrantResult(true);
        // 初始化数据分析
        initIdata();
        Fresco.initialize(this);
        // 极光推送
        JCollectionAuth.setAuth(this, true);
        // 禁用自启动功能
        JCollectionAuth.enableAutoWakeup(this, false);
        JPushInterface.setDebugMode(JZHelp.getInstance().getDebugEnable());
        JPushInterface.init(this);
        // 初始化版本更新
        OtaUtil.getInstance().init(this);
        BuglyKt.init();
    }

    private void goActivity() {
        Logger.d(TAG, "goActivity isAppPrivacyAgreement: " + isAppPrivacyAgreement);
        // Stays on this screen while consent is missing or the guide is unfinished; agree and the
        // guide buttons call again once those change.
        if (!isAppPrivacyAgreement || appFirstInstall <= 1) {
            return;
        }
        // Read again at navigation time instead of reusing the values taken in initData.
        curUserId = JZHelp.getInstance().getUserId();
        session = JZHelp.getInstance().getSession();
        if (TextUtils.isEmpty(curUserId) || TextUtils.isEmpty(session)) {
            LoginActivity.actionLaunch(getContext());
        } else {
            MainActivity.actionLaunch(getContext(), 100);
        }
        // Called after either launch so this screen does not stay in the back stack.
        finish();
    }

    private void showNextDialog() {
        AppPrivacyAgreementDialog dialog = new AppPrivacyAgreementDialog();
        dialog.setOnButtonClick(new AppPrivacyAgreementDialog.OnButtonClick() {
            @Override
            public void onRightClick() {
                agree();
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showSplashView() {
        Logger.d(TAG, "showSplashView");
        // After TIMEOUT ms, either starts the visible countdown or clears pending ticks and
        // navigates straight away.
        timeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageLoadIsComplete) {
                    tv_skip_splash.setText(String.format("%ds跳过", skipTime));
                    tv_skip_splash.setVisibility(View.VISIBLE);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            skipTime--;
                            if (skipTime > 0) {
                                tv_skip_splash.setText(String.format("%ds跳过", skipTime));
                                // Reposts this same runnable, so ticks chain one per second until
                                // skipTime reaches zero.
                                updateUIHandler.postDelayed(this, TIMEOUT);
                            } else {
                                // With skipTime at 3, this runs on the third tick, about four
                                // seconds after showSplashView: one second of initial delay plus
                                // three ticks.
                                goActivity();
                            }
                        }
                    };
                    updateUIHandler.postDelayed(runnable, TIMEOUT);
                    return;
                }
                cancelSkipTime();
                goActivity();
            }
        }, TIMEOUT);
    }

    @Override
    public void setViewBeforeInit() {
        super.setViewBeforeInit();
        // 隐私政策是否同意
        isAppPrivacyAgreement = SettingPrefHelper.getInstance().getAppPrivacyAgreement();
        // 是否第一次安装App
        appFirstInstall = SettingPrefHelper.getInstance().getAPPFirstInstall();
        Logger.d(TAG, "isAppPrivacyAgreement: " + isAppPrivacyAgreement + ", appFirstInstall: " + appFirstInstall);
    }

    @Override
    public void initListener() {
        if (viewpager != null) {
            // 进app前加载几张引导图。
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    float dimension = getContext().getResources().getDimension(R.dimen.dp_10);
                    // Moves the indicator row by dp_10 per page; at position 1 with offset 0.5 it
                    // shifts 1.5 × dp_10, and the negative scroll value moves content to the
                    // right.
                    int offset = (int) ((position * dimension) + (dimension * positionOffset));
                    ll_vp.scrollTo(-offset, 0);
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == vp_position) {
                        tv_next.setVisibility(View.VISIBLE);
                        tv_skip_splash.setVisibility(View.GONE);
                    } else {
                        tv_next.setVisibility(View.INVISIBLE);
                        tv_skip_splash.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tv_skip_splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled first so a second tap cannot store the flag and launch the next
                    // screen twice.
                    tv_skip_splash.setEnabled(false);
                    SettingPrefHelper.getInstance().setAPPFirstInstall();
                    // Set locally because goActivity checks this field; 2 passes its test and also
                    // makes finish drop the exit animation.
                    appFirstInstall = 2;
                    goActivity();
                }
            });
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_next.setEnabled(false);
                    SettingPrefHelper.getInstance().setAPPFirstInstall();
                    appFirstInstall = 2;
                    goActivity();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both queues are cleared so no pending tick or timeout calls goActivity after the
        // activity is destroyed.
        cancelSkipTime();
        cancelTimeOut();
    }

    private void cancelSkipTime() {
        // 取消张数倒计时
        //去除队列中所有的消息
        updateUIHandler.removeCallbacksAndMessages(null);
    }

    private void cancelTimeOut() {
        // 取消加载超时
        //去除队列中所有的消息
        timeOutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // 非首次安装时不使用转场动画
        if (appFirstInstall != 0 && appFirstInstall != 1) {
            // Runs for any counter other than 0 or 1, removing the transition; guide users keep
            // the default animation.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Builds the four guide pages on demand; positions 0 to 2 get their own image and text, and
     * any other position gets the fourth page.
     */
    public class SPViewPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching and then added by hand, so the returned view is the page
            // key that isViewFromObject compares by identity.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vp_splash_item, container, false);
            TextView title = view.findViewById(R.id.title);
            TextView tv_content = view.findViewById(R.id.tv_content);
            ImageView iv_content = view.findViewById(R.id.iv_content);
            title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            if (position == 0) {
                iv_content.setImageResource(R.drawable.splash_1);
                title.setText("多端同步");
                tv_content.setText("多格式文件云端存储，多平台分享");
            } else if (position == 1) {
                iv_content.setImageResource(R.drawable.splash_2);
                title.setText("智能整理");
                tv_content.setText("AI赋能，高效阅览");
            } else if (position == 2) {
                iv_content.setImageResource(R.drawable.splash_3);
                title.setText("在线编辑");
                tv_content.setText("实时编辑文件，web端及时同步");
            } else {
                iv_content.setImageResource(R.drawable.splash_4);
                title.setText("设备连接");
                tv_content.setText("便捷设备登录、连网，辅助录音");
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view returned by instantiateItem, so removing it drops that page
            // from the pager.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    private void initIdata() {
        FlowerCollector.initIData();
    }

}
