package com.tornerel.ads.core.api.ad.interaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.tornerel.ads.core.internal.impression.VisibilityTracker;

/**
 * Tells whether the user can see an ad: the screen is on, and the view is on it.
 */
public class InteractionChecker {
  private static final int CHECK_INTERVAL_MS = 200;
  private static final int MIN_VISIBLE_PERCENT = 50;

  private final Context context;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public InteractionChecker(Context context) {
    this.context = context;
  }

  public static boolean isScreenOn(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    return powerManager != null && powerManager.isInteractive();
  }

  /**
   * Checks the view every 200 ms and calls back once when it is on screen; stops when the view
   * leaves its window.
   */
  public void checkImpression(final View view, final SimpleImpressionListener listener) {
    handler.post(new Runnable() {
      private boolean attached;

      @Override public void run() {
        if (isScreenOn(context)
            && new VisibilityTracker.VisibilityChecker().isVisible(view, MIN_VISIBLE_PERCENT, null)) {
          listener.onImpression();
          return;
        }
        if (view.isAttachedToWindow()) {
          attached = true;
        } else if (attached) {
          return;
        }
        handler.postDelayed(this, CHECK_INTERVAL_MS);
      }
    });
  }
}
