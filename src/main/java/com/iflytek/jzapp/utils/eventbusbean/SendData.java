package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Asks the open cloud detail screen to send its note data again. Has no fields.
 */
public class SendData {
}
