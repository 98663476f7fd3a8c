package com.iflytek.jzapp.ui.photoview;

import android.widget.ImageView;

/**
 * Complements OnPhotoTapListener, which ignores taps on whitespace around the photo.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback for when the user taps outside of the photo.
	 * 
	 * @param imageView
	 *            - The ImageView the user tapped.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
