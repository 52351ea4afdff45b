/*
 * Declares Room operations over per-user messages grouped by msgGroup. The operations are: bulk
 * insert, marking one message or a whole group read by setting userRead to '1', paging
 * newest-first by sendTime, purging rows older than one month of local time, deleting one group
 * for one user, and reading that group's largest id. findPage skips (pageNo - 1) * pageSize rows,
 * so page numbers start at 1; page 3 with size 20 returns rows 41 to 60.
 */
package com.zenvito.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.zenvito.db.bean.MessageBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Dao
public interface MessageDao {

    String FLAG_INTEGRAL = "IS_INTEGRAL";
    String FLAG_XYK = "IS_XYK";
    String FLAG_BROAD_CALL = "BROAD_CALL";
    String FLAG_JSTE = "IS_JSTE";
    String FLAG_CUS_ACT = "CUS_ACT";
    String FLAG_CUS_INS = "CUS_INS";

    /**
     * SOURCE retention discards this annotation at compile time, so reflection cannot read it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageMarker{}

    /**
     * Conflict strategy 1 is Room's REPLACE, so an inserted message that collides with a stored
     * row overwrites it instead of failing the batch.
     */
    @Insert(onConflict = 1)
    void insertAll(List<MessageBean> list);

    /**
     * 用户阅读消息
     * @param id
     */
    @Query("UPDATE MessageBean SET userRead = '1' WHERE id = :id")
    void markReadById(String id);

    /**
     * 用户阅读消息
     * @param group
     */
    @Query("UPDATE MessageBean SET userRead = '1' WHERE msgGroup = :group")
    void markGroupRead(String group);

    /**
     * 获取分页消息列表
     * @param pageNo
     * @param pageSize
     * @return
     */
    @Query("SELECT * FROM MessageBean m WHERE m.msgGroup = :msgGroup AND m.userNo = :userNo " +
            "ORDER BY m.sendTime DESC LIMIT (:pageNo - 1) * :pageSize, :pageSize")
    List<MessageBean> findPage(String msgGroup, String userNo, int pageNo, int pageSize);

    /**
     * 删除超过一个月的消息
     */
    @Query("DELETE FROM MessageBean  WHERE sendTime < datetime('now', 'localtime', '-1 month') ")
    void deleteOldMessages();

    /**
     * 删除指定群组及用户的消息
     * @param msgGroup
     * @param userNo
     */
    @Query("DELETE FROM MessageBean  WHERE msgGroup = :msgGroup AND userNo = :userNo")
    void deleteByGroupAndUser(String msgGroup, String userNo);

    /**
     * 获取指定群组、用户的最大id
     * @param msgGroup
     * @param userNo
     * @return id，无消息时为-1
     */
    @Query("SELECT IFNULL(MAX(m.id),-1) FROM MessageBean m WHERE m.msgGroup = :msgGroup AND m.userNo = :userNo")
    Integer findMaxId(String msgGroup, String userNo);

}
