/*
 * Sleep states, each with a lowercase snake-case status string returned by getStatus, for example
 * deep_sleep for DEEP_SLEEP.
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum SleepStatus {
    DEEP_SLEEP("deep_sleep"),
    LIGHT_SLEEP("light_sleep"),
    CLEAR("clear"),
    WORK_SLEEP("work_sleep"),
    ;

    private String status; //周期状态

    SleepStatus(String status) {
        this.status = status;
    }

    private void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
