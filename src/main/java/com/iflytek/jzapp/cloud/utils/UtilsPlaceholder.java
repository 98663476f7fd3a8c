/*
 * Declares an empty final class with no members.
 */
package com.iflytek.jzapp.cloud.utils;

public final class UtilsPlaceholder {
}
