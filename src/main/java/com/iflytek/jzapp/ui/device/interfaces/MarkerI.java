/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public final class MarkerI {
}
