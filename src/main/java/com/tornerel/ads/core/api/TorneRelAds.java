package com.tornerel.ads.core.api;

import android.content.Context;

/**
 * The ad SDK's entry: the game initialises it once with its app id before loading any ad.
 */
public class TorneRelAds {
  private static final TorneRelAds DEFAULT = new TorneRelAds();

  private String appId;
  private boolean inited;

  public static TorneRelAds getDefault() {
    return DEFAULT;
  }

  public void init(Context context, String appId) {
    this.appId = appId;
    inited = context != null;
  }

  public String getAppId() {
    return appId;
  }

  public boolean isInited() {
    return inited;
  }
}
