package com.iflytek.jzapp.ui.photoview;

import android.view.View;

/**
 * Fires only for taps on the view; pair it with OnPhotoTapListener to also cover taps that land on
 * the drawable.
 */
public interface OnViewTapListener {
	/**
	 * A callback to receive where the user taps on a ImageView. You will only
	 * receive a callback if the user taps on the ImageView, not its Drawable, if
	 * there is one.
	 *
	 * @param view
	 *            - View the user tapped.
	 * @param x
	 *            - where the user tapped from the left of the ImageView, as
	 *            percentage of the ImageView width.
	 * @param y
	 *            - where the user tapped from the top of the ImageView, as
	 *            percentage of the ImageView height.
	 */
	void onViewTap(View view, float x, float y);
}
