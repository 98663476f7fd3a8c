/*
 * Runs one step of a fling on each timer tick. The first tick clamps the start velocity to ±2000.
 * Each tick moves the wheel's total scroll by velocity/100, lowers the speed by 20, and posts a
 * redraw message to the wheel's handler. When the wheel does not loop, scrolling is held between
 * the first and last item and bounces back. Once the speed falls to 20 or below, the task calls
 * cancelFuture and posts a smooth-scroll message.
 */
package com.iflytek.jzapp.ui.device.contrarywind.timer;

import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {

    private final WheelView mWheelView;                 //滚过滚轮
    private final float mFirstVelocityY;                //初始速度
    /**
     * Integer.MAX_VALUE marks that the first tick has not run yet. run() then replaces it with the
     * clamped start velocity.
     */
    private float mCurrentVelocityY = Integer.MAX_VALUE;//当前速度

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
    }

    @Override
    public final void run() {

        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        //停止处理
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            //平滑滚动消息
            mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }

        //处理滚动位置
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);

        //非循环状态下，处理滚动界限
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an edge, that bound becomes the position before this step,
            // so the check below snaps back to it.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            // At an edge the velocity becomes ±40, pointing back inward. The decay below turns it
            // into ±20, so the next tick ends the fling.
            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }

        //处理速度
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY += 20F;
        } else {
            mCurrentVelocityY -= 20F;
        }
        //刷新视图消息
        mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }
}
