/*
 * Shows a countdown while a connection is lost, with a message supplied by the callback. The
 * callback must be set before binding, because bindView asks it for the message. Starting from 20,
 * the runnable lowers the count each second and displays it; at zero it dismisses the dialog and
 * reports the timeout to the callback. Key presses are consumed, so Back does not close the
 * dialog.
 */
package com.iflytek.jzapp.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

import java.text.MessageFormat;

public class ConnectionLostDialog extends PtBaseDialog {
    private TextView mTvOperation;
    private TextView mTvContent;
    private ConnectionLostCallBack mCallBack;
    /**
     * Seconds left; the runnable lowers it by one per tick.
     */
    private int totalTime = 20;
    /**
     * Bound to the looper of the thread that creates the dialog.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private final Runnable mTimeRunnable = new Runnable() {
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void run() {
            totalTime--;
            // Example: the first tick, one second after binding, shows "19s"; the twentieth tick
            // reaches 0 and ends the countdown.
            if (totalTime == 0) {
                // dismissAllowingStateLoss lets the dismissal go through even after the host's
                // state has been saved.
                dismissAllowingStateLoss();
                mCallBack.reconnectTimeOut();
                mHandler.removeCallbacks(mTimeRunnable);
            } else {
                // When the dialog is not visible, the tick is not reposted, so the countdown stops
                // there.
                if (isVisible()) {
                    mTvOperation.setText(MessageFormat.format("{0}s", totalTime));
                    mHandler.postDelayed(mTimeRunnable, 1000);
                }
            }
        }
    };

    @Override
    public void bindView(View v) {
        mTvOperation = v.findViewById(R.id.operation);
        mTvContent = v.findViewById(R.id.content);
        mTvContent.setText(mCallBack.getConnectionLostTip());
        mHandler.postDelayed(mTimeRunnable, 1000);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key, including Back.
                    return true;
                }
            });
        }
    }

    public void setConnectionLostCallBack(ConnectionLostCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface ConnectionLostCallBack {
        void reconnectTimeOut();

        String getConnectionLostTip();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_connection_lost;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean getCancelOutside() {
        return false;
    }
}
