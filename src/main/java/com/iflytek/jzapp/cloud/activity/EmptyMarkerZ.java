/*
 * Declares an empty final class with no fields or methods.
 */
package com.iflytek.jzapp.cloud.activity;

public final class EmptyMarkerZ {
}
