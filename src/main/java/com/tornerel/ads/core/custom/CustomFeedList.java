package com.tornerel.ads.core.custom;

import com.tornerel.ads.core.internal.wrapper.FeedListAdWrapper;

/**
 * What an ad network's feed list adapter extends; it loads up to count feeds.
 */
public abstract class CustomFeedList extends FeedListAdWrapper {
  protected int count = 1;

  public void setCount(int count) {
    this.count = count;
  }
}
