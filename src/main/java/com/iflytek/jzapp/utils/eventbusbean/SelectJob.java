package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Carries the job picked in SelectJobActivity back to the profile screen.
 */
public class SelectJob {

    private String job;

    public SelectJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return job;
    }
}
