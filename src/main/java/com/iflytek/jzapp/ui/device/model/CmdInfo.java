/*
 * Splits a message the device sends back into a command byte, a key byte and an optional value
 * payload, keeps the status code given by the caller, and formats them in hex for logging.
 */
package com.iflytek.jzapp.ui.device.model;

import com.iflytek.jzapp.ui.device.utils.DataConverter;

import java.util.Arrays;

/**
 * 此类提供从设备返回给app的cmd消息数据的解析
 *
 ***/
public class CmdInfo {
    private byte cmd = (byte)0;
    private byte key = (byte)0;
    private byte[] value = null;
    private int status = 0;

    /**
     * data needs at least three bytes. Bytes 1, 3 and 4 are not kept. value copies everything from
     * index 5, so a 7-byte message gives a 2-byte value, and five or fewer bytes leave value null.
     */
    public CmdInfo(int status, byte[] data) {
        this.cmd = data[0];
        this.key = data[2];
        this.status = status;
        if (data.length > 5) {
            this.value = Arrays.copyOfRange(data, 5, data.length);
        }
    }

    @Override
    public String toString() {
        // %x on a Byte prints its unsigned form, so (byte) -1 appears as ff rather than a negative
        // number.
        return "CmdInfo{" +
                "cmd=" + String.format("%x", cmd) +
                ", key= " + String.format("%x", key) +
                ", status=" + status +
                ", value=" + DataConverter.bytes2Hex(value) +
                '}';
    }

    public byte getCmd() {
        return cmd;
    }

    public byte getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getValue() {
        return value;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setKey(byte key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
