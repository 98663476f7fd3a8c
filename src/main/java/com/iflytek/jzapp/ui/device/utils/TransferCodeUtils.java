/*
 * Has only a private constructor, so other classes cannot create it.
 */
package com.iflytek.jzapp.ui.device.utils;

public class TransferCodeUtils {

    private TransferCodeUtils() {
    }

}
