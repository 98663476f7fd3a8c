/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.iflytek.jzapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.jzapp";
  public static final String BUILD_TYPE = "release";
}
