package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.internal.wrapper.FeedListAdWrapper;

/**
 * One ad of a feed list: the network's own data, shown through the list's adapter.
 */
public class Feed {
  private final FeedListAdWrapper adapter;
  private final Object originData;

  public Feed(FeedListAdWrapper adapter, Object originData) {
    this.adapter = adapter;
    this.originData = originData;
  }

  public View getView() {
    return adapter.innerGetFeedView(this, null);
  }

  public View getView(NativeAdLayout nativeAdLayout) {
    return adapter.innerGetFeedView(this, nativeAdLayout);
  }

  public Object getOriginData() {
    return originData;
  }
}
