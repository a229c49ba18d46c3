// Stand-in for SafeDK's instrumentation logger (not available here): logs to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
  public static void d(String message) {
    Log.d("SafeDK", message);
  }
}
