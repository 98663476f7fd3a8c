// Stand-in for an SR recorder (SR302, SR101, SR201) within the phone's Bluetooth reach, on Robolectric's
// Bluetooth shadows: it shows up in the app's discovery, can be bonded, accepts the app's GATT link
// with the recorder service 0x8600 and answers the recorder library's writes on its characteristics
// by itself, as its firmware would: hello, Wi-Fi state, scan and join, account sign-in (session or SMS
// code), battery and storage. What it holds comes from its settings (stubs/devices/recorder-example.properties).
package devices.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;

import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One SR recorder. Everything it sends reaches the app on its own thread ("the air"), in order, as
 * GATT callbacks do; the system's found and bond broadcasts, which Robolectric's adapter does not
 * send, it sends itself on the main thread while the app discovers or bonds.
 * <p>
 * Values travel as text (com.elsavia.EncodeUtil passes them unchanged). Commands on 0x8602: 9/10
 * hello (reply: serial number on 0x8625), 1/2 Wi-Fi on/off and 3 Wi-Fi state (0x8621), 4 scan (the
 * access points on 0x8623 between 0xFF and 0xFD, each as WifiAccessPoint encodes it), 11 signed in
 * ("T"/"F" on 0x8626), 14 account ("phone_userId" on 0x8624), 16 battery ("percent_charging" on
 * 0x8629), 17 storage ("used_total" on 0x8630). 0x8603 takes the network to join, 0x8604 the number
 * for an SMS code ("401" on 0x8627 when sent), 0x8605 "phone:code" and 0x8607
 * "phone:deviceId:session" to sign in ("402" on 0x8628, or the refusal 420 to 423).
 */
public final class SrRecorder {
    private static final String BASE = "-0000-1000-8000-00805F9B34FB";
    private static final String SERVICE = "00008600" + BASE;
    private static final String COMMAND = "00008602" + BASE;
    private static final String JOIN_WIFI = "00008603" + BASE;
    private static final String SMS_NUMBER = "00008604" + BASE;
    private static final String SMS_CODE = "00008605" + BASE;
    private static final String LOGIN = "00008607" + BASE;
    private static final String WIFI_STATE = "00008621" + BASE;
    private static final String ACCESS_POINT = "00008623" + BASE;
    private static final String USER_NAME = "00008624" + BASE;
    private static final String HELLO = "00008625" + BASE;
    private static final String IS_LOGIN = "00008626" + BASE;
    private static final String SMS_SENT = "00008627" + BASE;
    private static final String LOGIN_RESULT = "00008628" + BASE;
    private static final String BATTERY = "00008629" + BASE;
    private static final String STORAGE = "00008630" + BASE;
    /** The link's connection interval, in ms: a write reaches the recorder that much later. */
    private static final int INTERVAL = 30;

    public final BluetoothDevice device;
    private final String sn;
    private final String battery;
    private final String storage;
    /** Networks in reach, in the order its scan lists them, with their passwords ("" for open). */
    private final Map<String, String> networks = new LinkedHashMap<>();
    private final String userId;
    private final String smsCode;
    private volatile boolean wifiOn;
    /** The network it is on, or null. */
    private volatile String network;
    /** The account it is signed in to, "phone_userId", or "" for none. */
    private volatile String account;
    /** The number it last had an SMS code sent to. */
    private volatile String smsPhone;

    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "SrRecorder air");
        thread.setDaemon(true);
        return thread;
    });
    private final BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE),
            BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile boolean off;
    private int bondState = BluetoothDevice.BOND_NONE;
    private int discoveryTicks;

    /** Reads a settings file (properties, UTF-8). */
    public static Properties settings(String path) throws IOException {
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        return settings;
    }

    /** Switched on, in reach of the phone, with these settings. */
    public SrRecorder(Properties settings) {
        sn = settings.getProperty("sn");
        battery = settings.getProperty("battery") + "_" + ("true".equals(settings.getProperty("charging")) ? 1 : 0);
        storage = settings.getProperty("storage.used") + "_" + settings.getProperty("storage.total");
        for (String entry : settings.getProperty("networks", "").split(",")) {
            if (!entry.isEmpty()) {
                int colon = entry.indexOf(':');
                networks.put(colon < 0 ? entry : entry.substring(0, colon), colon < 0 ? "" : entry.substring(colon + 1));
            }
        }
        wifiOn = "on".equals(settings.getProperty("wifi"));
        network = settings.getProperty("network", "").isEmpty() ? null : settings.getProperty("network");
        account = settings.getProperty("account", "");
        userId = settings.getProperty("userId");
        smsCode = settings.getProperty("smsCode");

        for (int i = 0x8601; i <= 0x8607; i++) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(i),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        for (int i : new int[]{0x8621, 0x8622, 0x8623, 0x8624, 0x8625, 0x8626, 0x8627, 0x8628, 0x8629, 0x8630}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(i),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(settings.getProperty("address"));
        shadowOf(device).setName(settings.getProperty("name"));
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        main.post(this::radio);
    }

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04X", shortUuid) + BASE);
    }

    /** Switched off (or carried out of reach): the link drops, and it is neither found nor linked again. */
    public void switchOff() {
        off = true;
        main.removeCallbacksAndMessages(null);
        BluetoothGatt link = gatt;
        if (link != null) {
            air.execute(() -> shadowOf(link).notifyDisconnection(device.getAddress()));
        }
    }

    /**
     * What the phone's Bluetooth service reports of it, every 50 ms: found while the adapter
     * discovers (again each second, as it keeps advertising), and each change of its bond (the
     * app's createBond/removeBond), with the adapter's bonded set kept to match.
     */
    private void radio() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isDiscovering()) {
            discoveryTicks = 0;
        } else if (discoveryTicks++ % 20 == 0) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
            context.sendBroadcast(found);
        }
        int bond = device.getBondState();
        if (bond != bondState) {
            bondState = bond;
            Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
            if (bond == BluetoothDevice.BOND_BONDED) {
                bonded.add(device);
            } else {
                bonded.remove(device);
                // bondable again
                shadowOf(device).setCreatedBond(true);
            }
            shadowOf(adapter).setBondedDevices(bonded);
            Intent changed = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            changed.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            changed.putExtra(BluetoothDevice.EXTRA_BOND_STATE, bond);
            context.sendBroadcast(changed);
        }
        main.postDelayed(this::radio, 50);
    }

    /**
     * The app's connectGatt: the link comes up once that call has returned (on the caller's looper
     * when it has one), and the service is there to discover.
     */
    private void accept(BluetoothGatt newGatt) {
        if (off) {
            return;
        }
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).setGattCallback(new Air());
        Runnable up = () -> air.execute(() -> shadowOf(newGatt).notifyConnection(device.getAddress()));
        if (Looper.myLooper() != null) {
            new Handler(Looper.myLooper()).post(up);
        } else {
            up.run();
        }
    }

    /** GATT events reach the app later, on the air thread; each write the app makes is answered there, a connection interval later. */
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
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            String uuid = c.getUuid().toString().toUpperCase();
            String value = new String(c.getValue(), StandardCharsets.UTF_8);
            byte[] bytes = c.getValue().clone();
            air.execute(() -> app.onCharacteristicWrite(g, c, status));
            air.schedule(() -> answer(uuid, value, bytes), INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    private void answer(String uuid, String value, byte[] bytes) {
        switch (uuid) {
            case COMMAND:
                command(value);
                break;
            case JOIN_WIFI:
                join(WifiAccessPoint.decode(bytes));
                break;
            case SMS_NUMBER:
                // the account server sends the code when the recorder reaches it; any other reply is a refusal
                smsPhone = value;
                send(SMS_SENT, network != null ? "401" : "400");
                break;
            case SMS_CODE: {
                String[] phoneCode = value.split(":");
                boolean right = phoneCode.length == 2 && phoneCode[0].equals(smsPhone) && phoneCode[1].equals(smsCode);
                signIn(phoneCode[0], right, "421");
                break;
            }
            case LOGIN: {
                String[] phoneDeviceSession = value.split(":", 3);
                signIn(phoneDeviceSession[0], phoneDeviceSession.length == 3 && !phoneDeviceSession[2].isEmpty(), "420");
                break;
            }
            default:
                break;
        }
    }

    private void command(String command) {
        switch (command) {
            case "9":
            case "10":
                send(HELLO, sn);
                break;
            case "1":
                wifiOn = true;
                send(WIFI_STATE, "ON");
                break;
            case "2":
                wifiOn = false;
                network = null;
                send(WIFI_STATE, "OFF");
                break;
            case "3":
                send(WIFI_STATE, !wifiOn ? "OFF" : network != null ? "CONNECTED" : "DISCONNECTED");
                break;
            case "4":
                sendAccessPoints();
                break;
            case "11":
                send(IS_LOGIN, account.isEmpty() ? "F" : "T");
                break;
            case "14":
                send(USER_NAME, account);
                break;
            case "16":
                send(BATTERY, battery);
                break;
            case "17":
                send(STORAGE, storage);
                break;
            default:
                break;
        }
    }

    /** Joins the network when its password is right (an open one takes none); else it is on none. */
    private void join(WifiAccessPoint accessPoint) {
        if (accessPoint == null || !wifiOn) {
            return;
        }
        send(WIFI_STATE, "CONNECTING");
        String password = networks.get(accessPoint.getSsid());
        if (password != null && password.equals(accessPoint.getPsk() == null ? "" : accessPoint.getPsk())) {
            network = accessPoint.getSsid();
            sendAccessPoints();
            send(WIFI_STATE, "CONNECTED");
        } else {
            network = null;
            send(WIFI_STATE, "DISCONNECTED");
        }
    }

    /** The account server takes the sign-in only from a recorder on a network. */
    private void signIn(String phone, boolean accepted, String refusal) {
        if (network == null) {
            send(LOGIN_RESULT, "423");
        } else if (accepted) {
            account = phone + "_" + userId;
            send(LOGIN_RESULT, "402");
        } else {
            send(LOGIN_RESULT, refusal);
        }
    }

    /** Its scan: the networks in reach, none while its Wi-Fi is off. */
    private void sendAccessPoints() {
        send(ACCESS_POINT, new byte[]{(byte) 0xFF});
        int networkId = 0;
        for (Map.Entry<String, String> entry : networks.entrySet()) {
            if (wifiOn) {
                WifiAccessPoint accessPoint = new WifiAccessPoint(entry.getKey(), null, entry.getValue().isEmpty() ? 0 : 2);
                accessPoint.networkId = ++networkId;
                accessPoint.level = -50;
                accessPoint.state = entry.getKey().equals(network)
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
                ByteBuffer encoded = accessPoint.encode();
                byte[] bytes = new byte[encoded.remaining()];
                encoded.get(bytes);
                send(ACCESS_POINT, bytes);
            }
        }
        send(ACCESS_POINT, new byte[]{(byte) 0xFD});
    }

    private void send(String uuid, String value) {
        send(uuid, value.getBytes(StandardCharsets.UTF_8));
    }

    /** A notification on this characteristic (runs on the air thread). */
    private void send(String uuid, byte[] value) {
        if (off || shadowOf(gatt).isClosed()) {
            // no link: nothing reaches the phone
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
        characteristic.setValue(value);
        app.onCharacteristicChanged(gatt, characteristic);
    }
}
