/*
 * Declares the Room access contract for stored advertisements: bulk insert with replace on
 * conflict, delete every row, list every row, and fetch the single newest row of one
 * advertisingType, ranked by createTime.
 */
package com.zenvito.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.zenvito.db.bean.AdvertisementBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Dao
public interface AdvertisementDao {
    String TYPE_START_PAGE = "typeStartPage";// 引导页
    String TYPE_OPEN_SCREEN = "typeOpenScreen";//开屏页
    String TYPE_SUCC_TRADE = "typeSuccTrade";//# 交易成功后展示

    @Retention(RetentionPolicy.SOURCE)
    @interface AdvertisementMarker{}

    /**
     * Conflict strategy 1 is Room's REPLACE, so a colliding row is overwritten rather than failing
     * the insert.
     */
    @Insert(onConflict = 1)
    void insertAll(List<AdvertisementBean> list);

    @Query("Delete FROM AdvertisementBean")
    void deleteAll();

    @Query("SELECT * FROM AdvertisementBean")
    List<AdvertisementBean> findAll();

    /**
     * With createTime DESC, LIMIT 0, 1 keeps only the newest matching row.
     */
    @Query("SELECT * FROM AdvertisementBean a WHERE a.advertisingType =:advType ORDER BY a.createTime DESC LIMIT 0, 1;")
    AdvertisementBean findLatestByType(String advType);
}
