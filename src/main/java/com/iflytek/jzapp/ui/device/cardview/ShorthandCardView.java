/*
 * Home-page card that shows the text of the first converted shorthand recording for the connected
 * device, or a usage tip when there is none or the device is not activated. initCardData loads the
 * file list on the thread pool and posts the chosen file through the handler to refreshUI. File
 * and device observers, registered only while the card is attached, rerun the same load. A tap
 * opens the record list only for an activated device and otherwise shows the activation error. The
 * right-hand tip text opens a bottom sheet whose hand image is animated by a self-rescheduling
 * runnable, cancelled on dismiss and on detach.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.ShorthandActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.data.observer.DeviceObserver;
import com.iflytek.jzapp.ui.device.data.observer.ShortHandFileObserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ShorthandCardView extends CardView {

    private static final String TAG = ShorthandCardView.class.getSimpleName();

    private TextView mTvTip;
    private TextView mTvTime;
    private TextView mTvContent;
    private ShortHandFileManager fileManager;
    private DeviceManager deviceManager;

    private Dialog shortHandTipDialog;

    private ImageView mIvHand;

    /**
     * Bound to the looper of the thread that constructs the view, so refreshUI and the tip
     * animation run on that thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    /**
     * Chooses both the next drawable and the next delay: true means tips2 is showing and
     * changeImageResource picks the short 150 ms delay.
     */
    private boolean isReverse = false;

    /**
     * Swaps the two tip drawables and reschedules itself. The loop keeps going until the dialog is
     * dismissed or the card is detached. Starting with isReverse false: wait 1,200 ms, show tips2 for 150 ms, show
     * tips1 for 1,200 ms, and repeat.
     */
    private final Runnable imgChangeRunnable = new Runnable() {
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void run() {
            mIvHand.setBackground(
                    mContext.getDrawable(
                            isReverse ? R.drawable.shorthand_tips1 : R.drawable.shorthand_tips2));
            isReverse = !isReverse;
            changeImageResource();
        }
    };

    public ShorthandCardView(Context context) {
        super(context);
    }

    public ShorthandCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_shortthand;
    }

    @Override
    public void initCardView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvTime = findViewById(R.id.tv_time);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void initCardData() {
        // onAttachedToWindow and onCardViewClick use fileManager and deviceManager, so they need
        // this method to have run first.
        setImageTitle(
                R.drawable.homepage_shorthand,
                R.string.shortthand_title);
        fileManager = ShortHandFileManager.getInstance(mContext);
        deviceManager = DeviceManager.getInstance(mContext);
        // The file query runs off the calling thread, and initShortHandData hands its result back
        // through handler.
        ThreadPoolManager.EXECUTOR.submit(this::initShortHandData);
    }

    @Override
    public void initCardListener() {
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        fileManager.registerObserver(fileObserver);
        deviceManager.registerObserver(deviceObserver);
        // onDetachedFromWindow removes the pending frame, so when the card reattaches with the
        // sheet still open, the animation is restarted here.
        if (shortHandTipDialog != null && shortHandTipDialog.isShowing()) {
            changeImageResource();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        fileManager.unregisterObserver(fileObserver);
        deviceManager.unregisterObserver(deviceObserver);
        handler.removeCallbacks(imgChangeRunnable);
    }

    @Override
    public void onCardViewClick(View v) {
        // Only a non-null empty list ends the click here; a null list falls through to the
        // activation check.
        List<ShortHandFile> shortHandFileOrderByTimeStamp =
                fileManager.getShortHandFileOrderByTimeStamp(DeviceManager.getInstance(mContext).getConnectedDevice());

        if (shortHandFileOrderByTimeStamp != null && shortHandFileOrderByTimeStamp.size() == 0) {
            return;
        }

        //跳转速记页面。设备未激活时提示
        String connectedDevice =
                DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System ats =
                SystemManager.getInstance(mContext)
                        .getSetting(connectedDevice, Key.DEVICE_ACTIVE_STATE);
        // Only the exact success string opens the record list. A missing setting shows the generic
        // no-record toast, and any other value shows the message DeviceActiveStatus maps it to.
        if (ats != null
                && "device_active_success".equals(ats.value)) {
            //如果设备激活成功，进记录列表页
            mContext.startActivity(new Intent(mContext, ShorthandActivity.class));
        } else {
            //展示提示
            if (ats != null) {
                showToast(DeviceActiveStatus.getErrorContent(ats.value));
            } else {
                showToast(R.string.toast_device_no_record_301);
            }
        }
    }

    @Override
    public void clickRightTipsText() {
        String connectedDevice = DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System ats =
                SystemManager.getInstance(mContext)
                        .getSetting(connectedDevice, Key.DEVICE_ACTIVE_STATE);
        if (ats != null && "device_active_success".equals(ats.value)) {
            // While a sheet is showing, a second tap does nothing. Otherwise a fresh dialog is
            // built each time and mIvHand is rebound to its image view.
            if (shortHandTipDialog == null || !shortHandTipDialog.isShowing()) {
                shortHandTipDialog = new Dialog(mContext, R.style.BottomDialog);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.shorthand_introduce_view, null);
                ImageView ivClose = contentView.findViewById(R.id.iv_close);
                mIvHand = contentView.findViewById(R.id.iv_hand);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(imgChangeRunnable);
                        shortHandTipDialog.dismiss();
                    }
                });

                shortHandTipDialog.setContentView((contentView));
                // Outside touches leave the sheet open; the close icon or the back key closes it.
                shortHandTipDialog.setCanceledOnTouchOutside(false);
                // Stops the animation however the sheet is dismissed, including by the back key,
                // not only by the close icon.
                shortHandTipDialog.setOnDismissListener(d -> handler.removeCallbacks(imgChangeRunnable));

                Window window = shortHandTipDialog.getWindow();

                //设置弹出框加载的位置
                window.setGravity(Gravity.BOTTOM);

                //设置dialog的左右边距为0,即全屏
                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                shortHandTipDialog.show();

                // Starts the loop with the current isReverse, which keeps whatever value the
                // previous sheet's animation left.
                changeImageResource();
            }
        } else {
            //展示提示
            if (ats != null) {
                showToast(DeviceActiveStatus.getErrorContent(ats.value));
            } else {
                showToast(R.string.toast_device_no_record_301);
            }
        }
    }

    /**
     * Runs on the executor or on an observer's calling thread; it only reads data and posts
     * refreshUI, so views are touched on the handler's thread. It picks the first entry in the
     * manager's timestamp order with transferred == 1. If none qualifies or the list is null,
     * refreshUI gets null.
     */
    private void initShortHandData() {
        List<ShortHandFile> origin = fileManager.getShortHandFileOrderByTimeStamp(DeviceManager.getInstance(mContext).getConnectedDevice());
        ShortHandFile select = null;
        if (origin != null)
        for (ShortHandFile shortHandFile : origin) {
            //转文成功的才显示
            if (shortHandFile.transferred == 1) {
                select = shortHandFile;
                break;
            }
        }
        // Copied into an effectively final local because the lambda cannot capture select, which
        // is reassigned in the loop.
        ShortHandFile finalSelect = select;
        handler.post(() -> refreshUI(finalSelect));
    }

    private void refreshUI(ShortHandFile file) {
        com.iflytek.jzapp.ui.device.data.entity.System ats =
                SystemManager.getInstance(mContext)
                        .getSetting(DeviceManager.getInstance(mContext).getConnectedDevice(), Key.DEVICE_ACTIVE_STATE);
        // Activation is checked again at render time, so an inactive device shows the tip layout
        // even when a converted file exists.
        if (ats != null && "device_active_success".equals(ats.value)) {
            Logger.d(TAG, "refreshUI: file = " + file);
            if (file == null) {
                // Same layout as the inactive branch: tip text visible, time and content hidden,
                // and the how-to-use text shown on the right.
                setTvRightText(mContext.getString(R.string.how_to_use), true);
                mTvTip.setVisibility(VISIBLE);
                mTvTime.setVisibility(GONE);
                mTvContent.setVisibility(GONE);

                showTitleRight(true);

            } else {
                mTvTime.setText(formatTime(file.name));
                mTvContent.setText(file.transferResult);

                mTvTime.setVisibility(VISIBLE);
                mTvContent.setVisibility(VISIBLE);
                mTvTip.setVisibility(GONE);
                showTitleRight(false);
            }
        } else {
            setTvRightText(mContext.getString(R.string.how_to_use), true);
            mTvTip.setVisibility(VISIBLE);
            mTvTime.setVisibility(GONE);
            mTvContent.setVisibility(GONE);

            showTitleRight(true);
        }
    }

    /**
     * The part of the name before the first dot is read as a hex count of seconds since 2000-01-01
     * 00:00:00 in the default time zone. For example, a name starting "3C." gives 60 seconds and
     * formats as 01月01日 00:01. A prefix that is not hex, or is above 7FFFFFFF, throws
     * NumberFormatException.
     */
    private String formatTime(String origin) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        String[] split = origin.split("\\.");
        int aim = Integer.parseInt(split[0], 16);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(2000, 0, 1, 0, 0, 0);
        // calendar.set leaves the current milliseconds in place, and dividing by 1000 drops them
        // so the base is a whole second.
        long mills = calendar.getTime().getTime() / 1000L;
        calendar.setTime(new Date((mills + aim) * 1000L));
        return formatter.format(calendar.getTime());
    }

    private final ShortHandFileObserver fileObserver = new ShortHandFileObserver() {
        @Override
        public synchronized void update(String convId) {
            Logger.d(TAG, "update: ");
            initShortHandData();
        }
    };

    private final DeviceObserver deviceObserver = new DeviceObserver() {
        @Override
        public void update(String deviceId) {
            initShortHandData();
        }
    };

    /**
     * Each call posts one run and each run calls this again, so the chain continues until
     * removeCallbacks clears the pending run.
     */
    private void changeImageResource() {
        //isReverse ? 150 : 1_200 是切换图片的间隔时间
        handler.postDelayed(imgChangeRunnable, isReverse ? 150 : 1_200);

    }

}
