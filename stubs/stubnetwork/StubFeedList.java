/*
 * Unless the id starts with nofill, fills later on the main looper with count feeds of fixed data;
 * each feed's view sends CLICKED on each click and SHOWN once, on its first window attach.
 */
package stubnetwork;

import android.graphics.Color;
import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in network feed list adapter (see StubNetwork): count feeds, each shown in the app's
 * layout or as a purple block of its own.
 */
public class StubFeedList extends CustomFeedList {
    private final List<Feed> feeds = new ArrayList<>();

    @Override protected void onLoad(Context context, final String networkAdUnitId) {
        StubNetwork.MAIN.post(new Runnable() {
            @Override public void run() {
                if (!StubNetwork.fills(networkAdUnitId)) {
                    notifyAdFailedToLoad(StubNetwork.noFill());
                    return;
                }
                for (int i = 0; i < count; i++) {
                    feeds.add(new Feed(StubFeedList.this, StubNetwork.data(networkAdUnitId + "#" + i)));
                }
                notifyAdLoaded();
            }
        });
    }

    @Override public List<Feed> innerGetFeedList() {
        return feeds;
    }

    @Override public NativeData innerGetFeedData(Object originData) {
        return (NativeData) originData;
    }

    @Override protected View createFeedView(final Feed feed, View layoutView) {
        final NativeData data = innerGetFeedData(feed.getOriginData());
        View view = layoutView != null ? layoutView
                : StubNetwork.adView(context, data.getTitle(), Color.rgb(106, 27, 154));
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                notifyEvent(TorneRelAdsTracker.Event.CLICKED, null, feed, null);
            }
        });
        StubNetwork.onShown(view, new Runnable() {
            @Override public void run() {
                notifyEvent(TorneRelAdsTracker.Event.SHOWN, data, feed, null);
            }
        });
        return view;
    }
}
