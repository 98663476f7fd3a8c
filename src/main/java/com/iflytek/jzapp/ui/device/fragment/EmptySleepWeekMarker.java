/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.iflytek.jzapp.ui.device.fragment;

public final class EmptySleepWeekMarker {
}
