/*
 * Measures app cold-start time and per-page startup time, then hands the results to DbWriteHandler
 * for storage. Static entry points route to a lazily created singleton. Cold start uses two
 * one-shot timestamps guarded by the shared coldStartFlags lock, and the end call computes and
 * reports the duration. Page timing keys a concurrent map by the page object's hash code:
 * recordPageCreate must run first to add the entry, recordHiddenChanged may add hidden and visible
 * event times, reportPageDrawEnd computes and reports the total once, and recordPageDestroy drops
 * the entry. Durations use SystemClock.elapsedRealtime, while record timestamps use wall-clock
 * time.
 */
package com.fenlazo.sdk.mix.timing;

import android.os.SystemClock;
import android.util.Log;

import com.fenlazo.sdk.mix.bean.PageObjBean;
import com.fenlazo.sdk.mix.bean.PageStartBean;
import com.fenlazo.sdk.mix.bean.StartColdBean;
import com.fenlazo.sdk.mix.coldstart.ColdStartFlags;
import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.util.ObjectUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class PerformanceTracker {
    /**
     * Shared lock and one-shot state for the cold-start pair; it is static, so the guard exists
     * before the singleton is created.
     */
    public final static ColdStartFlags coldStartFlags = new ColdStartFlags();
    public static PerformanceTracker instance = null;
    /**
     * Page beans are keyed by the decimal string of the page object's hashCode, so objects with
     * equal hash codes map to the same entry.
     */
    public final ConcurrentHashMap<String, PageObjBean> pages = new ConcurrentHashMap<>();
    /**
     * Both cold timestamps stay at -1 until the matching static callback records elapsedRealtime.
     */
    public long coldStartMillis = -1L;
    public long coldEndMillis = -1L;

    public static PerformanceTracker getInstance() {
        if (instance == null) {
            synchronized (PerformanceTracker.class) {
                if (instance == null) {
                    instance = new PerformanceTracker();
                }
            }
        }
        return instance;
    }

    public static void onEndOfCold2() {
        // The lock makes the check-then-set atomic, so only the first of several concurrent calls
        // records the end time and reports; later calls do nothing.
        synchronized (coldStartFlags) {
            boolean coldEnded = coldStartFlags.getEnded();
            // End handling does not check the start flag, so it proceeds even if onStartOfCold2
            // never ran.
            if (!coldEnded) {
                logInfo("onEndOfCold()");
                //保存冷启动结束的时间
                PerformanceTracker.getInstance().coldEndMillis = SystemClock.elapsedRealtime();
                //设置已结束标记
                coldStartFlags.setEnded(true);
                //执行冷启动上报
                PerformanceTracker.getInstance().reportColdStart();
            }
        }
    }

    public static void onStartOfCold2() {
        // Uses the same lock as the end call, so the start and end checks never interleave.
        synchronized (coldStartFlags) {
            boolean coldStarted = coldStartFlags.getStarted();
            if (!coldStarted) {
                logInfo("onStartOfCold()");
                //保存冷启动开始的时间
                PerformanceTracker.getInstance().coldStartMillis = SystemClock.elapsedRealtime();
                //设置已开始标记
                coldStartFlags.setStarted(true);
            }
        }
    }

    /**
     * The int passed here must be the same hashCode value that was taken when the page was
     * created.
     */
    public static void onPageDrawEnd2(final int pageObjHashCode) {
        PerformanceTracker.getInstance().reportPageDrawEnd(pageObjHashCode);
    }

    public static void onHiddenChanged2(final Object objPage, boolean hidden) {
        PerformanceTracker.getInstance().recordHiddenChanged(objPage, hidden);
    }

    public static void onPageCreate2(final Object objPage) {
        PerformanceTracker.getInstance().recordPageCreate(objPage);
    }

    public static void onPageDestroy(Object objPage) {
        PerformanceTracker.getInstance().recordPageDestroy(objPage);
    }

    /**
     * page on create
     */
    public final void recordPageCreate(Object objPage) {
        // A null page is logged with a synthetic exception, which supplies a stack trace, and is
        // then ignored.
        if (objPage == null) {
            final Exception e = new RuntimeException("on page create received a null object!");
            logError("onPageCreate()", e);
            return;
        }

        int pageHashCode = ObjectUtils.getHashCode(objPage);
        String sPageHashCode = String.valueOf(pageHashCode);
        String className = objPage.getClass().getName();

        PageObjBean pageBean = pages.get(sPageHashCode);

        // A new bean is stored in the map only at the end, after its fields are filled.
        if (pageBean == null) {
            pageBean = new PageObjBean();
        }

        boolean hasTimeInitStart = pageBean.hasTimeInitStart();

        // An existing entry with a start time means create was already seen for this key, and the
        // first call's time is kept.
        if (hasTimeInitStart) {
            logDebug("page: " + sPageHashCode + " [" + className + "] create time has been init!");
            return;
        }

        long timeInitStart = SystemClock.elapsedRealtime();

        pageBean.setTimeInitStart(timeInitStart);
        pageBean.setPageKey(pageHashCode);
        pageBean.setPageClass(className);
        //先赋值个不可能的值，见report函数
        pageBean.setTimeInitEnd(-1L);
        //add to map
        pages.put(sPageHashCode, pageBean);
    }


    /**
     * page on draw end
     */
    public final void reportPageDrawEnd(final int objPageHashCode) {
        String sPageHashCode = String.valueOf(objPageHashCode);

        PageObjBean pageBean = pages.get(sPageHashCode);

        if (pageBean == null) {
            logDebug("Did you have called method onPageCreate() before? page key: " + sPageHashCode + " from onPageDrawEnd()");
            return;
        }

        // Only the first draw-end for a page is reported; later calls return here.
        if ((pageBean.hasTimeInitEnd())) {
            return;
        }

        long timeInitEnd = SystemClock.elapsedRealtime();

        pageBean.setTimeInitEnd(timeInitEnd);

        long pageTotalTime;

        // With a hidden event, the total is the time from create to hide plus the gap between the
        // visible event and draw end, in either order, or 0 if the page never became visible
        // again. Example: initStart 1000, startEvent 1200, endEvent 1500, initEnd 1600 gives 200 +
        // 100 = 300 ms.
        if (pageBean.hasTimeStartEvent()) {
            long timeEndEvent = pageBean.getTimeEndEvent();
            long timeInitStart = pageBean.getTimeInitStart();
            long evtTime = pageBean.getTimeStartEvent() - timeInitStart;
            long calTime;

            if (!pageBean.hasTimeEndEvent()) {
                calTime = 0L;
            } else if (timeInitEnd > timeEndEvent) {
                calTime = timeInitEnd - timeEndEvent;
            } else {
                calTime = timeEndEvent - timeInitEnd;
            }

            pageTotalTime = evtTime + calTime;
        } else {
            // Without a hidden event the total is simply draw end minus create, e.g. 1600 - 1000 =
            // 600 ms.
            pageTotalTime = timeInitEnd - pageBean.getTimeInitStart();
        }

        logInfo("app page(" + sPageHashCode + ":" + pageBean.getPageClass() + ") start use: " + pageTotalTime + " ms.");

        final PageStartBean pageStartBean = new PageStartBean();
        // Wall-clock time stamps the record, whereas the durations above come from
        // elapsedRealtime, which is unaffected by clock changes.
        final long time = System.currentTimeMillis();

        pageStartBean.setTime(time);
        pageStartBean.setPageClassName(pageBean.getPageClass());
        pageStartBean.setPageType(pageBean.getPageType());
        pageStartBean.setStartTime(pageTotalTime);

        DbWriteHandler.sendPageStartRecord(pageStartBean);
    }


    /**
     * Only affects pages that are already created and not yet drawn, and each direction keeps its
     * first timestamp. objPage must be non-null, since its hashCode is taken.
     */
    public final void recordHiddenChanged(Object objPage, boolean hidden) {
        int pageHashCode = ObjectUtils.getHashCode(objPage);
        String sPageHashCode = String.valueOf(pageHashCode);

        PageObjBean pageBean = pages.get(sPageHashCode);

        if (pageBean == null) {
            logDebug("Did you have called method onPageCreate() before? page key: " + sPageHashCode + " from onHiddenChanged()");
            return;
        }

        if (pageBean.hasTimeInitEnd()) {
            return;
        }

        if (hidden) {
            if (pageBean.hasTimeStartEvent()) {
                logDebug("page: " + sPageHashCode + " [" + pageBean.getPageClass() + "] onHiddenChanged true has been init!");
            } else {
                long timeStartEvent = SystemClock.elapsedRealtime();
                pageBean.setTimeStartEvent(timeStartEvent);
            }
        } else {
            if (pageBean.hasTimeEndEvent()) {
                logDebug("page: " + sPageHashCode + " [" + pageBean.getPageClass() + "] onHiddenChanged false has been init!");
            } else {
                long timeEndEvent = SystemClock.elapsedRealtime();
                pageBean.setTimeEndEvent(timeEndEvent);
            }
        }
    }


    public final void recordPageDestroy(Object objPage) {
        if (objPage == null) {
            return;
        }

        int pageHashCode = ObjectUtils.getHashCode(objPage);
        String sPageHashCode = String.valueOf(pageHashCode);
        String className = objPage.getClass().getName();

        try {
            // Removing the entry lets a later object with the same hash code be timed afresh.
            pages.remove(sPageHashCode);
        } catch (Exception e) {
            logError("page: " + sPageHashCode + " [" + className + "] clear page resource error", e);
        }

        logDebug("page: " + sPageHashCode + " [" + className + "] onDestroy...");
    }


    /**
     * All the log wrappers use the tag Fenlazo; logInfo maps to Logger.debug, while logDebug and
     * logError map to the warnIfEnabled variants.
     */
    public static void logInfo(String message) {
        Logger.debug("Fenlazo", message);
    }

    public static void logDebug(String message) {
        Logger.warnIfEnabled("Fenlazo", message);
    }

    public static void logError(String message, Exception e) {
        Logger.warnIfEnabledWithThrowable("Fenlazo", message, e);
    }

    /**
     * If onStartOfCold2 never ran, coldStartMillis is still -1, so the result is the end time plus
     * one.
     */
    public final void reportColdStart() {
        //计算冷启动时长
        long totalColdTime = coldEndMillis - coldStartMillis;

        logInfo("app cold start use: " + totalColdTime + " ms.");

        //如果[冷启动]时长过长（大于15秒）
        if (totalColdTime > 1000L * 15L) /*15秒*/ {
            Log.w("Fenlazo", "cold start time is " + totalColdTime + "? too long...");
            return;
        }

        final StartColdBean startColdBean = new StartColdBean();
        final long time = System.currentTimeMillis();

        startColdBean.setTime(time);
        startColdBean.setStartTime(totalColdTime);

        DbWriteHandler.sendColdStartRecord(startColdBean);
    }
}
