/*
 * Runs each config request on a cached thread pool and hands the result to the listener through a
 * main-looper Handler. loadAdUnit catches any exception from fetch, so the listener is called once
 * per request either way. fetch builds the request URL, reads the whole response body and parses
 * it with AdUnit.fromJson.
 */
package com.tornerel.ads.core.internal.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.AdUnit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an ad unit's web config from the config server named in the app's manifest
 * (meta-data "tornerel.ads.config.url"), off the main thread.
 */
public class AdUnitLoader {
  public interface AdUnitLoadListener {
    /**
     * On the main thread; null on any failure.
     */
    void onAdUnitLoaded(AdUnit adUnit);
  }

  private static final String TAG = "AdUnitLoader";
  private static final String CONFIG_URL_KEY = "tornerel.ads.config.url";
  private static final int TIMEOUT_MS = 10000;
  /**
   * This is an eager singleton, so every request shares its executor and its main handler.
   */
  private static final AdUnitLoader INSTANCE = new AdUnitLoader();

  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static AdUnitLoader getInstance() {
    return INSTANCE;
  }

  public void loadAdUnit(final Context context, final String adUnitId, final AdUnitLoadListener listener) {
    executor.execute(new Runnable() {
      @Override public void run() {
        AdUnit adUnit = null;
        try {
          adUnit = fetch(context, adUnitId);
        } catch (Exception e) {
          LogUtil.e(TAG, "Load AdUnit " + adUnitId + " Failed: " + e);
        }
        // Copied into a final local so the anonymous Runnable can read it.
        final AdUnit result = adUnit;
        mainHandler.post(new Runnable() {
          @Override public void run() {
            listener.onAdUnitLoaded(result);
          }
        });
      }
    });
  }

  private AdUnit fetch(Context context, String adUnitId) throws Exception {
    ApplicationInfo info = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    // The encoded unit id is appended straight to the meta-data base URL, and the app id goes in
    // the query. For example, id u1 and app a9 give base + "u1?appId=a9".
    URL url = new URL(info.metaData.getString(CONFIG_URL_KEY) + URLEncoder.encode(adUnitId, "UTF-8")
        + "?appId=" + URLEncoder.encode(TorneRelAds.getDefault().getAppId(), "UTF-8"));
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(TIMEOUT_MS);
    connection.setReadTimeout(TIMEOUT_MS);
    try {
      // Any status other than 200 gives null without reading the body.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        LogUtil.e(TAG, "AdUnit " + adUnitId + ": HTTP " + connection.getResponseCode());
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return AdUnit.fromJson(out.toString("UTF-8"));
    } finally {
      // Runs on every path, including the early null return and a parse failure.
      connection.disconnect();
    }
  }
}
