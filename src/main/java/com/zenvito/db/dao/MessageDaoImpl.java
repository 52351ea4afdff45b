/*
 * Stores and reads MessageBean rows per message group and user. The writes insert or replace a
 * list, delete rows by age or by group and user, and flag messages as read. The reads return one
 * page of a group, newest first, or the highest id in it. Fixed SQL is held in shared statements
 * that each call acquires and releases; the two reads instead build pooled RoomSQLiteQuery
 * objects, bind their arguments by position and map the cursor back to beans.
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

/**
 * Room DAO that maps MessageBean rows; each write runs in its own transaction, and each shared
 * statement is released in finally so a failed write still frees it.
 */
public class MessageDaoImpl implements MessageDao {
    /**
     * Every transaction and query of this DAO runs through this database.
     */
    private final RoomDatabase database;

    /**
     * Writes the 12 columns of one MessageBean per row, inside whatever transaction the caller
     * opened.
     */
    private final EntityInsertionAdapter __insertionAdapterOfMessageBean;

    /**
     * Each shared statement is created once here and reused across calls, so every acquire must be
     * paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

    private final SharedSQLiteStatement __preparedStmtOfMarkReadById;

    private final SharedSQLiteStatement __preparedStmtOfMarkGroupRead;

    public MessageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Built once per DAO instance; insertAll only feeds it beans.
        this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a message whose id already exists overwrites the stored
                // row. A null id binds NULL, so SQLite assigns a new rowid.
                return "INSERT OR REPLACE INTO `MessageBean`(`id`,`userNo`,`contentTxt`,`title`,`summary`,`sendTime`,`msgGroup`,`announceId`,`createTime`,`url`,`userRead`,`redirectParams`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageBean value) {
                // The bind indexes 1 to 12 must follow the column order in the INSERT text. Adding
                // a column means updating both the query and every index after it.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    // The Integer id is unboxed to a long only after the null check, so a null
                    // never reaches bindLong.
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
                    // announceId and userRead are nullable Integers, handled the same way as id.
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
        // Takes no arguments, so the statement is executed without any bind.
        this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This compares sendTime as text against a local-time 'YYYY-MM-DD HH:MM:SS'
                // string. Rows only age out correctly if sendTime is stored in that same sortable
                // format.
                final String _query = "DELETE FROM MessageBean  WHERE sendTime < datetime('now', 'localtime', '-1 month') ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null group or userNo binds NULL, and "= NULL" never matches, so passing null
                // deletes nothing.
                final String _query = "DELETE FROM MessageBean  WHERE msgGroup = ? AND userNo = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkReadById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // userRead is an INTEGER column, so the text '1' is stored as integer 1 through
                // column affinity.
                final String _query = "UPDATE MessageBean SET userRead = '1' WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkGroupRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This matches on group only, so it marks the group read for every userNo, unlike
                // deleteByGroupAndUser.
                final String _query = "UPDATE MessageBean SET userRead = '1' WHERE msgGroup = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<MessageBean> messages) {
        // The whole list commits or nothing does; an exception leaves endTransaction to roll back
        // the rows already inserted.
        database.beginTransaction();
        try {
            // Every bean in the list is bound through bind above; an empty list inserts nothing
            // and still commits.
            __insertionAdapterOfMessageBean.insert((Iterable) messages);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteOldMessages() {
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteOld.acquire();
        // The statement is acquired before the transaction, so release must stay after
        // endTransaction in finally.
        database.beginTransaction();
        try {
            // The count of deleted rows is not used, so deleting nothing is not an error.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            __preparedStmtOfDeleteOld.release(stmt);
        }
    }

    @Override
    public void deleteByGroupAndUser(String group, String userNo) {
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteByGroup.acquire();
        database.beginTransaction();
        try {
            if (group == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, group);
            }
            if (userNo == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, userNo);
            }
            // Deletes only rows matching both group and user.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            __preparedStmtOfDeleteByGroup.release(stmt);
        }
    }

    @Override
    public void markReadById(String id) {
        final SupportSQLiteStatement stmt = __preparedStmtOfMarkReadById.acquire();
        database.beginTransaction();
        try {
            if (id == null) {
                stmt.bindNull(1);
            } else {
                // The id is bound as a string. SQLite's integer affinity on the id column still
                // lets a numeric string such as "42" match row 42.
                stmt.bindString(1, id);
            }
            // Marks at most one row, since the id column is matched exactly.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            __preparedStmtOfMarkReadById.release(stmt);
        }
    }

    @Override
    public void markGroupRead(String group) {
        final SupportSQLiteStatement stmt = __preparedStmtOfMarkGroupRead.acquire();
        database.beginTransaction();
        try {
            if (group == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, group);
            }
            // The match is on msgGroup alone, so a null group binds NULL and updates nothing.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            __preparedStmtOfMarkGroupRead.release(stmt);
        }
    }

    @Override
    public List<MessageBean> findPage(String group, String userNo, int page, int pageSize) {
        // The offset is (page - 1) * pageSize, with page starting at 1. The limit is
        // pageSize, so each page returns at most one page of rows. For page=3 and
        // pageSize=10, that is OFFSET 20 LIMIT 10. Page 0 gives a negative offset.
        final String _sql = "SELECT * FROM MessageBean m WHERE m.msgGroup = ? AND m.userNo = ? ORDER BY " + "m.sendTime DESC LIMIT (? - 1) * ?, ?";
        // The 5 must equal the count of ? placeholders; pageSize is bound twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (group == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, group);
        }
        _argIndex = 2;
        if (userNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userNo);
        }
        _argIndex = 3;
        // page and pageSize are bound as longs, and SQLite computes the offset from them.
        _statement.bindLong(_argIndex, page);
        _argIndex = 4;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 5;
        _statement.bindLong(_argIndex, pageSize);
        // The read runs outside any transaction.
        final Cursor _cursor = database.query(_statement);
        try {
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
            // Columns are looked up by name, so a renamed column throws here instead of reading
            // the wrong field.
            final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MessageBean _item;
                _item = new MessageBean();
                // Nullable Integer fields check isNull first, because getInt would turn NULL into
                // 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                // getString returns null for a NULL column, so the String fields need no isNull
                // check.
                _item.userNo = _cursor.getString(_cursorIndexOfUserNo);
                _item.contentTxt = _cursor.getString(_cursorIndexOfContentTxt);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.summary = _cursor.getString(_cursorIndexOfSummary);
                _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
                _item.msgGroup = _cursor.getString(_cursorIndexOfMsgGroup);
                if (_cursor.isNull(_cursorIndexOfAnnounceId)) {
                    _item.announceId = null;
                } else {
                    // Read as int, so a stored value that does not fit an int would not come back
                    // intact.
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
            // The cursor is closed before the pooled query is released, so the statement goes back
            // to the pool only after nothing reads it.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer findMaxId(String group, String userNo) {
        // IFNULL turns an empty match into -1, so "no messages" returns -1 rather than null. Null
        // comes back only if no row is returned at all.
        final String _sql = "SELECT IFNULL(MAX(m.id),-1) FROM MessageBean m WHERE m.msgGroup = ? AND m.userNo = ?";
        // The 2 must match the two placeholders, group and user.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (group == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, group);
        }
        _argIndex = 2;
        if (userNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userNo);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final Integer _result;
            // The MAX aggregate always yields one row, e.g. ids 3 and 7 give 7, and no matching
            // rows give -1.
            if (_cursor.moveToFirst()) {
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
