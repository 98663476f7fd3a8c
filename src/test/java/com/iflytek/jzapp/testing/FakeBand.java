package com.iflytek.jzapp.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import devices.Band;

/**
 * Test fixture: the band stand-in (stubs/devices, {@link Band}) holding the example folder's
 * contents, with what only tests need: every command it received, whether it still holds a file,
 * and waiting for the app.
 */
public final class FakeBand extends Band {
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());

    public FakeBand() {
        super(new File("stubs/devices/band-example"));
    }

    @Override
    protected void received(byte[] command) {
        received.add(command);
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

    /** Takes the band's recordings and memos away, as an earlier sync did; returns the band. */
    public FakeBand synced() {
        files.clear();
        return this;
    }

    /** Whether the band still holds the file {@code name}. */
    public boolean holds(String name) {
        return files.containsKey(name);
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
}
