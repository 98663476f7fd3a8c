package com.iflytek.jzapp.ui.device.companion.transportlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/**
 * Every command to the band and every reply goes through the transport framing: an L2 command
 * (cmd, version, key, value length, value) wrapped in an L1 packet with a CRC, split into chunks
 * of the negotiated size and put together again on the other side.
 */
public class L1PacketTest {

    @Test
    public void aCommandSplitIntoChunksIsReassembledAndItsKeysParsed() {
        byte[] value = new byte[40];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) (i * 7);
        }
        byte[] command = L2CMDPacket.preparePacket((byte) 0x05, L2KeyPacket.preparePacket((byte) 0x81, value));
        byte[] packet = L1Packet.prepareDataPacket(command, 2);
        assertFalse(L1Packet.checkIsAckPacket(packet));

        // chunks of 20 bytes, as sent over a link with the default MTU
        L1Packet rx = new L1Packet();
        int result = rx.parseHeader(Arrays.copyOfRange(packet, 0, 20));
        assertEquals(0, result);
        for (int offset = 20; offset < packet.length; offset += 20) {
            result = rx.parseData(Arrays.copyOfRange(packet, offset, Math.min(offset + 20, packet.length)));
        }
        assertEquals(3, result);
        assertArrayEquals(command, rx.getRealPayload());

        L2CMDPacket parsed = new L2CMDPacket();
        parsed.parseData(rx.getRealPayload());
        assertEquals((byte) 0x05, parsed.getCommandId());
        assertEquals(1, parsed.getKeyPacketArrays().size());
        assertEquals((byte) 0x81, parsed.getKeyPacketArrays().get(0).getKey());
        assertArrayEquals(value, parsed.getKeyPacketArrays().get(0).getKeyData());
    }

    @Test
    public void aCorruptedOrForeignPacketIsRejectedAndAnAckToldFromData() {
        byte[] command = L2CMDPacket.preparePacket((byte) 0x21, L2KeyPacket.preparePacket((byte) 0x05, new byte[]{1, 2, 3}));
        byte[] packet = L1Packet.prepareDataPacket(command, 9);

        byte[] corrupted = packet.clone();
        corrupted[corrupted.length - 1] ^= 0x01;
        assertEquals(258, new L1Packet().parseHeader(corrupted));

        byte[] foreign = packet.clone();
        foreign[0] = 0x00;
        assertEquals(257, new L1Packet().parseHeader(foreign));

        byte[] tooLong = Arrays.copyOf(packet, packet.length + 1);
        assertEquals(256, new L1Packet().parseHeader(tooLong));

        // an ack from the band carries no payload; the error flag marks a refused packet
        byte[] ack = {(byte) 0xAB, 0x10, 0, 0, 0, 0, 0, 3};
        assertTrue(L1Packet.checkIsAckPacket(ack));
        assertEquals(2, new L1Packet().parseHeader(ack));
        byte[] errorAck = {(byte) 0xAB, 0x30, 0, 0, 0, 0, 0, 3};
        assertEquals(1, new L1Packet().parseHeader(errorAck));
    }
}
