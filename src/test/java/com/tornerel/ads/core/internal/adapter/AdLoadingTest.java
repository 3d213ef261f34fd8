/*
 * Robolectric tests that load each kind of ad controller against stub line items and check what
 * listeners, containers and the tracker see. The load helper sets the unit, attaches an optional
 * listener, starts loading and waits until the controller reports an ad ready. The helpers idle
 * and waitUntil, the fields activity, container and app, and the Events type are inherited from
 * AdTestSupport. Tracker checks record event names through a proxy listener, and several tests
 * move the main looper's clock forward to drive refreshes and retries.
 */
package com.tornerel.ads.core.internal.adapter;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.tracker.AdUnitInfo;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.TrackerListener;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingTest extends AdTestSupport {

    /**
     * The method is generic over the controller type, so each test gets its own subclass back and
     * can call type-specific methods. It returns as soon as isAdReady is true, not after all
     * events have arrived, which is why some tests still call idle.
     */
    private <T extends BaseAdController<?>> T load(T controller, String adUnitId, Events events) throws Exception {
        controller.setAdUnitId(adUnitId);
        if (events != null) controller.setAdListener(events);
        controller.loadAd();
        waitUntil(controller::isAdReady);
        return controller;
    }

    /**
     * Returns the identifiers of the cached ads, in list order, read from a copy of the
     * controller's list.
     */
    private static List<String> lineItems(BaseAdController<?> controller) {
        List<String> ids = new ArrayList<>();
        for (BannerAdAdapter ad : controller.getAdListCopy()) ids.add(ad.getLineItem().getIdentifier());
        return ids;
    }

    /** Every tracker event name, in order, as a TrackerListener sees it. */
    private static List<String> trackerEvents() {
        final List<String> events = new ArrayList<>();
        // A dynamic proxy implements every TrackerListener method at once, so new callbacks are
        // recorded without changes here; the returned list keeps filling as the tracker calls it.
        TorneRelAdsTracker.getInstance().registerListener((TrackerListener) Proxy.newProxyInstance(
                TrackerListener.class.getClassLoader(), new Class<?>[] {TrackerListener.class}, new InvocationHandler() {
                    @Override public Object invoke(Object proxy, Method method, Object[] args) {
                        // TrackerInfo events get a +content suffix when ad content is attached.
                        // AdUnitInfo events are recorded bare, and calls with any other first
                        // argument are not recorded.
                        if (args != null && args[0] instanceof TrackerInfo) {
                            events.add(method.getName() + (((TrackerInfo) args[0]).getAdContentInfo() != null ? "+content" : ""));
                        } else if (args != null && args[0] instanceof AdUnitInfo) {
                            events.add(method.getName());
                        }
                        // equals answers by identity because returning null for a boolean method
                        // would throw on unboxing; every other method returns null, which suits
                        // void callbacks.
                        return method.getName().equals("equals") ? proxy == args[0] : null;
                    }
                }));
        return events;
    }

    @Test
    public void bannerLoadsTheNextLineItemCentredInItsContainerAndRefreshes() throws Exception {
        Events events = new Events();
        BannerAdController banner = new BannerAdController(activity, container);
        banner.setAdSize(BannerAdSize.BANNER_300_250);
        banner.setAutoRefresh(true);
        banner.setWindowVisibility(View.VISIBLE);
        load(banner, "banner", events);
        idle();

        // One load gives loaded then shown, and the ad view is centred and 250 dp tall for the
        // 300x250 size.
        assertEquals(Arrays.asList("loaded", "shown"), events);
        assertEquals("banner-stub", banner.getLineItem().getIdentifier());
        View adView = container.getChildAt(0);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        assertEquals(ScreenUtil.dpToPx(activity, 250), adView.getLayoutParams().height);
        assertTrue(banner.getHtml().contains("stub-banner"));

        // Moving the main looper 30 seconds ahead lets auto-refresh load and show the banner once
        // more.
        ShadowLooper.idleMainLooper(30000, TimeUnit.MILLISECONDS);
        waitUntil(() -> events.size() == 4);
        assertEquals(Arrays.asList("loaded", "shown", "loaded", "shown"), events);

        // After destroy, another 60 seconds adds no event, so refreshing stops with the banner.
        banner.destroy();
        ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
        assertEquals(4, events.size());
    }

    @Test
    public void nativeAdapterGivesTheAdsOwnView() throws Exception {
        NativeAdapter nativeAd = load(new NativeAdapter(activity), "native", null);
        // The view text joins title and body with a newline, and getAdView with or without an
        // activity must show the same text.
        assertEquals("Title of stub-native\nBody of stub-native", ((TextView) nativeAd.getAdView()).getText().toString());
        assertEquals(((TextView) nativeAd.getAdView()).getText(), ((TextView) nativeAd.getAdView(activity)).getText());
    }

    @Test
    public void rewardedVideoShowsAndRewardsTheUnitsItem() throws Exception {
        Events events = new Events();
        RewardedVideoAdapter rewarded = load(new RewardedVideoAdapter(activity), "rewarded", events);
        // Three show requests follow one load, and the expected list holds exactly two full show
        // sequences, each ending with a reward of 50 Coins and a close.
        rewarded.showForNetworkIds(1, 2);
        rewarded.show(activity);
        rewarded.showForNetworkIds(5, 99);
        idle();

        List<String> show = Arrays.asList("shown", "started", "completed", "rewarded RewardItem{label=Coins, amount=50}", "closed");
        List<String> expected = new ArrayList<>(Collections.singletonList("loaded"));
        expected.addAll(show);
        expected.addAll(show);
        assertEquals(expected, events);
    }

    @Test
    public void splashGoesIntoItsContainerAndItsImpressionIsTracked() throws Exception {
        List<String> tracked = trackerEvents();
        SplashAdapter splash = new SplashAdapter(activity);
        splash.setContainer(container);
        load(splash, "splash", null);
        // Waiting for the call-show event with content, not only for readiness, ensures the splash
        // has been placed before the container is checked.
        waitUntil(() -> tracked.contains("onAdCallShow+content"));

        assertEquals(splash.getCurrentAd().innerGetAdView(), container.getChildAt(0));
        // Unlike a rewarded video, the splash reports call-show after shown, with content
        // attached.
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShown+content", "onAdCallShow+content"), tracked);
    }

    @Test
    public void mixViewGivesTheViewOfBannerNativeAndFeedLineItems() throws Exception {
        // One MixViewAdapter class serves a banner unit, a native unit and a feed unit; each
        // assertion checks the view its line item gives.
        MixViewAdapter banner = load(new MixViewAdapter(activity), "banner", null);
        MixViewAdapter nativeAd = load(new MixViewAdapter(activity), "native", null);
        MixViewAdapter feed = load(new MixViewAdapter(activity), "mix-feed", null);

        assertEquals(banner.getCurrentAd().getClass().getSimpleName(), "StubBanner");
        assertTrue(((TextView) banner.getAdView()).getText().toString().startsWith("Banner stub-banner"));
        assertTrue(((TextView) nativeAd.getAdView()).getText().toString().startsWith("Title of stub-native"));
        assertEquals("Title of stub-feed#0", ((TextView) feed.getAdView()).getText().toString());
    }

    @Test
    public void requestsThatCannotLoadFailWithTheirReason() throws Exception {
        Events events = new Events();
        // An empty app id fails first; re-initialising with test-app lets each later request reach
        // its own check.
        TorneRelAds.getDefault().init(app, "");
        new NativeAdapter(activity) {{ setAdUnitId("native"); setAdListener(events); loadAd(); }};
        TorneRelAds.getDefault().init(app, "test-app");
        new NativeAdapter(activity) {{ setAdUnitId(""); setAdListener(events); loadAd(); }};
        new NativeAdapter(activity) {{ setAdUnitId("unknown"); setAdListener(events); loadAd(); }};
        // Waiting after each group fixes the order of the failures and lets the earlier requests
        // finish before the network is removed.
        waitUntil(() -> events.size() == 3);
        new NativeAdapter(activity) {{ setAdUnitId("invalid"); setAdListener(events); loadAd(); }};
        waitUntil(() -> events.size() == 4);
        // With no active network, the last request fails on connectivity, giving five reasons in
        // the listed order.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NativeAdapter(activity) {{ setAdUnitId("native"); setAdListener(events); loadAd(); }};

        assertEquals(Arrays.asList("failed: AppId is empty", "failed: AdUnitId is empty", "failed: Failed to get AdUnit.",
                "failed: AdUnit is invalid, check AppId/AdUnitId or status of App/AdUnit/LineItem",
                "failed: Network is not connected"), events);
    }

    @Test
    public void aBannerRequestedBeforeTheSdkIsInitialisedRetriesSilently() throws Exception {
        Events events = new Events();
        // Initialising with a null context leaves the SDK not ready, so the first load fails with
        // that reason.
        TorneRelAds.getDefault().init(null, "test-app");
        BannerAdController banner = new BannerAdController(activity, container);
        banner.setAdUnitId("banner");
        banner.setAdListener(events);
        banner.loadAd();
        TorneRelAds.getDefault().init(app, "test-app");
        // After a real init, moving the clock 5 seconds ahead is enough for the pending retry to
        // run and load.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        waitUntil(banner::isAdReady);

        assertEquals(Arrays.asList("failed: Sdk hasn't been initialized", "loaded"), events.subList(0, 2));

        // A banner destroyed while its retry is pending never retries.
        banner.destroy();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BannerAdController offline = new BannerAdController(activity, container);
        offline.setAdUnitId("banner");
        offline.loadAd();
        offline.destroy();
        // getNextScheduledTaskTime returns zero only when nothing is queued, so destroying the
        // offline banner must also drop its scheduled retry.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void eachModeLoadsByItsRule() throws Exception {
        RewardedVideoAdapter localCl = new RewardedVideoAdapter(activity);
        // With a cache count of 2, the list fills to two ads; after the current one is shown, it
        // leaves the list and a new ad takes its place.
        localCl.setCacheCount(2);
        load(localCl, "rewarded", null);
        waitUntil(() -> localCl.getAdList().size() == 2);
        BannerAdAdapter used = localCl.getCurrentAd();
        localCl.show(activity);
        waitUntil(() -> localCl.getAdList().size() == 2 && !localCl.getAdList().contains(used));

        // The cl-rewarded unit reaches two cached ads without setCacheCount being called.
        RewardedVideoAdapter serverCl = load(new RewardedVideoAdapter(activity), "cl-rewarded", null);
        waitUntil(() -> serverCl.getAdList().size() == 2);

        BannerAdController he = load(new BannerAdController(activity, container), "he-banner", null);
        // The he-banner unit keeps only its he-high line item.
        assertEquals(Collections.singletonList("he-high"), lineItems(he));

        RewardedVideoAdapter normal = load(new RewardedVideoAdapter(activity), "rewarded", null);
        idle();
        // A plain rewarded unit with no cache count keeps one ad, even after idle.
        assertEquals(Collections.singletonList("rewarded-stub"), lineItems(normal));
    }

    @Test
    public void aFeedListenerGetsEachFeed() throws Exception {
        Events events = new Events();
        MixViewAdapter mixView = new MixViewAdapter(activity);
        mixView.setFeedAdListener(events);
        load(mixView, "mix-feed", null);
        // The feed view is attached to a container before the click, which reaches the feed
        // listener as feed clicked.
        container.addView(mixView.getAdView());
        idle();
        container.getChildAt(0).performClick();

        assertEquals(Arrays.asList("loaded", "feed shown", "feed clicked"), events);
        // The stored title is "Title of stub-feed#0"; substring(9) drops the nine characters of
        // "Title of " and leaves "stub-feed#0".
        assertEquals("stub-feed#0", ((com.tornerel.ads.core.api.tracker.contentinfo.NativeData)
                events.feeds.get(0).getOriginData()).getTitle().substring(9));
    }

    @Test
    public void everyTrackerListenerGetsEachEvent() throws Exception {
        List<String> first = trackerEvents();
        // Two listeners are registered, and both must see the same full sequence.
        List<String> second = trackerEvents();
        RewardedVideoAdapter rewarded = load(new RewardedVideoAdapter(activity), "rewarded", null);
        rewarded.show(activity);
        rewarded.destroy();

        // onAdCallShow has no content because the rewarded wrapper passes null content when it
        // tracks the call; the unit-level onAdUnitClosed ends the list.
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdCallShow", "onAdShown+content",
                "onVideoStarted+content", "onVideoCompleted+content", "onRewarded+content", "onAdClosed+content",
                "onAdUnitClosed"), first);
        assertEquals(first, second);
        // destroy also clears the current ad.
        assertNull(rewarded.getCurrentAd());
    }
}
