package com.iflytek.jzapp.ui.photoview;

/**
 * Deltas are per event, so the total drag distance is the sum of successive calls.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Photo is experiencing a drag event. This cannot be
	 * invoked when the user is scaling.
	 * 
	 * @param dx
	 *            The change of the coordinates in the x-direction
	 * @param dy
	 *            The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
