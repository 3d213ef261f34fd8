/*
 * Starts a load for every line item at once and counts down the answers. When the last answer is
 * in, the loaded adapter with the highest eCPM becomes the single ready ad, and the rest are
 * destroyed.
 */
package com.tornerel.ads.core.internal.strategy;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every line item at once; of those that load, the one with the best eCPM wins.
 */
public class HeAdStrategy<T extends BannerAdAdapter> extends AdLoadStrategy<T> {
  private final List<T> loaded = new ArrayList<>();
  /**
   * Counts answers still due; a new startLoad is ignored while it is above 0.
   */
  private int waiting;

  public HeAdStrategy(AdUnit adUnit, AdAdapterFactory adAdapterFactory) {
    super(adUnit, adAdapterFactory);
  }

  @Override public void startLoad() {
    if (waiting > 0) return;
    List<LineItem> lineItems = new ArrayList<>(adUnit.getLineItems());
    waiting = lineItems.size();
    for (LineItem lineItem : lineItems) {
      if (!load(lineItem)) {
        // A line item with no adapter counts as answered at once.
        onDone();
      }
    }
  }

  @Override protected void onAdapterLoaded(T adapter) {
    loaded.add(adapter);
    onDone();
  }

  @Override protected void onAdapterFailed(T adapter, AdError error) {
    onDone();
  }

  private void onDone() {
    if (--waiting > 0) return;
    T best = null;
    for (T adapter : loaded) {
      // Uses strict greater-than, so on equal eCPM the adapter that loaded first stays best.
      if (best == null || adapter.getLineItem().getEcpm() > best.getLineItem().getEcpm()) {
        best = adapter;
      }
    }
    for (T adapter : loaded) {
      if (adapter != best) adapter.destroy();
    }
    loaded.clear();
    if (best == null) {
      notifyFailed("No LineItem Loaded");
    } else {
      replaceReadyAd(best);
      notifyLoaded(best);
    }
  }
}
