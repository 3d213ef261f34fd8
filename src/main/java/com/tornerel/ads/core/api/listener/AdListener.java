/*
 * Callbacks for one ad's load and show; RewardedVideoAdListener extends them.
 */
package com.tornerel.ads.core.api.listener;

public interface AdListener {
  void onAdLoaded();

  void onAdShown();

  void onAdClicked();

  void onAdClosed();

  void onAdFailedToLoad(AdError error);
}
