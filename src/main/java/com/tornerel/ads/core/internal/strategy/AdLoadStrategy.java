/*
 * Base of the load strategies. Each subclass's startLoad picks line items and calls load, which
 * builds an adapter through the factory, counts it as loading and starts it with this strategy as
 * its callback. The adapter answers through onAdapterEvent or onAdapterFailedToLoad, which uncount
 * it and pass it to onAdapterLoaded or onAdapterFailed. The subclass then decides what goes into
 * readyAds and reports with notifyLoaded or notifyFailed. Any event other than LOADED is forwarded
 * to the listener.
 */
package com.tornerel.ads.core.internal.strategy;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.AdUnitEventListener;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an ad unit's line items by one rule and keeps the ads that loaded. The adapters report
 * their events here, on the main thread, and they are passed on to the listener.
 */
public abstract class AdLoadStrategy<T extends BannerAdAdapter> {
  private static final String TAG = "AdLoadStrategy";

  protected AdUnit adUnit;
  protected final List<T> readyAds = new ArrayList<>();
  private final AdAdapterFactory adAdapterFactory;
  /**
   * Counts loads that have started and not yet answered: it rises in load and falls on LOADED or
   * on failure.
   */
  private int loadingCount;
  private AdUnitEventListener listener;
  /**
   * Holds the same object as listener after setAdEventListener and null after
   * setAdUnitEventListener. When it is null, feed events go to the plain shown, clicked and closed
   * callbacks.
   */
  private AdEventListener feedListener;

  AdLoadStrategy(AdUnit adUnit, AdAdapterFactory adAdapterFactory) {
    this.adUnit = adUnit;
    this.adAdapterFactory = adAdapterFactory;
  }

  public abstract void startLoad();

  protected abstract void onAdapterLoaded(T adapter);

  protected abstract void onAdapterFailed(T adapter, AdError error);

  protected void onAdapterShown(T adapter) {}

  public boolean isLoadingAd() {
    return loadingCount > 0;
  }

  public void updateAdUnit(AdUnit adUnit) {
    this.adUnit = adUnit;
  }

  public void setAdEventListener(AdEventListener listener) {
    this.listener = listener;
    this.feedListener = listener;
  }

  public void setAdUnitEventListener(AdUnitEventListener listener) {
    this.listener = listener;
    this.feedListener = null;
  }

  public boolean isReady() {
    return !readyAds.isEmpty();
  }

  public T getReadyAd() {
    return readyAds.isEmpty() ? null : readyAds.get(0);
  }

  public List<T> getReadyAdList() {
    // Returns the live list, so callers see later changes.
    return readyAds;
  }

  public void destroyAll() {
    for (T ad : readyAds) {
      ad.destroy();
    }
    readyAds.clear();
  }

  /**
   * Makes the line item's adapter and starts it; false when none could be made.
   */
  @SuppressWarnings("unchecked")
  protected boolean load(LineItem lineItem) {
    AdAdapterResult result = adAdapterFactory.create(lineItem);
    if (result.adapter == null) {
      LogUtil.e(TAG, result.errorMessage);
      return false;
    }
    // Counted before the adapter starts, so an answer given from inside load cannot drive the
    // count below zero.
    loadingCount++;
    result.adapter.load(this);
    return true;
  }

  /**
   * The given ad becomes the only ready one; the ones it replaces are destroyed.
   */
  protected void replaceReadyAd(T adapter) {
    destroyAll();
    readyAds.add(adapter);
  }

  protected void notifyLoaded(T adapter) {
    if (listener != null) listener.onAdLoaded(adapter.getClass().getSimpleName());
  }

  protected void notifyFailed(String message) {
    // No single adapter failed here, so adapterName is empty.
    if (listener != null) listener.onAdFailedToLoad("", AdError.INTERNAL_ERROR().innerMessage(message));
  }

  @SuppressWarnings("unchecked")
  public void onAdapterFailedToLoad(BannerAdAdapter adapter, AdError error) {
    loadingCount--;
    LogUtil.d(TAG, "LineItem[" + adapter.getLineItem().getLogInfo() + "] Failed: " + error);
    // The adapter is destroyed before the subclass hears of the failure, so subclasses must not
    // keep or show it.
    adapter.destroy();
    onAdapterFailed((T) adapter, error);
  }

  @SuppressWarnings("unchecked")
  public void onAdapterEvent(TorneRelAdsTracker.Event event, BannerAdAdapter adapter, Feed feed,
                             RewardedVideoAd.RewardItem rewardItem) {
    if (event == TorneRelAdsTracker.Event.LOADED) {
      loadingCount--;
      onAdapterLoaded((T) adapter);
      // LOADED stops here; the listener hears of a load only when the subclass calls notifyLoaded.
      return;
    }
    if (event == TorneRelAdsTracker.Event.SHOWN) {
      // The subclass sees SHOWN before the listener does; ClAdStrategy uses this to drop the shown
      // ad and load another.
      onAdapterShown((T) adapter);
    }
    if (listener == null) return;
    String name = adapter.getClass().getSimpleName();
    // For example, a SHOWN with a feed goes to onFeedAdShown only after setAdEventListener;
    // otherwise it goes to onAdShown.
    boolean isFeed = feed != null && feedListener != null;
    switch (event) {
      case SHOWN:
        if (isFeed) feedListener.onFeedAdShown(name, feed); else listener.onAdShown(name);
        break;
      case CLICKED:
        if (isFeed) feedListener.onFeedAdClicked(name, feed); else listener.onAdClicked(name);
        break;
      case CLOSED:
        if (isFeed) feedListener.onFeedAdClosed(name, feed); else listener.onAdClosed(name);
        break;
      case VIDEO_STARTED: listener.onVideoStarted(name); break;
      case VIDEO_COMPLETED: listener.onVideoCompleted(name); break;
      case REWARDED: listener.onRewarded(name, rewardItem); break;
      case REWARD_FAILED: listener.onRewardFailed(name); break;
      default: break;
    }
  }
}
