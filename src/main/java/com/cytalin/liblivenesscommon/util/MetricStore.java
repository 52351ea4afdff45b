/*
 * Keeps string metrics for the whole process, grouped by key and then by column name. putMetric
 * overwrites a value, while addCounter reads the stored value as a double and adds to it.
 * getDebugInfo renders one key's columns as sorted "column : value" lines, and reset drops every
 * key. All four methods are static synchronized, so calls through them never interleave, including
 * addCounter's read-add-write.
 */
package com.cytalin.liblivenesscommon.util;

import com.cytalin.libcommon.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricStore {
  private static final String TAG = "ContosoMetric";
  public static final String VERIFY_DEBUG_INFO_KEY = "verify_debug_info";

  static Map<String, Map<String, String>> metricsByKey =
      new ConcurrentHashMap<String, Map<String, String>>();

  public synchronized static void putMetric(String key, String columnName, String value) {
    try {
      // Each key's column map is created the first time anything is stored under it.
      if (!metricsByKey.containsKey(key)) {
        metricsByKey.put(key, new ConcurrentHashMap<String, String>());
      }
      metricsByKey.get(key).put(columnName, value);// overwrite        
    } catch (Exception e) {
      Logger.error(TAG, "insert error ", e);
    }
  }

  public synchronized static void addCounter(String key, String columnName, double value) {
    try {
      if (!metricsByKey.containsKey(key)) {
        metricsByKey.put(key, new ConcurrentHashMap<String, String>());
      }

      Map<String, String> metrics = metricsByKey.get(key);

      String currentVal = metrics.get(columnName);
      double oldVal = 0d;
      // A missing column starts at 0. The result is written with Double.toString, so adding 2 to
      // nothing stores "2.0".
      if (null != currentVal) {
        try {
          // An unparsable stored value is logged and counted as 0. For example, "abc" plus 2
          // becomes "2.0".
          oldVal = Double.parseDouble(currentVal);
        } catch (Exception e) {
          Logger.error(TAG, "invalid double string", e);
        }
      }

      double newVal = oldVal + value;
      Logger.info(TAG, "update " + columnName + " from " + oldVal + " to " + newVal);
      metrics.put(columnName, Double.toString(newVal));    

    } catch (Exception e) {
      Logger.error(TAG, "add counter ", e);
    }
  }

  public synchronized static String getDebugInfo(String key) {
    try {

      Map<String, String> metrics = metricsByKey.get(key);
      // An unknown key gives the same empty string as a failure caught below.
      if (null == metrics) {
        return "";
      }
      List<String> lines = new ArrayList<String>();
      Iterator it = metrics.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, String> pairs = (Map.Entry) it.next();
        lines.add(pairs.getKey() + " : " + pairs.getValue() + "\n");
      }
      // this will sort the metrics by key
      Collections.sort(lines);
      StringBuffer buf = new StringBuffer();
      for (String line : lines) {
        buf.append(line);
      }
      return buf.toString();
    } catch (Exception e) {
      Logger.error(TAG, "invalid debug info ", e);
      return "";
    }
  }

  public synchronized static void reset() {
    // A fresh map replaces the old one, so earlier data can no longer be reached through these
    // methods.
    metricsByKey = new ConcurrentHashMap<String, Map<String, String>>();
  }

}
