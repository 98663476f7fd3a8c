package com.iflytek.base.engine_transfer.utils;

import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;

public class TransferOrderInfoUtils {

    /**
     * Statuses 1 and 2 are left as they are and keep their existing fast time. Any other status
     * becomes 1 and is stamped with the current time.
     */
    public static boolean changeToFast(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }
        if (1 == orderInfo.getFastStatus()
                || 2 == orderInfo.getFastStatus()
        ) {
            return true;
        }

        orderInfo.setFastStatus(1);
        orderInfo.setFastTime(System.currentTimeMillis());
        return true;
    }

    /**
     * Only record-list statuses 7 and 8 count as finished.
     */
    public static boolean isFinish(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }
        return orderInfo.getRecordListStatus() == 8
                || orderInfo.getRecordListStatus() == 7;
    }
}
