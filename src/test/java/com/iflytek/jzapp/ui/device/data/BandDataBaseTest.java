/*
 * Exercises the heart rate, sleep and device DAOs against fresh in-memory Room databases, one pair
 * per test, so no rows carry over between cases. Each test inserts rows in an order the queries
 * must not depend on, including rows of a second band, and checks which rows each query keeps and
 * in what order.
 */
package com.iflytek.jzapp.ui.device.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.common.SleepStatus;
import com.iflytek.jzapp.ui.device.data.dao.DeviceDao;
import com.iflytek.jzapp.ui.device.data.dao.HeartRateDao;
import com.iflytek.jzapp.ui.device.data.dao.SleepDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.db.SettingsDataBase;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The band's health data goes through the Room databases: the heart rate sync asks the band for
 * readings newer than the latest stored one, the cards and charts read a day's readings oldest
 * first, the sleep sync continues after the last stored sleep, and every band job finds its
 * device as the one stored as connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandDataBaseTest {
    private static final String BAND = "C0:11:22:33:44:55";
    private static final String OTHER_BAND = "C0:11:22:33:44:66";

    private HealthDataBase health;
    private SettingsDataBase settings;

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // In-memory builds vanish on close; allowMainThreadQueries lets the DAO calls below run
        // directly on the test thread.
        health = Room.inMemoryDatabaseBuilder(app, HealthDataBase.class).allowMainThreadQueries().build();
        settings = Room.inMemoryDatabaseBuilder(app, SettingsDataBase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        health.close();
        settings.close();
    }

    @Test
    public void heartRatesOfADayComeOldestFirstAndTheLatestIsTheNewest() {
        HeartRateDao dao = health.getHeartRateDao();
        // Inserted out of time order, with one MOVE reading and one reading of the other band, so
        // ordering and filtering must come from the queries.
        dao.insert(new HeartRate(BAND, 3_000L, "80", HeartRateType.NORMAL));
        dao.insert(new HeartRate(BAND, 1_000L, "70", HeartRateType.NORMAL));
        dao.insert(new HeartRate(BAND, 2_000L, "120", HeartRateType.MOVE));
        dao.insert(new HeartRate(OTHER_BAND, 1_500L, "60", HeartRateType.NORMAL));
        dao.insert(new HeartRate(BAND, 5_000L, "90", HeartRateType.NORMAL));
        // the same reading synced again replaces the stored one
        dao.insert(new HeartRate(BAND, 3_000L, "85", HeartRateType.NORMAL));

        // Range 1 000 to 3 000 for NORMAL: 2 000 is MOVE, 1 500 belongs to the other band and 5
        // 000 lies outside, leaving 1 000 then 3 000, whose value is 85 from the second insert.
        List<HeartRate> day = dao.queryBySnTimestampAndType(BAND, 1_000L, 3_000L, HeartRateType.NORMAL.getType());
        assertEquals(2, day.size());
        assertEquals(1_000L, day.get(0).timestamp.longValue());
        assertEquals(3_000L, day.get(1).timestamp.longValue());
        assertEquals("85", day.get(1).value);

        // No type filter: 1 000, 2 000 and 3 000, with the repeated 3 000 counted once.
        assertEquals(3, dao.queryBySnAndTimestamp(BAND, 0L, 3_000L).size());
        // The first row for the band and type is the 5 000 reading, so this query returns newest
        // first.
        assertEquals(5_000L, dao.queryBySnAndType(BAND, HeartRateType.NORMAL.getType()).get(0).timestamp.longValue());
        // An unknown band gives an empty list, not null.
        assertEquals(0, dao.queryBySnAndType("unknown", HeartRateType.NORMAL.getType()).size());
    }

    @Test
    public void sleepQueriesTakeWholeSleepsAndTheLastStartedOne() {
        SleepDao dao = health.getSleepDao();
        dao.insert(sleep(10_000L, 20_000L, SleepStatus.LIGHT_SLEEP));
        dao.insert(sleep(20_000L, 35_000L, SleepStatus.DEEP_SLEEP));
        dao.insert(sleep(35_000L, 50_000L, SleepStatus.CLEAR));

        // The third sleep starts at 35 000, inside the range, but ends at 50 000, past it, so it
        // is left out; the two kept come by ascending start.
        List<Sleep> inRange = dao.queryBySnAndTimestamp(BAND, 10_000L, 40_000L);
        assertEquals(2, inRange.size());
        assertEquals(10_000L, inRange.get(0).startTime);
        assertEquals(20_000L, inRange.get(1).startTime);

        // Returns the whole row with the latest end, here 50 000 CLEAR, and null for a band
        // without sleeps.
        Sleep last = dao.lastSleepEndTime(BAND);
        assertNotNull(last);
        assertEquals(50_000L, last.endTime);
        assertEquals(SleepStatus.CLEAR.getStatus(), last.status);
        assertNull(dao.lastSleepEndTime(OTHER_BAND));

        // The only light sleep, 10 000 to 20 000, ends before 40 000 and is the one returned.
        Sleep lastLight = dao.queryByWorkStatusAndEndTime(BAND, 40_000L, SleepStatus.LIGHT_SLEEP.getStatus());
        assertEquals(10_000L, lastLight.startTime);
    }

    @Test
    public void theConnectedDeviceIsTheOneStoredAsConnected() {
        DeviceDao dao = settings.getDeviceDao();
        dao.insert(new Device(BAND, "band", DeviceStatus.UNCONNECTED, BAND, ""));
        dao.insert(new Device(OTHER_BAND, "band 2", DeviceStatus.UNCONNECTED, OTHER_BAND, ""));
        // With no connected row the query returns null rather than failing.
        assertNull(dao.queryDeviceByStatus(DeviceStatus.CONNECTED.getStatus()));

        Device device = dao.queryDeviceById(OTHER_BAND);
        device.status = DeviceStatus.CONNECTED.getStatus();
        device.sn = "SN0001";
        // update returns the number of rows changed; the status and sn changes are both written.
        assertEquals(1, dao.update(device));

        Device connected = dao.queryDeviceByStatus(DeviceStatus.CONNECTED.getStatus());
        assertEquals(OTHER_BAND, connected.id);
        assertEquals("SN0001", connected.sn);
        assertEquals(1, dao.queryDevicesByStatus(DeviceStatus.UNCONNECTED.getStatus()).size());

        dao.delete(connected);
        assertEquals(1, dao.queryAllDevices().size());
    }

    private static Sleep sleep(long start, long end, SleepStatus status) {
        // The fifth argument is the text of end minus start, 10 000 for the first sleep, and the
        // uuid is built from the start.
        Sleep sleep = new Sleep(BAND, start, end, status, String.valueOf(end - start), "uuid-" + start);
        sleep.setTimestamp(end);
        return sleep;
    }
}
