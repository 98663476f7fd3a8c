/*
 * Frames L2 data for sending and reassembles received packets. prepareDataPacket puts an 8-byte
 * header holding the length, CRC16 and sequence id in front of the data. A receiving instance
 * keeps one packet's state (payloadLength, crc, receivedLength, payload) across calls: parseHeader
 * must come first for each packet and resets that state, then parseData appends later fragments
 * until the declared length is reached and the CRC is checked. Ack packets are answered from the
 * header alone and carry no payload.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

/**
 * 传输层（L1）数据包：8 字节包头 + 负载
 * <pre>
 * byte 0    : 包头标识 0xAB
 * byte 1    : bit0-3 协议版本，bit4 ack 标志，bit5 错误标志，bit6-7 保留
 * byte 2-3  : 负载长度（大端）
 * byte 4-5  : 负载 CRC16（CCITT，初值 0xFFFF，大端）
 * byte 6-7  : 包序号（大端）
 * </pre>
 * 一个包可能分成多段到达：第一段交给 {@link #parseHeader(byte[])}，后续段交给 {@link #parseData(byte[])}。
 */
public class L1Packet {

    public static final byte MAGIC_BYTE = (byte) 0xAB;
    public static final int HEADER_LENGTH = 8;
    public static final int L1_VERSION = 0x00;
    public static final int ACK_FLAG = 0x10;
    public static final int ERROR_FLAG = 0x20;

    /**
     * 解析结果
     */
    public static final int RESULT_MORE_DATA = 0;
    public static final int RESULT_ERROR_ACK = 1;
    public static final int RESULT_ACK = 2;
    public static final int RESULT_FULL_PACKET = 3;
    /**
     * Results from 256 up are failures; the lower values are normal outcomes.
     */
    public static final int RESULT_LENGTH_ERROR = 256;
    public static final int RESULT_MAGIC_ERROR = 257;
    public static final int RESULT_CRC_ERROR = 258;

    private int payloadLength;
    private int crc;
    private int sequenceId;
    private byte[] payload;
    private int receivedLength;

    /**
     * 解析包的第一段（含包头）
     *
     * @return 解析结果，见 RESULT_*
     */
    public int parseHeader(byte[] data) {
        // Clearing the state first means fragments of an earlier packet never mix with this one,
        // and parseData after a rejected header returns RESULT_LENGTH_ERROR because payload is
        // null.
        payload = null;
        receivedLength = 0;
        if (data == null || data.length < HEADER_LENGTH) {
            return RESULT_LENGTH_ERROR;
        }
        if (data[0] != MAGIC_BYTE) {
            return RESULT_MAGIC_ERROR;
        }
        int flags = data[1] & 0xFF;
        // Big-endian: bytes 0x01 0x2C give a length of 300.
        payloadLength = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        crc = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        sequenceId = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);

        // The ack flag is checked before the length, so an ack returns here with payload still
        // null and later parseData calls fail with a length error.
        if ((flags & ACK_FLAG) != 0) {
            return (flags & ERROR_FLAG) != 0 ? RESULT_ERROR_ACK : RESULT_ACK;
        }
        // A data packet that declares no payload is rejected.
        if (payloadLength == 0) {
            return RESULT_LENGTH_ERROR;
        }
        payload = new byte[payloadLength];
        // Bytes after the 8-byte header are the first part of the payload; a fragment of exactly 8
        // bytes adds nothing and returns RESULT_MORE_DATA.
        return append(data, HEADER_LENGTH);
    }

    /**
     * 解析包的后续段
     *
     * @return 解析结果，见 RESULT_*
     */
    public int parseData(byte[] data) {
        if (payload == null || data == null) {
            return RESULT_LENGTH_ERROR;
        }
        return append(data, 0);
    }

    private int append(byte[] data, int from) {
        int length = data.length - from;
        // A fragment that would go past the declared length is refused whole and nothing is
        // copied; the bytes received before it stay.
        if (receivedLength + length > payloadLength) {
            return RESULT_LENGTH_ERROR;
        }
        System.arraycopy(data, from, payload, receivedLength, length);
        receivedLength += length;
        // Example: length 300 with a first fragment of 8 + 180 bytes gives 180 received and
        // MORE_DATA; a following 120-byte fragment reaches 300 and goes to the CRC check.
        if (receivedLength < payloadLength) {
            return RESULT_MORE_DATA;
        }
        // The CRC covers only the payload and is checked once the payload is complete; on a
        // mismatch the filled payload is still returned by getRealPayload.
        if (crc16(payload, 0, payloadLength) != crc) {
            return RESULT_CRC_ERROR;
        }
        return RESULT_FULL_PACKET;
    }

    /**
     * @return 完整接收后的负载（L2 数据）
     */
    public byte[] getRealPayload() {
        return payload;
    }

    /**
     * 给 L2 数据加上 L1 包头
     */
    public static byte[] prepareDataPacket(byte[] data, int sequenceId) {
        // Null or empty data gives a bare 8-byte header with length 0 and CRC 0xFFFF, since crc16
        // over no bytes returns its initial value without reading the array.
        int length = data == null ? 0 : data.length;
        byte[] packet = new byte[HEADER_LENGTH + length];
        int crc = crc16(data, 0, length);
        packet[0] = MAGIC_BYTE;
        packet[1] = (byte) L1_VERSION;
        // Length and sequence id are written as their low 16 bits; higher bits are dropped.
        packet[2] = (byte) ((length >> 8) & 0xFF);
        packet[3] = (byte) (length & 0xFF);
        packet[4] = (byte) ((crc >> 8) & 0xFF);
        packet[5] = (byte) (crc & 0xFF);
        packet[6] = (byte) ((sequenceId >> 8) & 0xFF);
        packet[7] = (byte) (sequenceId & 0xFF);
        if (length > 0) {
            System.arraycopy(data, 0, packet, HEADER_LENGTH, length);
        }
        return packet;
    }

    /**
     * @return 是否为 ack 包（包头 ack 标志置位）
     */
    public static boolean checkIsAckPacket(byte[] packet) {
        // Only the ack bit is tested, so an error ack also counts as an ack here.
        return packet != null && packet.length >= HEADER_LENGTH
                && packet[0] == MAGIC_BYTE && (packet[1] & ACK_FLAG) != 0;
    }

    /**
     * CRC16-CCITT（多项式 0x1021，初值 0xFFFF）
     */
    public static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            // Each byte enters the high half of the register and is shifted out most significant
            // bit first.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    // The mask keeps the register at 16 bits, because the int shift would
                    // otherwise carry bits above bit 15.
                    crc = ((crc << 1) ^ 0x1021) & 0xFFFF;
                } else {
                    crc = (crc << 1) & 0xFFFF;
                }
            }
        }
        return crc;
    }
}
