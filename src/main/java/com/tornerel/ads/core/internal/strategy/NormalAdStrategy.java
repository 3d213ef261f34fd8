/*
 * Runs a waterfall, loading one line item at a time from nextIndex. A failure moves on to the next
 * item, the first success replaces the ready ad, and running off the end reports failure.
 */
package com.tornerel.ads.core.internal.strategy;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

import java.util.List;

/**
 * Tries the line items one after another, in the config's order, until one loads.
 */
public class NormalAdStrategy<T extends BannerAdAdapter> extends AdLoadStrategy<T> {
  private int nextIndex;

  public NormalAdStrategy(AdUnit adUnit, AdAdapterFactory adAdapterFactory) {
    super(adUnit, adAdapterFactory);
  }

  @Override public void startLoad() {
    if (isLoadingAd()) return;
    nextIndex = 0;
    loadNext();
  }

  private void loadNext() {
    List<LineItem> lineItems = adUnit.getLineItems();
    while (nextIndex < lineItems.size()) {
      // Line items whose adapter cannot be made are skipped without waiting.
      if (load(lineItems.get(nextIndex++))) return;
    }
    // Also reached after the last started load fails.
    notifyFailed("No LineItem Loaded");
  }

  @Override protected void onAdapterLoaded(T adapter) {
    replaceReadyAd(adapter);
    notifyLoaded(adapter);
  }

  @Override protected void onAdapterFailed(T adapter, AdError error) {
    loadNext();
  }
}
