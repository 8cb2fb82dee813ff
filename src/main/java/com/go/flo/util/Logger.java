/*
 * Debug-only logging facade: the output methods write only when BuildConfig reports a debug build
 * and do nothing otherwise. logCaller and logPairs build their message first and pass it to
 * logDebug, which applies the same check.
 */
package com.go.flo.util;

import android.util.Log;

import com.go.flo.build.BuildConfig;

public class Logger {
  public static boolean isDebugMode() {
    return isDebugBuild();
  }

  private static boolean isDebugBuild() {
    return BuildConfig.isDebug();
  }

  public static void printStack(final Throwable throwable) {
    if (isDebugMode()) {
      throwable.printStackTrace();
    }
  }

  /**
   * Index 0 of a new exception's stack trace is logCaller itself, so index 1 is the method that
   * called it. Its name, file and line are prefixed to the message, giving for example "onCreate
   * (Main.java:42): msg". The trace is built even in release builds, before logDebug drops the
   * message.
   */
  public static void logCaller(String tag, String msg) {
    final int skip = 1;
    final Exception e = new Exception();
    final StackTraceElement st = e.getStackTrace()[skip];
    String fileName = st.getFileName();
    // Stack frames can lack a file name, which would otherwise print as "null".
    if (fileName == null) {
      fileName = "";
    }
    final String caller = st.getMethodName() + " (" + fileName + ":" + st.getLineNumber() + ")";
    final String target = caller + ": " + msg;
    logDebug(tag, target);
  }

  public static void logDebug(String tag, String msg) {
    if (isDebugMode()) {
      Log.d(tag, msg);
    }
  }

  public static void logError(String tag, String msg) {
    if (isDebugMode()) {
      Log.e(tag, msg);
    }
  }

  public static void logErrorWithCause(String tag, String msg, Throwable cause) {
    if (isDebugMode()) {
      Log.e(tag, msg, cause);
    }
  }

  public static void logInfo(String tag, String msg) {
    if (isDebugMode()) {
      Log.i(tag, msg);
    }
  }

  public static void logWarning(String tag, String msg) {
    if (isDebugMode()) {
      Log.w(tag, msg);
    }
  }

  /**
   * Logs the title followed by "(key, value) " for each index; null or empty arrays and arrays of
   * different lengths log nothing. Keys {a, b} with values {1, 2} give "title(a, 1) (b, 2) ".
   */
  public static void logPairs(String tag, String title, Object[] keys, Object[] values) {
    if (isDebugMode()) {
      if (keys == null || values == null || keys.length == 0 || values.length == 0 || keys.length != values.length) {
        return;
      } else {
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        for (int i = 0, size = keys.length; i < size; i++) {
          Object key = keys[i];
          Object value = values[i];
          sb.append("(");
          sb.append(key);
          sb.append(", ");
          sb.append(value);
          sb.append(")");
          sb.append(" ");
        }
        logDebug(tag, sb.toString());
      }
    }
  }

}
