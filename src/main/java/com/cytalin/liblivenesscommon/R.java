package com.cytalin.liblivenesscommon;

/** The convenient place to get the string resources from the common-library. */
public final class R {
  private R() {}
  public static final class string {
    public static final int app_name = 2131820663;
    private string() {}
  }
}
