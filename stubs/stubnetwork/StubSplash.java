/*
 * Unless the id starts with nofill, fills later on the main looper with fixed data; SHOWN is sent
 * on the first window attach and CLOSED a fixed 3000 ms after, with no user action.
 */
package stubnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.custom.CustomSplash;

/**
 * Stand-in network splash adapter (see StubNetwork): a green full-size block that closes 3 s
 * after it is shown.
 */
public class StubSplash extends CustomSplash {
    static final int SHOW_TIME_MS = 3000;

    private View adView;
    private AdContentInfo data;

    @Override protected void onLoad(final Context context, final String networkAdUnitId) {
        StubNetwork.MAIN.post(new Runnable() {
            @Override public void run() {
                if (!StubNetwork.fills(networkAdUnitId)) {
                    notifyAdFailedToLoad(StubNetwork.noFill());
                    return;
                }
                data = StubNetwork.data(networkAdUnitId);
                adView = StubNetwork.adView(context, "Splash " + networkAdUnitId, Color.rgb(46, 125, 50));
                adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                StubNetwork.onShown(adView, new Runnable() {
                    @Override public void run() {
                        notifyEvent(TorneRelAdsTracker.Event.SHOWN, data, null, null);
                        StubNetwork.MAIN.postDelayed(new Runnable() {
                            @Override public void run() {
                                notifyEvent(TorneRelAdsTracker.Event.CLOSED);
                            }
                        }, SHOW_TIME_MS);
                    }
                });
                notifyAdLoaded();
            }
        });
    }

    @Override public View innerGetAdView() {
        return adView;
    }

    @Override public AdContentInfo innerGetSplashData() {
        return data;
    }
}
