/*
 * Integer transfer states for shorthand results: -1 failed, 0 waiting, 1 complete, 2 transferring.
 * The private constructor blocks instantiation.
 */
package com.iflytek.jzapp.ui.device.data.common;

public class ShortHandResultStatus {
    private ShortHandResultStatus() {
    }

    /**
     * 等待传输
     */
    public static final int TRANSFER_WAITING = 0;
    /**
     * 传输完成
     */
    public static final int TRANSFER_COMPLETE = 1;
    /**
     * 传输失败
     */
    public static final int TRANSFER_FAILED = -1;
    /**
     * 正在传输
     */
    public static final int TRANSFER_TRANSFERRING = 2;
}
