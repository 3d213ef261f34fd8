package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.IAdUnit;

/**
 * An ad unit level event: the unit, and the error when it failed.
 */
public class AdUnitInfo {
  private final IAdUnit adUnit;
  private final AdError adError;

  AdUnitInfo(IAdUnit adUnit, AdError adError) {
    this.adUnit = adUnit;
    this.adError = adError;
  }

  public String getAdUnitId() {
    return adUnit != null ? adUnit.getId() : null;
  }

  @Override public String toString() {
    return "AdUnitInfo{adUnitId=" + getAdUnitId() + ", adError=" + adError + "}";
  }
}
