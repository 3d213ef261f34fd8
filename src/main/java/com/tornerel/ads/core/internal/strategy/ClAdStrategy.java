package com.tornerel.ads.core.internal.strategy;

import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

import java.util.List;

/**
 * Keeps up to the cache count of ads loaded, one load at a time through the line items in order;
 * an ad that is shown is used up, and another is loaded in its place.
 */
public class ClAdStrategy<T extends BannerAdAdapter> extends AdLoadStrategy<T> {
  private final CLConfig clConfig;
  private int nextIndex;

  public ClAdStrategy(AdUnit adUnit, CLConfig clConfig, AdAdapterFactory adAdapterFactory) {
    super(adUnit, adAdapterFactory);
    this.clConfig = clConfig;
  }

  @Override public void startLoad() {
    if (isLoadingAd()) return;
    nextIndex = 0;
    fill();
  }

  private void fill() {
    if (readyAds.size() >= clConfig.getCacheCount()) return;
    List<LineItem> lineItems = adUnit.getLineItems();
    while (nextIndex < lineItems.size()) {
      if (load(lineItems.get(nextIndex++))) return;
    }
    if (readyAds.isEmpty()) {
      notifyFailed("No LineItem Loaded");
    }
  }

  @Override protected void onAdapterLoaded(T adapter) {
    readyAds.add(adapter);
    notifyLoaded(adapter);
    nextIndex = 0;
    fill();
  }

  @Override protected void onAdapterFailed(T adapter, AdError error) {
    fill();
  }

  @Override protected void onAdapterShown(T adapter) {
    readyAds.remove(adapter);
    if (!isLoadingAd()) {
      startLoad();
    }
  }
}
