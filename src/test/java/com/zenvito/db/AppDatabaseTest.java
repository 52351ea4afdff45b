/*
 * Runs the message and advertisement DAOs against the SQLite-backed AppDatabase, doing every DAO
 * call through onIo on one worker thread and blocking for its result. tearDown closes the
 * database, calls destroyInstance and stops the worker. The message cases cover paging, the max-id
 * query, marking a group read and deleting by group and user. The advert case covers finding the
 * newest row of a type, then clearing the table.
 */
package com.zenvito.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.db.bean.MessageBean;
import com.zenvito.db.dao.MessageDao;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message and advertisement tables on SQLite, through the app's database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /**
     * A single thread, so each test's DAO calls run one after another in the order they were
     * submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        AppDatabase.destroyInstance();
        io.shutdown();
    }

    // Room refuses the main thread, as the app's callers run these on io.
    private <T> T onIo(Callable<T> job) throws Exception {
        // get() blocks until the job ends and rethrows any failure inside it as an
        // ExecutionException, which fails the test.
        return io.submit(job).get();
    }

    private static MessageBean msg(String user, String group, String sendTime) {
        MessageBean m = new MessageBean();
        m.userNo = user;
        m.msgGroup = group;
        m.sendTime = sendTime;
        // The title repeats the send time, so the assertions can tell rows apart by title.
        m.title = sendTime;
        m.userRead = 0;
        return m;
    }

    @Test
    public void messagesArePagedNewestFirstPerUserAndGroup() throws Exception {
        final MessageDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao();
        // Gives -1, not null, when the user has no messages in the group.
        assertEquals(Integer.valueOf(-1), onIo(() -> dao.findMaxId(MessageDao.FLAG_XYK, "u1")));
        onIo(() -> {
            dao.insertAll(Arrays.asList(msg("u1", MessageDao.FLAG_XYK, "2026-12-01 10:00:00"),
                    msg("u1", MessageDao.FLAG_XYK, "2026-12-03 10:00:00"),
                    msg("u1", MessageDao.FLAG_INTEGRAL, "2026-12-04 10:00:00"),
                    msg("u2", MessageDao.FLAG_XYK, "2026-12-05 10:00:00"),
                    msg("u1", MessageDao.FLAG_XYK, "2026-12-02 10:00:00")));
            return null;
        });
        // Page 1 of size 2 for u1 in the XYK group returns two of that user's three rows, the
        // latest by send time, newest first. The INTEGRAL row and u2's row are excluded.
        List<MessageBean> page = onIo(() -> dao.findPage(MessageDao.FLAG_XYK, "u1", 1, 2));
        assertEquals(2, page.size());
        assertEquals("2026-12-03 10:00:00", page.get(0).title);
        assertEquals("2026-12-02 10:00:00", page.get(1).title);
        // With ids following insertion order, 5 is the last row inserted, which is only the second
        // newest by send time. So the max is taken by id, not by send time.
        assertEquals(Integer.valueOf(5), onIo(() -> dao.findMaxId(MessageDao.FLAG_XYK, "u1")));

        onIo(() -> {
            dao.markGroupRead(MessageDao.FLAG_XYK);
            dao.deleteByGroupAndUser(MessageDao.FLAG_INTEGRAL, "u1");
            return null;
        });
        // markGroupRead took no user, yet u2's XYK row is now read, so it marks the whole group
        // for every user.
        assertEquals(Integer.valueOf(1), onIo(() -> dao.findPage(MessageDao.FLAG_XYK, "u2", 1, 10)).get(0).userRead);
        assertEquals(0, onIo(() -> dao.findPage(MessageDao.FLAG_INTEGRAL, "u1", 1, 10)).size());
    }

    @Test
    public void aLaterPageHoldsOnlyItsOwnMessages() throws Exception {
        final MessageDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao();
        onIo(() -> {
            dao.insertAll(Arrays.asList(msg("u1", MessageDao.FLAG_XYK, "2026-12-01 10:00:00"),
                    msg("u1", MessageDao.FLAG_XYK, "2026-12-02 10:00:00"),
                    msg("u1", MessageDao.FLAG_XYK, "2026-12-03 10:00:00")));
            return null;
        });
        // Page 2 of size 1 skips the newest row and returns the second newest, so pages are
        // counted from 1.
        List<MessageBean> page = onIo(() -> dao.findPage(MessageDao.FLAG_XYK, "u1", 2, 1));
        assertEquals(1, page.size());
        assertEquals("2026-12-02 10:00:00", page.get(0).title);
    }

    @Test
    public void theLatestAdvertOfATypeIsFound() throws Exception {
        final AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        AdvertisementBean older = new AdvertisementBean();
        older.setId(1);
        older.setAdvertisingType("POP");
        older.setCreateTime(100L);
        AdvertisementBean newer = new AdvertisementBean();
        newer.setId(2);
        newer.setAdvertisingType("POP");
        newer.setCreateTime(200L);
        onIo(() -> {
            db.advertisementDao().insertAll(Arrays.asList(older, newer));
            return null;
        });
        // Both rows are POP; the one with the larger createTime, id 2, is returned.
        assertEquals(2, onIo(() -> db.advertisementDao().findLatestByType("POP")).getId());
        // A type with no rows gives null.
        assertNull(onIo(() -> db.advertisementDao().findLatestByType("BANNER")));
        onIo(() -> {
            db.advertisementDao().deleteAll();
            return null;
        });
        assertEquals(0, onIo(() -> db.advertisementDao().findAll()).size());
    }
}
