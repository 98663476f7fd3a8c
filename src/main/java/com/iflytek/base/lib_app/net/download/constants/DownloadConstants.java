/*
 * Holds default values for the download module: a fallback type label, a timeout number and a base
 * address for download requests.
 */
package com.iflytek.base.lib_app.net.download.constants;

public class DownloadConstants {

    // 默认的类型
    public static final String DEFAULT_TYPE = "default";
    // 默认超时的时长
    public static final long DEFAULT_TIME_OUT = 30;
    // 下载的基础地址
    public static final String BASE_DOWNLOAD_URL = "http://10.1.19.4:8081/test/";
}
