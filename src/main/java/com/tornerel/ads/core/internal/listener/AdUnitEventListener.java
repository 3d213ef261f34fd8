/*
 * Ad-unit-level callbacks sent by AdLoadStrategy, where adapterName is the reporting adapter's
 * simple class name.
 */
package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;

/**
 * What a load strategy reports of its ad unit.
 */
public interface AdUnitEventListener {
  void onAdLoaded(String adapterName);

  /**
   * Called with an empty adapterName when the strategy itself fails rather than a single adapter.
   */
  void onAdFailedToLoad(String adapterName, AdError error);

  void onAdShown(String adapterName);

  void onAdClicked(String adapterName);

  void onAdClosed(String adapterName);

  void onVideoStarted(String adapterName);

  void onVideoCompleted(String adapterName);

  void onRewarded(String adapterName, RewardedVideoAd.RewardItem reward);

  void onRewardFailed(String adapterName);
}
