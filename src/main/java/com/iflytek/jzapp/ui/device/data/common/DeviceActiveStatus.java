/*
 * Defines result strings for device activation and works with them in two ways. isDeviceRecorded
 * reads the owner's DEVICE_ACTIVE_STATE setting and decides whether the device is recorded.
 * getErrorContent maps an activation error string to a toast string resource id.
 */
package com.iflytek.jzapp.ui.device.data.common;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;

public class DeviceActiveStatus {
    private static final String TAG = "DeviceActiveStatus";

    /**
     * 激活成功
     */
    public static final String ACTIVE_SUCCESS = "device_active_success";

    /**
     * 激活失败，无云空间
     */
    public static final String NO_CLOUD_SPACE_CONFIGURED = "no_cloud_space_configured";

    /**
     * 激活失败，无网络
     */
    public static final String NO_NETWORK = "no_network";

    /**
     * 激活失败，服务器异常
     */
    public static final String SERVER_ERROR = "server_error";

    /**
     * 激活失败，设备未记录
     */
    public static final String DEVICE_NOT_RECORDED = "device_not_recorded";

    /**
     * Private constructor; only the static members are used.
     */
    private DeviceActiveStatus() {
    }

    /**
     * 当前用户+设备是否被记录
     *
     * @return 如果已记录则返回 true
     */
    public static boolean isDeviceRecorded(String ownerId, Context context) {
        com.iflytek.jzapp.ui.device.data.entity.System system = SystemManager.getInstance(context).getSetting(ownerId, Key.DEVICE_ACTIVE_STATE);
        if (system != null) {
            Logger.i(TAG, "isDeviceRecorded : " + system.value);
        }
        // A missing setting means not recorded.
        if (system == null) {
            return false;
        }
        // Works as a deny list: an empty value and each failure string give false. Any other
        // value, not only ACTIVE_SUCCESS, gives true, and a null value throws from the switch.
        switch (system.value) {
            case DeviceActiveStatus.NO_CLOUD_SPACE_CONFIGURED:
            case DeviceActiveStatus.NO_NETWORK:
            case "":
            case DeviceActiveStatus.DEVICE_NOT_RECORDED:
            case DeviceActiveStatus.SERVER_ERROR:
                return false;
            default:
                return true;
        }
    }


    /**
     * 错误原因解析
     *
     * @param errStatus errStatus
     * @return 返回解析结果
     */
    public static int getErrorContent(String errStatus) {
        // Unmatched statuses, such as DEVICE_NOT_RECORDED or ACTIVE_SUCCESS, fall back to the
        // no-record message. A null errStatus throws from the switch.
        switch (errStatus) {
            case NO_CLOUD_SPACE_CONFIGURED:
                return R.string.toast_no_space_301;
            case SERVER_ERROR:
                return R.string.toast_device_server_error_301;
            case NO_NETWORK:
                return R.string.toast_device_no_network_error_301;
            default:
                return R.string.toast_device_no_record_301;
        }
    }
}
