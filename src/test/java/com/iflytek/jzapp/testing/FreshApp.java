package com.iflytek.jzapp.testing;

import com.iflytek.jzapp.main.MyApplication;

/**
 * Test fixture: the app's own Application, started as in a new process (see {@link FreshProcess});
 * every test runs on it (src/test/resources/robolectric.properties), so no test sees another's
 * singletons, whatever order the tests run in.
 */
public class FreshApp extends MyApplication {
    @Override
    public void onCreate() {
        FreshProcess.start();
        super.onCreate();
    }
}
