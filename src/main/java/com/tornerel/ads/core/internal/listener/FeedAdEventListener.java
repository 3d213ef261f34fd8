/*
 * Receives shown, clicked and closed events for one feed, with the adapter's simple class name.
 */
package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

public interface FeedAdEventListener {
  void onFeedAdShown(String adapterName, Feed feed);

  void onFeedAdClicked(String adapterName, Feed feed);

  void onFeedAdClosed(String adapterName, Feed feed);
}
