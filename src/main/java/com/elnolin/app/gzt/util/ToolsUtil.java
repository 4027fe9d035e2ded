package com.elnolin.app.gzt.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a time stamp in seconds, given as a decimal string, into date text in the device's time
 * zone.
 */
public class ToolsUtil {

  public static String stampToDate(String seconds) {
    return format(seconds, "yyyy-MM-dd HH:mm");
  }

  /** The yyyy-MM-dd form, as the appointment request sends it. */
  public static String stampToYMD(String seconds) {
    return format(seconds, "yyyy-MM-dd");
  }

  private static String format(String seconds, String pattern) {
    // Multiplies seconds by 1000 because Date takes milliseconds, so "86400" becomes 86,400,000
    // ms, one day after the epoch. A non-numeric string throws NumberFormatException, and a new
    // formatter per call means none is shared between threads.
    return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
  }
}
