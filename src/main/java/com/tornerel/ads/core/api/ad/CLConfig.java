package com.tornerel.ads.core.api.ad;

/**
 * Cache loading: keep this many ads loaded at once.
 */
public class CLConfig {
  private int cacheCount;

  public void setCacheCount(int cacheCount) {
    this.cacheCount = cacheCount;
  }

  public int getCacheCount() {
    return cacheCount;
  }

  public boolean isEnable() {
    return cacheCount > 0;
  }
}
