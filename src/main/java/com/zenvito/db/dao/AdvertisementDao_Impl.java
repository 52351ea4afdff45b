/*
 * Stores and reads AdvertisementBean rows in the AdvertisementBean table through a RoomDatabase.
 * addAdv writes a list of beans with INSERT OR REPLACE inside one transaction, and delAll empties
 * the table with a shared, reusable delete statement. findCount loads every row into a list, and
 * findAdvByType returns the newest row of one advertising type, or null. Writes map bean fields to
 * columns by placeholder position, while reads map columns to fields by column name, so the column
 * list in the insert query and the bind indexes must stay in step.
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

public class AdvertisementDao_Impl implements AdvertisementDao {
  /**
   * Every insert, delete, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every addAdv call; it prepares the insert
   * statement and fills its 19 placeholders from one bean at a time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAdvertisementBean;

  /**
   * Holds the delete-all statement, which is compiled once and then acquired and released by each
   * delAll call instead of being rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelAll;

  public AdvertisementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvertisementBean = new EntityInsertionAdapter<AdvertisementBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a bean that clashes with an existing row's key overwrites that row
        // instead of aborting the insert. The order of the 19 columns here fixes the placeholder
        // indexes used in bind.
        return "INSERT OR REPLACE INTO `AdvertisementBean`(`id`,`optimistic`,`carouselNull`,`advertisingPictureUrl`,`advertisingName`,`advertisingDetailsUrl`,`advertisingSort`,`advertisingType`,`advertisingShow`,`advertisingShowStartTime`,`advertisingShowEndTime`,`createTime`,`state`,`advertisingWhiteListId`,`advertisingAdwhiteListType`,`appModuleName`,`pictureGrade`,`advertisingJumpType`,`picName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertisementBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOptimistic());
        if (value.getCarouselNull() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarouselNull());
        }
        if (value.getAdvertisingPictureUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdvertisingPictureUrl());
        }
        if (value.getAdvertisingName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdvertisingName());
        }
        if (value.getAdvertisingDetailsUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdvertisingDetailsUrl());
        }
        stmt.bindLong(7, value.getAdvertisingSort());
        if (value.getAdvertisingType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdvertisingType());
        }
        if (value.getAdvertisingShow() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdvertisingShow());
        }
        // Times and the white-list id are stored as integers; the read methods below read them
        // back with getLong.
        stmt.bindLong(10, value.getAdvertisingShowStartTime());
        stmt.bindLong(11, value.getAdvertisingShowEndTime());
        stmt.bindLong(12, value.getCreateTime());
        if (value.getState() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getState());
        }
        stmt.bindLong(14, value.getAdvertisingWhiteListId());
        if (value.getAdvertisingAdwhiteListType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAdvertisingAdwhiteListType());
        }
        if (value.getAppModuleName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppModuleName());
        }
        if (value.getPictureGrade() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPictureGrade());
        }
        if (value.getAdvertisingJumpType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAdvertisingJumpType());
        }
        if (value.getPicName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPicName());
        }
      }
    };
    this.__preparedStmtOfDelAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete FROM AdvertisementBean";
        return _query;
      }
    };
  }

  @Override
  public void addAdv(final List<AdvertisementBean> AdvertisementBeans) {
    // One transaction covers the whole list. If insert throws partway, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back every row written so far, so the list is
    // stored either completely or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdvertisementBean.insert(AdvertisementBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAll.release(_stmt);
    }
  }

  @Override
  public List<AdvertisementBean> findCount() {
    final String _sql = "SELECT * FROM AdvertisementBean";
    // The query takes zero bound arguments. The query object is taken from a shared pool and must
    // be released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, so the reads do not depend on
      // the table's column order. A column missing from the result makes getColumnIndexOrThrow
      // throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOptimistic = _cursor.getColumnIndexOrThrow("optimistic");
      final int _cursorIndexOfCarouselNull = _cursor.getColumnIndexOrThrow("carouselNull");
      final int _cursorIndexOfAdvertisingPictureUrl = _cursor.getColumnIndexOrThrow("advertisingPictureUrl");
      final int _cursorIndexOfAdvertisingName = _cursor.getColumnIndexOrThrow("advertisingName");
      final int _cursorIndexOfAdvertisingDetailsUrl = _cursor.getColumnIndexOrThrow("advertisingDetailsUrl");
      final int _cursorIndexOfAdvertisingSort = _cursor.getColumnIndexOrThrow("advertisingSort");
      final int _cursorIndexOfAdvertisingType = _cursor.getColumnIndexOrThrow("advertisingType");
      final int _cursorIndexOfAdvertisingShow = _cursor.getColumnIndexOrThrow("advertisingShow");
      final int _cursorIndexOfAdvertisingShowStartTime = _cursor.getColumnIndexOrThrow("advertisingShowStartTime");
      final int _cursorIndexOfAdvertisingShowEndTime = _cursor.getColumnIndexOrThrow("advertisingShowEndTime");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfAdvertisingWhiteListId = _cursor.getColumnIndexOrThrow("advertisingWhiteListId");
      final int _cursorIndexOfAdvertisingAdwhiteListType = _cursor.getColumnIndexOrThrow("advertisingAdwhiteListType");
      final int _cursorIndexOfAppModuleName = _cursor.getColumnIndexOrThrow("appModuleName");
      final int _cursorIndexOfPictureGrade = _cursor.getColumnIndexOrThrow("pictureGrade");
      final int _cursorIndexOfAdvertisingJumpType = _cursor.getColumnIndexOrThrow("advertisingJumpType");
      final int _cursorIndexOfPicName = _cursor.getColumnIndexOrThrow("picName");
      // Presizing the list with the row count avoids regrowing it while rows are added.
      final List<AdvertisementBean> _result = new ArrayList<AdvertisementBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvertisementBean _item;
        _item = new AdvertisementBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setOptimistic(_cursor.getInt(_cursorIndexOfOptimistic));
        // getString returns null for a NULL column, so a field stored as NULL by bind comes back
        // as null.
        _item.setCarouselNull(_cursor.getString(_cursorIndexOfCarouselNull));
        _item.setAdvertisingPictureUrl(_cursor.getString(_cursorIndexOfAdvertisingPictureUrl));
        _item.setAdvertisingName(_cursor.getString(_cursorIndexOfAdvertisingName));
        _item.setAdvertisingDetailsUrl(_cursor.getString(_cursorIndexOfAdvertisingDetailsUrl));
        _item.setAdvertisingSort(_cursor.getInt(_cursorIndexOfAdvertisingSort));
        _item.setAdvertisingType(_cursor.getString(_cursorIndexOfAdvertisingType));
        _item.setAdvertisingShow(_cursor.getString(_cursorIndexOfAdvertisingShow));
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on both the normal return and any
      // exception thrown while reading.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdvertisementBean findAdvByType(@AdvType final String advType) {
    // LIMIT 0, 1 means skip none and take one. For example, matching rows with createTime 100, 300
    // and 200 are sorted descending to 300, 200, 100, and only the 300 row is returned.
    final String _sql = "SELECT * FROM AdvertisementBean a WHERE a.advertisingType =? ORDER BY a.createTime DESC LIMIT 0, 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL. Because a comparison with NULL is never true in SQL, no row then
    // matches and the method returns null.
    if (advType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, advType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOptimistic = _cursor.getColumnIndexOrThrow("optimistic");
      final int _cursorIndexOfCarouselNull = _cursor.getColumnIndexOrThrow("carouselNull");
      final int _cursorIndexOfAdvertisingPictureUrl = _cursor.getColumnIndexOrThrow("advertisingPictureUrl");
      final int _cursorIndexOfAdvertisingName = _cursor.getColumnIndexOrThrow("advertisingName");
      final int _cursorIndexOfAdvertisingDetailsUrl = _cursor.getColumnIndexOrThrow("advertisingDetailsUrl");
      final int _cursorIndexOfAdvertisingSort = _cursor.getColumnIndexOrThrow("advertisingSort");
      final int _cursorIndexOfAdvertisingType = _cursor.getColumnIndexOrThrow("advertisingType");
      final int _cursorIndexOfAdvertisingShow = _cursor.getColumnIndexOrThrow("advertisingShow");
      final int _cursorIndexOfAdvertisingShowStartTime = _cursor.getColumnIndexOrThrow("advertisingShowStartTime");
      final int _cursorIndexOfAdvertisingShowEndTime = _cursor.getColumnIndexOrThrow("advertisingShowEndTime");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfAdvertisingWhiteListId = _cursor.getColumnIndexOrThrow("advertisingWhiteListId");
      final int _cursorIndexOfAdvertisingAdwhiteListType = _cursor.getColumnIndexOrThrow("advertisingAdwhiteListType");
      final int _cursorIndexOfAppModuleName = _cursor.getColumnIndexOrThrow("appModuleName");
      final int _cursorIndexOfPictureGrade = _cursor.getColumnIndexOrThrow("pictureGrade");
      final int _cursorIndexOfAdvertisingJumpType = _cursor.getColumnIndexOrThrow("advertisingJumpType");
      final int _cursorIndexOfPicName = _cursor.getColumnIndexOrThrow("picName");
      final AdvertisementBean _result;
      // moveToFirst is false on an empty result, which leads to the null return below. Otherwise
      // only the first, newest row is read.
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // As in findCount, the cursor is closed before the pooled statement is released, whether or
      // not a row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
