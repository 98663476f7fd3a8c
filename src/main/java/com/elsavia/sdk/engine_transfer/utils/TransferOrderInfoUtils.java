/*
 * Reads and updates status fields of a TransferOrderInfo; both methods return false for a null
 * order.
 */
package com.elsavia.sdk.engine_transfer.utils;

import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;

public class TransferOrderInfoUtils {

    /**
     * 尝试切换为优先处理
     */
    public static boolean changeToFast(TransferOrderInfo transferOrderInfo){
        if (transferOrderInfo == null) {
            return false;
        }
        // Status 1 or 2 is left as it is, keeping its earlier fast time; any other value becomes 1
        // and is stamped with the current time. The call returns true for any non-null order,
        // changed or not.
        if (1 != transferOrderInfo.getFastStatus() && 2 != transferOrderInfo.getFastStatus()) {
            transferOrderInfo.setFastStatus(1);
            transferOrderInfo.setFastTime(System.currentTimeMillis());
        }
        return true;
    }

    public static boolean isFinish(TransferOrderInfo transferOrderInfo) {
        if (transferOrderInfo == null) {
            return false;
        }
        // Record list status 7 or 8 counts as finished; every other value does not.
        if (transferOrderInfo.getRecordListStatus() == 8 ||
                transferOrderInfo.getRecordListStatus() == 7) {
            return true;
        }
        return false;
    }
}
