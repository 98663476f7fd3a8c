/*
 * Package-private callback contract reporting drag, fling and scale gestures, the last with or
 * without an accompanying pan offset.
 */
package com.iflytek.jzapp.ui.photoview;

interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX,
                 float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

	void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
