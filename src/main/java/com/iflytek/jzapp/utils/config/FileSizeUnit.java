/*
 * Byte-size units: KB, MB and GB each step up by a factor of 1024.
 */
package com.iflytek.jzapp.utils.config;

/**
 * 磁盘单位换算
 */
public final class FileSizeUnit {
    public static final long KB = 1024;
    public static final long MB = KB * 1024;
    public static final long GB = MB * 1024;
    /**
     * These are decimal counterparts that step by 1000; all of them fit in int.
     */
    public static final int ACCURATE_KB = 1000;
    public static final int ACCURATE_MB = 1000000;
    public static final int ACCURATE_GB = 1000000000;
}
