/*
 * Application subclass that publishes itself through static fields in onCreate, so other code can
 * reach the app context and instance. It also holds shared app-wide settings, including a device
 * id cached in the settings helper.
 */
package com.elsavia.sdk.lib_common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.jzapp.sp.SettingPrefHelper;
import com.elsavia.sdk.lib_app.jzapp.utils.string.MD5;
import com.elsavia.sdk.lib_app.jzapp.utils.sys.DeviceUuidFactory;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class BaseApplication extends Application {

  public static final String TAG = "BaseApplication";

  public static Context mContext;

  public static BaseApplication sInstance;

  /**
   * 是否显示升级提示
   */
  public boolean isLoginShowUpdate = false;

  public String jzHost = "https://dev.host.example/";

  public SettingPrefHelper setting;

  public static boolean isDBFileAlreadyExist = true;

  public static Context getContext() {
    return mContext;
  }

  public static BaseApplication getInstance() {
    return sInstance;
  }

  public String getDeviceUUID() {
    // Computes the id only when none is stored: the MD5 of the factory UUID is saved and read
    // back, so later calls reuse it. setting must already be assigned, since this class never sets
    // it.
    if (TextUtils.isEmpty(setting.getDeiveUUid())) {
      setting.setDeviceUUid(MD5.getStringMD5(DeviceUuidFactory.getUUID(mContext)));
    }
    return setting.getDeiveUUid();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // getContext and getInstance return null until this runs.
    mContext = this;
    sInstance = this;
    DebugLog.d(TAG, "submodule构建成功-sdk");
  }
}
