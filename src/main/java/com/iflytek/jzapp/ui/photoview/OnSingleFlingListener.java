package com.iflytek.jzapp.ui.photoview;

import android.view.MotionEvent;

/**
 * The sign of each velocity gives the direction: positive x is rightward and positive y is
 * downward, following Android screen coordinates.
 */
public interface OnSingleFlingListener {

	/**
	 * Notified of a fling event when taken at the end of a scale/drag/scroll operation
	 * Event captured at the end of a single pointer movement and
	 * will only be called if scaling is not in progress.
	 *
	 * @param e1 First down motion event that started the fling.
	 * @param e2 The move motion event that triggered the current onFling.
	 * @param velocityX The velocity of this fling measured in pixels per second
	 *            along the x axis.
	 * @param velocityY The velocity of this fling measured in pixels per second
	 *            along the y axis.
	 * @return true if the event is consumed, false if the event should continue to propagate
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY);
}
