/*
 * Encodes one key/value segment for L2 command packets and holds a decoded one;
 * L2CMDPacket.parseData creates instances through the two-argument constructor.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

/**
 * L2 键值段：1 字节 key + 2 字节 value 长度（大端）+ value
 */
public class L2KeyPacket {

    public static final int KEY_HEADER_LENGTH = 3;

    private byte key;
    private byte[] keyData;

    public L2KeyPacket() {
    }

    public L2KeyPacket(byte key, byte[] keyData) {
        this.key = key;
        this.keyData = keyData;
    }

    /**
     * @param key   key
     * @param value value，可为 null（长度 0）
     * @return key 段字节
     */
    public static byte[] preparePacket(byte key, byte[] value) {
        int length = value == null ? 0 : value.length;
        // A null value gives a 3-byte segment that declares length 0.
        byte[] packet = new byte[KEY_HEADER_LENGTH + length];
        packet[0] = key;
        // Only the low 16 bits of the length are written, so a value longer than 65535 bytes gets
        // a wrong declared length.
        packet[1] = (byte) ((length >> 8) & 0xFF);
        packet[2] = (byte) (length & 0xFF);
        if (length > 0) {
            System.arraycopy(value, 0, packet, KEY_HEADER_LENGTH, length);
        }
        return packet;
    }

    public byte getKey() {
        return key;
    }

    public byte[] getKeyData() {
        return keyData;
    }
}
