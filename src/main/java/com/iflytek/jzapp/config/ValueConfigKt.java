/*
 * Holds compile-time string constants for the Bugly crash-reporting app ids, one for normal builds
 * and one for the test environment.
 */
package com.iflytek.jzapp.config;

public final class ValueConfigKt {
    // Bugly错误收集AppId
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    // Bugly 测试环境用
    public static final String BUGLY_APP_ID_TEST = "YOUR_BUGLY_APP_ID_TEST";
}
