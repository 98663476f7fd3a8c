/*
 * Holds one network address constant used by the cloud engine's requests.
 */
package com.elsavia.sdk.engine_cloud.constant;

/**
 * @ModuleName
 * @ModuleDescription 网络常量数据类
 */
public class CloudConstant {

    public static final String URL_PARROT_CLOUD_CHECK_STATE = "https://api.recorder.example/ParrotRecorderAdaptService/v1/parrotActions";

}
