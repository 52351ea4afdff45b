/*
 * Builds the Room database once, lazily, and hands out the same instance with its three DAOs.
 * getInstance creates it on the first call under a class lock. destroyInstance clears the
 * reference so that the next call builds a fresh instance.
 */
package com.zenvito.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.db.bean.AppNameListsBean;
import com.zenvito.db.bean.MessageBean;
import com.zenvito.db.dao.AdvertisementDao;
import com.zenvito.db.dao.AppNameListDao;
import com.zenvito.db.dao.MessageDao;

/**
 * The app's Room database: messages, advertisements and the list of app names. One instance per
 * process, until {@link #destroyInstance()} drops it (on logout).
 */
@Database(entities = {MessageBean.class, AdvertisementBean.class, AppNameListsBean.class}, version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "app_database.db";

    // Volatile, so a thread that sees the reference as non-null also sees the instance fully
    // built; the unlocked first check in getInstance relies on this.
    private static volatile AppDatabase instance;

    public abstract MessageDao messageDao();

    public abstract AdvertisementDao advertisementDao();

    public abstract AppNameListDao appNameListsDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Using the application context keeps the database from holding on to an
                    // activity. fallbackToDestructiveMigration makes Room drop and recreate the
                    // tables when the version, now 3, changes without a migration, so stored rows
                    // are lost.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public static AppDatabase getInMemoryDatabase(Context context) {
        return getInstance(context);
    }

    public static void destroyInstance() {
        instance = null;
    }
}
