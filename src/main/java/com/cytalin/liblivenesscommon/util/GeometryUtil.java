/*
 * Computes a greatest common divisor, then picks a size with the same aspect ratio as width by
 * height whose shorter side is nearest a target.
 */
package com.cytalin.liblivenesscommon.util;

import android.graphics.Point;

public class GeometryUtil {
  public static int gcd(int a, int b) {
    // A zero input returns 0, and computeAspectPoint would then divide by it.
    if (a == 0 || b == 0) {
      return 0;
    }
    if (a == b) {
      return a;
    }
    int bigger = Math.max(a, b);
    int smaller = Math.min(a, b);
    int remainder = 1;
    while (remainder != 0) {
      remainder = bigger % smaller;
      bigger = smaller;
      smaller = remainder;
    }
    return bigger;
  }

  public static Point computeAspectPoint(int target, int width, int height) {
    int gcd = gcd(width, height);
    int aspect = Math.min(width, height) / gcd;
    int currentDiff = Integer.MAX_VALUE;
    int count = 0;
    // Take 360x640 with a target of 300: the gcd is 40 and the step is 9. At i=33 the short side
    // is 297, a difference of 3. At i=34 it is 306, and the loop stops. The result is
    // Point(297,528), with x always the shorter side.
    for (int i = 1; i < width; i++) {
      if (Math.abs(i * aspect - target) < currentDiff) {
        currentDiff = Math.abs(i * aspect - target);
        count = i;
      }
      if (i * aspect >= target) {
        break;
      }
    }
    int w = (Math.min(width, height) / gcd) * count;
    int h = (Math.max(width, height) / gcd) * count;
    return new Point(w, h);
  }
}
