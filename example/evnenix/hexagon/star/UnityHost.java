package evnenix.hexagon.star;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.internal.adapter.RewardedVideoAdapter;

import configserver.AdConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import we.studio.embed.EmbedSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. Robolectric is the host: it makes UnityApplication from the manifest. The
 * Unity engine, which calls the SDKs in the real game, is not rebuilt: this class does its part
 * on a plain activity standing for the game's screen. It initialises the ad SDK and the embed SDK,
 * loads and shows one rewarded video from the stand-in config server and network in stubs/, sends
 * one custom event, and prints what comes back. Robolectric ends the app (onTerminate) after it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private boolean loaded;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application: " + app.getClass().getName());
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        AdConfigServer server = AdConfigServer.start(AdConfigServer.DEFAULT_PORT);
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();

            TorneRelAds.getDefault().init(game, "hexagon-star");
            EmbedSDK.getInstance().init(app);

            final RewardedVideoAdapter rewardedVideo = new RewardedVideoAdapter(game);
            rewardedVideo.setAdUnitId("rewarded");
            rewardedVideo.setAdListener(new RewardedVideoAdListener() {
                @Override public void onAdLoaded() {
                    loaded = true;
                    System.out.println("[game] rewarded video loaded: " + rewardedVideo.getLineItem().getIdentifier());
                }

                @Override public void onAdShown() {
                    System.out.println("[game] rewarded video shown");
                }

                @Override public void onAdClicked() {
                    System.out.println("[game] rewarded video clicked");
                }

                @Override public void onAdClosed() {
                    System.out.println("[game] rewarded video closed");
                }

                @Override public void onAdFailedToLoad(AdError error) {
                    System.out.println("[game] rewarded video failed: " + error);
                }

                @Override public void onVideoStarted() {
                    System.out.println("[game] video started");
                }

                @Override public void onVideoCompleted() {
                    System.out.println("[game] video completed");
                }

                @Override public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                    System.out.println("[game] rewarded: " + rewardItem);
                }

                @Override public void onRewardFailed() {
                    System.out.println("[game] reward failed");
                }
            });
            rewardedVideo.loadAd();
            for (long end = System.currentTimeMillis() + 10000; !loaded && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            rewardedVideo.show(game);
            shadowOf(Looper.getMainLooper()).idle();

            EmbedSDK.reportCustomEvent(app, "level_up", Collections.singletonMap("level", "2"));
            System.out.println("[game] custom event level_up sent");
        } finally {
            server.stop();
        }
    }
}
