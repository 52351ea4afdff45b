package com.zenvito.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity: the name of an app found on the phone, kept for the competing-app report.
 */
@Entity(tableName = "AppNameListsBean")
public class AppNameListsBean {

    /**
     * Room assigns the id on insert when it is 0, so new rows can leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
