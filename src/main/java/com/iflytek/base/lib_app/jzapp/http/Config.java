package com.iflytek.base.lib_app.jzapp.http;

/**
 * Client-side settings of the login screens.
 */
public class Config {

    /** Seconds before a new SMS code may be requested (the countdown on the code screens). */
    public static final int DOWN_TIME = 60;
}
