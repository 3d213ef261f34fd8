package stubnetwork;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.CustomRewardedVideo;

/**
 * Stand-in network rewarded video adapter (see StubNetwork): a show plays the whole video at once
 * (shown, started, completed, rewarded with the network's own item, closed) and tells its content
 * only once shown.
 */
public class StubRewardedVideo extends CustomRewardedVideo {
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

    @Override protected void show(Activity activity) {
        notifyEvent(TorneRelAdsTracker.Event.SHOWN, data, null, null);
        notifyEvent(TorneRelAdsTracker.Event.VIDEO_STARTED);
        notifyEvent(TorneRelAdsTracker.Event.VIDEO_COMPLETED);
        notifyEvent(TorneRelAdsTracker.Event.REWARDED, null, null, new RewardedVideoAd.RewardItem("Network Reward", 1));
        notifyEvent(TorneRelAdsTracker.Event.CLOSED);
    }
}
