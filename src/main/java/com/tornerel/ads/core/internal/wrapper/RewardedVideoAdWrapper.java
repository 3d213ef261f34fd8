package com.tornerel.ads.core.internal.wrapper;

import android.app.Activity;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

/**
 * A rewarded video: its content is not known when it is asked to show.
 */
public abstract class RewardedVideoAdWrapper extends BannerAdAdapter {
  protected abstract void show(Activity activity);

  public void innerShow() {
    innerShow(null);
  }

  public void innerShow(Activity activity) {
    TorneRelAdsTracker.getInstance().trackAdCallShow(getLineItem(), getLineItemRequestId(), null);
    show(activity);
  }
}
