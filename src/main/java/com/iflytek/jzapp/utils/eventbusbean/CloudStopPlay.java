package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Asks cloud detail screens to stop audio playback. Has no fields.
 */
public class CloudStopPlay {
}
