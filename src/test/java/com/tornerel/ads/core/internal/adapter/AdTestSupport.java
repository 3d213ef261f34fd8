/*
 * Shared setup for the adapter tests: one config server per test class on a free loopback port.
 * Before each test the app's manifest meta-data is pointed at that server, the SDK is initialised,
 * and an activity is created with an empty FrameLayout as its content. Tests drive the main looper
 * through idle() and waitUntil() and collect listener callbacks in an Events list, whose order the
 * assertions compare.
 */
package com.tornerel.ads.core.internal.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;

import configserver.AdConfigServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in config server on a free loopback port, the manifest's setting pointed at it, the
 * ad SDK initialised, and an activity standing for the game's screen.
 */
abstract class AdTestSupport {
    /**
     * Static, so one server serves every test of a class; it is started before the class and
     * stopped after it.
     */
    static AdConfigServer server;
    Application app;
    Activity activity;
    FrameLayout container;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getPort().
        server = AdConfigServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric keeps for the app, putting the config URL into the
        // meta-data before init is called.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("tornerel.ads.config.url", "http://localhost:" + server.getPort() + "/adunit/");
        TorneRelAds.getDefault().init(app, "test-app");
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Runs the tasks that init and the activity setup posted to the main looper.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for the config server's answer.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Uses a wall-clock deadline of 10 s and polls every 10 ms; each pass first runs the
        // queued main-looper tasks and then evaluates the condition.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.call()) return;
        }
        // One last check after the deadline turns a timeout into a failure with the message "timed
        // out".
        assertTrue("timed out", condition.call());
    }

    static void waitFor(final Events events, final String event) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /**
     * Every callback a listener gets, in order.
     */
    static class Events extends ArrayList<String> implements RewardedVideoAdListener, FeedAdListener {
        /**
         * Keeps the Feed objects passed to onAdShown(Feed), since the string list only records
         * "feed shown".
         */
        final List<Feed> feeds = new ArrayList<>();

        @Override public void onAdLoaded() { add("loaded"); }
        @Override public void onAdShown() { add("shown"); }
        @Override public void onAdClicked() { add("clicked"); }
        @Override public void onAdClosed() { add("closed"); }
        /**
         * Failures carry the error's inner message, so assertions can tell causes apart.
         */
        @Override public void onAdFailedToLoad(AdError error) { add("failed: " + error.getInnerMessage()); }
        @Override public void onVideoStarted() { add("started"); }
        @Override public void onVideoCompleted() { add("completed"); }
        @Override public void onRewarded(RewardedVideoAd.RewardItem rewardItem) { add("rewarded " + rewardItem); }
        @Override public void onRewardFailed() { add("reward failed"); }
        @Override public void onAdShown(Feed feed) { feeds.add(feed); add("feed shown"); }
        @Override public void onAdClicked(Feed feed) { add("feed clicked"); }
        @Override public void onAdClosed(Feed feed) { add("feed closed"); }
    }
}
