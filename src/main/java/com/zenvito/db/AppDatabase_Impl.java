/*
 * Opens the SQLite store for three tables (MessageBean, AdvertisementBean, AppNameListsBean)
 * through Room at schema version 3 and hands out one lazily created DAO per table.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates the tables
 * and forwards create and open events to registered callbacks. onOpen records the database and
 * starts the invalidation tracker, whose table list names the same three tables. clearAllTables
 * empties all three in one transaction and then compacts the file.
 */
package com.zenvito.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.zenvito.db.dao.AdvertisementDao;
import com.zenvito.db.dao.AdvertisementDaoImpl;
import com.zenvito.db.dao.AppNameListDao;
import com.zenvito.db.dao.AppNameListDaoImpl;
import com.zenvito.db.dao.MessageDao;
import com.zenvito.db.dao.MessageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {

    /**
     * Null until its accessor's first call; volatile lets other threads see a fully built instance
     * without taking the lock.
     */
    private volatile MessageDao messageDao;
    private volatile AdvertisementDao advertisementDao;
    private volatile AppNameListDao appNameListsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares version 3 with the stored version and, when they differ, runs the
        // configured migrations and then validateMigration; the two hash strings passed at the end
        // are matched against room_master_table to catch a schema change made without a version
        // bump.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run when some tables already exist. MessageBean's id is
                // a nullable AUTOINCREMENT key, while AdvertisementBean's id is NOT NULL without
                // autoincrement, so its ids come from the inserted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userNo` TEXT, `contentTxt` TEXT, `title` TEXT, `summary` TEXT, `sendTime` TEXT, `msgGroup` TEXT, `announceId` INTEGER, `createTime` TEXT, `url` TEXT, `userRead` INTEGER, `redirectParams` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdvertisementBean` (`id` INTEGER NOT NULL, `optimistic` INTEGER NOT NULL, `carouselNull` TEXT, `advertisingPictureUrl` TEXT, `advertisingName` TEXT, `advertisingDetailsUrl` TEXT, `advertisingSort` INTEGER NOT NULL, `advertisingType` TEXT, `advertisingShow` TEXT, `advertisingShowStartTime` INTEGER NOT NULL, `advertisingShowEndTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `state` TEXT, `advertisingWhiteListId` INTEGER NOT NULL, `advertisingAdwhiteListType` TEXT, `appModuleName` TEXT, `pictureGrade` TEXT, `advertisingJumpType` TEXT, `picName` TEXT, `showUrl` TEXT, `clickUrl` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppNameListsBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                // The master row uses a fixed id, so INSERT OR REPLACE overwrites it and the table
                // keeps a single identity row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"142eb9c7590e2ee78f767d37709263ee\")");
            }

            // Drops only the three data tables, not room_master_table; after a destructive
            // recreation createAllTables builds them again.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `MessageBean`");
                _db.execSQL("DROP TABLE IF EXISTS `AdvertisementBean`");
                _db.execSQL("DROP TABLE IF EXISTS `AppNameListsBean`");
            }

            // Runs only when the file is first created, after createAllTables; callbacks are
            // notified in registration order, and the null check covers a database built with
            // none.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // The database and invalidation tracker are set up before callbacks run, so a callback
            // that queries or observes tables finds them ready.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Rebuilds the expected schema in memory and compares it table by table with what
            // TableInfo.read finds in the migrated file, throwing on the first mismatch so a bad
            // migration fails at open time rather than in later queries.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsMessageBean = new HashMap<String, TableInfo.Column>(12);
                // Column arguments are name, type affinity, NOT NULL flag and primary-key position
                // (1 for the key, 0 otherwise); they must mirror the CREATE TABLE statement.
                _columnsMessageBean.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsMessageBean.put("userNo", new TableInfo.Column("userNo", "TEXT", false, 0));
                _columnsMessageBean.put("contentTxt", new TableInfo.Column("contentTxt", "TEXT", false, 0));
                _columnsMessageBean.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsMessageBean.put("summary", new TableInfo.Column("summary", "TEXT", false, 0));
                _columnsMessageBean.put("sendTime", new TableInfo.Column("sendTime", "TEXT", false, 0));
                _columnsMessageBean.put("msgGroup", new TableInfo.Column("msgGroup", "TEXT", false, 0));
                _columnsMessageBean.put("announceId", new TableInfo.Column("announceId", "INTEGER", false, 0));
                _columnsMessageBean.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
                _columnsMessageBean.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsMessageBean.put("userRead", new TableInfo.Column("userRead", "INTEGER", false, 0));
                _columnsMessageBean.put("redirectParams", new TableInfo.Column("redirectParams", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessageBean = new TableInfo("MessageBean", _columnsMessageBean, _foreignKeysMessageBean, _indicesMessageBean);
                final TableInfo _existingMessageBean = TableInfo.read(_db, "MessageBean");
                // Equality covers columns, foreign keys and indices; e.g. a migration leaving
                // userRead as TEXT makes this false and aborts opening with both schemas in the
                // message.
                if (!_infoMessageBean.equals(_existingMessageBean)) {
                    throw new IllegalStateException("Migration didn't properly handle MessageBean(com.zenvito.db.bean.MessageBean).\n"
                            + " Expected:\n" + _infoMessageBean + "\n"
                            + " Found:\n" + _existingMessageBean);
                }
                final HashMap<String, TableInfo.Column> _columnsAdvertisementBean = new HashMap<String, TableInfo.Column>(21);
                // Here id and the other INTEGER columns carry true, matching NOT NULL above; a
                // migration that adds advertisingSort as nullable fails the check below.
                _columnsAdvertisementBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAdvertisementBean.put("optimistic", new TableInfo.Column("optimistic", "INTEGER", true, 0));
                _columnsAdvertisementBean.put("carouselNull", new TableInfo.Column("carouselNull", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingPictureUrl", new TableInfo.Column("advertisingPictureUrl", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingName", new TableInfo.Column("advertisingName", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingDetailsUrl", new TableInfo.Column("advertisingDetailsUrl", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingSort", new TableInfo.Column("advertisingSort", "INTEGER", true, 0));
                _columnsAdvertisementBean.put("advertisingType", new TableInfo.Column("advertisingType", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingShow", new TableInfo.Column("advertisingShow", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingShowStartTime", new TableInfo.Column("advertisingShowStartTime", "INTEGER", true, 0));
                _columnsAdvertisementBean.put("advertisingShowEndTime", new TableInfo.Column("advertisingShowEndTime", "INTEGER", true, 0));
                _columnsAdvertisementBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
                _columnsAdvertisementBean.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingWhiteListId", new TableInfo.Column("advertisingWhiteListId", "INTEGER", true, 0));
                _columnsAdvertisementBean.put("advertisingAdwhiteListType", new TableInfo.Column("advertisingAdwhiteListType", "TEXT", false, 0));
                _columnsAdvertisementBean.put("appModuleName", new TableInfo.Column("appModuleName", "TEXT", false, 0));
                _columnsAdvertisementBean.put("pictureGrade", new TableInfo.Column("pictureGrade", "TEXT", false, 0));
                _columnsAdvertisementBean.put("advertisingJumpType", new TableInfo.Column("advertisingJumpType", "TEXT", false, 0));
                _columnsAdvertisementBean.put("picName", new TableInfo.Column("picName", "TEXT", false, 0));
                _columnsAdvertisementBean.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0));
                _columnsAdvertisementBean.put("clickUrl", new TableInfo.Column("clickUrl", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertisementBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdvertisementBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdvertisementBean = new TableInfo("AdvertisementBean", _columnsAdvertisementBean, _foreignKeysAdvertisementBean, _indicesAdvertisementBean);
                final TableInfo _existingAdvertisementBean = TableInfo.read(_db, "AdvertisementBean");
                if (!_infoAdvertisementBean.equals(_existingAdvertisementBean)) {
                    throw new IllegalStateException("Migration didn't properly handle AdvertisementBean(com.zenvito.db.bean.AdvertisementBean).\n"
                            + " Expected:\n" + _infoAdvertisementBean + "\n"
                            + " Found:\n" + _existingAdvertisementBean);
                }
                // Last table; once all three match, RoomOpenHelper goes on to record the new
                // identity hash.
                final HashMap<String, TableInfo.Column> _columnsAppNameListsBean = new HashMap<String, TableInfo.Column>(2);
                _columnsAppNameListsBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAppNameListsBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppNameListsBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppNameListsBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppNameListsBean = new TableInfo("AppNameListsBean", _columnsAppNameListsBean, _foreignKeysAppNameListsBean, _indicesAppNameListsBean);
                final TableInfo _existingAppNameListsBean = TableInfo.read(_db, "AppNameListsBean");
                if (!_infoAppNameListsBean.equals(_existingAppNameListsBean)) {
                    throw new IllegalStateException("Migration didn't properly handle AppNameListsBean(com.zenvito.db.bean.AppNameListsBean).\n"
                            + " Expected:\n" + _infoAppNameListsBean + "\n"
                            + " Found:\n" + _existingAppNameListsBean);
                }
            }
        }, "142eb9c7590e2ee78f767d37709263ee", "88bd1d8176023b9ab4f855096bde9022");
        // The helper gets the database name from the builder configuration and the callback above,
        // so every create, upgrade and open event passes through the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names must match the created tables exactly; observers of a table left out here would
        // never be told of its changes.
        return new InvalidationTracker(this, "MessageBean","AdvertisementBean","AppNameListsBean");
    }

    /**
     * Deletes every row but keeps the schema; it must run off the main thread, since
     * assertNotMainThread throws there.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction, so either every table is emptied or, if one
            // fails, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `MessageBean`");
            _db.execSQL("DELETE FROM `AdvertisementBean`");
            _db.execSQL("DELETE FROM `AppNameListsBean`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached, otherwise rolls back; the
            // cleanup below runs either way.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when this call is nested in an outer
            // one the file stays uncompacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy init: the unlocked read serves the usual case, and the second null test
     * under the lock stops two threads that both saw null from building separate DAOs.
     */
    @Override
    public MessageDao messageDao() {
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    /**
     * Same pattern; all three accessors lock on this database object, so first creations of
     * different DAOs briefly wait on each other.
     */
    @Override
    public AdvertisementDao advertisementDao() {
        if (advertisementDao != null) {
            return advertisementDao;
        } else {
            synchronized(this) {
                if(advertisementDao == null) {
                    advertisementDao = new AdvertisementDaoImpl(this);
                }
                return advertisementDao;
            }
        }
    }
    @Override
    public AppNameListDao appNameListsDao() {
        if (appNameListsDao != null) {
            return appNameListsDao;
        } else {
            synchronized(this) {
                if(appNameListsDao == null) {
                    appNameListsDao = new AppNameListDaoImpl(this);
                }
                return appNameListsDao;
            }
        }
    }
}
