/*
 * Watches main-thread frame pacing through Choreographer. A frame callback re-posts itself on
 * every frame and measures the gap between the current and previous frame timestamps. On each
 * frame it first clears the pending BlockMonitor check, then starts a new one only when the gap is
 * 30 ms or more.
 */
package com.iflytek.crash.idata.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Choreographer;

import com.iflytek.crash.idata.util.Logging;

public class BlockDetecter {
    private static final String TAG = "BlockMonitor";

    /*
        通过Choreographer逐帧回调计算相邻两帧的间隔，
        间隔超过阈值时开启卡顿监控。
     */
    @SuppressLint("NewApi")
    public static void start(final Context context) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {

            // 上一次刷新界面的时间搓
            public long lastFrameTimeNanos = 0L;

            // 当前界面的时间搓
            public long currentFrameTimeNanos = 0L;

            @Override
            public void doFrame(long frameTimeNanos) {
                try {
                    // On the first frame both timestamps become the same value, so the first gap
                    // is always zero and never triggers monitoring.
                    if (lastFrameTimeNanos == 0L) {
                        lastFrameTimeNanos = frameTimeNanos;
                    } else {
                        lastFrameTimeNanos = currentFrameTimeNanos;
                    }
                    currentFrameTimeNanos = frameTimeNanos;
                    // The monitor is removed on every frame before the gap test, so a check
                    // started by a slow frame is cancelled as soon as the next frame arrives.
                    BlockMonitor.getInstance(context).removeMonitor();
                    // 30000000 ns is 30 ms. For example, frames at 100 ms and 145 ms give a gap of
                    // 45 ms, so monitoring starts.
                    long differ = currentFrameTimeNanos - lastFrameTimeNanos;
                    // 界面刷新时间超过阈值则开启卡顿监控
                    if (differ >= 30000000L) {
                        BlockMonitor.getInstance(context).startMonitor();
                    }

                    // Frame callbacks fire once, so re-posting keeps the measurement running frame
                    // after frame.
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable t) {
                    Logging.e(TAG, "exception occur when monitoring block" + t);
                }
            }
        });
    }
}
