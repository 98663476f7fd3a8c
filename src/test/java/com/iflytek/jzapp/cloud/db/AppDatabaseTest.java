/*
 * Each test gets its own in-memory AppDatabase from setUp, and tearDown closes it, so no rows
 * carry over between tests. Every test then works with a single DAO. It inserts rows, reads them
 * back, deletes them, and checks what is stored after each step.
 */
package com.iflytek.jzapp.cloud.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.iflytek.jzapp.cloud.entity.Keyword;
import com.iflytek.jzapp.cloud.entity.MediaInfo;
import com.iflytek.jzapp.cloud.entity.SparkAIMD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The cloud screens' Room database (hand-written AppDatabase_Impl and DAOs): the search history
 * is kept per user, newest first, one entry per keyword; the audio play position is kept per file
 * so playback resumes; Spark AI checksums are stored per project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the tests call the DAO methods directly on the test thread;
        // without it Room can refuse these synchronous queries when they run on the main thread.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        // Closing the in-memory database discards its contents, so the next test starts empty.
        db.close();
    }

    @Test
    public void searchHistoryIsPerUserNewestFirstWithoutRepeats() {
        KeywordDao dao = db.keywordDao();
        dao.insert(new Keyword("会议", 1000L, "u1"));
        dao.insert(new Keyword("周报", 2000L, "u1"));
        dao.insert(new Keyword("访谈", 1500L, "u2"));
        // searching an old keyword again moves it to the top instead of adding a second row
        dao.insert(new Keyword("会议", 3000L, "u1"));

        // Worked case: u1 has 会议 at 1000, 周报 at 2000, then 会议 again at 3000. The second 会议
        // replaces the first row, so u1 has 2 rows, not 3. Ordering by time descending puts 会议
        // (3000) before 周报 (2000), and u2's row stays separate.
        List<Keyword> u1 = dao.getAll("u1");
        assertEquals(2, u1.size());
        assertEquals("会议", u1.get(0).getName());
        assertEquals(3000L, u1.get(0).getTime());
        assertEquals("周报", u1.get(1).getName());

        List<Keyword> u2 = dao.getAll("u2");
        assertEquals(1, u2.size());
        assertEquals("访谈", u2.get(0).getName());

        // deleteAll takes no user, and afterwards both users' lists are empty, so it clears every
        // user's history.
        dao.deleteAll();
        assertTrue(dao.getAll("u1").isEmpty());
        assertTrue(dao.getAll("u2").isEmpty());
    }

    @Test
    public void playPositionIsKeptPerFileAndOverwritten() {
        MediaInfoDao dao = db.mediaInfoDao();
        // An id with no stored row reads as a plain long 0, not null, and the same holds again
        // after deleteAll.
        assertEquals(0L, dao.getMediaInfo(42L));
        dao.insert(new MediaInfo(42L, 15000L));
        dao.insert(new MediaInfo(7L, 500L));
        // A second insert for id 42 overwrites the first, so the read gives 61000 and not 15000,
        // while id 7 keeps its own 500.
        dao.insert(new MediaInfo(42L, 61000L));
        assertEquals(61000L, dao.getMediaInfo(42L));
        assertEquals(500L, dao.getMediaInfo(7L));
        dao.deleteAll();
        assertEquals(0L, dao.getMediaInfo(42L));
    }

    @Test
    public void sparkAiChecksumsAreStoredPerProject() {
        SparkAIMD5Dao dao = db.sparkAIMD5Dao();
        assertNull(dao.getItem("p1"));
        SparkAIMD5 first = new SparkAIMD5();
        first.setId("p1");
        first.setFullTextAbstractMd5("a1");
        first.setKeywordListMd5("k1");
        dao.insert(first);
        SparkAIMD5 newer = new SparkAIMD5();
        newer.setId("p1");
        newer.setFullTextAbstractMd5("a2");
        // The insert with an existing id replaces the whole row rather than merging fields.
        // keywordListMd5 was "k1" in the first row, but `newer` never set it, so the stored row
        // has null there.
        dao.insert(newer);

        SparkAIMD5 stored = dao.getItem("p1");
        assertEquals("a2", stored.getFullTextAbstractMd5());
        assertNull(stored.getKeywordListMd5());
        // Deleting with the entity read back removes the p1 row, so the next getItem returns null
        // again.
        dao.delete(stored);
        assertNull(dao.getItem("p1"));
    }
}
