/*
 * Pairs a line item with its request id and the content learnt for that request. Every getter
 * except getAdContentInfo reads through the line item at call time, so the values follow the line
 * item. Content is set only from inside the tracker package.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * One line item request as the tracker knows it; the content is filled in once the network tells it.
 */
public class TrackerInfo {
  private final ILineItem lineItem;
  private final String requestId;
  private AdContentInfo adContentInfo;

  TrackerInfo(ILineItem lineItem, String requestId) {
    this.lineItem = lineItem;
    this.requestId = requestId;
  }

  void setAdContentInfo(AdContentInfo adContentInfo) {
    this.adContentInfo = adContentInfo;
  }

  public float geteCPM() {
    return lineItem.getEcpm();
  }

  public int getNetworkId() {
    return lineItem.getNetworkId();
  }

  public String getNetworkAdUnitId() {
    return lineItem.getNetworkAdUnitId();
  }

  /**
   * Reports the AdType's numeric id; for example, RewardedVideo gives 6.
   */
  public int getAdType() {
    return lineItem.getAdType().getId();
  }

  /**
   * Returns null when the line item has no unit, as getAdUnitName does.
   */
  public String getAdUnitId() {
    IAdUnit adUnit = lineItem.getAdUnit();
    return adUnit != null ? adUnit.getId() : null;
  }

  public String getAdUnitName() {
    IAdUnit adUnit = lineItem.getAdUnit();
    return adUnit != null ? adUnit.getName() : null;
  }

  public AdContentInfo getAdContentInfo() {
    return adContentInfo;
  }

  @Override public String toString() {
    return "TrackerInfo{adUnitId=" + getAdUnitId() + ", lineItem=" + lineItem.getIdentifier()
        + ", networkId=" + getNetworkId() + ", networkAdUnitId=" + getNetworkAdUnitId()
        + ", eCPM=" + geteCPM() + ", adType=" + getAdType() + ", requestId=" + requestId
        + ", adContentInfo=" + adContentInfo + "}";
  }
}
