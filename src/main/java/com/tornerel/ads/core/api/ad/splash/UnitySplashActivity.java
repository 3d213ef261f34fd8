/*
 * Runs one splash ad in its own activity. start packs the unit id and the tolerated wait into the
 * intent. onCreate builds a FrameLayout as the ad's container, loads the ad through a
 * SplashAdapter, and posts a timeout that finishes the activity. A load cancels the timeout, so a
 * loaded ad stays until it closes, while a close or a failed load finishes the activity. onDestroy
 * drops the pending timeout and destroys the adapter.
 */
package com.tornerel.ads.core.api.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adapter.SplashAdapter;

/**
 * Shows one splash ad over the game for Unity, and finishes when the ad closes, fails, or does not
 * load within the tolerated time.
 */
public class UnitySplashActivity extends Activity {
  private static final String TAG = "UnitySplash";
  private static final String EXTRA_AD_UNIT_ID = "adUnitId";
  private static final String EXTRA_TOLERATE_TIMEOUT_MS = "tolerateTimeoutMs";

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable timeout = new Runnable() {
    @Override public void run() {
      LogUtil.d(TAG, "Timeout");
      finish();
    }
  };
  private SplashAdapter splashAdapter;

  public static void start(Context context, String adUnitId, int tolerateTimeoutMs) {
    Intent intent = new Intent(context, UnitySplashActivity.class)
        .putExtra(EXTRA_AD_UNIT_ID, adUnitId)
        .putExtra(EXTRA_TOLERATE_TIMEOUT_MS, tolerateTimeoutMs);
    // Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK,
    // since there is no task to join.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout container = new FrameLayout(this);
    setContentView(container);

    splashAdapter = new SplashAdapter(this);
    splashAdapter.setAdUnitId(getIntent().getStringExtra(EXTRA_AD_UNIT_ID));
    splashAdapter.setContainer(container);
    splashAdapter.setAdListener(new AdListener() {
      @Override public void onAdLoaded() {
        handler.removeCallbacks(timeout);
      }

      @Override public void onAdShown() {
      }

      @Override public void onAdClicked() {
      }

      @Override public void onAdClosed() {
        finish();
      }

      @Override public void onAdFailedToLoad(AdError error) {
        finish();
      }
    });
    splashAdapter.loadAd();
    // The wait is read as an int in milliseconds; if the extra is missing it defaults to 0, and
    // the timeout is posted with no delay.
    handler.postDelayed(timeout, getIntent().getIntExtra(EXTRA_TOLERATE_TIMEOUT_MS, 0));
  }

  @Override protected void onDestroy() {
    // Removing the timeout keeps it from calling finish on an activity that is being destroyed.
    handler.removeCallbacks(timeout);
    splashAdapter.destroy();
    super.onDestroy();
  }
}
