/*
 * Creates the local SQLite database fenlazo.db at schema version 1, with one table per kind of
 * monitoring record. Each table name is the f_ prefix plus a kind name. Every table has an
 * autoincrement _id key and a time column, plus columns specific to that kind, all typed VARCHAR.
 */
package com.fenlazo.sdk.mix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlazo.sdk.mix.log.Logger;

public final class DbHelper extends SQLiteOpenHelper {


    private final static String TABLE_PREFIX="f_";
    private final static String C_CRASH="crash";
    private final static String C_LAGGY="laggy";
    private final static String C_START_COLD="start_cold";
    private final static String C_START_PAGE="start_page";
    private final static String C_NETWORK_LOG="network_log";
    private final static String C_H5_WS="h5_ws";


    private final static String COMOM_C_ALIAS ="";


    /**
     * The resulting table names are f_crash, f_laggy, f_start_cold, f_start_page, f_network_log
     * and f_h5_ws.
     */
    private final static String T_CRASH=TABLE_PREFIX+C_CRASH;
    private final static String T_LAGGY=TABLE_PREFIX+C_LAGGY;
    private final static String T_START_COLD=TABLE_PREFIX+C_START_COLD;
    private final static String T_START_PAGE=TABLE_PREFIX+C_START_PAGE;
    private final static String T_NETWORK_LOG=TABLE_PREFIX+C_NETWORK_LOG;
    private final static String T_H5_WS=TABLE_PREFIX+C_H5_WS;

    public DbHelper(Context context) {
        // A null cursor factory selects the default one; raising the version number makes
        // SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, "fenlazo.db", null, 1);
    }

    public static void logDbInfo(String msg){
        Logger.debug("FenlazoDB",msg);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist; IF NOT EXISTS
     * keeps each statement from failing if a table is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The crash and laggy tables share the same shape: a time plus the stack text.
        String sql="CREATE TABLE IF NOT EXISTS "+T_CRASH
                +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +" time VARCHAR"
                +" ,stack VARCHAR)";
        db.execSQL(sql);
        sql="CREATE TABLE IF NOT EXISTS "+T_LAGGY
                +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +" time VARCHAR"
                +" ,stack VARCHAR)";
        db.execSQL(sql);
        sql="CREATE TABLE IF NOT EXISTS "+T_START_COLD
                +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +" time VARCHAR"
                +" , "+COMOM_C_ALIAS+"start_time VARCHAR"
                +")";
        db.execSQL(sql);
        sql="CREATE TABLE IF NOT EXISTS "+T_START_PAGE
                +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +" time VARCHAR"
                +" , page_type VARCHAR"
                +" , page_class_name VARCHAR"
                +" , "+COMOM_C_ALIAS+"start_time VARCHAR"
                +")";
        db.execSQL(sql);
        // Network log rows keep the URL, method, status code and response time, all as text.
        sql="CREATE TABLE IF NOT EXISTS "+T_NETWORK_LOG
                +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +" time VARCHAR"
                +" , "+COMOM_C_ALIAS+"request_url VARCHAR"
                +" , request_method VARCHAR"
                +" , response_status_code VARCHAR"
                +" , "+COMOM_C_ALIAS+"response_take_time VARCHAR"
                +")";
        db.execSQL(sql);
        sql="CREATE TABLE IF NOT EXISTS "+T_H5_WS
                +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +" time VARCHAR"
                +" , "+COMOM_C_ALIAS+"time_white_screen VARCHAR"
                +" , "+COMOM_C_ALIAS+"load_url VARCHAR"
                +" , "+COMOM_C_ALIAS+"load_error VARCHAR"
                +" , page_class_name VARCHAR"
                +")";
        db.execSQL(sql);

        logDbInfo("onCreate()");
    }

    /**
     * Only logs, so a version bump would leave existing tables unchanged; any schema change needs
     * migration code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logDbInfo("onUpgrade()");
    }
}
