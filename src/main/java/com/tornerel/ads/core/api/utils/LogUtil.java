/*
 * Logs every message under the single tag TorneRelAds, with the caller's tag in brackets, as in
 * "[Tracker] Listener failed".
 */
package com.tornerel.ads.core.api.utils;

import android.util.Log;

public class LogUtil {
  private static final String TAG = "TorneRelAds";

  public static void d(String tag, String message) {
    Log.d(TAG, "[" + tag + "] " + message);
  }

  public static void e(String tag, String message) {
    Log.e(TAG, "[" + tag + "] " + message);
  }
}
