package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Posted when the user logs out. Has no fields.
 */
public class LogoutNotify {
}
