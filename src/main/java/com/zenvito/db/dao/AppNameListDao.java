/*
 * Declares Room access to the AppNameListsBean table: insert one bean with replace on conflict,
 * delete every row, and read all rows.
 */
package com.zenvito.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.zenvito.db.bean.AppNameListsBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Dao
public interface AppNameListDao {
    String TYPE_START_PAGE = "typeStartPage";// 引导页
    String TYPE_OPEN_SCREEN = "typeOpenScreen";//开屏页
    String TYPE_SUCC_TRADE = "typeSuccTrade";//# 交易成功后展示

    @Retention(RetentionPolicy.SOURCE)
    @interface AppNameListMarker{}

    /**
     * Strategy 1 is REPLACE; the implementation also turns an id of 0 into an id assigned by
     * SQLite.
     */
    @Insert(onConflict = 1)
    void insert(AppNameListsBean bean);

    @Query("Delete FROM AppNameListsBean")
    void deleteAll();

    @Query("SELECT * FROM AppNameListsBean")
    List<AppNameListsBean> findAll();
}
