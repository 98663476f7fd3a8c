/*
 * Holds one HTTPS endpoint string as a compile-time constant.
 */
package com.iflytek.base.engine_cloud.constant;

public class CloudConstant {

    public static final String URL_PARROT_CLOUD_CHECK_STATE = "https://api.cloud-recorder.example/ParrotRecorderAdaptService/v1/parrotActions";

}
