/*
 * An adapter whose ad is a list of feeds, where each feed's view is built from that feed's own
 * native data.
 */
package com.tornerel.ads.core.internal.wrapper;

import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

import java.util.List;

public abstract class FeedListAdWrapper extends NativeLayoutAdWrapper {
  public abstract List<Feed> innerGetFeedList();

  public abstract NativeData innerGetFeedData(Object originData);

  /**
   * The network's view of one feed: the layout view when there is one, else its own.
   */
  protected abstract View createFeedView(Feed feed, View layoutView);

  public List<Feed> getFeedList() {
    return innerGetFeedList();
  }

  public View innerGetFeedView(Feed feed, NativeAdLayout nativeAdLayout) {
    // Reads the feed's NativeData from its origin data, renders it into the given layout, and lets
    // the subclass wrap the result.
    return createFeedView(feed, renderLayout(context, nativeAdLayout, innerGetFeedData(feed.getOriginData())));
  }
}
