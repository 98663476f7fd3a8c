package com.iflytek.jzapp.ui.photoview;

/**
 * A factor of exactly 1 leaves the size unchanged; for example 2 doubles it and 0.5 halves it.
 */
public interface OnScaleChangedListener {

	/**
	 * Callback for when the scale changes
	 * 
	 * @param scaleFactor
	 *            the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
	 * @param focusX
	 *            focal point X position
	 * @param focusY
	 *            focal point Y position
	 */
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
