/*
 * Builds and parses the command layer carried inside L1 payloads. preparePacket puts a command id
 * and the version byte in front of an already built key segment. parseData walks the bytes after
 * those two into L2KeyPacket segments and keeps them in this object's list until the next parse.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * L2 命令包：1 字节命令 id + 1 字节版本（高 4 位为设备返回码）+ 若干 {@link L2KeyPacket} 键值段
 */
public class L2CMDPacket {

    public static final byte L2_VERSION = 0x00;
    public static final int CMD_HEADER_LENGTH = 2;

    private byte commandId;
    private final List<L2KeyPacket> keyPacketArrays = new ArrayList<>();

    /**
     * @param cmd       命令 id
     * @param keyPacket {@link L2KeyPacket#preparePacket(byte, byte[])} 得到的键值段，可为 null
     * @return L2 命令包字节
     */
    public static byte[] preparePacket(byte cmd, byte[] keyPacket) {
        // A null key segment gives a command with just the 2 header bytes.
        int length = keyPacket == null ? 0 : keyPacket.length;
        byte[] packet = new byte[CMD_HEADER_LENGTH + length];
        packet[0] = cmd;
        packet[1] = L2_VERSION;
        if (length > 0) {
            System.arraycopy(keyPacket, 0, packet, CMD_HEADER_LENGTH, length);
        }
        return packet;
    }

    /**
     * 解析收到的 L2 数据，得到命令 id 与各键值段；末尾不完整的段按实际收到的长度截取
     */
    public void parseData(byte[] data) {
        // The list is cleared first; data shorter than 2 bytes leaves it empty and keeps commandId
        // from the previous parse.
        keyPacketArrays.clear();
        if (data == null || data.length < CMD_HEADER_LENGTH) {
            return;
        }
        commandId = data[0];
        int index = CMD_HEADER_LENGTH;
        // A segment is read only while its full 3-byte key header fits; 1 or 2 stray trailing
        // bytes are ignored.
        while (index + L2KeyPacket.KEY_HEADER_LENGTH <= data.length) {
            byte key = data[index];
            int length = ((data[index + 1] & 0xFF) << 8) | (data[index + 2] & 0xFF);
            int start = index + L2KeyPacket.KEY_HEADER_LENGTH;
            // Example: a key declaring 10 bytes with only 4 left gets a 4-byte value, and the loop
            // ends because index reaches the end.
            int end = Math.min(start + length, data.length);
            keyPacketArrays.add(new L2KeyPacket(key, Arrays.copyOfRange(data, start, end)));
            index = end;
        }
    }

    public byte getCommandId() {
        return commandId;
    }

    public List<L2KeyPacket> getKeyPacketArrays() {
        // The live list is returned, so the next parseData clears and refills what callers hold.
        return keyPacketArrays;
    }
}
