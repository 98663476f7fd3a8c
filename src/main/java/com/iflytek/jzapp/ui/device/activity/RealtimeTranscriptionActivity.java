/*
 * Drives the realtime transcription screen. It registers itself as the UI and network callback of
 * RealtimeTransliterationManager, appends the recognition results that manager delivers to a
 * scrolling text view, and moves a ruler one second per timer tick up to a ten-minute cap.
 * Confirmed text builds up in mRealStr, while the latest preliminary text is kept apart in mPreStr
 * and drawn grey after it. Two Timers share the activity's flags: mTimer drives the ruler and
 * stops at maxTime, and timer runs a 60-second countdown after the Bluetooth link drops, closing
 * the screen if it reaches zero. A bottom dialog picks a language from three groups, and leaving
 * the screen either finishes it or hands off to a floating window service once overlay permission
 * is granted.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.DateUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.interfaces.NetStatusCallBack;
import com.iflytek.jzapp.ui.device.interfaces.RealTimeUICallback;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;
import com.iflytek.jzapp.ui.device.view.FadeInTextView;
import com.iflytek.jzapp.ui.device.view.ScrollRulerLayout;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.utils.eventbusbean.CloudStopPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class RealtimeTranscriptionActivity extends AppCompatActivity implements View.OnClickListener, RealTimeUICallback, NetStatusCallBack {

    private static final String TAG = "RealtimeActivity";
    /**
     * Length of the reconnect countdown in seconds. bTReconnectTime starts at this value and is
     * set back to the same 60 when the link returns.
     */
    private static final int BT_RECONNECTED_SECONDS = 60;
    /**
     * Exit confirmation dialog. showBackTipDialog toggles it, dismissing it when it is already
     * showing.
     */
    private GlobalDialog globalDialog;
    /**
     * 实时转写返回按钮
     */
    private ImageView mBackTranscription;
    /**
     * Tab
     */
    private final ArrayList<TextView> mTabList = new ArrayList<>();
    /**
     * 语言
     */
    private TextView mChooseLanguage;
    /**
     * 转写日期
     */
    private TextView mRealtimeTranscriptionDate;
    /**
     * 结果转写
     */
    private FadeInTextView mRealtimeTranscriptionContent;
    /**
     * Scroll container of the transcript. updateTransferResult compares its height with the text
     * view's height to decide when to scroll to the bottom.
     */
    private ScrollView mSvRealtimeTranscription;
    /**
     * 转写提示背景
     */
    private ConstraintLayout mTranscriptionPromptBg;
    /**
     * 转写提示图标
     */
    private ImageView mTranscriptionPromptIv;
    /**
     * 转写提示文案
     */
    private TextView mTranscriptionPromptTv;
    /**
     * Seconds shown on the ruler. Each counted tick of mTimer sets the ruler to this value and
     * then increments it, and the value is reset to 0 once it reaches maxTime.
     */
    private int time = 0;
    /**
     * 最大转写时间  10分钟
     */
    private int maxTime = 600;
    /**
     * Seconds reported as used when the continue prompt is tapped: maxTime after a full session,
     * otherwise the current time.
     */
    private int totalTime = 0;
    /**
     * Created anew each time the language dialog is built; tab clicks refresh its rows through
     * setData.
     */
    private LanguageAdapter mAdapter;
    /**
     * Language picker dialog. showBottomDialog replaces it with a new instance each time it is
     * opened while not showing.
     */
    private Dialog mDialog;
    /**
     * 存储真实结果
     */
    private final StringBuffer mRealStr = new StringBuffer();
    /**
     * 预识别结果
     */
    private String mPreStr;
    /**
     * 当前获取语种的model,默认中文
     */
    private String mCurrentLanguageCode = "cn";
    /**
     * 当前转写语言
     */
    private String mCurrentLanguage = "普通话";
    /**
     * 当前语言的的种类，默认中文
     */
    private String mCurrentLanguageType = "中文";
    /**
     * 是否暂停
     */
    private boolean mIsPause = false;
    /**
     * 是否联网
     */
    private boolean isNetConnected = true;
    /**
     * 刻度尺
     */
    private ScrollRulerLayout mRulerView;
    /**
     * Continue prompt, shown when the ruler reaches maxTime or when the link returns after a full
     * session. Tapping it reports usage and restarts the ruler.
     */
    private ConstraintLayout clRealTimeContinue;
    /**
     * 是否转写满最大时长
     */
    private boolean isTransferFull = false;
    /**
     * 是否第一段真实结果
     */
    private boolean isFirstRealStr = false;
    /**
     * 蓝牙重连倒计时计时器
     */
    private Timer timer;
    /**
     * 是否重连显示
     */
    private boolean isReconnectShow = false;

    /**
     * 60秒蓝牙重连时间
     */
    private final AtomicInteger bTReconnectTime = new AtomicInteger(BT_RECONNECTED_SECONDS);
    /**
     * Wall-clock start in milliseconds, set only when startTimer creates a new ruler timer. A
     * value of 0 means the ruler has never started, and the continue handler then skips the
     * partial-session report.
     */
    private Long mRTStartTime = 0L;

    /**
     * dismiss floating window if needed
     */
    private void dismissFloatingView() {
        // The broadcast goes out only while the floating service reports itself started, so no
        // service is launched just to hide it.
        if (TranscriptionFloatingService.isStart) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(TranscriptionFloatingService.ACTION_DISMISS_FLOATING));
        }
    }

    /**
     * Shared manager from getInstance, bound to the application context. It delivers results,
     * pause, connection and network events back through this activity's callbacks.
     */
    private RealtimeTransliterationManager mTransliterationManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_transcription);
        //通知device模块发送停止播放指令
        EventBus.getDefault().post(new CloudStopPlay());
        // The manager is fetched and the network receiver and callback are registered before the
        // views exist. onNetStatus posts its work to the UI thread, so an early call only toasts
        // and sets isNetConnected.
        mTransliterationManager = RealtimeTransliterationManager.getInstance(getApplicationContext());
        mTransliterationManager.registerNetReceiver(this);
        mTransliterationManager.setNetStatusCallBack(this);
        initView();
        // Restoring runs after initView because it writes into the content view. A non-empty saved
        // string goes back into mRealStr and sets isFirstRealStr, so later preliminary text is
        // shown and a leading comma on the next confirmed result is kept.
        if (savedInstanceState != null) {
            CharSequence lastText = savedInstanceState.getCharSequence("last_realtime_string");
            if (lastText != null && lastText.length() > 0) {
                mRealStr.append(lastText);
                isFirstRealStr = true;
                mRealtimeTranscriptionContent.setText(lastText);
            }
        }
        initListener();
        initActionBar();
        // The date label uses the pattern year.month.day joined by dots.
        mRealtimeTranscriptionDate.setText(DateUtil.getDataString(System.currentTimeMillis(), "yyyy.MM.dd"));
    }

    /**
     * 获取带有样式的字体串
     */
    private SpannableString getTranscriptionSpannableString() {
        // The text is the confirmed part plus the preliminary part, and the grey span covers only
        // the preliminary tail. With mRealStr "Hello" and mPreStr "wor", the string is "Hellowor"
        // and the span runs from 5 to 8.
        SpannableString content = new SpannableString(mRealStr.toString() + mPreStr);
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_cacaca)),
            mRealStr.length(), (mRealStr.toString() + mPreStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * 判断出现在首段真实结果之前的标点符号是否合理 不合理的话则需要去除标点符号
     * @param isRealStr 是否为首段真实结果
     * @param str 返回结果信息
     * @return 需要显示的结果信息
     */
    private String judgeStartWithIsIllegalCharacter(boolean isRealStr, String str) {
        // Only a confirmed result that arrives before any earlier confirmed one is checked. One
        // leading comma is removed, so ",你好" becomes "你好", and every other input comes back
        // unchanged. replaceFirst treats "," as a regex, which matches the literal comma.
        if (isRealStr && !isFirstRealStr) {
            if (str.startsWith(",")) {
                return str.replaceFirst(",", "");
            }
        }
        return str;
    }


    /**
     * 开始计时
     */
    private void startTimer() {
        // Does nothing while the manager reports a pause or while a ruler timer already exists, so
        // repeated calls from onResume and the continue tap never schedule a second timer. The
        // task runs at once and then every second, and the start time is stamped only here.
        if (!mTransliterationManager.getIsPause()) {
            if (null == mTimer) {
                mTimer = new Timer();
                getTimerTask();
                mTimer.schedule(mTimerTask, 0, 1000);
                mRTStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 监听网络变化,如果断网,则提示网络错误
     *
     * @param status 网络连接状态
     */
    @Override
    public void onNetStatus(final int status) {
        Logger.i(TAG, "onNetStatus: " + status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status -1 marks the network down and shows a toast; 0 and 1 both count as
                // connected; any other value leaves isNetConnected unchanged. While it is false,
                // the ruler task skips its ticks.
                switch (status) {
                    case -1:
                        showToast(R.string.toast_network_error_301);
                        isNetConnected = false;
                        break;
                    case 0:
                    case 1:
                        isNetConnected = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 改变底部弹窗语言的查看
     */
    private List<LaunguageBean> getShowLanguages() {
        //初始化languages状态
        List<LaunguageBean> languages = new ArrayList<>();
        String[] languageArr;
        // The group decides both the string array and the highlighted tab: 外语 selects index 1, 民族语
        // selects index 2, and any other value falls back to the Chinese array and index 0.
        // updateTab changes nothing until initDialog has filled mTabList.
        if ("外语".equals(mCurrentLanguageType)) {
            languageArr = getResources().getStringArray(R.array.language_foreign);
            updateTab(1);
        } else if ("民族语".equals(mCurrentLanguageType)) {
            languageArr = getResources().getStringArray(R.array.language_ethnic_group);
            updateTab(2);
        } else {
            languageArr = getResources().getStringArray(R.array.language_chinese);
            updateTab(0);
        }
        for (String lang : languageArr) {
            // Each array entry must hold a name and a code joined by '-', so "name-code" gives
            // language "name" and code "code"; an entry without '-' makes split[1] throw. Only the
            // entry whose name equals mCurrentLanguage is marked chosen, so a group that doesn't
            // contain it shows no mark.
            String[] split = lang.split("-");
            LaunguageBean launguageBean = new LaunguageBean();
            launguageBean.setLanguage(split[0]);
            launguageBean.setLanguageCode(split[1]);
            launguageBean.setLanguageType(mCurrentLanguageType);
            launguageBean.setChoosed(mCurrentLanguage.equals(split[0]));
            languages.add(launguageBean);
        }
        return languages;
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The custom view is inflated without a parent and gets full-size centred params when
        // attached. If the activity has no support action bar, the back and language views are
        // still created and wired but never shown.
        ActionBar.LayoutParams layoutParams =
            new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View inflate = LayoutInflater.from(this).inflate(R.layout.actionbar_realtime_trancrisption, null);
        mBackTranscription = inflate.findViewById(R.id.back_transcription);
        mChooseLanguage = inflate.findViewById(R.id.choose_language);
        mChooseLanguage.setText(mCurrentLanguage);

        mBackTranscription.setOnClickListener(this);
        mChooseLanguage.setOnClickListener(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setCustomView(inflate, layoutParams);
            // Display options are set to custom view only, which hides the home and title areas.
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }


    /**
     * 初始化引擎语言的适配器
     */
    private void initDialog() {
        // Must run after mDialog is assigned, since it sets the dialog's content. The three tabs
        // are added in the order Chinese, foreign, ethnic so their indexes match those passed to
        // updateTab; clearing first drops views left from an earlier dialog.
        View view = View.inflate(this, R.layout.dialog_transcription_language, null);
        mDialog.setContentView(view);
        TextView mLanguageTypeChinese = view.findViewById(R.id.language_type_chinese);
        TextView mLanguageTypeForeign = view.findViewById(R.id.language_type_foreign);
        TextView mLanguageTypeEthnicGroup = view.findViewById(R.id.language_type_ethnic_group);
        mTabList.clear();
        mTabList.add(mLanguageTypeChinese);
        mTabList.add(mLanguageTypeForeign);
        mTabList.add(mLanguageTypeEthnicGroup);
        mLanguageTypeChinese.setOnClickListener(this);
        mLanguageTypeForeign.setOnClickListener(this);
        mLanguageTypeEthnicGroup.setOnClickListener(this);
        RecyclerView languageRecycler = view.findViewById(R.id.transcription_language_rv);
        ImageView cancel = view.findViewById(R.id.cancel_dialog);
        cancel.setOnClickListener(this);
        // getShowLanguages runs after the tabs are in mTabList, so its updateTab call can
        // highlight the current group.
        mAdapter = new LanguageAdapter(getShowLanguages());
        languageRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        languageRecycler.setAdapter(mAdapter);
    }

    /**
     * The ruler spans 0 to maxTime and is moved to the current time before scrolling restarts.
     * Callers invoke this only when time is 0.
     */
    private void initTimeRuler() {
        mRulerView.setScope(0,maxTime,10);
        mRulerView.setCurrentTime(time);
        mRulerView.restartScroll();
    }

    private void initView() {
        mRealtimeTranscriptionDate = findViewById(R.id.realtime_transcription_date);
        mRealtimeTranscriptionContent = findViewById(R.id.realtime_transcription_content);
        clRealTimeContinue = findViewById(R.id.cl_real_time_continue);
        mTranscriptionPromptBg = findViewById(R.id.transcription_prompt_background);
        mTranscriptionPromptIv = findViewById(R.id.transcription_prompt_iv);
        mTranscriptionPromptTv = findViewById(R.id.transcription_prompt_tv);
        mSvRealtimeTranscription = findViewById(R.id.sv_realtime_transcription);
        mRulerView = findViewById(R.id.ruler_view);
    }

    private void initListener() {
        clRealTimeContinue.setOnClickListener(this);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_transcription:
                showBackTipDialog();
                break;
            case R.id.cancel_dialog:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case R.id.choose_language:
                //显示选择语言
                showBottomDialog();
                break;
            // After a full session the report uses maxTime, 600 s, i.e. 600000 ms from
            // mRTStartTime to mRTStartTime + 600000. Otherwise, if the ruler ever started, it uses
            // time in seconds, so 125 gives 125000 ms. Both reports measure from the first start
            // stamp, since startTimer stamps only when it creates a timer.
            case R.id.cl_real_time_continue:
                Logger.i(TAG, "continue transfer: " + isTransferFull);
                if (isTransferFull) {
                    totalTime =maxTime;
                    DataReportUtils.reportRealTimeUse(totalTime * 1000, mRTStartTime, mRTStartTime + maxTime * 1000);
                } else {
                    if (mRTStartTime != 0L) {
                        totalTime =time;
                        DataReportUtils.reportRealTimeUse(totalTime * 1000, mRTStartTime, mRTStartTime + time * 1000);
                    }
                }
                // Clearing isTransferFull before startTimer lets onResume and updateUiIfPaused
                // start the ruler again. After a full session time is 0, so the ruler is also
                // rebuilt.
                clRealTimeContinue.setVisibility(View.GONE);
                isTransferFull = false;
                startTimer();
                if (time == 0) {
                    initTimeRuler();
                }
                break;
            // Tab taps change only the listed group. The current language and code stay as they
            // are until an item is tapped.
            case R.id.language_type_chinese:
                updateTab(0);
                mCurrentLanguageType = "中文";
                mAdapter.setData(getShowLanguages());
                break;
            case R.id.language_type_foreign:
                updateTab(1);
                mCurrentLanguageType = "外语";
                mAdapter.setData(getShowLanguages());
                break;
            case R.id.language_type_ethnic_group:
                updateTab(2);
                mCurrentLanguageType = "民族语";
                mAdapter.setData(getShowLanguages());
                break;
            default:
                break;
        }
    }

    /**
     * 切换转写语言
     */
    private void switchLanguage() {
        // Called from the adapter after the new language fields are set. The label is updated, and
        // only the code is passed to the manager.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mChooseLanguage.setText(mCurrentLanguage);
        Logger.i(TAG, "mChooseLanguage: " + mCurrentLanguage);
        Logger.i(TAG, "switchLanguageCode: " + mCurrentLanguageCode);
        mTransliterationManager.switchLanguage(mCurrentLanguageCode);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateTab(int pageIndex) {
        // Gives the tab at pageIndex the selected background and blue text and resets the others;
        // an index outside 0..2 leaves every tab normal.
        for (int i = 0; i < mTabList.size(); i++) {
            if (pageIndex == i) {
                mTabList.get(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_transcription_language_select));
                mTabList.get(i).setTextColor(getResources().getColor(R.color.color_3AA5F0));
            } else {
                mTabList.get(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_transcription_language_normal));
                mTabList.get(i).setTextColor(getResources().getColor(R.color.color_A2A2A2));
            }
        }
    }


    private void showBottomDialog() {
        // Opening is skipped while a dialog is already showing. Otherwise a new dialog is created
        // before initDialog, which needs it, and is then placed at the bottom with a full-size
        // layout and its window animation style.
        if (null != mDialog && mDialog.isShowing()) {
        } else {
            mDialog = new Dialog(this, R.style.DialogTheme);
            initDialog();
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_transcription_language);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialog.show();
        }
    }

    /**
     *  转写满最大时长时 UI改变
     */
    private void showTotalFiveMinutesUI() {
        //提示弹出
        clRealTimeContinue.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume:");
        mTransliterationManager.register(this);
        dismissFloatingView();
        if (!isTransferFull) {
            //继续显示时间轴
            startTimer();
            if (time == 0) {
                //初始化时间轴
                initTimeRuler();
            }
        }
    }

    /**
     * Ruler timer, separate from the reconnect countdown timer. Null means no ruler is scheduled,
     * which startTimer and updateUiIfPaused check before creating one.
     */
    private Timer mTimer;
    /**
     * Ruler task built by getTimerTask. startTimer always builds a fresh one, since a TimerTask
     * instance can be scheduled only once.
     */
    public TimerTask mTimerTask;

    @Override
    public Resources getResources() {

        Resources res = super.getResources();

        Configuration config = new Configuration();

        config.fontScale = 1.0f;

        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;

    }

    /**
     * 从引擎中返回的数据
     *
     * @param str    从后台返回的语音识别结果信息
     * @param isReal 是否返回真实结果 true 真实 false预识别
     */
    @Override
    public void updateTransferResult(String str, boolean isReal) {
        // Results are dropped once the session is full. A preliminary result that starts with a
        // newline moves that newline into the confirmed text, so the line break stays even if the
        // preliminary text is later replaced.
        Logger.i(TAG, "updateUI: " + str + ", isRealStr: " + isReal);
        if (isTransferFull) {
            return;
        }
        runOnUiThread(()-> {
            String text = str;
            if (text.startsWith("\n") && !isReal) {
                mRealStr.append("\n");
                text = text.replaceFirst("\n", "");
            }
            text = judgeStartWithIsIllegalCharacter(isReal, text);
            // A confirmed result is appended and clears the preliminary tail. A preliminary result
            // replaces the tail but is shown only after the first confirmed result; before that,
            // "ni" is stored as an empty tail.
            if (isReal) {
                isFirstRealStr = true;
                mRealStr.append(text);
                mPreStr = "";
            } else {
                mPreStr = isFirstRealStr ? text : "";
            }
            mRealtimeTranscriptionContent.setText(getTranscriptionSpannableString());
            // Scrolls to the bottom only once the text is taller than its container. The heights
            // are read right after setText, before any new layout pass.
            int scrollViewHeight = mSvRealtimeTranscription.getHeight();
            //获取真实转写内容高度
            int realtimeTranscriptionContentHeight = mRealtimeTranscriptionContent.getHeight();
            if (scrollViewHeight < realtimeTranscriptionContentHeight) {
                mSvRealtimeTranscription.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 连接状态变化后更新ui
     * @param isConnected 是否已连接
     */
    @Override
    public void updateUiIfConnected(boolean isConnected) {
        Logger.i(TAG, "isConnected: " + isConnected);
        // Both branches set mIsPause, so the ruler stops counting until updateUiIfPaused(false)
        // arrives. The isReconnectShow guard stops repeated disconnect events from starting a
        // second countdown or a second report.
        mIsPause = true;
        if (!isConnected) {
            Logger.i(TAG, "开启重连倒计时: " + isReconnectShow);
            if (isReconnectShow) return;
            isReconnectShow = true;
            waitForBtReconnect();
            DataReportUtils.reportRealTimeBtConnection();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "关闭重连倒计时: ");
                    isReconnectShow = false;
                    // A session that filled up while the link was down gets its continue prompt
                    // back, and the counter is reset for the next drop.
                    if (isTransferFull) {
                        showTotalFiveMinutesUI();
                    }
                    mTranscriptionPromptBg.setVisibility(View.GONE);
                    bTReconnectTime.set(60);
                }
            });
            // The countdown timer is cancelled on the calling thread, right after the UI reset is
            // posted.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * 恢复 更新ui 暂停的情况
     * @param isPause 是否暂停 true 暂停 false 继续
     */
    @Override
    public void updateUiIfPaused(boolean isPause) {
        Logger.i(TAG, "isPause: " + isPause);
        // Resuming recreates the ruler timer only if none exists and the session isn't full. A new
        // task is built when there is none or when cancel() on the old one returns true.
        // mRTStartTime is not stamped on this path.
        mIsPause = isPause;
        if (!isPause) {
            if (null == mTimer && !isTransferFull) {
                mTimer = new Timer();
                if (mTimerTask == null || mTimerTask.cancel()) {
                    getTimerTask();
                }
                mTimer.schedule(mTimerTask, 0, 1000);
            }
        }
    }

    @Override
    public void recordEnd() {
        // Clears the pause flag and finishes. onDestroy then cancels both timers and unregisters
        // from the manager.
        mIsPause = false;
        finish();
    }

    /**
     * Ticks are skipped while paused or offline, so time counts only active, connected seconds.
     * The work is posted to the UI thread, where time and the ruler are touched. The first tick
     * shows 0; the tick that finds time at maxTime (600) shows 600, sets the full flag and the
     * prompt, cancels the timer and resets time to 0, so a full session spans 601 counted ticks.
     */
    private void getTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mIsPause || !isNetConnected) {
                    return;
                }
                runOnUiThread(() -> {
                    if (time == maxTime) {
                        //时间轴完成提示
                        showTotalFiveMinutesUI();
                        isTransferFull = true;
                        mRulerView.setCurrentTime(time++);
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        time = 0;
                    } else {
                        mRulerView.setCurrentTime(time++);
                    }
                });
            }
        };
    }

    /**
     * message is a string resource id. Below API 30 (R), a custom layout is shown centred at 0.8
     * alpha for a short time; from API 30, a plain text toast from the application context is
     * shown for a long time.
     */
    private void showToast(int message) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Toast toast = new Toast(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.toast_tip, null);
            TextView mToast_text = inflate.findViewById(R.id.toast_message);
            mToast_text.setText(message);
            inflate.setAlpha(0.8f);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(inflate);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast = Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示返回提示对话框
     */
    private void showBackTipDialog() {
        // Calling this while the dialog is showing dismisses it, so a second back press closes the
        // prompt. The negative button carries the confirm text and the positive button the cancel
        // text.
        if (globalDialog != null && globalDialog.isShowing()) {
            globalDialog.dismiss();
        } else {
            globalDialog = new GlobalDialog(this);
            globalDialog.setTitleText(getResources().
                getString(R.string.realtime_transcription_back_tip))
                .setNegative(getResources().getString(R.string.realtime_transcription_back_tip_confirm)).setPositive(getResources().
                    getString(R.string.realtime_transcription_back_tip_cancel))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickNegative() {
                        globalDialog.dismiss();
                        //无悬浮窗权限时申请权限，否则退出转写界面
                        int version = Build.VERSION.SDK_INT;
                        Logger.d(TAG, "onClickNegative: " + Settings.canDrawOverlays(getApplicationContext()) + "version: " + version);
                        // Without overlay permission, the user is asked for it instead of leaving.
                        // With it, finishing lets onStop show the floating window when the manager
                        // is still recording.
                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                            showPermissionDialog();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onClickPositive() {
                        globalDialog.dismiss();
                    }
                });
            globalDialog.show();
        }
    }

    private void showPermissionDialog() {
        // The dialog can't be cancelled, so the user must either open the settings screen or
        // leave. Both choices end with the activity finishing, the first through onActivityResult.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("悬浮窗权限未授权");
        builder.setMessage("应用需要悬浮窗权限，以展示浮标");
        builder.setPositiveButton("去添加 权限", (dialog, which) -> {
            dialog.dismiss();
            //去授权
            requestSettingCanDrawOverlays();
        });
        builder.setNegativeButton("拒绝则 退出", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.show();
    }

    private void requestSettingCanDrawOverlays() {
        Toast.makeText(this, "请打开显示悬浮窗开关!", Toast.LENGTH_LONG).show();
        // From API 26 the settings screen is opened without naming the package; below that, the
        // intent carries a package: URI for this app. Both use request code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 1001);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * waiting for bluetooth reconnected
     */
    private void waitForBtReconnect() {
        // Ticks at once and then every second, on the UI thread. showConnectionLostUI shows the
        // counter and then decrements it, so the prompt reads 60, 59, … down to 0, and the tick
        // that finds the counter at 0 finishes the activity. updateUiIfConnected(true) or
        // onDestroy cancels it.
        Logger.d(TAG, "waiting for Bt reconnect");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(()-> {
                    if (bTReconnectTime.get() == 0) {
                        finish();
                    }
                    showConnectionLostUI(bTReconnectTime);
                });
            }
        }, 0, 1000);
    }

    /**
     * Each call makes the prompt visible with the disconnected background and red text, and uses
     * up one second of the shared counter through getAndDecrement.
     */
    private void showConnectionLostUI(AtomicInteger bTReconnectTime) {
        mTranscriptionPromptBg.setVisibility(View.VISIBLE);
        mTranscriptionPromptIv.setVisibility(View.VISIBLE);
        mTranscriptionPromptBg.setBackground(getResources().
            getDrawable(R.drawable.shape_transcription_bluetooth_disconnected));
        mTranscriptionPromptTv.setTextColor(getResources().getColor(R.color.color_FF7070));
        mTranscriptionPromptTv.setText(getString(R.string.realtime_transcription_bt_prompt, String.valueOf(bTReconnectTime.getAndDecrement())));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the overlay settings screen finishes the activity, whatever the result;
        // other request codes are ignored.
        switch (requestCode) {
            case 1001:// 来自系统悬浮窗的权限设置界面
                finish();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
        // The floating window is shown only when overlay permission is granted, the manager
        // reports that it is recording, isCallOTA() is false, and the app is in the foreground.
        if (Settings.canDrawOverlays(getApplicationContext())) {
            Logger.d(TAG, "onStop: isRecording = " + mTransliterationManager.getRecording()
                + ", isCallOTA = " + mTransliterationManager.isCallOTA() + ", isAppForeground = " + mTransliterationManager.isAppForeground());
            if (mTransliterationManager.getRecording() && !mTransliterationManager.isCallOTA()
                && mTransliterationManager.isAppForeground()) {
                showFloatingView();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        // This overload saves the displayed text, grey tail included, under the same key that
        // onCreate reads.
        outState.putCharSequence("last_realtime_string", mRealtimeTranscriptionContent.getText());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The regular overload saves only confirmed text, so restored text never contains an old
        // preliminary tail.
        outState.putCharSequence("last_realtime_string", mRealStr.toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * show floating window if needed
     */
    private synchronized void showFloatingView() {
        // If the service is already started, it is asked by local broadcast to show the window;
        // otherwise the service is started and no broadcast is sent.
        if (TranscriptionFloatingService.isStart) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(TranscriptionFloatingService.ACTION_SHOW_FLOATING));
        } else {
            startService(new Intent(this, TranscriptionFloatingService.class));
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both timers so no tick posts work to a destroyed activity, then unregisters the
        // callback and network receiver and tells the manager this screen is gone.
        super.onDestroy();
        // 终止计时器并注销回调
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTransliterationManager.unRegisterRealtimeCallback();
        mTransliterationManager.unRegisterNetReceiver(this);
        mTransliterationManager.destroyRealTimeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit prompt. super is not called, and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackTipDialog();
        }
        return false;
    }

    /**
     * Adapter for the language list. Item taps write the chosen language into the activity's
     * fields and switch the manager.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageItemViewHolder> {
        public List<LaunguageBean> mLanguageList;

        public LanguageAdapter(List<LaunguageBean> mLanguageList) {
            this.mLanguageList = mLanguageList;
        }

        /**
         * Empties the old list and then takes the new one as its own; callers pass a freshly built
         * list each time.
         */
        public void setData(List<LaunguageBean> mLanguageList) {
            this.mLanguageList.clear();
            this.mLanguageList = mLanguageList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageItemViewHolder holder, int position) {
            // The bean is stored as the row's tag, so the click listener, created once per holder,
            // reads the item currently bound.
            holder.itemTranscriptionLanguage.setTag(mLanguageList.get(position));
            holder.languageChoosedName.setText(mLanguageList.get(position).getLanguage());
            holder.languageChoosedName.setTextColor(getResources().getColor(mLanguageList.get(position).isChoosed() ? R.color.color_3AA5F0 : R.color.color_333333));
            holder.languageIsChoosed.setVisibility(mLanguageList.get(position).isChoosed() ? View.VISIBLE : View.INVISIBLE);
        }

        @NonNull
        @Override
        public LanguageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row gets its layout params from the layout
            // manager's defaults.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_transcription_language, null);
            LanguageItemViewHolder itemViewHolder = new LanguageItemViewHolder(view);
            itemViewHolder.itemTranscriptionLanguage.setOnClickListener(view1 -> {
                LaunguageBean tag = (LaunguageBean) view1.getTag();
                //取消之前选中的语言
                for (int j = 0; j < mLanguageList.size(); j++) {
                    if (mLanguageList.get(j).isChoosed()) {
                        mLanguageList.get(j).setChoosed(false);
                    }
                }
                mCurrentLanguageCode = tag.getLanguageCode();
                mCurrentLanguage = tag.getLanguage();
                // The type comes from the bean, which holds the group shown when the list was
                // built.
                mCurrentLanguageType = tag.getLanguageType();
                tag.setChoosed(true);
                notifyDataSetChanged();
                switchLanguage();
            });
            return itemViewHolder;
        }


        public List<LaunguageBean> getData() {
            return mLanguageList;
        }

        @Override
        public int getItemCount() {
            return mLanguageList.size();
        }
    }

    /**
     * Holds the row, its name text and its check icon; each bind shows the check or makes it
     * invisible.
     */
    public static class LanguageItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemTranscriptionLanguage;
        public TextView languageChoosedName;
        public ImageView languageIsChoosed;

        public LanguageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTranscriptionLanguage = itemView.findViewById(R.id.item_transcription_language);
            languageChoosedName = itemView.findViewById(R.id.language_choosed_name);
            languageIsChoosed = itemView.findViewById(R.id.is_checked);
        }
    }

    /**
     * One entry of the language list: display name, group and code, plus the chosen mark set in
     * getShowLanguages and on tap.
     */
    public static class LaunguageBean {
        private String language;
        private String languageType;
        private String languageCode;
        private boolean isChoosed = false;

        public String getLanguage() {
            return language;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getLanguageType() {
            return languageType;
        }

        public boolean isChoosed() {
            return isChoosed;
        }

        public void setChoosed(boolean choosed) {
            isChoosed = choosed;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }

        public void setLanguageType(String languageType) {
            this.languageType = languageType;
        }
    }
}
