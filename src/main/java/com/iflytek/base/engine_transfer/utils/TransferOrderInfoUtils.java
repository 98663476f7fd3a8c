/*
 * Static checks and updates on a TransferOrderInfo's fast-transfer and order status.
 */
package com.iflytek.base.engine_transfer.utils;

import com.iflytek.base.engine_transfer.constant.TransferFastStatus;
import com.iflytek.base.engine_transfer.constant.TransferOrderStatus;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;

public class TransferOrderInfoUtils {

    /**
     * Sets fast status to waiting and stamps the current time, returning true; an order already
     * waiting or succeeded is left unchanged, so its fast time is not reset. Only null gives
     * false.
     */
    public static boolean changeToFast(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }
        if (TransferFastStatus.FAST_WAIT == orderInfo.getFastStatus()
                || TransferFastStatus.FAST_SUCCESS == orderInfo.getFastStatus()
        ) {
            return true;
        }

        orderInfo.setFastStatus(TransferFastStatus.FAST_WAIT);
        orderInfo.setFastTime(System.currentTimeMillis());
        return true;
    }

    /**
     * Both completed and failed orders count as finished.
     */
    public static boolean isFinish(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }
        return orderInfo.getRecordListStatus() == TransferOrderStatus.ORDER_COMPLETE
                || orderInfo.getRecordListStatus() == TransferOrderStatus.ORDER_FAIL;
    }
}
