/*
 * Shared download settings: a default type label, a default timeout value and the base download
 * address.
 */
package com.elsavia.sdk.lib_app.net.download.constants;

public class DownloadConstants {


    public static final String DEFAULT_TYPE = "default";
    public static final long DEFAULT_TIME_OUT = 60L;

    /**
     * Base url
     */
    public static final String BASE_DOWNLOAD_URL = "http://10.1.19.4:8081/test/";
}
