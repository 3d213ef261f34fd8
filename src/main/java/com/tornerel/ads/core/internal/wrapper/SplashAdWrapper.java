/*
 * Declares what a splash ad must supply: the view to place on screen and the content data
 * describing the ad.
 */
package com.tornerel.ads.core.internal.wrapper;

import android.view.View;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

public abstract class SplashAdWrapper extends BannerAdAdapter {
  public abstract View innerGetAdView();

  public abstract AdContentInfo innerGetSplashData();
}
