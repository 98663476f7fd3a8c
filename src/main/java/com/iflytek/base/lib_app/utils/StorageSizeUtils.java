/*
 * Reports free space, total space and the free percentage of the primary external storage volume
 * through StatFs. Each size is the block count times the block size, in bytes.
 */
package com.iflytek.base.lib_app.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageSizeUtils {

    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlock = stat.getAvailableBlocksLong();
        return availableBlock * blockSize;
    }

    public static long getExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlock = stat.getBlockCountLong();
        return totalBlock * blockSize;
    }

    public static long getAavailableExternalRatio() {
        long available = getAvailableExternalMemorySize();
        long total = getExternalMemorySize();
        // Integer percent rounded down: 3 GB free of 64 GB gives 300 / 64 = 4. A total of 0 throws
        // ArithmeticException.
        return available * 100 / total;
    }


}
