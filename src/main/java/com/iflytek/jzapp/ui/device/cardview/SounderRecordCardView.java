/*
 * Drives a home-page card for a recorder device. It loads the connected device's recorder files on
 * a pool thread and posts them to the main thread. There it fills the card's right-hand hint and
 * content line from the count of files flagged new and the latest file's timestamp, but only while
 * the device's active-state setting equals "device_active_success". A file observer and a device
 * observer, registered while the card is attached, re-run that load; the file observer reloads
 * only when the file count differs from the cached listSize. Tapping the card opens the recorder
 * activity. The right-hand tip text opens a bottom dialog whose two step views drive a hand
 * animation through an RxJava observer.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SounderRecorderActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.DeviceObserver;
import com.iflytek.jzapp.ui.device.data.observer.RegisterFileObserver;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import scheduler.android.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SounderRecordCardView extends CardView {

    private static final String TAG = "SounderRecordCardView";

    private DeviceManager deviceManager;
    private RecorderFileManager fileManager;
    /**
     * Cached file count that fileObserver compares against. It starts at -1 and is reset to -1 on
     * detach, so the next update reloads unless the manager itself reports -1.
     */
    private int listSize = -1;
    /**
     * Tip dialog built by showRecorderTipDialog. Whether it is null or still showing decides if a
     * new one is built on the next open.
     */
    private Dialog recorderTipDialog;
    /**
     * Views inside the tip dialog, looked up each time a dialog is built and later restyled or
     * animated by indexObserver.
     */
    private ImageView mIvRightHand;
    private TextView mTvIndexFirst;
    private TextView mTvIndexSecond;
    private TextView mTvTipFirst;
    private TextView mTvTipSecond;
    /**
     * Receives the tapped step view id. It is replaced on every tip-dialog open by
     * getRecorderTipIndexObserver.
     */
    private Observer<Integer> indexObserver;

    /**
     * Synchronized so concurrent update calls run the compare, reload and store steps one at a
     * time. For example, with listSize 3 and a count of 4 it reloads and stores 4; a later update
     * that still sees 4 does nothing.
     */
    private final RegisterFileObserver fileObserver = new RegisterFileObserver() {
        @Override
        public synchronized void update(String data) {
            if (fileManager != null && listSize != fileManager.getFileListNumber(DeviceManager.getInstance(mContext).getConnectedDevice())) {
                Logger.i(TAG, "update: ");
                initRecorderFileData();
                // The count is queried again here rather than reused from the comparison, so it
                // reflects the list state after the reload query.
                listSize = fileManager.getFileListNumber(DeviceManager.getInstance(mContext).getConnectedDevice());
            }
        }
    };

    public SounderRecordCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SounderRecordCardView(Context context) {
        super(context);
    }

    @Override
    public void initCardView() {

    }

    @Override
    public void initCardListener() {
        // The card itself is the click listener. The tip-dialog views register the same listener
        // later, which is why onCardViewClick switches on view id.
        setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_sounder_record;
    }

    /**
     * Slides the hand image 25 px left in 300 ms. repeatCount 1 plays it twice, and with the
     * default restart mode each run starts from the original position, so the hand taps twice in
     * about 600 ms.
     */
    private Animation getDoubleClickAnimation() {
        TranslateAnimation anim = new TranslateAnimation(0, -25, 0, 0);
        anim.setRepeatCount(1);
        anim.setDuration(300);
        return anim;
    }

    /**
     * A single 300 ms slide 25 px left that stays at the end position because fillAfter is on. The
     * step-two branch clears it 1000 ms later, snapping the hand back.
     */
    private Animation getLongClickAnimation() {
        TranslateAnimation anim = new TranslateAnimation(0, -25, 0, 0);
        anim.setDuration(300);
        anim.setRepeatCount(0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        return anim;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void initCardData() {
        // onAttachedToWindow dereferences both managers, so this method must have run before the
        // card is attached.
        fileManager = RecorderFileManager.getInstance(mContext);
        deviceManager = DeviceManager.getInstance(mContext);
        //刷新卡片时使用
        SystemManager.getInstance(mContext).setHomePageUICallBack(this);
        // 设置标题
        setImageTitle(R.drawable.ic_sound_record_301, R.string.sounder_record_title);
        // 获取录音文件数据
        ThreadPoolManager.EXECUTOR.submit(this::initRecorderFileData);
    }

    @Override
    public void refresh() {
        // Runs the file query on the calling thread, unlike initCardData, which hands it to the
        // thread pool.
        initRecorderFileData();
    }

    /**
     * Queries the connected device's files on the caller's thread, then posts refreshUI so that
     * views change only on the main thread. It is reached from the pool, from refresh and from
     * both observers.
     */
    public void initRecorderFileData() {
        final List<RecorderFile> recorderFiles = fileManager.getRecorderFile(DeviceManager.getInstance(mContext).getConnectedDevice());
        // 在主线程刷新界面
        this.post(() -> refreshUI(recorderFiles));
    }

    /**
     * When the device is active, picks one of three right-hand states: a hint with the new-file
     * count in red, no right text, or a how-to link. An inactive device, or one with no setting,
     * gets the no-file tip and the link.
     */
    private void refreshUI(final List<RecorderFile> recorderFiles) {
        // The active state is read again here at post time rather than passed in from the query.
        com.iflytek.jzapp.ui.device.data.entity.System systemSetting = SystemManager.getInstance(mContext).getSetting(DeviceManager.getInstance(mContext).getConnectedDevice(), Key.DEVICE_ACTIVE_STATE);
        if (systemSetting != null && "device_active_success".equals(systemSetting.value)) {
            int newCount = 0;
            // Counts files whose isNew flag is set; a null or empty list leaves the count at 0.
            if (recorderFiles != null && recorderFiles.size() > 0) {
                for (int i = 0; i < recorderFiles.size(); i++) {
                    if (recorderFiles.get(i).isNew) {
                        newCount++;
                    }
                }
            }
            Logger.i(TAG, "newFileCount: " + newCount);
            if (newCount > 0) {
                String newFileCount = newCount + "";
                String newFileHint = String.format(mContext.getString(R.string.activity_sounder_recorder_card_new_file_count), newFileCount);
                // Finds the number inside the formatted hint so that only those characters get the
                // red span. For example, newCount 12 gives endIndex = startIndex + 2.
                int startIndex = newFileHint.indexOf(newFileCount);
                int endIndex = startIndex + newFileCount.length();
                SpannableString colorText = new SpannableString(newFileHint);
                colorText.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.color_FF5E5E)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setTvRightText(colorText, R.color.color_999999, false, false);
            } else if (recorderFiles != null && recorderFiles.size() > 0) {
                // Files exist but none are new, so the right-hand text is hidden.
                showTitleRight(false);
            } else {
                // The list is null or empty, so the how-to link is shown instead.
                setTvRightText(mContext.getString(R.string.how_to_use),true, R.color.color_3AA5F0);
            }
            // 显示最新录音文件的时间
            RecorderFile latestRecorderFile = fileManager.getLatestRecorderFile(DeviceManager.getInstance(mContext).getConnectedDevice());
            // The latest file is fetched separately from the list above, and this query runs on
            // the main thread.
            if (latestRecorderFile != null) {
                Long timestamp = latestRecorderFile.timestamp;
                // The pattern wraps literal text around the year, month, day and 24-hour time. A
                // new formatter is built on each refresh.
                SimpleDateFormat formatter = new SimpleDateFormat("同步时间yyyy年MM月dd日 HH:mm");
                // The timestamp is taken as epoch milliseconds.
                Date date = new Date(timestamp);
                String formatTime = formatter.format(date);
                setTvContent(formatTime);
            } else {
                setTvContent(mContext.getResources().getString(R.string.activity_sounder_recorder_no_file_tip));
            }
        } else {
            // Device not active or no setting stored: shows the same tip and link as the
            // empty-list case.
            setTvContent(mContext.getResources().getString(R.string.activity_sounder_recorder_no_file_tip));
            setTvRightText(mContext.getString(R.string.how_to_use), true,R.color.color_3AA5F0);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onCardViewClick(View v) {
        // Card taps, the tip dialog's close icon and its two step views all arrive here because
        // they share this listener. Taps on the hand image fall to the default branch.
        switch (v.getId()) {
            case R.id.sounder_record_cardview:
                // 跳转页面前先判断一下弹游设备的激活状态
                String connectedDevice = DeviceManager.getInstance(mContext).getConnectedDevice();
                com.iflytek.jzapp.ui.device.data.entity.System systemSetting = SystemManager.getInstance(mContext).getSetting(connectedDevice, Key.DEVICE_ACTIVE_STATE);
                // Three outcomes: an active device proceeds to the connection check, a known
                // non-active state shows its mapped error text, and a missing setting shows a
                // generic toast.
                if (systemSetting != null && "device_active_success".equals(systemSetting.value)) {
                    // 跳转页面前先判断一下弹游和app的连接状态
                    if (DeviceDataManager.getInstance(mContext).isConnect()) {
                        // 文件为空时不跳转
                        List<RecorderFile> recorderFiles = fileManager.getRecorderFile(DeviceManager.getInstance(mContext).getConnectedDevice());
                        // An empty list blocks navigation, while a null list still opens the
                        // activity.
                        if (recorderFiles != null && recorderFiles.size() == 0) {
                            return;
                        }
                        mContext.startActivity(new Intent(mContext, SounderRecorderActivity.class));
                    } else {
                        // The card's context has to be an Activity here, or the cast throws.
                        GlobalDialog globalDialog = new GlobalDialog((Activity) getContext());
                        globalDialog.setNegative(0);
                        globalDialog.setContent(R.string.toast_device_no_connected);
                        globalDialog.setPositive(R.string.device_no_connect_dialog_ok);
                        globalDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                            @Override
                            public void onClickNegative() {
                            }

                            @Override
                            public void onClickPositive() {
                                // The positive button only closes the dialog; no reconnect is
                                // attempted.
                                globalDialog.dismiss();
                            }
                        });
                        globalDialog.show();
                    }
                } else if (systemSetting != null) {
                    // DeviceActiveStatus maps the stored state value to the message shown.
                    showToast(DeviceActiveStatus.getErrorContent(systemSetting.value));
                } else {
                    showToast(R.string.toast_device_no_record_301);
                }
                break;
            case R.id.recorder_tip_close:
                // The close icon exists only inside recorderTipDialog, so the field is set
                // whenever this branch can be reached.
                recorderTipDialog.dismiss();
                break;
            case R.id.recorder_tip_no_1:
            case R.id.recorder_tip_no_2:
                // The tapped step id goes through indexObserver. That field is assigned in
                // clickRightTipsText right after the tip dialog is shown, before any tap on its
                // views can be dispatched. The observer changes views, so it is observed on the main thread.
                Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitter.onNext(v.getId())).
                        observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(indexObserver);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new observer object each time and stores it in indexObserver. Only onNext does
     * work; the Disposable from onSubscribe is not kept, and the emitter in onCardViewClick never
     * completes.
     */
    private void getRecorderTipIndexObserver(){
        indexObserver = new Observer<Integer>() {
            @SuppressLint({"NonConstantResourceId","UseCompatLoadingForDrawables"})
            @Override
            public void onNext(Integer id) {
                // Step one darkens the first index and tip, greys the second, and replays the
                // double tap. Step two swaps the colours and plays the held slide.
                switch (id) {
                    case R.id.recorder_tip_no_1:
                        mIvRightHand.startAnimation(getDoubleClickAnimation());
                        mTvIndexFirst.setBackground(mContext.getDrawable(R.drawable.bg_shape_333333_10));
                        mTvIndexSecond.setBackground(mContext.getDrawable(R.drawable.bg_shape_999999_10));
                        mTvTipFirst.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        mTvTipSecond.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                        break;
                    case R.id.recorder_tip_no_2:
                        mIvRightHand.startAnimation(getLongClickAnimation());
                        mTvIndexFirst.setBackground(mContext.getDrawable(R.drawable.bg_shape_999999_10));
                        mTvIndexSecond.setBackground(mContext.getDrawable(R.drawable.bg_shape_333333_10));
                        mTvTipFirst.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                        mTvTipSecond.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        // The held slide has fillAfter, so the hand stays shifted until
                        // clearAnimation runs 1000 ms later.
                        mIvRightHand.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIvRightHand.clearAnimation();
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    @Override
    public void clickRightTipsText() {
        String connectedDevice = DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System systemSetting = SystemManager.getInstance(mContext).getSetting(connectedDevice, Key.DEVICE_ACTIVE_STATE);
        // Uses the same activation gate as a card tap: only an active device gets the tip dialog.
        if (systemSetting != null && "device_active_success".equals(systemSetting.value)) {
            showRecorderTipDialog();
            // The observer reads the m* view fields when each event arrives, so it always acts on
            // the views of the most recently built dialog.
            getRecorderTipIndexObserver();

        } else if (systemSetting != null) {
            showToast(DeviceActiveStatus.getErrorContent(systemSetting.value));
        } else {
            showToast(R.string.toast_device_no_record_301);
        }
    }

    private void showRecorderTipDialog() {
        // Builds a dialog only when none exists or the previous one is closed. While one is
        // showing, a second tap does nothing, so the view fields keep pointing at the visible
        // dialog.
        if (recorderTipDialog == null || !recorderTipDialog.isShowing()) {
            recorderTipDialog = new Dialog(mContext, R.style.RecorderLanguageDialogTheme);
            View popView = View.inflate(mContext, R.layout.dialog_recorder_tip, null);
            recorderTipDialog.setContentView(popView);
            // Outside taps do not close the dialog; the close icon is the way out.
            recorderTipDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = recorderTipDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); //底部
            dialogWindow.setWindowAnimations(R.style.dialog_transcription_language);  // 添加动画
            // Full screen width with height from its content, anchored to the bottom by the
            // gravity above.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mTvIndexFirst = popView.findViewById(R.id.recorder_tip_no_1);
            mTvIndexSecond = popView.findViewById(R.id.recorder_tip_no_2);
            mTvTipFirst = popView.findViewById(R.id.recorder_tip_1);
            mTvTipSecond = popView.findViewById(R.id.recorder_tip_2);
            mIvRightHand = popView.findViewById(R.id.recorder_tip_right);
            ImageView closeIcon = popView.findViewById(R.id.recorder_tip_close);
            // All four views route to onCardViewClick; the hand image ends up in its default
            // branch.
            mIvRightHand.setOnClickListener(this);
            closeIcon.setOnClickListener(this);
            mTvIndexFirst.setOnClickListener(this);
            mTvIndexSecond.setOnClickListener(this);
            recorderTipDialog.show();
            // 400 ms after the dialog shows, the hand plays the double tap once without any tap
            // from the user.
            mIvRightHand.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvRightHand.startAnimation(getDoubleClickAnimation());
                }
            }, 400);

        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(TAG, "onAttachedToWindow: registerObserver");
        // Pairs with the unregister calls in onDetachedFromWindow; both observers end in
        // initRecorderFileData.
        fileManager.registerObserver(fileObserver);
        //刷新卡片可能使用
        deviceManager.registerObserver(deviceObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.i(TAG, "onDetachedFromWindow: unregisterObserver");
        fileManager.unregisterObserver(fileObserver);
        //刷新卡片可能使用
        deviceManager.unregisterObserver(deviceObserver);
        // Removes the callback that initCardData set; only initCardData sets it.
        SystemManager.getInstance(mContext).removeHomePageUICallBack();
        // Reset so that the first file update after a reattach is compared against -1.
        listSize = -1;
    }

    //设备页激活状态改变可能使用
    private final DeviceObserver deviceObserver = new DeviceObserver() {
        // Reloads on every device update with no count check, unlike fileObserver. The file query
        // runs on whichever thread delivers the notification.
        @Override
        public void update(String connectState) {
            initRecorderFileData();
        }
    };
}
