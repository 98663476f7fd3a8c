package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Posted after the app cache was cleared. Has no fields, so only its type carries meaning.
 */
public class ClearCache {
}
