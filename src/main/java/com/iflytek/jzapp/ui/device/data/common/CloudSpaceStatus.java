/*
 * Defines the string values of the cloud space state setting and checks whether that state is
 * active. isCloudSpaceActive loads the owner's CLOUD_SPACE_STATE setting through SystemManager and
 * returns true only when its value equals CLOUD_SPACE_ACTIVE.
 */
package com.iflytek.jzapp.ui.device.data.common;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;

/**
 * 云空间状态
 */
public class CloudSpaceStatus {
    private static final String TAG = "CloudSpaceStatus";

    /**
     * 云空间激活状态
     */
    public static final String CLOUD_SPACE_ACTIVE = "CLOUD_SPACE_ACTIVE";

    /**
     * 云空间未激活状态
     */
    public static final String CLOUD_SPACE_INACTIVE = "CLOUD_SPACE_INACTIVE";
    /**
     * 云空间不可用状态
     */
    public static final String CLOUD_SPACE_DISABLE = "CLOUD_SPACE_DISABLE";
    /**
     * 无云空间
     */
    public static final String NO_CLOUD_SPACE_CONFIGURED = "NO_CLOUD_SPACE_CONFIGURED";

    /**
     * 无网络
     */
    public static final String NO_NETWORK = "NO_NETWORK";

    /**
     * 服务器异常
     */
    public static final String SERVER_ERROR = "SERVER_ERROR";


    /**
     * Private constructor: the class only holds constants and a static check.
     */
    private CloudSpaceStatus() {
    }

    /**
     * 当前用户+设备的云空间是否激活
     *
     * @return 如果激活则返回 true
     */
    public static boolean isCloudSpaceActive(String ownerId, Context context) {
        com.iflytek.jzapp.ui.device.data.entity.System system = SystemManager.getInstance(context).getSetting(ownerId, Key.CLOUD_SPACE_STATE);
        if (system != null) {
            Logger.i(TAG, "isCloudSpaceActive : " + system.value);
        }
        // A missing setting counts as inactive.
        if (system == null) {
            return false;
        }
        // Any value other than the active constant gives false, including the disabled, no-network
        // and server-error strings. A null value would make this string switch throw.
        switch (system.value) {
            case CloudSpaceStatus.CLOUD_SPACE_ACTIVE:
                return true;
            case CloudSpaceStatus.CLOUD_SPACE_INACTIVE:
            default:
                return false;
        }
    }
}
