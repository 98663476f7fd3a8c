package com.iflytek.jzapp.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.iflytek.jzapp.ui.device.companion.BaseProvider;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L1Packet;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Test fixture: an R1 band on Robolectric's Bluetooth stand-ins. It advertises to the app's scan,
 * accepts the app's GATT connection with the band's service, puts together every command the app
 * writes (L1 framing) and answers each from a table, on its own thread, as the band's firmware
 * would. What the app sent is kept in {@link #received()}.
 */
public final class FakeBand {
    public final String name;
    public final String address;
    public final BluetoothDevice device;
    /** Serial number, firmware code 10100 / version 1.0.2.0.0.0, and 5/10/20 records, as the band reports them. */
    public final String sn = "R1SN20240001";
    /** Files on the band by their 12-character names ("...REC" recordings, others shorthand), with sizes. */
    public final Map<String, Integer> files = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The phone id the band was bound to (kept from the bind command), or null. */
    public volatile byte[] boundPhone;

    private final ExecutorService air = Executors.newSingleThreadExecutor();
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, Function<byte[], List<byte[]>>> firmware = new HashMap<>();
    private final L1Packet rx = new L1Packet();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private int sequence = 0x100;

    public FakeBand(String name, String address) {
        this.name = name;
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // the band answers the handshake, reports the phone it is bound to and takes a bind
        answer(0x20, 0x01, v -> reply(0x20, 0x81, new byte[]{(byte) 0xAA, 0x55}));
        answer(0x20, 0x03, v -> reply(0x20, 0x83, boundPhone));
        answer(0x20, 0x02, v -> {
            boundPhone = v;
            return reply(0x20, 0x82, address.getBytes());
        });
        // what the app asks on every sync
        answer(0x20, 0x0D, v -> reply(0x20, 0x8D, sn.getBytes()));
        answer(0x20, 0x07, v -> reply(0x20, 0x87, new byte[]{0x27, 0x74, 1, 0, 2, 0, 0, 0}));
        answer(0x20, 0x0B, v -> reply(0x20, 0x8B, new byte[]{5, 10, 20}));
        answer(0x20, 0x09, v -> reply(0x20, 0x89, new byte[]{0}));
        answer(0x26, 0x0B, v -> reply(0x26, 0x8B, new byte[]{0}));
        // the file list: count, names from a 1-based offset, size by name, delete by names
        answer(0x23, 0x01, v -> reply(0x23, 0x81, new byte[]{0, 0, 0, (byte) files.size()}));
        answer(0x23, 0x02, v -> {
            List<String> names = new ArrayList<>(files.keySet());
            int from = ((v[1] & 0xFF) << 24 | (v[2] & 0xFF) << 16 | (v[3] & 0xFF) << 8 | (v[4] & 0xFF)) - 1;
            StringBuilder out = new StringBuilder();
            for (int i = from; i < Math.min(names.size(), from + (v[0] & 0xFF)); i++) {
                out.append(names.get(i));
            }
            return reply(0x23, 0x82, out.toString().getBytes());
        });
        answer(0x23, 0x03, v -> {
            int size = files.getOrDefault(new String(v), 0);
            return reply(0x23, 0x83, new byte[]{0, 0, 0, (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
        });
        answer(0x23, 0x05, v -> {
            String names = new String(v);
            for (int i = 0; i + 12 <= names.length(); i += 12) {
                files.remove(names.substring(i, i + 12));
            }
            return reply(0x20, 0x88, new byte[]{0x23, 0x05});
        });
    }

    /** The band's answer to command {@code cmd}/{@code key}: the L2 packets it sends back. */
    public FakeBand answer(int cmd, int key, Function<byte[], List<byte[]>> reply) {
        firmware.put(((cmd & 0xFF) << 8) | (key & 0xFF), reply);
        return this;
    }

    /** One L2 packet (cmd, key, value) as the band sends it. */
    public static List<byte[]> reply(int cmd, int key, byte[] value) {
        List<byte[]> out = new ArrayList<>();
        out.add(L2CMDPacket.preparePacket((byte) cmd, L2KeyPacket.preparePacket((byte) key, value)));
        return out;
    }

    /** Shows the band to every scan the app runs. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -50, 0);
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Every L2 command the app wrote to the band, in order. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The value of the last command {@code cmd}/{@code key} the band received, or null. */
    public byte[] lastValue(int cmd, int key) {
        List<byte[]> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            byte[] c = all.get(i);
            if ((c[0] & 0xFF) == cmd && (c[2] & 0xFF) == key) {
                return Arrays.copyOfRange(c, 5, c.length);
            }
        }
        return null;
    }

    /** Sends a packet the band starts by itself (a notice, not an answer). */
    public void send(byte[] l2) {
        air.execute(() -> transmit(l2));
    }

    /**
     * Runs the main looper, its clock going on as real time does, until {@code condition} holds;
     * fails after {@code seconds}.
     */
    public static void until(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BaseProvider.WRISTBAND_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BaseProvider.WRISTBAND_WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BaseProvider.WRISTBAND_NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(BaseProvider.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BaseProvider.WRISTBAND_NAME_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).setGattCallback(new Air());
        air.execute(() -> shadowOf(newGatt).notifyConnection(address));
    }

    /** Every GATT event reaches the app later, on the band's thread, as over the air. */
    private final class Air extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            air.execute(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            air.execute(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            air.execute(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            air.execute(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] chunk = characteristic.getValue().clone();
            air.execute(() -> {
                app.onCharacteristicWrite(g, characteristic, status);
                take(chunk);
            });
        }
    }

    private void take(byte[] chunk) {
        int result = chunk.length > 0 && chunk[0] == L1Packet.MAGIC_BYTE ? rx.parseHeader(chunk) : rx.parseData(chunk);
        if (result != L1Packet.RESULT_FULL_PACKET) {
            return;
        }
        byte[] command = rx.getRealPayload().clone();
        received.add(command);
        Function<byte[], List<byte[]>> handler = firmware.get(((command[0] & 0xFF) << 8) | (command[2] & 0xFF));
        List<byte[]> answers = handler != null
                ? handler.apply(Arrays.copyOfRange(command, 5, command.length))
                : reply(command[0], command[2] | 0x80, null);
        for (byte[] answer : answers) {
            transmit(answer);
        }
    }

    private void transmit(byte[] l2) {
        byte[] packet = L1Packet.prepareDataPacket(l2, sequence++);
        for (int offset = 0; offset < packet.length; offset += 20) {
            // one notification per connection interval, as over the air
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            notify.setValue(Arrays.copyOfRange(packet, offset, Math.min(packet.length, offset + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
