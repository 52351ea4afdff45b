/*
 * Stores and reads MessageBean rows in a SQLite table through Room's runtime classes. The
 * constructor builds one insertion adapter and four shared statements once. Each write method
 * takes its statement, binds the arguments, runs it inside a transaction and hands the statement
 * back in a finally block. Read methods build a pooled RoomSQLiteQuery sized to their placeholder
 * count and map cursor columns onto fields. They close the cursor and release the query whether or
 * not the mapping throws.
 */
package com.zenvito.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zenvito.db.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MessageDao_Impl implements MessageDao {
  /**
   * Database handle used by every statement here; each write opens and ends its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes rows with INSERT OR REPLACE, so an incoming row that clashes with an existing key
   * replaces that row instead of failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageBean;

  private final SharedSQLiteStatement __preparedStmtOfDelDataOneMonthAgo;

  private final SharedSQLiteStatement __preparedStmtOfDelDataByMsgGroup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadMsgById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadMsgByGroup;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MessageBean`(`id`,`userNo`,`contentTxt`,`title`,`summary`,`sendTime`,`msgGroup`,`announceId`,`createTime`,`url`,`userRead`,`redirectParams`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 12 must follow the column order in createQuery; adding or moving a column
      // means changing both. The id, announceId and userRead fields are bound as longs and the
      // others as strings, and a null field is bound as SQL NULL.
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userNo);
        }
        if (value.contentTxt == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contentTxt);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.summary == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.summary);
        }
        if (value.sendTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sendTime);
        }
        if (value.msgGroup == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.msgGroup);
        }
        if (value.announceId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.announceId);
        }
        if (value.createTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.createTime);
        }
        if (value.url == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url);
        }
        if (value.userRead == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.userRead);
        }
        if (value.redirectParams == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.redirectParams);
        }
      }
    };
    // datetime() returns text in the form 'YYYY-MM-DD HH:MM:SS' in local time, and the test
    // compares that text with sendTime. Rows are dropped only when their sendTime text sorts
    // before that value, so the cutoff is correct only if sendTime is stored in the same format.
    this.__preparedStmtOfDelDataOneMonthAgo = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM MessageBean  WHERE sendTime < datetime('now', 'localtime', '-1 month') ";
        return _query;
      }
    };
    // A row is deleted only when both group and user match. A null argument binds NULL, and '=
    // NULL' is never true in SQL, so it deletes nothing.
    this.__preparedStmtOfDelDataByMsgGroup = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM MessageBean  WHERE msgGroup = ? AND userNo = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadMsgById = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "UPDATE MessageBean SET userRead = '1' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadMsgByGroup = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "UPDATE MessageBean SET userRead = '1' WHERE msgGroup = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row of the call.
   */
  @Override
  public void insert(List<MessageBean> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delDataOneMonthAgo() {
    // The shared statement is reused across calls, so it must be released after endTransaction in
    // the finally block, including when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelDataOneMonthAgo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelDataOneMonthAgo.release(_stmt);
    }
  }

  @Override
  public void delDataByMsgGroup(String msgGroup, String userNo) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelDataByMsgGroup.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Same binding rule as the insert adapter: a null group binds NULL and then matches no rows.
      if (msgGroup == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, msgGroup);
      }
      _argIndex = 2;
      if (userNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userNo);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelDataByMsgGroup.release(_stmt);
    }
  }

  @Override
  public void updateReadMsgById(String id) {
    // The id arrives as a String and is bound as text against the id column, which the cursor
    // reads back as an int.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadMsgById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadMsgById.release(_stmt);
    }
  }

  @Override
  public void updateReadMsgByGroup(String msgGroup) {
    // This marks every message in the group as read for all users, because this statement has no
    // userNo condition.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadMsgByGroup.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (msgGroup == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, msgGroup);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadMsgByGroup.release(_stmt);
    }
  }

  @Override
  public List<MessageBean> findAllByPage(String msgGroup, String userNo, int pageNo, int pageSize) {
    // Pages start at 1: the offset is (pageNo - 1) * pageSize, and rows come newest sendTime
    // first. For example, pageNo 3 and pageSize 20 give an offset of 40 and return at most the
    // 41st to 60th rows.
    final String _sql = "SELECT * FROM MessageBean m WHERE m.msgGroup = ? AND m.userNo = ? ORDER BY m.sendTime DESC LIMIT (? - 1) * ?, ?";
    // Five placeholders: pageSize is bound twice, once for the offset and once for the row count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (msgGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgGroup);
    }
    _argIndex = 2;
    if (userNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userNo);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNo);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 5;
    _statement.bindLong(_argIndex, pageSize);
    // The read runs outside any transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // table lacks a named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserNo = _cursor.getColumnIndexOrThrow("userNo");
      final int _cursorIndexOfContentTxt = _cursor.getColumnIndexOrThrow("contentTxt");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("sendTime");
      final int _cursorIndexOfMsgGroup = _cursor.getColumnIndexOrThrow("msgGroup");
      final int _cursorIndexOfAnnounceId = _cursor.getColumnIndexOrThrow("announceId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfUserRead = _cursor.getColumnIndexOrThrow("userRead");
      final int _cursorIndexOfRedirectParams = _cursor.getColumnIndexOrThrow("redirectParams");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        // Nullable integer columns are checked with isNull first so that NULL stays null instead
        // of becoming 0. String columns need no check because getString returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.userNo = _cursor.getString(_cursorIndexOfUserNo);
        _item.contentTxt = _cursor.getString(_cursorIndexOfContentTxt);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.summary = _cursor.getString(_cursorIndexOfSummary);
        _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
        _item.msgGroup = _cursor.getString(_cursorIndexOfMsgGroup);
        if (_cursor.isNull(_cursorIndexOfAnnounceId)) {
          _item.announceId = null;
        } else {
          _item.announceId = _cursor.getInt(_cursorIndexOfAnnounceId);
        }
        _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        if (_cursor.isNull(_cursorIndexOfUserRead)) {
          _item.userRead = null;
        } else {
          _item.userRead = _cursor.getInt(_cursorIndexOfUserRead);
        }
        _item.redirectParams = _cursor.getString(_cursorIndexOfRedirectParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to Room's pool only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public Integer queryMaxId(String msgGroup, String userNo) {
    // MAX over an empty match gives NULL, which IFNULL turns into -1. A user and group with no
    // messages therefore yields -1, not null.
    final String _sql = "SELECT IFNULL(MAX(m.id),-1) FROM MessageBean m WHERE m.msgGroup = ? AND m.userNo = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (msgGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgGroup);
    }
    _argIndex = 2;
    if (userNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userNo);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      // The aggregate query returns a single row. Null comes back only if there is no row or the
      // value is NULL.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
