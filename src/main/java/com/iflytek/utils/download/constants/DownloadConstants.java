/*
 * Shared download defaults: a default type label, a base URL and a request timeout.
 */
package com.iflytek.utils.download.constants;

public class DownloadConstants {

    public static final String DEFAULT_TYPE = "default";
    public static final String BASE_DOWNLOAD_URL = "http://10.1.19.4:8081/test/";
    public static final long DEFAULT_TIME_OUT = 30;  // 默认请求的超时时间

}
