/*
 * Picks which threshold the QuietHeartRateWarning constructor assigns its value to.
 */
package com.iflytek.jzapp.ui.device.data.entity;

public enum TypeQuietHeartRateValue {
    QUIET_HEART_RATE_MAX_VALUE,
    QUIET_HEART_RATE_MIX_VALUE
}
