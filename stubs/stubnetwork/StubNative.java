/*
 * Unless the id starts with nofill, fills later on the main looper with fixed data; the view sends
 * CLICKED on each click and SHOWN once, on its first window attach.
 */
package stubnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.CustomNative;

/**
 * Stand-in network native adapter (see StubNetwork): its data in the app's layout, or an orange
 * block of its own; a network ad unit id with "express" renders itself.
 */
public class StubNative extends CustomNative {
    private NativeData data;

    @Override protected void onLoad(Context context, final String networkAdUnitId) {
        StubNetwork.MAIN.post(new Runnable() {
            @Override public void run() {
                if (!StubNetwork.fills(networkAdUnitId)) {
                    notifyAdFailedToLoad(StubNetwork.noFill());
                    return;
                }
                data = StubNetwork.data(networkAdUnitId);
                notifyAdLoaded();
            }
        });
    }

    @Override public NativeData innerGetNativeData() {
        return data;
    }

    @Override protected View createAdView(Context context, View layoutView) {
        View view = layoutView != null ? layoutView
                : StubNetwork.adView(context, data.getTitle() + "\n" + data.getBody(), Color.rgb(230, 81, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                notifyEvent(TorneRelAdsTracker.Event.CLICKED);
            }
        });
        StubNetwork.onShown(view, new Runnable() {
            @Override public void run() {
                notifyEvent(TorneRelAdsTracker.Event.SHOWN, data, null, null);
            }
        });
        return view;
    }
}
