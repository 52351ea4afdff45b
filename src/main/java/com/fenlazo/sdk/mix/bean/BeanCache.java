/*
 * Holds in-memory lists for six record kinds: white screen, network log, page start, crash, laggy
 * and cold start. Each getter creates its list on first access. Four add methods append to their
 * list, drop the oldest entry once the list passes a cap, and return the new size, or -1 on
 * failure. Crash and cold-start records have no add method and get in only through the setters or
 * the lists the getters return. No method here synchronizes, so callers that share an instance
 * across threads must coordinate access themselves.
 */
package com.fenlazo.sdk.mix.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public final class BeanCache {

    /**
     * These public fields can be null until the matching getter runs, while the getters never
     * return null; code that reads a field directly must handle null.
     */
    public ArrayList<WhiteScreenBean> whiteScreenBeans;
    public ArrayList<NetworkLogBean> networkLogBeans;
    public ArrayList<PageStartBean> pageStartBeans;
    public ArrayList<CrashBean> crashBeans;
    public ArrayList<LaggyBean> laggyBeans;
    public ArrayList<StartColdBean> startColdBeans;

    /**
     * Clears through the getters, so a null list is first created empty; the list objects are
     * kept, not replaced.
     */
    public void clearAll() {
        getLaggyBeans().clear();
        getWhiteScreenBeans().clear();
        getNetworkLogBeans().clear();
        getPageStartBeans().clear();
        getStartColdBeans().clear();
        getCrashBeans().clear();
    }

    /**
     * The cap is checked before the add. With 129 entries (size > 128), index 0 is removed and the
     * new bean added, so the list settles at 129, not 128. Returns the size after the add, or -1
     * if anything throws.
     */
    public int addWhiteScreenBean(WhiteScreenBean bean) {
        try {
            ArrayList<WhiteScreenBean> mTemp = getWhiteScreenBeans();
            if (mTemp.size() > 128) {
                mTemp.remove(0); // remove first
            }
            mTemp.add(bean);
            return mTemp.size();
        } catch (Exception e) {
            logError("add cache h5 white screen error ", e);
        }
        return -1;
    }

    /**
     * Setters replace the list reference outright; null is accepted because the getter recreates
     * an empty list on next access.
     */
    public void setCrashBeans(ArrayList<CrashBean> crashBeans) {
        this.crashBeans = crashBeans;
    }


    public void setPageStartBeans(ArrayList<PageStartBean> pageStartBeans) {
        this.pageStartBeans = pageStartBeans;
    }


    public void setWhiteScreenBeans(ArrayList<WhiteScreenBean> whiteScreenBeans) {
        this.whiteScreenBeans = whiteScreenBeans;
    }

    public void setStartColdBeans(ArrayList<StartColdBean> startColdBeans) {
        this.startColdBeans = startColdBeans;
    }

    public void setNetworkLogBeans(ArrayList<NetworkLogBean> networkLogBeans) {
        this.networkLogBeans = networkLogBeans;
    }

    public void setLaggyBeans(ArrayList<LaggyBean> laggyBeans) {
        this.laggyBeans = laggyBeans;
    }

    /**
     * Same drop-oldest rule with a cap of 512: a list of 513 loses index 0 and the call returns
     * 513. ArrayList.remove(0) shifts every remaining element down one place.
     */
    public int addPageStartBean(PageStartBean bean) {
        try {
            ArrayList<PageStartBean> mTemp = getPageStartBeans();
            if (mTemp.size() > 512) {
                mTemp.remove(0); // remove first
            }
            mTemp.add(bean);
            return mTemp.size();
        } catch (Exception e) {
            logError("add cache start of page error ", e);
        }
        return -1;
    }

    /**
     * Network logs share the 512 cap. An add never grows the list past 513, and a longer list set
     * through the setter keeps its size.
     */
    public int addNetworkLogBean(NetworkLogBean bean) {
        try {
            ArrayList<NetworkLogBean> mTemp = getNetworkLogBeans();
            if (mTemp.size() > 512) {
                mTemp.remove(0); // remove first
            }
            mTemp.add(bean);
            return mTemp.size();
        } catch (Exception e) {
            logError("add cache network log error ", e);
        }
        return -1;
    }

    /**
     * Laggy records use the 128 cap, the same as white-screen records.
     */
    public int addLaggyBean(LaggyBean bean) {
        try {
            ArrayList<LaggyBean> mTemp = getLaggyBeans();
            if (mTemp.size() > 128) {
                mTemp.remove(0); // remove first
            }
            mTemp.add(bean);
            return mTemp.size();
        } catch (Exception e) {
            logError("add cache laggy error ", e);
        }
        return -1;
    }

    /**
     * The first call on a null field stores a new empty list, so later calls and the field itself
     * see the same instance.
     */
    public ArrayList<CrashBean> getCrashBeans() {
        if (crashBeans == null) {
            crashBeans = new ArrayList<>();
        }
        return crashBeans;
    }

    public ArrayList<WhiteScreenBean> getWhiteScreenBeans() {
        if (whiteScreenBeans == null) {
            whiteScreenBeans = new ArrayList<>();
        }
        return whiteScreenBeans;
    }

    public ArrayList<PageStartBean> getPageStartBeans() {
        if (pageStartBeans == null) {
            pageStartBeans = new ArrayList<>();
        }
        return pageStartBeans;
    }

    public ArrayList<LaggyBean> getLaggyBeans() {
        if (laggyBeans == null) {
            laggyBeans = new ArrayList<>();
        }
        return laggyBeans;
    }

    public ArrayList<StartColdBean> getStartColdBeans() {
        if (startColdBeans == null) {
            startColdBeans = new ArrayList<>();
        }
        return startColdBeans;
    }

    public ArrayList<NetworkLogBean> getNetworkLogBeans() {
        if (networkLogBeans == null) {
            networkLogBeans = new ArrayList<>();
        }
        return networkLogBeans;
    }

    /**
     * Sums all six list sizes; for example, 3 white-screen, 10 network and 2 crash entries with
     * the rest empty gives 15.
     */
    public int getTotalSize() {
        ArrayList<Integer> resultList = new ArrayList<>();
        resultList.add(getWhiteScreenBeans().size());
        resultList.add(getNetworkLogBeans().size());
        resultList.add(getPageStartBeans().size());
        resultList.add(getCrashBeans().size());
        resultList.add(getLaggyBeans().size());
        resultList.add(getStartColdBeans().size());
        int max = 0;
        for (int i = 0; i < resultList.size(); i++) {
            max += resultList.get(i);
        }
        return max;
    }

    /**
     * Sorts the six sizes and returns the last, which is the largest; sizes 3, 10, 0, 2, 0, 0 give
     * 10. The length check always passes because the array holds six entries.
     */
    public int getMaxSize() {
        ArrayList<Integer> resultList = new ArrayList<>();
        resultList.add(getWhiteScreenBeans().size());
        resultList.add(getNetworkLogBeans().size());
        resultList.add(getPageStartBeans().size());
        resultList.add(getCrashBeans().size());
        resultList.add(getLaggyBeans().size());
        resultList.add(getStartColdBeans().size());
        int[] arr = new int[resultList.size()];
        for (int i = 0; i < resultList.size(); i++) {
            arr[i] = resultList.get(i);
        }
        Arrays.sort(arr);
        int max = 0;
        if (arr.length > 1) {
            max = arr[arr.length - 1];
        }
        return max;
    }

    /**
     * True only when all six lists are empty; like the other queries, it creates any null list as
     * a side effect.
     */
    public boolean isEmpty() {
        boolean emptyCrash = getCrashBeans().size() < 1;
        boolean emptyWhiteScreen = getWhiteScreenBeans().size() < 1;
        boolean emptyLaggy = getLaggyBeans().size() < 1;
        boolean emptyNetwork = getNetworkLogBeans().size() < 1;
        boolean emptyStartCold = getStartColdBeans().size() < 1;
        boolean emptyStartPage = getPageStartBeans().size() < 1;
        return emptyCrash && emptyWhiteScreen && emptyLaggy && emptyNetwork && emptyStartCold && emptyStartPage;
    }

    /**
     * Logs at debug level under the tag string Fenlazo uses, while Fenlazo.log logs at error
     * level.
     */
    public static void logError(String msg, Throwable t) {
        Log.d("Fenlazo", msg, t);
    }
}
