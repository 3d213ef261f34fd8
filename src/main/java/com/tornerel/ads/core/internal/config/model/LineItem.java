/*
 * Parses one line item of an ad unit's JSON and exposes it read-only. AdUnit.fromJson builds it
 * and passes in the owning unit.
 */
package com.tornerel.ads.core.internal.config.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network placement of an ad unit: which network, its own ad unit id, its price and the
 * adapter class that loads it.
 */
public class LineItem implements ILineItem {
  private final AdUnit adUnit;
  private final String id;
  private final String name;
  private final AdType adType;
  private final int networkId;
  private final String networkAdUnitId;
  private final float ecpm;
  private final String adapterClassName;

  LineItem(AdUnit adUnit, JSONObject json) throws JSONException {
    this.adUnit = adUnit;
    id = json.getString("id");
    name = json.optString("name", id);
    adType = AdType.fromName(json.getString("adType"));
    // An adType that AdType.fromName does not know becomes a JSONException, which fails the whole
    // unit's parse.
    if (adType == null) throw new JSONException("Unknown adType of LineItem " + id);
    networkId = json.getInt("networkId");
    // This field is optional and a missing value gives an empty string; a missing ecpm below gives
    // 0.
    networkAdUnitId = json.optString("networkAdUnitId");
    ecpm = (float) json.optDouble("ecpm", 0);
    adapterClassName = json.getString("adapter");
  }

  @Override public String getIdentifier() {
    return id;
  }

  public String getLogInfo() {
    // For example, name Top and id li1 give "Top(li1)", and name defaults to the id.
    return name + "(" + id + ")";
  }

  @Override public AdType getAdType() {
    return adType;
  }

  @Override public int getNetworkId() {
    return networkId;
  }

  @Override public String getNetworkAdUnitId() {
    return networkAdUnitId;
  }

  @Override public float getEcpm() {
    return ecpm;
  }

  @Override public AdUnit getAdUnit() {
    return adUnit;
  }

  public String getAdapterClassName() {
    return adapterClassName;
  }
}
