/*
 * Implements AppNameListDao over the two-column AppNameListsBean table, using the same pattern as
 * the advertisement implementation. The constructor builds a reusable insert adapter and delete
 * statement once, each write runs in a transaction, and findAll copies cursor rows into new beans
 * before releasing the cursor and the pooled query.
 */
package com.zenvito.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zenvito.db.bean.AppNameListsBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppNameListDaoImpl implements AppNameListDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteAdapter;

    public AppNameListDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AppNameListsBean>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AppNameListsBean value) {
                stmt.bindLong(1, value.getId());
                // name may be null; bindString would reject it, so SQL NULL is bound instead.
                if(value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. If id
                // is an integer primary key and the largest stored id is 7, a bean left at 0 gets
                // id 8, while a bean with id 5 replaces any row already holding 5.
                return "INSERT OR REPLACE INTO `AppNameListsBean`(`id`,`name`) VALUES (nullif(?, 0),?)";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Delete FROM AppNameListsBean";
            }
        };
    }

    /**
     * Even a single-row insert runs in a transaction, so it either commits whole or rolls back.
     */
    @Override
    public void insert(AppNameListsBean bean) {
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(bean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        SupportSQLiteStatement stmt = this.deleteAdapter.acquire();
        this.database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAdapter.release(stmt);
        }
    }

    @Override
    public List<AppNameListsBean> findAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppNameListsBean", 0);
        Cursor _cursor = this.database.query(_statement);

        List<AppNameListsBean> _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            // An empty table gives an empty list, because the loop body never runs.
            _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                AppNameListsBean _item = new AppNameListsBean();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
