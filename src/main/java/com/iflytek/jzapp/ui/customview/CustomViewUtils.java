/*
 * Declares an empty final class with no members in this package.
 */
package com.iflytek.jzapp.ui.customview;

public final class CustomViewUtils {
}
