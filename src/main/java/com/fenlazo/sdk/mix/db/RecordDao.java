/*
 * Keeps six kinds of monitoring records (crashes, laggy stacks, cold starts, page starts, network
 * logs and H5 white screens) in SQLite tables through one shared writable database handle. A
 * singleton instance holds the handle, and the static save, fetch, remove and clearAll methods
 * forward to its instance methods, so callers never touch the handle directly. init must run
 * first: it opens the database via DbHelper and logs the row count of each table. Until it
 * succeeds, inserts only warn, fetches return null, and counts and clears return -1. Fetched beans
 * carry their row id, which the remove methods use to delete exactly those rows, and close
 * releases the handle.
 */
package com.fenlazo.sdk.mix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlazo.sdk.mix.bean.CrashBean;
import com.fenlazo.sdk.mix.bean.LaggyBean;
import com.fenlazo.sdk.mix.bean.NetworkLogBean;
import com.fenlazo.sdk.mix.bean.PageStartBean;
import com.fenlazo.sdk.mix.bean.StartColdBean;
import com.fenlazo.sdk.mix.bean.WhiteScreenBean;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.util.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public final class RecordDao {

    /**
     * Shared handle used by every instance method. It is null until openDatabase succeeds, and
     * each method either checks it or catches the failure; nothing opens it on demand.
     */
    public SQLiteDatabase database;
    /**
     * Eagerly created singleton behind all the static methods, so every caller shares one database
     * field.
     */
    public static final RecordDao instance = new RecordDao();

    /**
     * Forwards to insertH5WhiteScreen on the singleton. The save methods return nothing, so a
     * failed or skipped insert shows up only in the log.
     */
    public static void saveH5WhiteScreen(WhiteScreenBean data) {
        instance.insertH5WhiteScreen(data);
    }

    public static void saveStartPage(PageStartBean data) {
        instance.insertStartPage(data);
    }

    public static void saveLaggy(LaggyBean data) {
        instance.insertLaggy(data);
    }

    public static void saveStartCold(StartColdBean data) {
        instance.insertStartCold(data);
    }

    public static void saveNetworkLog(NetworkLogBean data) {
        instance.insertNetworkLog(data);
    }

    public static void saveCrash(CrashBean data) {
        instance.insertCrash(data);
    }

    /**
     * Forwards to queryCrashes, which returns up to count oldest rows by _id. It returns an empty
     * list when the table is empty, or null when the database has not been opened.
     */
    public static ArrayList<CrashBean> fetchCrashes(int count) {
        return instance.queryCrashes(count);
    }

    public static ArrayList<WhiteScreenBean> fetchH5WhiteScreens(int count) {
        return instance.queryH5WhiteScreens(count);
    }

    public static ArrayList<LaggyBean> fetchLaggy(int count) {
        return instance.queryLaggy(count);
    }

    public static ArrayList<NetworkLogBean> fetchNetworkLogs(int count) {
        return instance.queryNetworkLogs(count);
    }

    public static ArrayList<StartColdBean> fetchStartCold(int count) {
        return instance.queryStartCold(count);
    }

    public static ArrayList<PageStartBean> fetchStartPages(int count) {
        return instance.queryStartPages(count);
    }

    /**
     * Forwards to deleteH5WhiteScreens. Pass beans obtained from a fetch, because only their ids
     * are used to pick the rows.
     */
    public static void removeH5WhiteScreens(List<WhiteScreenBean> list) {
        instance.deleteH5WhiteScreens(list);
    }

    public static void removeLaggy(List<LaggyBean> list) {
        instance.deleteLaggy(list);
    }

    public static void removeStartCold(List<StartColdBean> list) {
        instance.deleteStartCold(list);
    }

    public static void removeNetworkLogs(List<NetworkLogBean> list) {
        instance.deleteNetworkLogs(list);
    }

    public static void removeCrashes(List<CrashBean> list) {
        instance.deleteCrashes(list);
    }

    public static void removeStartPages(List<PageStartBean> list) {
        instance.deleteStartPages(list);
    }

    /**
     * 清空所有异常数据
     */
    public static int clearAllCrashes() {
        // Returns the number of deleted rows, or -1 when the database is not open or the delete
        // fails.
        return instance.clearCrashes();
    }

    public static int clearAllH5WhiteScreens() {
        return instance.clearH5WhiteScreens();
    }

    public static int clearAllLaggy() {
        return instance.clearLaggy();
    }

    public static int clearAllNetworkLogs() {
        return instance.clearNetworkLogs();
    }

    public static int clearAllStartCold() {
        return instance.clearStartCold();
    }

    public static int clearAllStartPages() {
        return instance.clearStartPages();
    }

    /**
     * Closes the singleton's handle when one was opened. Any error from close is logged instead of
     * thrown, and the end message is logged only when close did not throw.
     */
    public static void close() {
        try {
            if (instance.database != null) instance.database.close();
            log("close db end.");
        } catch (Exception exp) {
            logError("close db error", exp);
        }
    }

    /**
     * Must be called before any save, fetch, remove or clear, because the database is opened only
     * here and never lazily.
     */
    public static void init() {
        instance.openDatabase();
    }

    /**
     * SELECT count(*) always yields exactly one row, so the cursor is moved to it and column 0 is
     * read. A result of -1 means either the query failed or the database was never opened.
     */
    public final long countCrashes() {
        if (this.database != null) {
            // Starts at -1, so a failure before getLong leaves the error value as the result.
            long result = -1;
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT count(*) FROM f_crash", null);
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                logError("db get table crash count error", e);
            }
            return result;
        }
        // Reached only when the database is null; the warning makes a missing init visible in the
        // log.
        warnNotInitialized();
        return -1;
    }

    /**
     * Same scheme as countCrashes, on the H5 white screen table. openDatabase calls all six
     * counters only to log the table sizes.
     */
    public final long countH5WhiteScreens() {
        if (this.database != null) {
            long result = -1;
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT count(*) FROM f_h5_ws", null);
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                logError("db get h5 white screen log count error", e);
            }
            return result;
        }
        warnNotInitialized();
        return -1;
    }

    public final long countLaggy() {
        if (this.database != null) {
            long result = -1;
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT count(*) FROM f_laggy", null);
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                logError("db get table laggy count error", e);
            }
            return result;
        }
        warnNotInitialized();
        return -1;
    }

    public final long countNetworkLogs() {
        if (this.database != null) {
            long result = -1;
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT count(*) FROM f_network_log", null);
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                logError("db get table network log count error", e);
            }
            return result;
        }
        warnNotInitialized();
        return -1;
    }

    public final long countStartCold() {
        if (this.database != null) {
            long result = -1;
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT count(*) FROM f_start_cold", null);
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                logError("db get table start of cold count error", e);
            }
            return result;
        }
        warnNotInitialized();
        return -1;
    }

    public final long countStartPages() {
        if (this.database != null) {
            long result = -1;
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT count(*) FROM f_start_page", null);
                cursor.moveToFirst();
                result = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                logError("db get table start of page count error", e);
            }
            return result;
        }
        warnNotInitialized();
        return -1;
    }

    /**
     * SQLiteDatabase.delete with a null where clause removes every row and returns how many were
     * removed, e.g. 7 rows present gives 7. It returns -1 when the handle is null or the delete
     * throws.
     */
    public final int clearCrashes() {
        try {
            if (this.database != null)
                return this.database.delete("f_crash", null, null);
        } catch (Exception e) {
            logError("clear record of crash error", e);
        }
        return -1;
    }

    public final int clearH5WhiteScreens() {
        try {
            if (this.database != null)
                return this.database.delete("f_h5_ws", null, null);
        } catch (Exception e) {
            logError("clear record of h5 white screen error", e);
        }
        return -1;
    }

    public final int clearLaggy() {
        try {
            if (this.database != null)
                return this.database.delete("f_laggy", null, null);
        } catch (Exception e) {
            logError("clear record of laggy error", e);
        }
        return -1;
    }

    public final int clearNetworkLogs() {
        try {
            if (this.database != null)
                return this.database.delete("f_network_log", null, null);
        } catch (Exception e) {
            logError("clear record of network log error", e);
        }
        return -1;
    }

    public final int clearStartCold() {
        try {
            if (this.database != null)
                return this.database.delete("f_start_cold", null, null);
        } catch (Exception e) {
            logError("clear record of start cold error", e);
        }
        return -1;
    }

    public final int clearStartPages() {
        try {
            if (this.database != null)
                return this.database.delete("f_start_page", null, null);
        } catch (Exception e) {
            logError("clear record of start page error", e);
        }
        return -1;
    }

    /**
     * Each record is written in its own transaction. setTransactionSuccessful runs only after
     * execSQL succeeds, so endTransaction commits a good insert and rolls back one that threw.
     */
    public final void insertCrash(CrashBean bean) {
        if (this.database != null) {
            try {
                try {
                    this.database.beginTransaction();
                    // The leading null is bound to the first column, and the two placeholders take
                    // time and stack in that order, which must match the table's column order.
                    this.database.execSQL("INSERT INTO f_crash VALUES (null , ? , ?)",
                            new Object[]{bean.getTime(), bean.getStack()});
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    logError("db record crash info error", e);
                } finally {
                    try {
                        // endTransaction sits in finally so the transaction begun above is closed
                        // even after a failed insert. Its own errors are swallowed, so an insert
                        // never throws to the caller.
                        this.database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        warnNotInitialized();
    }

    public final void insertH5WhiteScreen(WhiteScreenBean bean) {
        if (this.database != null) {
            try {
                try {
                    this.database.beginTransaction();
                    // The load error flag is stored as the text true or false. queryH5WhiteScreens
                    // turns it back with Boolean.parseBoolean, so both sides must keep this form.
                    this.database.execSQL("INSERT INTO f_h5_ws VALUES (null,?,?,?,?,?)",
                            new Object[]{bean.getTime(), bean.getTimeCost(), bean.getLoadUrl(), String.valueOf(bean.isLoadError()), bean.getPageClassName()});
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    logError("db record h5 white screen error", e);
                } finally {
                    try {
                        this.database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        warnNotInitialized();
    }

    /**
     * Same transaction pattern as insertCrash, writing time and stack into the laggy table.
     */
    public final void insertLaggy(LaggyBean bean) {
        if (this.database != null) {
            try {
                try {
                    this.database.beginTransaction();
                    this.database.execSQL("INSERT INTO f_laggy VALUES (null , ? , ?)",
                            new Object[]{bean.getTime(), bean.getStack()});
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    logError("db record laggy info error", e);
                } finally {
                    try {
                        this.database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        warnNotInitialized();
    }

    /**
     * Writes time and start time. queryStartCold reads both back with Long.parseLong, so they need
     * to be stored as whole numbers.
     */
    public final void insertStartCold(StartColdBean bean) {
        if (this.database != null) {
            try {
                try {
                    this.database.beginTransaction();
                    this.database.execSQL("INSERT INTO f_start_cold VALUES (null , ? ,?)",
                            new Object[]{bean.getTime(), bean.getStartTime()});
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    logError("db record start of cold error", e);
                } finally {
                    try {
                        this.database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        warnNotInitialized();
    }

    public final void insertNetworkLog(NetworkLogBean bean) {
        if (this.database != null) {
            try {
                try {
                    this.database.beginTransaction();
                    // Five placeholders follow the null, in this order: time, URL, method, status
                    // code, response time. queryNetworkLogs parses the last two back as int and
                    // long.
                    this.database.execSQL("INSERT INTO f_network_log VALUES (null,?,?,?,?,?)",
                            new Object[]{bean.getTime(), bean.getRequestUrl(), bean.getRequestMethod(), bean.getResponseStatusCode(), bean.getResponseTakeTime()});
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    logError("db record network log error", e);
                } finally {
                    try {
                        this.database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        warnNotInitialized();
    }

    /**
     * Writes time, page type, page class name and start time in that column order. queryStartPages
     * parses the start time back with Integer.parseInt, so a value outside int range would fail on
     * read.
     */
    public final void insertStartPage(PageStartBean bean) {
        if (this.database != null) {
            try {
                try {
                    this.database.beginTransaction();
                    this.database.execSQL("INSERT INTO f_start_page VALUES (null,?,?,?,?)",
                            new Object[]{bean.getTime(), bean.getPageType(), bean.getPageClassName(), bean.getStartTime()});
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    logError("db record start of page error", e);
                } finally {
                    try {
                        this.database.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        warnNotInitialized();
    }

    public final void openDatabase() {
        try {
            // The field is cleared first, so a failed open leaves null behind rather than an
            // earlier handle, which sends every other method down its not-initialized path.
            this.database = null;
            // Builds the helper from the application context supplied by AppContextProvider. Any
            // failure here or in getWritableDatabase is logged and leaves database null.
            DbHelper helper = new DbHelper(AppContextProvider.getAppContext().getApplicationContext());
            this.database = helper.getWritableDatabase();
        } catch (Exception e) {
            logError("init db error", e);
        }
        // Counting runs even when opening failed. Each counter then warns and returns -1, so the
        // log shows -1 for every table.
        long crashCount = countCrashes();
        long laggyCount = countLaggy();
        long startColdsCount = countStartCold();
        long startPagesCount = countStartPages();
        long networkLogsCount = countNetworkLogs();
        long h5WhiteScreensCount = countH5WhiteScreens();
        log("table crash count: " + crashCount);
        log("table laggy count: " + laggyCount);
        log("table start of cold count: " + startColdsCount);
        log("table start of page count: " + startPagesCount);
        log("table network log count: " + networkLogsCount);
        log("table h5 white screen log count: " + h5WhiteScreensCount);
    }

    /**
     * Deletes one row per bean, matched by _id; null or empty input returns at once without
     * touching the database.
     */
    public final void deleteCrashes(List<CrashBean> list) {
        if (list == null || list.size() <= 0) return;
        String whereClause = "_id=?";
        for (CrashBean data : list) {
            // The id string comes from the bean, as set by queryCrashes from the row's _id, and is
            // bound as the where argument.
            String[] whereArgs = {data.getId()};
            try {
                // Each delete has its own try, so a failure on one id is logged and the loop goes
                // on to the next bean.
                this.database.delete("f_crash", whereClause, whereArgs);
            } catch (Exception e) {
                logError("delete record of crash error", e);
            }
        }
    }

    public final void deleteLaggy(List<LaggyBean> list) {
        if (list == null || list.size() <= 0) return;
        String whereClause = "_id=?";
        for (LaggyBean data : list) {
            String[] whereArgs = {data.getId()};
            try {
                this.database.delete("f_laggy", whereClause, whereArgs);
            } catch (Exception e) {
                logError("delete record of laggy error", e);
            }
        }
    }

    public final void deleteH5WhiteScreens(List<WhiteScreenBean> list) {
        if (list == null || list.size() <= 0) return;
        String whereClause = "_id=?";
        for (WhiteScreenBean data : list) {
            // White screen beans hold their id as a long, so unlike the other delete methods it is
            // converted to a string for the where argument.
            String[] whereArgs = {String.valueOf(data.getId())};
            try {
                this.database.delete("f_h5_ws", whereClause, whereArgs);
            } catch (Exception e) {
                logError("delete record of h5 white screen error", e);
            }
        }
    }

    public final void deleteNetworkLogs(List<NetworkLogBean> list) {
        if (list == null || list.size() <= 0) return;
        String whereClause = "_id=?";
        for (NetworkLogBean data : list) {
            String[] whereArgs = {data.getId()};
            try {
                this.database.delete("f_network_log", whereClause, whereArgs);
            } catch (Exception e) {
                logError("delete record of network error", e);
            }
        }
    }

    public final void deleteStartCold(List<StartColdBean> list) {
        if (list == null || list.size() <= 0) return;
        String whereClause = "_id=?";
        for (StartColdBean data : list) {
            String[] whereArgs = {data.getId()};
            try {
                this.database.delete("f_start_cold", whereClause, whereArgs);
            } catch (Exception e) {
                logError("delete record of start cold error", e);
            }
        }
    }

    public final void deleteStartPages(List<PageStartBean> list) {
        if (list == null || list.size() <= 0) return;
        String whereClause = "_id=?";
        for (PageStartBean data : list) {
            String[] whereArgs = {data.getId()};
            try {
                this.database.delete("f_start_page", whereClause, whereArgs);
            } catch (Exception e) {
                logError("delete record of start page error", e);
            }
        }
    }

    /**
     * Reads the oldest rows first, ordered by _id ascending, up to limitCount rows.
     */
    public final ArrayList<CrashBean> queryCrashes(int count) {
        ArrayList<CrashBean> list = null;
        // Counts below 1 are raised to 1, e.g. 0 or -5 both give LIMIT 1, so a fetch never asks
        // for zero rows.
        int limitCount = count < 1 ? 1 : count;
        if (this.database != null) {
            list = new ArrayList<>();
            Cursor cursor = null;
            // limitCount is an int of at least 1, so concatenating it into the SQL only ever adds
            // digits.
            String query = "SELECT * FROM f_crash ORDER BY _id ASC LIMIT " + limitCount;
            try {
                cursor = this.database.rawQuery(query, null);
                cursor.moveToFirst();
                // Rows are read only when the cursor is not empty and the first column of the
                // first row is above 0; otherwise the empty list is returned.
                if (cursor.getCount() > 0 && cursor.getLong(0) > 0) {
                    do {
                        CrashBean aux = new CrashBean();
                        // _id is read as a long and stored as a string, the form deleteCrashes
                        // passes back as the where argument.
                        aux.setId(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                        aux.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        aux.setStack(cursor.getString(cursor.getColumnIndex("stack")));
                        list.add(aux);

                    } while (cursor.moveToNext());
                }
                // On an exception, the rows added before it stay in the list, so the caller
                // receives a partial result rather than null.
                cursor.close();
            } catch (Exception e) {
                logError("query record of crash error", e);
            }
        }
        // null here means the database was not open. An empty list means there were no rows or a
        // failure came before the first row.
        return list;
    }

    public final ArrayList<WhiteScreenBean> queryH5WhiteScreens(int count) {
        ArrayList<WhiteScreenBean> list = null;
        int limitCount = count < 1 ? 1 : count;
        if (this.database != null) {
            list = new ArrayList<>();
            Cursor cursor = null;
            String query = "SELECT * FROM f_h5_ws ORDER BY _id ASC LIMIT " + limitCount;
            try {
                cursor = this.database.rawQuery(query, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0 && cursor.getLong(0) > 0) {
                    do {
                        WhiteScreenBean aux = new WhiteScreenBean();
                        aux.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        // time and the white screen duration are read as strings and parsed with
                        // Long.parseLong. A non-numeric value throws, which ends the loop and
                        // keeps only the earlier rows.
                        aux.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
                        aux.setTimeCost(Long.parseLong(cursor.getString(cursor.getColumnIndex("time_white_screen"))));
                        aux.setLoadUrl(cursor.getString(cursor.getColumnIndex("load_url")));
                        // Boolean.parseBoolean yields true only for the text true, ignoring case,
                        // so any other stored value reads back as false.
                        aux.setLoadError(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("load_error"))));
                        aux.setPageClassName(cursor.getString(cursor.getColumnIndex("page_class_name")));
                        list.add(aux);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                logError("query record of h5 white screen error", e);
            }
        }
        return list;
    }

    /**
     * Same read pattern as queryCrashes on the laggy table, with time and stack kept as strings.
     */
    public final ArrayList<LaggyBean> queryLaggy(int count) {
        ArrayList<LaggyBean> list = null;
        int limitCount = count < 1 ? 1 : count;
        if (this.database != null) {
            list = new ArrayList<>();
            Cursor cursor = null;
            String query = "SELECT * FROM f_laggy ORDER BY _id ASC LIMIT " + limitCount;
            try {
                cursor = this.database.rawQuery(query, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0 && cursor.getLong(0) > 0) {
                    do {
                        LaggyBean aux = new LaggyBean();
                        aux.setId(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                        aux.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        aux.setStack(cursor.getString(cursor.getColumnIndex("stack")));
                        list.add(aux);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                logError("query record of laggy error", e);
            }
        }
        return list;
    }

    /**
     * Returns the oldest network records first, up to count with a minimum of 1.
     */
    public final ArrayList<NetworkLogBean> queryNetworkLogs(int count) {
        ArrayList<NetworkLogBean> list = null;
        int limitCount = count < 1 ? 1 : count;
        if (this.database != null) {
            list = new ArrayList<>();
            Cursor cursor = null;
            String query = "SELECT * FROM f_network_log ORDER BY _id ASC LIMIT " + limitCount;
            try {
                cursor = this.database.rawQuery(query, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0 && cursor.getLong(0) > 0) {
                    do {
                        NetworkLogBean aux = new NetworkLogBean();
                        aux.setId(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                        aux.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        aux.setRequestUrl(cursor.getString(cursor.getColumnIndex("request_url")));
                        aux.setRequestMethod(cursor.getString(cursor.getColumnIndex("request_method")));
                        // Status code and response time are read as text and parsed to int and
                        // long, so a non-numeric entry stops the read at that row.
                        aux.setResponseStatusCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("response_status_code"))));
                        aux.setResponseTakeTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("response_take_time"))));
                        list.add(aux);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                logError("query record of network error", e);
            }
        }
        return list;
    }

    /**
     * Like the other queries, returns null when there is no database, and otherwise the rows in
     * _id order up to the limit.
     */
    public final ArrayList<StartColdBean> queryStartCold(int count) {
        ArrayList<StartColdBean> list = null;
        int limitCount = count < 1 ? 1 : count;
        if (this.database != null) {
            list = new ArrayList<>();
            Cursor cursor = null;
            String query = "SELECT * FROM f_start_cold ORDER BY _id ASC LIMIT " + limitCount;
            try {
                cursor = this.database.rawQuery(query, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0 && cursor.getLong(0) > 0) {
                    do {
                        StartColdBean aux = new StartColdBean();
                        aux.setId(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                        aux.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
                        aux.setStartTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("start_time"))));

                        list.add(aux);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                logError("query record of start cold error", e);
            }
        }
        return list;
    }

    /**
     * Reads page start records oldest first; start time comes back as an int and time as a long.
     */
    public final ArrayList<PageStartBean> queryStartPages(int count) {
        ArrayList<PageStartBean> list = null;
        int limitCount = count < 1 ? 1 : count;
        if (this.database != null) {
            list = new ArrayList<>();

            Cursor cursor = null;
            String query = "SELECT * FROM f_start_page ORDER BY _id ASC LIMIT " + limitCount;
            try {
                cursor = this.database.rawQuery(query, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0 && cursor.getLong(0) > 0) {
                    do {
                        PageStartBean aux = new PageStartBean();
                        aux.setId(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                        aux.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
                        aux.setPageType(cursor.getString(cursor.getColumnIndex("page_type")));
                        aux.setPageClassName(cursor.getString(cursor.getColumnIndex("page_class_name")));
                        // Integer.parseInt throws for text outside int range or not numeric, which
                        // ends the loop with the rows read so far.
                        aux.setStartTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("start_time"))));
                        list.add(aux);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                logError("query record of start page error", e);
            }
        }
        return list;
    }

    /**
     * Every error in this class goes through here under one log tag, so errors are logged and
     * never rethrown.
     */
    public static void logError(String info, Throwable e) {
        Logger.warnIfEnabledWithThrowable("FenlazoDB", info, e);
    }

    /**
     * Debug logging under the same tag, used for the table counts and for close.
     */
    public static void log(String info) {
        Logger.debug("FenlazoDB", info);
    }

    /**
     * Printed whenever a method finds no database, which means init was not called or failed.
     */
    public final void warnNotInitialized() {
        Logger.warnChunked("FenlazoDB", "are you init db at first...?");
    }


}
