/*
 * Gives process-wide access to the Android Application: onCreate saves this object in static
 * fields that getContext and getInstance return, so both stay null until onCreate has run.
 */
package com.iflytek.base.lib_app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.md5string.MD5;
import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUuidFactory;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";

    public static boolean isDBFileAlreadyExist = true;
    private static BaseApplication sInstance;


    public static Context mContext;


    public static Context getContext() {
        return mContext;
    }


    public static BaseApplication getInstance() {
        return BaseApplication.sInstance;
    }

    public SettingPrefHelper setting;

    public boolean isLoginShowUpdate = false;//登录时延迟方式弹出升级弹框
    public String jzHost = "https://dev-api.example/";

    /**
     * Reads the stored id and, only when it is empty, first saves the MD5 of the DeviceUuidFactory
     * id; setting must be assigned and onCreate must have run, because mContext feeds the factory.
     */
    public String getDeviceUUID() {
        if (TextUtils.isEmpty(setting.getDeiveUUid())) {
            setting.setDeviceUUid(MD5.getStringMD5(DeviceUuidFactory.getUUID(mContext)));
        }
        return setting.getDeiveUUid();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        sInstance = this;
        Logger.d(TAG, "submodule构建成功-sdk");
    }


}
