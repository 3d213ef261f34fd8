/*
 * One network source for an ad unit: network, its unit id, type and eCPM.
 */
package com.tornerel.ads.core.api.model;

public interface ILineItem {
  String getIdentifier();

  AdType getAdType();

  int getNetworkId();

  String getNetworkAdUnitId();

  float getEcpm();

  IAdUnit getAdUnit();
}
