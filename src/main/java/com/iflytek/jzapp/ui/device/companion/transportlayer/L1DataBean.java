/*
 * Holds one outgoing transport packet with its sequence number, the command and key bytes taken
 * from its payload, and a send callback. Besides getters and setters it has two constructors: one
 * reads the bytes from a payload array and keeps the packet, the other takes the bytes directly
 * and has no packet.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

public class L1DataBean {

    public static final byte GENERAL_RESPONSE_CMD = (byte) 0x20;

    public static final byte GENERAL_RESPONSE_KEY = (byte) 0x88;

    /**
     * Byte positions in a payload array: command at 0, error code at 1, key at 2. The first
     * constructor reads the command and key from these.
     */
    public static final int INDEX_CMD = 0;
    public static final int INDEX_ERROR_CODE = 1;
    public static final int INDEX_KEY = 2;

    /**
     * 数据包序号
     */
    private int seqId;

    /**
     * 字节层数据
     */
    private byte cmd;
    private byte key;

    /**
     * 发出去的包
     */
    private byte[] sendPacket;

    /**
     * 发送后的回调
     */
    private L1DataSendCallbak callback;

    public L1DataBean() {
    }

    /**
     * The payload must hold at least three bytes because index 2 is read. The packet array is kept
     * by reference, and the error-code byte is not stored.
     */
    public L1DataBean(int seqId, byte[] data, byte[] packet, L1DataSendCallbak callbak) {
        this.seqId = seqId;
        this.cmd = data[INDEX_CMD];
        this.key = data[INDEX_KEY];
        this.sendPacket = packet;
        this.callback = callbak;
    }

    /**
     * Builds a bean without a packet, so getSendPacket returns null for it.
     */
    public L1DataBean(byte cmd, int seqId, byte key, L1DataSendCallbak callback) {
        this.cmd = cmd;
        this.seqId = seqId;
        this.key = key;
        this.callback = callback;
    }

    public L1DataSendCallbak getCallback() {
        return callback;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte getKey() {
        return key;
    }

    public byte[] getSendPacket() {
        return sendPacket;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setCallback(L1DataSendCallbak callback) {
        this.callback = callback;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setKey(byte key) {
        this.key = key;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }
}
