package com.elsavia.bluetooth.presenter.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

/**
 * Putting a recorder on Wi-Fi rests on the access-point packet: what the app writes (encode) must
 * be what the recorder's list entries are read with (decode).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAccessPointTest {

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    @Test
    public void securedNetworkRoundTrip() {
        WifiAccessPoint ap = new WifiAccessPoint("Office-2.4G", "secret123", 2);
        ap.level = -55;
        ap.networkId = 7;
        ap.state = NetworkInfo.DetailedState.CONNECTED;

        byte[] packet = bytes(ap.encode());
        assertEquals(packet.length - 1, packet[0]);

        WifiAccessPoint read = WifiAccessPoint.decode(packet);
        assertNotNull(read);
        assertEquals("Office-2.4G", read.getSsid());
        assertEquals("secret123", read.getPsk());
        assertEquals(2, read.getSecurity());
        assertEquals(-55, read.getLevel());
        assertEquals(7, read.getNetworkId());
        assertEquals(NetworkInfo.DetailedState.CONNECTED, read.getState());
    }

    @Test
    public void truncatedPacketIsRejected() {
        byte[] packet = bytes(new WifiAccessPoint("Guest", null, 0).encode());
        byte[] cut = new byte[packet.length - 3];
        System.arraycopy(packet, 0, cut, 0, cut.length);
        assertNull(WifiAccessPoint.decode(cut));
    }

    @Test
    public void mergeKeepsTheStrongerRawSignal() {
        // The recorder reports the same secured network twice (no psk in a scan entry); the list
        // merges them and keeps the stronger RSSI, not its 0-4 bucket.
        WifiList list = new WifiList(RuntimeEnvironment.getApplication());
        WifiAccessPoint weak = new WifiAccessPoint("Office-2.4G", null, 2);
        weak.level = -70;
        WifiAccessPoint strong = new WifiAccessPoint("Office-2.4G", null, 2);
        strong.level = -50;

        list.addOrMerge(weak);
        list.addOrMerge(strong);

        assertEquals(1, list.getAccessPoints().size());
        assertEquals(-50, list.getAccessPoints().get(0).getLevel());
        assertNotNull(list.getAccessPoints().get(0).toString());
    }
}
