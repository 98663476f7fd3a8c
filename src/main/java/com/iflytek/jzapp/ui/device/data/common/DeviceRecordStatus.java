/*
 * String results for recording the current user and device: success or failure.
 */
package com.iflytek.jzapp.ui.device.data.common;

public class DeviceRecordStatus {
    /**
     * 记录成功
     */
    public static final String DEVICE_RECORD_SUCCESS = "device_record_success";

    /**
     * 记录失败
     */
    public static final String DEVICE_RECORD_FAIL = "device_record_fail";
}
