package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Posted when a cloud file changed or was removed from a detail/info screen; the main screen
 * reloads the cloud list. Has no fields.
 */
public class CloudDeleteFromInfo {
}
