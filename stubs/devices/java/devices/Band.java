// Stand-in for the R1/RB301 recording band (a device, not in the tree), on Robolectric's Bluetooth
// shadows. Once created it is in reach of the phone: advertised with the band's service to the app's
// scans, accepting the app's GATT link with the band's service. It puts together what the app writes
// (L1 framing) and answers each L2 command on its own thread as the band's firmware would, from its
// own state: the phone it is bound to, its identity and firmware, battery, settings, its recordings
// and shorthand memos, health records and a firmware image being received. What it holds comes from
// a folder (band.properties, records.txt and <file>.wav; see stubs/devices/band-example); what the
// app deletes or changes is changed here only, not in the folder. Its recordings and memos go out in
// the band's own format: 160-byte opus frames of 20 ms (16 kHz mono), made with the app's own encoder
// (OpusEngine, the native library jzaudio), or as 16 kHz PCM of its two microphones. While a workout
// runs it reports its steps, time and the distance between the positions the phone sent (with none,
// that of its steps, of a stride from the height the phone set), each second, and its totals when the
// workout ends; after a firmware image it restarts on the new firmware, dropping the link. The notices
// the band sends by itself are one call each: startRecording, stopRecording, newMemo, askForPosition,
// endWorkout, rejectCall.
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.iflytek.jzapp.ui.device.companion.BaseProvider;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L1Packet;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.opuslib.OpusEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Band {
    /** The band counts seconds from 2000-01-01 00:00 UTC+8. */
    private static final long EPOCH = 946656000L;
    private static final int HALF_HOUR = 1800;
    /** 16 kHz mono: an opus frame of 20 ms is 320 samples, coded in 160 bytes. */
    private static final int FRAME = 320;
    private static final int OPUS_FRAME = 160;
    /** Health data goes out in fragments of 160 bytes. */
    private static final int HEALTH_FRAGMENT = 160;
    /** Storage, in MB, as the app reckons it. */
    private static final int STORAGE = 14848;
    /** The link's connection interval, in ms: a command the phone writes reaches the band that much later. */
    private static final int INTERVAL = 30;

    public final String name;
    public final String address;
    public final String sn;
    public final String version;
    public final BluetoothDevice device;
    /** Firmware code, as the band reports it (changed by a firmware update). */
    public volatile int firmware;
    /** The id of the phone the band is bound to, or null. */
    public volatile byte[] boundPhone;

    /** Recordings (.REC) and shorthand memos (.OPS) by their 12-character names, as 16 kHz mono PCM. */
    protected final Map<String, short[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every setting and notice the phone wrote, by command and key. */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    /** Half hours of activity {end, steps, kcal, distance (10 m)}. */
    private final List<long[]> steps = new ArrayList<>();
    /** Heart rate readings {time, beats per minute}. */
    private final List<long[]> heart = new ArrayList<>();
    /** Sleep phases {start, end, type: 1 light, 2 deep, 3 awake, 0 active}. */
    private final List<long[]> sleep = new ArrayList<>();
    /** Workouts {start, end, type, steps, distance (10 m), kcal, heart rate}. */
    private final List<long[]> workouts = new ArrayList<>();
    /** What the band hears when it records. */
    private final short[] sound;
    private final int battery;
    private final int charging;

    private final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor();
    private final L1Packet rx = new L1Packet();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private int sequence = 0x100;
    private int chunk = 20;

    private byte[] sending;
    private int fragment = 220;
    private byte[] health = new byte[0];
    private int otaUnit = 160;
    private int otaCount = 32;
    private byte[] image;
    private byte[] imageMd5;
    private String imageVersion;
    private int imageOffset;
    private int imageAsked;
    private int imageGot;
    private int workout;
    /** The workout so far: seconds, steps and metres, the last position (micro-degrees), the report. */
    private int workoutSeconds;
    private int workoutSteps;
    private double workoutMeters;
    private int[] position;
    private ScheduledFuture<?> workoutReport;
    private volatile boolean recording;
    private ScheduledFuture<?> stream;
    private byte[] soundOpus;
    private int streamed;

    /** The band with what {@code folder} holds, in reach of the phone. */
    public Band(File folder) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, "band.properties"))) {
            p.load(in);
            name = p.getProperty("name");
            address = p.getProperty("address");
            sn = p.getProperty("sn");
            version = p.getProperty("version");
            firmware = Integer.parseInt(p.getProperty("firmware"));
            battery = Integer.parseInt(p.getProperty("battery"));
            charging = Integer.parseInt(p.getProperty("charging"));
            for (String file : p.getProperty("files", "").trim().split("\\s+")) {
                String[] nameAndSeconds = file.split(":");
                if (nameAndSeconds.length == 2) {
                    files.put(nameAndSeconds[0], sound(new File(folder, nameAndSeconds[0] + ".wav"), nameAndSeconds[1]));
                }
            }
            sound = sound(new File(folder, "record.wav"), p.getProperty("record"));
            File records = new File(folder, "records.txt");
            if (records.exists()) {
                for (String line : Files.readAllLines(records.toPath())) {
                    record(line.replaceAll("#.*", "").trim().split("\\s+"));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("no band in " + folder, e);
        }
        // the phone's Bluetooth is on; the band is near it, bondable, advertising its service
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        ScanResult seen = new ScanResult(device, advertisement(), -50, 0);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(seen);
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
        }
    }

    /** The band starts recording (with the phone listening along, as realtime transcription asks). */
    public void startRecording() {
        recording = true;
        air.execute(() -> transmit(packet(0x22, 0x81)));
    }

    /** The band ends the recording: a new recording file, and the notice. */
    public void stopRecording() {
        air.execute(() -> {
            recording = false;
            stopStream();
            files.put(newName("REC"), sound);
            transmit(packet(0x22, 0x82));
        });
    }

    /** The user speaks a shorthand memo: a new memo file, and the notice naming it. */
    public void newMemo() {
        air.execute(() -> {
            String memo = newName("OPS");
            files.put(memo, sound);
            transmit(packet(0x22, 0x87, memo.getBytes(StandardCharsets.US_ASCII)));
        });
    }

    /** During an outdoor workout: the band asks for the phone's position. */
    public void askForPosition() {
        air.execute(() -> transmit(packet(0x05, 0x91)));
    }

    /** The user ends the workout on the band: it says so, and sends its totals. */
    public void endWorkout() {
        air.execute(() -> {
            if (workout != 0) {
                transmit(packet(0x05, 0x92, workout, 0x01));
                endWorkoutReport();
            }
        });
    }

    /** The user rejects the incoming call on the band. */
    public void rejectCall() {
        air.execute(() -> transmit(packet(0x21, 0x88, 1)));
    }

    /** Each full command the band takes, before it answers (nothing here). */
    protected void received(byte[] command) {
    }

    /** The firmware: answers command {@code cmd}/{@code key} with value {@code v}. */
    private void answer(int cmd, int key, byte[] v) {
        switch (cmd << 8 | key) {
            case 0x2001: // handshake
                transmit(packet(0x20, 0x81, 0xAA, 0x55));
                break;
            case 0x2002: // bind to the phone named
                boundPhone = v;
                transmit(packet(0x20, 0x82, address.getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0x2003: // the phone it is bound to
                transmit(packet(0x20, 0x83, boundPhone == null ? new byte[0] : boundPhone));
                break;
            case 0x2004: // unbind
                boundPhone = null;
                ack(cmd, key);
                break;
            case 0x2005: // factory reset
                boundPhone = null;
                files.clear();
                settings.clear();
                steps.clear();
                heart.clear();
                sleep.clear();
                workouts.clear();
                ack(cmd, key);
                break;
            case 0x2007: // firmware code and version
                ByteBuffer code = ByteBuffer.allocate(2 + version.split("\\.").length).putShort((short) firmware);
                for (String part : version.split("\\.")) {
                    code.put((byte) Integer.parseInt(part));
                }
                transmit(packet(0x20, 0x87, code.array()));
                break;
            case 0x2009: // busy with a workout (its type), recording (0x20), or free (0)
                transmit(packet(0x20, 0x89, workout != 0 ? workout : recording ? 0x20 : 0));
                break;
            case 0x200B: // charging, battery, free storage in 100 MB
                long used = 0;
                synchronized (files) {
                    for (short[] pcm : files.values()) {
                        used += pcm.length * 4L;
                    }
                }
                transmit(packet(0x20, 0x8B, charging, battery, (int) (STORAGE - used / 1048576) / 100));
                break;
            case 0x200D:
                transmit(packet(0x20, 0x8D, sn.getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0x0501: // activity (type 0) or workouts (type 1) after a time: their size
                health = v[0] == 0 ? activity(time(v, 1)) : workouts(time(v, 1));
                transmit(packet(0x05, 0x81, size3(health.length)));
                break;
            case 0x0504: // heart rate after a time
                List<long[]> newer = after(heart, time(v, 0));
                ByteBuffer rates = ByteBuffer.allocate(newer.size() * 5);
                for (long[] rate : newer) {
                    rates.putInt((int) rate[0]).put((byte) rate[1]);
                }
                health = rates.array();
                transmit(packet(0x05, 0x84, size3(health.length)));
                break;
            case 0x0507: // sleep after a time
                List<long[]> phases = after(sleep, time(v, 0));
                ByteBuffer night = ByteBuffer.allocate(6 + phases.size() * 9).putInt((int) time(v, 0)).putShort((short) phases.size());
                for (long[] phase : phases) {
                    night.put((byte) phase[2]).putInt((int) phase[0]).putInt((int) phase[1]);
                }
                health = phases.isEmpty() ? new byte[0] : night.array();
                transmit(packet(0x05, 0x87, size3(health.length)));
                break;
            case 0x0509: // a round of the health data: up to 8 fragments
                sendFragments(0x05, 0x8A, health, int3(v, 3), int3(v, 0), HEALTH_FRAGMENT, 0);
                break;
            case 0x050B: // the fragments of the round that did not come
                sendFragments(0x05, 0x8A, health, int3(v, 5), int3(v, 2), HEALTH_FRAGMENT, (v[0] & 0xFF) << 8 | (v[1] & 0xFF));
                break;
            case 0x050C:
                transmit(packet(0x05, 0x8C, md5(health)));
                break;
            case 0x0510: // the phone starts (1), ends (2), pauses (3) or continues (4) a workout
                if (v[1] == 2) {
                    if (workout != 0) {
                        endWorkoutReport();
                    }
                    break;
                }
                if (v[1] == 1) {
                    workoutSeconds = 0;
                    workoutSteps = 0;
                    workoutMeters = 0;
                    position = null;
                }
                workout = v[0];
                if (v[1] == 3) {
                    stopWorkoutReport();
                } else if (workoutReport == null) {
                    workoutReport = air.scheduleAtFixedRate(this::workoutSecond, 1, 1, TimeUnit.SECONDS);
                }
                break;
            case 0x0511: // the phone's position, as asked: status, number, longitude and latitude in micro-degrees
                settings.put(cmd << 8 | key, v);
                if (v.length >= 12 && v[0] == 1) {
                    int[] at = {int4(v, 4), int4(v, 8)};
                    if (position != null) {
                        workoutMeters += metres(position, at);
                    }
                    position = at;
                }
                break;
            case 0x0513: // today's activity so far
                long today = today(0);
                int[] sum = new int[3];
                for (long[] half : after(steps, today)) {
                    for (int i = 0; i < 3; i++) {
                        sum[i] += (int) half[i + 1];
                    }
                }
                transmit(packet(0x05, 0x93, ByteBuffer.allocate(8).putShort((short) sum[0]).putInt(sum[1]).putShort((short) sum[2]).array()));
                break;
            case 0x2205: // the phone listens along (1) or stops (2)
                if (v.length > 0 && v[0] == 1) {
                    if (recording && stream == null) {
                        stream = air.scheduleAtFixedRate(this::streamFrame, 0, 20, TimeUnit.MILLISECONDS);
                    }
                } else {
                    stopStream();
                    ack(cmd, key);
                }
                break;
            case 0x2301: // how many files
                transmit(packet(0x23, 0x81, 0, 0, 0, files.size()));
                break;
            case 0x2302: // names of up to v[0] files from a 1-based offset
                List<String> names;
                synchronized (files) {
                    names = new ArrayList<>(files.keySet());
                }
                int from = int4(v, 1) - 1;
                StringBuilder out = new StringBuilder();
                for (int i = Math.max(0, from); i < Math.min(names.size(), from + (v[0] & 0xFF)); i++) {
                    out.append(names.get(i));
                }
                transmit(packet(0x23, 0x82, out.toString().getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0x2303: // a file's size: a recording's as PCM, a memo's as opus
                String file = new String(v, StandardCharsets.US_ASCII);
                short[] pcm = files.get(file);
                int size = pcm == null ? 0 : file.endsWith("REC") ? pcm.length * 4 : pcm.length / FRAME * OPUS_FRAME;
                transmit(packet(0x23, 0x83, ByteBuffer.allocate(7).putInt(3, size).array()));
                break;
            case 0x2304: // delete all files
                files.clear();
                ack(cmd, key);
                break;
            case 0x2305: // delete the files named (12 characters each)
                String named = new String(v, StandardCharsets.US_ASCII);
                for (int i = 0; i + 12 <= named.length(); i += 12) {
                    files.remove(named.substring(i, i + 12));
                }
                ack(cmd, key);
                break;
            case 0x2401: // a file in a format (1 PCM, 2 opus): its size, and that the phone may resume
                short[] content = files.get(new String(v, 0, v.length - 1, StandardCharsets.US_ASCII));
                sending = content == null ? new byte[0] : v[v.length - 1] == 1 ? stereo(content) : opus(content);
                transmit(packet(0x24, 0x81, ByteBuffer.allocate(5).putInt(sending.length).put((byte) 1).array()));
                break;
            case 0x2402: // a round of the file
                sendFragments(0x24, 0x84, sending, int4(v, 4), int4(v, 0), fragment, 0);
                break;
            case 0x2405: // the fragments of the round that did not come
                sendFragments(0x24, 0x84, sending, int4(v, 8), int4(v, 4), fragment, int4(v, 0));
                break;
            case 0x2406:
                transmit(packet(0x24, 0x86, md5(sending)));
                break;
            case 0x260B: // link parameters for file transfers (direction 1) or the firmware update
                if (v[0] == 1) {
                    fragment = v[2] & 0xFF;
                } else {
                    otaCount = v[1] & 0xFF;
                    otaUnit = v[2] & 0xFF;
                }
                transmit(packet(0x26, 0x8B, 0));
                break;
            case 0x2601: // a firmware image: md5, version and length; the band asks for it in parts
                imageMd5 = Arrays.copyOf(v, 16);
                imageVersion = new String(v, 16, 6, StandardCharsets.US_ASCII);
                image = new byte[int3(v, 22)];
                imageOffset = 0;
                imageAsked = 0;
                transmit(packet(0x26, 0x81, 0));
                askImage();
                break;
            case 0x2604: // a packet of the part asked for, with its index
                if (image != null) {
                    System.arraycopy(v, 0, image, imageOffset + (v[v.length - 1] & 0xFF) * otaUnit, v.length - 1);
                    imageGot += v.length - 1;
                    if (imageGot == imageAsked) {
                        imageOffset += imageAsked;
                        askImage();
                    }
                }
                break;
            case 0x2609: // firmware update stopped
                image = null;
                transmit(packet(0x26, 0x89, 0));
                break;
            default: // a setting, the time, the phone's OS, a notice to show: taken
                settings.put(cmd << 8 | key, v);
                ack(cmd, key);
                break;
        }
    }

    /** The band's system acknowledgement of command {@code cmd}/{@code key}. */
    private void ack(int cmd, int key) {
        transmit(packet(0x20, 0x88, cmd, key));
    }

    /** Asks for the next part of the firmware image, or, with all of it, reports the end. */
    private void askImage() {
        if (imageOffset == image.length) {
            boolean whole = Arrays.equals(imageMd5, md5(image));
            if (whole) {
                firmware = Integer.parseInt(imageVersion);
            }
            image = null;
            transmit(packet(0x26, 0x87, whole ? 0 : 1));
            if (whole) {
                // it installs the new firmware and restarts, dropping the link
                air.schedule(this::restart, 2, TimeUnit.SECONDS);
            }
            return;
        }
        imageAsked = Math.min(otaCount * otaUnit, image.length - imageOffset);
        imageGot = 0;
        byte[] ask = new byte[6];
        System.arraycopy(size3(imageAsked), 0, ask, 0, 3);
        System.arraycopy(size3(imageOffset), 0, ask, 3, 3);
        transmit(packet(0x26, 0x83, ask));
    }

    /** The band restarts: what it was doing stops and the link drops (the phone connects again). */
    private void restart() {
        stopStream();
        stopWorkoutReport();
        workout = 0;
        BluetoothGatt link = gatt;
        if (link != null && !shadowOf(link).isClosed()) {
            shadowOf(link).notifyDisconnection(address);
        }
    }

    /** A second of the workout: its steps (none cycling) and the live report. */
    private void workoutSecond() {
        workoutSeconds++;
        int steps = workout == 4 ? 0 : workout == 2 || workout == 3 ? 3 : 2;
        workoutSteps += steps;
        if (position == null) {
            workoutMeters += steps * stride();   // indoors no position comes: the distance of its steps
        }
        // steps, kcal (10 a minute), distance (10 m), pace (seconds a km), heart rate
        transmit(packet(0x05, 0x83, ByteBuffer.allocate(11).putShort((short) workoutSteps).putInt(workoutSeconds / 6)
                .putShort((short) (workoutMeters / 10)).putShort((short) pace()).put((byte) heartRate()).array()));
    }

    /**
     * The workout ends: steps, heart rate, seconds, distance (10 m), kcal, then as the app files them
     * pace, average, slowest and fastest pace (seconds a km), speed (0.01 km/h) and average heart rate.
     */
    private void endWorkoutReport() {
        stopWorkoutReport();
        workout = 0;
        int pace = pace();
        int speed = workoutSeconds == 0 ? 0 : (int) (workoutMeters * 360 / workoutSeconds);
        transmit(packet(0x05, 0x82, ByteBuffer.allocate(24).putShort((short) workoutSteps).put((byte) heartRate())
                .putInt(workoutSeconds).putShort((short) (workoutMeters / 10)).putInt(workoutSeconds / 6).putShort((short) pace)
                .putShort((short) pace).putShort((short) pace).putShort((short) pace).putShort((short) speed)
                .put((byte) heartRate()).array()));
    }

    private void stopWorkoutReport() {
        if (workoutReport != null) {
            workoutReport.cancel(false);
            workoutReport = null;
        }
    }

    /** A step in metres: 0.415 of the height the phone set (21/0a {sex, height in cm}), of 170 cm before. */
    private double stride() {
        byte[] personal = settings.get(0x210A);
        return (personal == null || personal.length < 2 ? 170 : personal[1] & 0xFF) * 0.00415;
    }

    private int pace() {
        return workoutMeters < 1 ? 0 : (int) (workoutSeconds * 1000 / workoutMeters);
    }

    /** The heart rate the band measures in a workout: higher the more steps it counts a second. */
    private int heartRate() {
        return workoutSeconds == 0 ? 90 : 90 + 10 * workoutSteps / workoutSeconds;
    }

    /** Metres between two positions {longitude, latitude} in micro-degrees. */
    private static double metres(int[] from, int[] to) {
        double lat1 = Math.toRadians(from[1] / 1e6);
        double lat2 = Math.toRadians(to[1] / 1e6);
        double dLon = Math.toRadians((to[0] - from[0]) / 1e6);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /**
     * Sends {@code size} bytes of {@code data} from {@code offset} in fragments of {@code length},
     * each with its index; a fragment whose bit is set in {@code have} came already.
     */
    private void sendFragments(int cmd, int key, byte[] data, int offset, int size, int length, int have) {
        for (int i = 0; i * length < size; i++) {
            if ((have & 1 << i) == 0) {
                int from = offset + i * length;
                byte[] piece = Arrays.copyOfRange(data, from, Math.min(from + length, offset + size) + 1);
                piece[piece.length - 1] = (byte) i;
                transmit(packet(cmd, key, piece));
            }
        }
    }

    private void streamFrame() {
        if (soundOpus == null) {
            soundOpus = opus(sound);
        }
        int at = streamed++ % (soundOpus.length / OPUS_FRAME) * OPUS_FRAME;
        transmit(packet(0x22, 0x86, Arrays.copyOfRange(soundOpus, at, at + OPUS_FRAME)));
    }

    private void stopStream() {
        if (stream != null) {
            stream.cancel(false);
            stream = null;
        }
    }

    /** Half hours of activity after {@code from}, as one run of half hours ending at the last. */
    private byte[] activity(long from) {
        List<long[]> newer = after(steps, from);
        if (newer.isEmpty()) {
            return new byte[0];
        }
        long first = newer.get(0)[0];
        long last = newer.get(newer.size() - 1)[0];
        int count = (int) ((last - first) / HALF_HOUR) + 1;
        ByteBuffer out = ByteBuffer.allocate(6 + count * 8).putInt((int) last).putShort((short) count);
        for (int i = 0; i < count; i++) {
            long[] half = {0, 0, 0, 0};
            for (long[] h : newer) {
                if (h[0] == first + (long) i * HALF_HOUR) {
                    half = h;
                }
            }
            out.putShort((short) half[1]).putInt((int) half[2]).putShort((short) half[3]);
        }
        return out.array();
    }

    /**
     * Workouts ending after {@code from}: each a header (start, end, points, type) and a point a
     * second (steps, kcal and distance so far, pace in seconds per km, heart rate).
     */
    private byte[] workouts(long from) {
        List<long[]> newer = new ArrayList<>();
        int size = 0;
        for (long[] w : workouts) {
            if (w[1] > from) {
                newer.add(w);
                size += 11 * (w[1] - w[0] + 1);
            }
        }
        ByteBuffer out = ByteBuffer.allocate(size);
        for (long[] w : newer) {
            int points = (int) (w[1] - w[0]);
            out.putInt((int) w[0]).putInt((int) w[1]).putShort((short) points).put((byte) w[2]);
            for (int i = 1; i <= points; i++) {
                out.putShort((short) (w[3] * i / points)).putInt((int) (w[5] * i / points)).putShort((short) (w[4] * i / points))
                        .putShort((short) (points * 100 / Math.max(1, w[4]))).put((byte) w[6]);
            }
        }
        return out.array();
    }

    /** One line of records.txt: kind, day (0 today, -1 yesterday), time(s), values. */
    private void record(String[] t) {
        switch (t[0]) {
            case "steps": // day, end of the half hour, steps, kcal, distance (10 m)
                steps.add(new long[]{at(t[1], t[2]), Long.parseLong(t[3]), Long.parseLong(t[4]), Long.parseLong(t[5])});
                break;
            case "heart": // day, time, beats per minute
                heart.add(new long[]{at(t[1], t[2]), Long.parseLong(t[3])});
                break;
            case "sleep": // day, start, end, type
                sleep.add(new long[]{at(t[1], t[2]), until(t[1], t[2], t[3]), Long.parseLong(t[4])});
                break;
            case "workout": // day, start, end, type, steps, distance (10 m), kcal, heart rate
                workouts.add(new long[]{at(t[1], t[2]), until(t[1], t[2], t[3]), Long.parseLong(t[4]), Long.parseLong(t[5]),
                        Long.parseLong(t[6]), Long.parseLong(t[7]), Long.parseLong(t[8])});
                break;
            default:
                break;
        }
    }

    /** Band time of {@code time} (HH:mm) on {@code day} days from today. */
    private static long at(String day, String time) {
        String[] hm = time.split(":");
        return today(Integer.parseInt(day)) + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
    }

    /** Band time of {@code end}, the day after {@code start}'s when it is earlier. */
    private static long until(String day, String start, String end) {
        long at = at(day, end);
        return at <= at(day, start) ? at + 86400 : at;
    }

    private static long today(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000 - EPOCH;
    }

    private static List<long[]> after(List<long[]> records, long from) {
        List<long[]> newer = new ArrayList<>();
        for (long[] r : records) {
            if (r[0] > from) {
                newer.add(r);
            }
        }
        return newer;
    }

    /** A name as the band gives its files: seconds from 2000-01-01 local time, in hex. */
    private static String newName(String type) {
        Calendar start = Calendar.getInstance();
        start.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        return String.format("%08X.%s", (System.currentTimeMillis() - start.getTimeInMillis()) / 1000, type);
    }

    /** The samples of {@code wav} (16 kHz mono 16-bit), or else {@code seconds} of a 440 Hz tone. */
    private static short[] sound(File wav, String seconds) throws IOException {
        short[] pcm;
        if (wav.exists()) {
            byte[] bytes = Files.readAllBytes(wav.toPath());
            pcm = new short[(bytes.length - 44) / 2];
            ByteBuffer.wrap(bytes, 44, pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        } else {
            pcm = new short[(int) (Double.parseDouble(seconds) * 16000)];
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
            }
        }
        // whole pairs of frames (40 ms), as the band stores them
        return Arrays.copyOf(pcm, pcm.length / (2 * FRAME) * 2 * FRAME);
    }

    /** As the band stores a recording in PCM: 16 kHz, its two microphones interleaved. */
    private static byte[] stereo(short[] pcm) {
        ByteBuffer out = ByteBuffer.allocate(pcm.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : pcm) {
            out.putShort(s).putShort(s);
        }
        return out.array();
    }

    /** As the band stores a recording in opus: 160-byte frames of 20 ms, by the app's own encoder. */
    private static byte[] opus(short[] pcm) {
        OpusEngine engine = new OpusEngine();
        long encoder = engine.createEncoder(16000, 1, 7);
        byte[] coded = new byte[pcm.length / FRAME * OPUS_FRAME];
        engine.encodeFrameResult(encoder, pcm, pcm.length, coded);
        engine.destroyEncoder(encoder);
        return coded;
    }

    /** The advertisement: flags, the band's service and its name. */
    private ScanRecord advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer ad = ByteBuffer.allocate(3 + 18 + 2 + nameBytes.length).put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(BaseProvider.WRISTBAND_SERVICE_UUID.getLeastSignificantBits())
                .putLong(BaseProvider.WRISTBAND_SERVICE_UUID.getMostSignificantBits());
        ad.put(uuid.array()).put((byte) (1 + nameBytes.length)).put((byte) 0x09).put(nameBytes);
        return ScanRecord.parseFromBytes(ad.array());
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
            air.execute(() -> {
                chunk = mtu - 3;
                app.onMtuChanged(g, mtu, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] written = characteristic.getValue().clone();
            air.execute(() -> {
                app.onCharacteristicWrite(g, characteristic, status);
                take(written);
            });
        }
    }

    private void take(byte[] written) {
        int result = written.length > 0 && written[0] == L1Packet.MAGIC_BYTE ? rx.parseHeader(written) : rx.parseData(written);
        if (result != L1Packet.RESULT_FULL_PACKET) {
            return;
        }
        byte[] command = rx.getRealPayload().clone();
        air.schedule(() -> {
            received(command);
            answer(command[0] & 0xFF, command[2] & 0xFF, Arrays.copyOfRange(command, 5, command.length));
        }, INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void transmit(byte[] l2) {
        if (app == null || shadowOf(gatt).isClosed()) {
            // no link: nothing reaches the phone
            return;
        }
        byte[] packet = L1Packet.prepareDataPacket(l2, sequence++);
        for (int offset = 0; offset < packet.length; offset += chunk) {
            // one notification per connection interval, as over the air
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            notify.setValue(Arrays.copyOfRange(packet, offset, Math.min(packet.length, offset + chunk)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    private static byte[] packet(int cmd, int key, byte[] value) {
        return L2CMDPacket.preparePacket((byte) cmd, L2KeyPacket.preparePacket((byte) key, value));
    }

    private static byte[] packet(int cmd, int key, int... value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = (byte) value[i];
        }
        return packet(cmd, key, bytes);
    }

    private static long time(byte[] v, int at) {
        return int4(v, at) & 0xFFFFFFFFL;
    }

    private static int int4(byte[] v, int at) {
        return (v[at] & 0xFF) << 24 | (v[at + 1] & 0xFF) << 16 | (v[at + 2] & 0xFF) << 8 | (v[at + 3] & 0xFF);
    }

    private static int int3(byte[] v, int at) {
        return (v[at] & 0xFF) << 16 | (v[at + 1] & 0xFF) << 8 | (v[at + 2] & 0xFF);
    }

    private static byte[] size3(int size) {
        return new byte[]{(byte) (size >> 16), (byte) (size >> 8), (byte) size};
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
