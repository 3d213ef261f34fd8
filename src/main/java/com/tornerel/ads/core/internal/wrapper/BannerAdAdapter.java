/*
 * Base of the network adapters. init sets the context and line item, and load binds the strategy,
 * tracks a REQUEST and calls onLoad with the network's ad unit id. The subclass answers through
 * notifyAdLoaded, notifyAdFailedToLoad or notifyEvent. Each answer is tracked under the current
 * request id and then passed to the strategy, which turns it into listener calls.
 */
package com.tornerel.ads.core.internal.wrapper;

import android.content.Context;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.strategy.AdLoadStrategy;

import java.util.UUID;

/**
 * The base of every network adapter: it loads one line item and reports what the network tells,
 * on the main thread, to its strategy and to the tracker.
 */
public abstract class BannerAdAdapter {
  protected Context context;
  private LineItem lineItem;
  /**
   * Ties one load's tracker events together and is replaced by each call to load.
   */
  private String lineItemRequestId;
  /**
   * Stays null until load, so earlier events are tracked but reach no strategy.
   */
  private AdLoadStrategy<?> strategy;
  private NetworkConfigs networkConfigs;

  public void init(Context context, LineItem lineItem) {
    this.context = context;
    this.lineItem = lineItem;
  }

  public void setNetworkConfigs(NetworkConfigs networkConfigs) {
    this.networkConfigs = networkConfigs;
  }

  public LineItem getLineItem() {
    return lineItem;
  }

  public int getNetworkId() {
    return lineItem.getNetworkId();
  }

  public String getLineItemRequestId() {
    return lineItemRequestId;
  }

  public void load(AdLoadStrategy<?> strategy) {
    this.strategy = strategy;
    // Generated before the REQUEST is tracked, so that event and every later one carry the same
    // id.
    lineItemRequestId = UUID.randomUUID().toString();
    TorneRelAdsTracker.getInstance().track(TorneRelAdsTracker.Event.REQUEST, lineItem, lineItemRequestId, null);
    onLoad(context, lineItem.getNetworkAdUnitId());
  }

  /**
   * The network loads its ad and answers with notifyAdLoaded or notifyAdFailedToLoad.
   */
  protected abstract void onLoad(Context context, String networkAdUnitId);

  public void destroy() {
    onDestroy();
  }

  protected void onDestroy() {}

  protected void notifyAdLoaded() {
    // Goes through notifyEvent, so LOADED is tracked and reaches onAdapterEvent like any other
    // event.
    notifyEvent(TorneRelAdsTracker.Event.LOADED, null, null, null);
  }

  protected void notifyAdFailedToLoad(AdError error) {
    TorneRelAdsTracker.getInstance().track(TorneRelAdsTracker.Event.FAILED_TO_LOAD, lineItem, lineItemRequestId, null);
    // A failure takes its own strategy path, which destroys this adapter.
    if (strategy != null) strategy.onAdapterFailedToLoad(this, error);
  }

  protected void notifyEvent(TorneRelAdsTracker.Event event) {
    notifyEvent(event, null, null, null);
  }

  protected void notifyEvent(TorneRelAdsTracker.Event event, AdContentInfo adContentInfo, Feed feed,
                             RewardedVideoAd.RewardItem rewardItem) {
    TorneRelAdsTracker.getInstance().track(event, lineItem, lineItemRequestId, adContentInfo);
    if (strategy != null) strategy.onAdapterEvent(event, this, feed, rewardItem);
  }
}
