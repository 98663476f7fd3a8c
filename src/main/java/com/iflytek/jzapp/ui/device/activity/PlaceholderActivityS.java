/*
 * Empty final class with no fields or methods; it holds no state.
 */
package com.iflytek.jzapp.ui.device.activity;

public final class PlaceholderActivityS {

}
