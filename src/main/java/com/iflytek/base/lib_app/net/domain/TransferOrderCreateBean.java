package com.iflytek.base.lib_app.net.domain;

/**
 * Reply of the transcription order creation: the id of the new order.
 */
public class TransferOrderCreateBean {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "TransferOrderCreateBean{orderId='" + orderId + "'}";
    }
}
