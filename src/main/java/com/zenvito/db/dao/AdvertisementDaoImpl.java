/*
 * Implements AdvertisementDao by mapping AdvertisementBean objects to and from the 21-column
 * AdvertisementBean table. The constructor builds two reusable statements on the shared
 * RoomDatabase, an insert-or-replace adapter and a delete-all statement, which insertAll and
 * deleteAll then run inside transactions. The two finders acquire a pooled RoomSQLiteQuery,
 * resolve each column index by name, copy the columns of each row into a fresh bean, and release
 * the cursor and query in finally blocks. The placeholder order in bind must stay aligned with the
 * column list in the insert SQL.
 */
package com.zenvito.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zenvito.db.bean.AdvertisementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked suppression covers the raw EntityInsertionAdapter field and the raw Iterable cast
 * in insertAll.
 */
@SuppressWarnings("unchecked")
public class AdvertisementDaoImpl implements AdvertisementDao {
    /**
     * Shared database handle: every statement below is compiled against it, and every transaction
     * begins and ends on it.
     */
    private final RoomDatabase database;
    /**
     * Raw-typed, so insertAll casts its list; the adapter reuses one compiled INSERT OR REPLACE
     * statement and rebinds it for each bean.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Reusable delete-all statement. Each acquire must be paired with a release, which deleteAll
     * does in its finally block.
     */
    private final SharedSQLiteStatement deleteAdapter;

    public AdvertisementDaoImpl(RoomDatabase database) {
        this.database = database;
        // bind fills the 21 placeholders in exactly the column order of createQuery. If one side
        // is reordered without the other, values are written into the wrong columns without any
        // error.
        this.insertionAdapter = new EntityInsertionAdapter<AdvertisementBean>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AdvertisementBean value) {
                // Numeric values go straight to bindLong with no null branch, unlike the string
                // columns below; int values widen to long.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getOptimistic());
                // Each string column binds SQL NULL when its getter returns null, because
                // bindString rejects a null value.
                if(value.getCarouselNull() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCarouselNull());
                }
                if(value.getAdvertisingPictureUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAdvertisingPictureUrl());
                }
                if(value.getAdvertisingName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAdvertisingName());
                }
                if(value.getAdvertisingDetailsUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAdvertisingDetailsUrl());
                }
                // Placeholder 7 is advertisingSort, which sits between string columns 6 and 8,
                // matching its slot in the insert column list.
                stmt.bindLong(7, value.getAdvertisingSort());
                if(value.getAdvertisingType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAdvertisingType());
                }
                if(value.getAdvertisingShow() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAdvertisingShow());
                }
                // Placeholders 10 to 12 carry the show start, show end and createTime as longs.
                // findLatestByType orders rows by the createTime value stored here.
                stmt.bindLong(10, value.getAdvertisingShowStartTime());
                stmt.bindLong(11, value.getAdvertisingShowEndTime());
                stmt.bindLong(12, value.getCreateTime());
                if(value.getState() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getState());
                }
                // advertisingWhiteListId is written as a long and read back with getLong in both
                // finders.
                stmt.bindLong(14, value.getAdvertisingWhiteListId());
                if(value.getAdvertisingAdwhiteListType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getAdvertisingAdwhiteListType());
                }
                if(value.getAppModuleName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAppModuleName());
                }
                if(value.getPictureGrade() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPictureGrade());
                }
                if(value.getAdvertisingJumpType() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getAdvertisingJumpType());
                }
                if(value.getPicName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPicName());
                }
                if(value.getShowUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getShowUrl());
                }
                if(value.getClickUrl() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getClickUrl());
                }
            }

            @Override
            public String createQuery() {
                // On conflict, REPLACE deletes the existing row and inserts the new one, so
                // insertAll can refresh stored rows without deleting them first. id is bound
                // exactly as given, with no nullif, so an id of 0 is stored as 0.
                return "INSERT OR REPLACE INTO `AdvertisementBean`(`id`,`optimistic`,`carouselNull`,`advertisingPictureUrl`,`advertisingName`,`advertisingDetailsUrl`,`advertisingSort`,`advertisingType`,`advertisingShow`,`advertisingShowStartTime`,`advertisingShowEndTime`,`createTime`,`state`,`advertisingWhiteListId`,`advertisingAdwhiteListType`,`appModuleName`,`pictureGrade`,`advertisingJumpType`,`picName`,`showUrl`,`clickUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same SQL as the deleteAll query on the interface, held as a shared statement so repeated
        // calls can reuse the compiled form.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Delete FROM AdvertisementBean";
            }
        };
    }

    /**
     * Writes the whole list in one transaction. If any row fails, endTransaction runs without
     * setTransactionSuccessful, and every row from this call is rolled back.
     */
    @Override
    public void insertAll(List<AdvertisementBean> list) {
        this.database.beginTransaction();

        try {
            // The raw Iterable cast matches the raw adapter field; insert binds and executes each
            // bean in turn. An empty list inserts nothing and commits an empty transaction.
            this.insertionAdapter.insert((Iterable) list);
            // Must stay the last step inside try, so an exception from insert skips it and the
            // transaction rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on every path and commits only if the transaction was marked successful, so a
            // failure never leaves the transaction open.
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement stays held until release in finally. While it is held, a concurrent caller
        // of acquire gets a newly compiled statement instead of this one.
        SupportSQLiteStatement stmt = this.deleteAdapter.acquire();
        this.database.beginTransaction();

        try {
            // The deleted-row count returned here is ignored, so an already empty table is not an
            // error.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction and inside finally, so the cached statement is
            // returned even when the delete throws.
            this.deleteAdapter.release(stmt);
        }
    }

    /**
     * Loads every advertisement row, unfiltered, in whatever order SQLite returns them. An empty
     * table yields an empty list, never null.
     */
    @Override
    public List<AdvertisementBean> findAll() {
        // Acquires a pooled query holder with zero bind arguments. It must be released, which the
        // finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AdvertisementBean", 0);
        Cursor _cursor = this.database.query(_statement);

        List<AdvertisementBean> _result;
        try {
            // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks any of these column names, for example
            // after a schema change.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfOptimistic = _cursor.getColumnIndexOrThrow("optimistic");
            int _cursorIndexOfCarouselNull = _cursor.getColumnIndexOrThrow("carouselNull");
            int _cursorIndexOfAdvertisingPictureUrl = _cursor.getColumnIndexOrThrow("advertisingPictureUrl");
            int _cursorIndexOfAdvertisingName = _cursor.getColumnIndexOrThrow("advertisingName");
            int _cursorIndexOfAdvertisingDetailsUrl = _cursor.getColumnIndexOrThrow("advertisingDetailsUrl");
            int _cursorIndexOfAdvertisingSort = _cursor.getColumnIndexOrThrow("advertisingSort");
            int _cursorIndexOfAdvertisingType = _cursor.getColumnIndexOrThrow("advertisingType");
            int _cursorIndexOfAdvertisingShow = _cursor.getColumnIndexOrThrow("advertisingShow");
            int _cursorIndexOfAdvertisingShowStartTime = _cursor.getColumnIndexOrThrow("advertisingShowStartTime");
            int _cursorIndexOfAdvertisingShowEndTime = _cursor.getColumnIndexOrThrow("advertisingShowEndTime");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfAdvertisingWhiteListId = _cursor.getColumnIndexOrThrow("advertisingWhiteListId");
            int _cursorIndexOfAdvertisingAdwhiteListType = _cursor.getColumnIndexOrThrow("advertisingAdwhiteListType");
            int _cursorIndexOfAppModuleName = _cursor.getColumnIndexOrThrow("appModuleName");
            int _cursorIndexOfPictureGrade = _cursor.getColumnIndexOrThrow("pictureGrade");
            int _cursorIndexOfAdvertisingJumpType = _cursor.getColumnIndexOrThrow("advertisingJumpType");
            int _cursorIndexOfPicName = _cursor.getColumnIndexOrThrow("picName");
            int _cursorIndexOfShowUrl = _cursor.getColumnIndexOrThrow("showUrl");
            int _cursorIndexOfClickUrl = _cursor.getColumnIndexOrThrow("clickUrl");
            // Presized to the row count, so adding every row never grows the list.
            _result = new ArrayList<>(_cursor.getCount());

            // moveToNext starts before the first row, so the loop visits each row once and exits
            // at once on an empty cursor.
            while(_cursor.moveToNext()) {
                AdvertisementBean _item = new AdvertisementBean();
                // Each read mirrors the type used in bind: ints via getInt, the time and
                // whitelist-id columns via getLong, and strings via getString.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setOptimistic(_cursor.getInt(_cursorIndexOfOptimistic));
                _item.setCarouselNull(_cursor.getString(_cursorIndexOfCarouselNull));
                _item.setAdvertisingPictureUrl(_cursor.getString(_cursorIndexOfAdvertisingPictureUrl));
                _item.setAdvertisingName(_cursor.getString(_cursorIndexOfAdvertisingName));
                _item.setAdvertisingDetailsUrl(_cursor.getString(_cursorIndexOfAdvertisingDetailsUrl));
                _item.setAdvertisingSort(_cursor.getInt(_cursorIndexOfAdvertisingSort));
                _item.setAdvertisingType(_cursor.getString(_cursorIndexOfAdvertisingType));
                _item.setAdvertisingShow(_cursor.getString(_cursorIndexOfAdvertisingShow));
                // These times need getLong. Reading them with getInt would corrupt any value above
                // 2,147,483,647.
                _item.setAdvertisingShowStartTime(_cursor.getLong(_cursorIndexOfAdvertisingShowStartTime));
                _item.setAdvertisingShowEndTime(_cursor.getLong(_cursorIndexOfAdvertisingShowEndTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setState(_cursor.getString(_cursorIndexOfState));
                _item.setAdvertisingWhiteListId(_cursor.getLong(_cursorIndexOfAdvertisingWhiteListId));
                _item.setAdvertisingAdwhiteListType(_cursor.getString(_cursorIndexOfAdvertisingAdwhiteListType));
                _item.setAppModuleName(_cursor.getString(_cursorIndexOfAppModuleName));
                _item.setPictureGrade(_cursor.getString(_cursorIndexOfPictureGrade));
                _item.setAdvertisingJumpType(_cursor.getString(_cursorIndexOfAdvertisingJumpType));
                _item.setPicName(_cursor.getString(_cursorIndexOfPicName));
                _item.setShowUrl(_cursor.getString(_cursorIndexOfShowUrl));
                _item.setClickUrl(_cursor.getString(_cursorIndexOfClickUrl));
                _result.add(_item);
            }
        } finally {
            // Both cleanup calls also run when a column lookup throws, so the pooled query is
            // always returned.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Returns the row of advType with the largest createTime, or null when no row has that type.
     */
    @Override
    public AdvertisementBean findLatestByType(String advType) {
        // One bind argument, for advertisingType. LIMIT 0, 1 means offset 0 and at most one row.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AdvertisementBean a WHERE a.advertisingType =? ORDER BY a.createTime DESC LIMIT 0, 1;", 1);
        // A null advType binds SQL NULL. Because advertisingType = NULL is never true in SQL, the
        // query then matches nothing and the method returns null.
        if(advType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, advType);
        }

        Cursor _cursor = this.database.query(_statement);

        AdvertisementBean _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfOptimistic = _cursor.getColumnIndexOrThrow("optimistic");
            int _cursorIndexOfCarouselNull = _cursor.getColumnIndexOrThrow("carouselNull");
            int _cursorIndexOfAdvertisingPictureUrl = _cursor.getColumnIndexOrThrow("advertisingPictureUrl");
            int _cursorIndexOfAdvertisingName = _cursor.getColumnIndexOrThrow("advertisingName");
            int _cursorIndexOfAdvertisingDetailsUrl = _cursor.getColumnIndexOrThrow("advertisingDetailsUrl");
            int _cursorIndexOfAdvertisingSort = _cursor.getColumnIndexOrThrow("advertisingSort");
            int _cursorIndexOfAdvertisingType = _cursor.getColumnIndexOrThrow("advertisingType");
            int _cursorIndexOfAdvertisingShow = _cursor.getColumnIndexOrThrow("advertisingShow");
            int _cursorIndexOfAdvertisingShowStartTime = _cursor.getColumnIndexOrThrow("advertisingShowStartTime");
            int _cursorIndexOfAdvertisingShowEndTime = _cursor.getColumnIndexOrThrow("advertisingShowEndTime");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfAdvertisingWhiteListId = _cursor.getColumnIndexOrThrow("advertisingWhiteListId");
            int _cursorIndexOfAdvertisingAdwhiteListType = _cursor.getColumnIndexOrThrow("advertisingAdwhiteListType");
            int _cursorIndexOfAppModuleName = _cursor.getColumnIndexOrThrow("appModuleName");
            int _cursorIndexOfPictureGrade = _cursor.getColumnIndexOrThrow("pictureGrade");
            int _cursorIndexOfAdvertisingJumpType = _cursor.getColumnIndexOrThrow("advertisingJumpType");
            int _cursorIndexOfPicName = _cursor.getColumnIndexOrThrow("picName");
            int _cursorIndexOfShowUrl = _cursor.getColumnIndexOrThrow("showUrl");
            int _cursorIndexOfClickUrl = _cursor.getColumnIndexOrThrow("clickUrl");
            // moveToFirst is false on an empty result, which selects the null branch. When several
            // rows share the top createTime, SQLite returns one of them in no guaranteed order.
            if(_cursor.moveToFirst()) {
                _result = new AdvertisementBean();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setOptimistic(_cursor.getInt(_cursorIndexOfOptimistic));
                _result.setCarouselNull(_cursor.getString(_cursorIndexOfCarouselNull));
                _result.setAdvertisingPictureUrl(_cursor.getString(_cursorIndexOfAdvertisingPictureUrl));
                _result.setAdvertisingName(_cursor.getString(_cursorIndexOfAdvertisingName));
                _result.setAdvertisingDetailsUrl(_cursor.getString(_cursorIndexOfAdvertisingDetailsUrl));
                _result.setAdvertisingSort(_cursor.getInt(_cursorIndexOfAdvertisingSort));
                _result.setAdvertisingType(_cursor.getString(_cursorIndexOfAdvertisingType));
                _result.setAdvertisingShow(_cursor.getString(_cursorIndexOfAdvertisingShow));
                _result.setAdvertisingShowStartTime(_cursor.getLong(_cursorIndexOfAdvertisingShowStartTime));
                _result.setAdvertisingShowEndTime(_cursor.getLong(_cursorIndexOfAdvertisingShowEndTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setState(_cursor.getString(_cursorIndexOfState));
                _result.setAdvertisingWhiteListId(_cursor.getLong(_cursorIndexOfAdvertisingWhiteListId));
                _result.setAdvertisingAdwhiteListType(_cursor.getString(_cursorIndexOfAdvertisingAdwhiteListType));
                _result.setAppModuleName(_cursor.getString(_cursorIndexOfAppModuleName));
                _result.setPictureGrade(_cursor.getString(_cursorIndexOfPictureGrade));
                _result.setAdvertisingJumpType(_cursor.getString(_cursorIndexOfAdvertisingJumpType));
                _result.setPicName(_cursor.getString(_cursorIndexOfPicName));
                _result.setShowUrl(_cursor.getString(_cursorIndexOfShowUrl));
                _result.setClickUrl(_cursor.getString(_cursorIndexOfClickUrl));
            } else {
                // Null is the normal result when no advertisement of this type is stored, so
                // callers must handle it.
                _result = null;
            }
        } finally {
            // Same cleanup as findAll, and it also runs when the cursor is empty.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
