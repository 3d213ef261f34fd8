/*
 * Parses an ad unit's JSON into a model and answers what the load strategies ask of it: validity,
 * load mode, cache settings, banner size and refresh, and the reward item. fromJson is the only
 * path shown that sets status, source and line items. fromId gives a bare unit whose isValid is
 * false, because status stays 0 and the list stays empty.
 */
package com.tornerel.ads.core.internal.config.model;

import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An ad unit's web config: its line items, load mode, banner settings and reward item.
 */
public class AdUnit implements IAdUnit {
  private static final int STATUS_ACTIVE = 1;
  private static final int DEFAULT_AUTO_REFRESH_INTERVAL_MS = 30000;

  private final String id;
  /**
   * Holds the raw JSON text. It takes part in equals and hashCode, so two parsed units with the
   * same id are unequal whenever their JSON text differs at all.
   */
  private String source;
  private String name;
  private int status;
  private boolean normalMode = true;
  private int cacheCount;
  private BannerAdSize bannerAdSize;
  private int bannerAutoRefreshInterval = DEFAULT_AUTO_REFRESH_INTERVAL_MS;
  private RewardedVideoAd.RewardItem rewardItem;
  private final List<LineItem> lineItems = new ArrayList<>();
  private boolean autoRefresh;

  private AdUnit(String id) {
    this.id = id;
  }

  public static AdUnit fromId(String id) {
    return new AdUnit(id);
  }

  public static AdUnit fromJson(String source) throws JSONException {
    JSONObject json = new JSONObject(source);
    AdUnit adUnit = new AdUnit(json.getString("id"));
    adUnit.source = source;
    adUnit.name = json.optString("name", adUnit.id);
    // A missing status reads as 0, which isValid treats as inactive; only 1 counts as active.
    adUnit.status = json.optInt("status");
    // Only the exact mode "he" turns normal mode off; a missing mode or any other value keeps it
    // on.
    adUnit.normalMode = !"he".equals(json.optString("mode", "normal"));
    // A missing or zero cacheCount makes getCLConfig return null.
    adUnit.cacheCount = json.optInt("cacheCount");
    if (json.has("bannerSize")) {
      adUnit.bannerAdSize = BannerAdSize.valueOf(json.getString("bannerSize"));
    }
    adUnit.bannerAutoRefreshInterval = json.optInt("autoRefreshInterval", DEFAULT_AUTO_REFRESH_INTERVAL_MS);
    JSONObject reward = json.optJSONObject("rewardItem");
    if (reward != null) {
      // When rewardItem is present, both label and amount are required; a missing one throws
      // JSONException and fails the whole parse.
      adUnit.rewardItem = new RewardedVideoAd.RewardItem(reward.getString("label"), reward.getInt("amount"));
    }
    JSONArray items = json.optJSONArray("lineItems");
    for (int i = 0; items != null && i < items.length(); i++) {
      // Each line item keeps a reference back to this unit, and one malformed item throws and
      // aborts the parse.
      adUnit.lineItems.add(new LineItem(adUnit, items.getJSONObject(i)));
    }
    return adUnit;
  }

  public static String getLogTag(String adUnitId) {
    // A null id gives the text "null".
    return String.valueOf(adUnitId);
  }

  @Override public String getId() {
    return id;
  }

  @Override public String getName() {
    return name;
  }

  public List<LineItem> getLineItems() {
    // Returns the live list, not a copy.
    return lineItems;
  }

  /**
   * Active, with an id and at least one line item.
   */
  public boolean isValid() {
    return id != null && !id.isEmpty() && status == STATUS_ACTIVE && !lineItems.isEmpty();
  }

  public boolean isNormalMode() {
    return normalMode;
  }

  /**
   * The server's cache loading config, null when the unit does not cache.
   */
  public CLConfig getCLConfig() {
    if (cacheCount <= 0) return null;
    CLConfig clConfig = new CLConfig();
    clConfig.setCacheCount(cacheCount);
    return clConfig;
  }

  public BannerAdSize getBannerAdSize() {
    return bannerAdSize;
  }

  public void setBannerAdSize(BannerAdSize bannerAdSize) {
    this.bannerAdSize = bannerAdSize;
  }

  public void setAutoRefresh(boolean autoRefresh) {
    this.autoRefresh = autoRefresh;
  }

  public boolean isBannerAutoRefresh() {
    // Both conditions must hold. For example, setAutoRefresh(true) with a server
    // autoRefreshInterval of 0 still gives false.
    return autoRefresh && bannerAutoRefreshInterval > 0;
  }

  public int getBannerAutoRefreshInterval() {
    return bannerAutoRefreshInterval;
  }

  public boolean hasRewardItem() {
    return rewardItem != null;
  }

  public RewardedVideoAd.RewardItem getRewardItem() {
    return rewardItem;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AdUnit)) return false;
    AdUnit other = (AdUnit) o;
    return Objects.equals(id, other.id) && Objects.equals(source, other.source)
        && bannerAdSize == other.bannerAdSize;
  }

  @Override public int hashCode() {
    return Objects.hash(id, source, bannerAdSize);
  }
}
