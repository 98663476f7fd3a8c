package com.iflytek.jzapp.testing;

import com.iflytek.jzapp.main.MyApplication;

/**
 * Test fixture: the app's own Application, started as in a new process (see {@link FreshProcess}).
 */
public class FreshApp extends MyApplication {
    @Override
    public void onCreate() {
        FreshProcess.start();
        super.onCreate();
    }
}
