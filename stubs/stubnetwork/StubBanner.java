/*
 * Unless the id starts with nofill, fills later on the main looper with fixed HTML; the view sends
 * CLICKED on each click and SHOWN once, on its first window attach.
 */
package stubnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.custom.CustomBanner;

/**
 * Stand-in network banner adapter (see StubNetwork): a blue block at the unit's banner size.
 */
public class StubBanner extends CustomBanner {
    private View adView;
    private String html;

    @Override protected void onLoad(final Context context, final String networkAdUnitId) {
        StubNetwork.MAIN.post(new Runnable() {
            @Override public void run() {
                if (!StubNetwork.fills(networkAdUnitId)) {
                    notifyAdFailedToLoad(StubNetwork.noFill());
                    return;
                }
                adView = StubNetwork.adView(context, "Banner " + networkAdUnitId, Color.rgb(21, 101, 192));
                adView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        notifyEvent(TorneRelAdsTracker.Event.CLICKED);
                    }
                });
                StubNetwork.onShown(adView, new Runnable() {
                    @Override public void run() {
                        notifyEvent(TorneRelAdsTracker.Event.SHOWN);
                    }
                });
                html = "<html><body>Banner " + networkAdUnitId + "</body></html>";
                notifyAdLoaded();
            }
        });
    }

    @Override public View innerGetAdView() {
        return adView;
    }

    @Override public String getHtml() {
        return html;
    }
}
