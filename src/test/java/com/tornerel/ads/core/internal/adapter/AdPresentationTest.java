/*
 * Drives the ad adapters against the config server that AdTestSupport sets up, and checks where
 * and how each ad appears. It covers a Unity banner in a popup window over the activity,
 * MixViewAdapter popups at corner, point or relative positions, the Unity splash activity, and
 * native ads filled into the layouts they are given. Every placement check goes through place(),
 * which reads the layout params of the latest popup window, so each assertion looks at whatever
 * popup was shown last.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Intent;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.ad.splash.UnitySplashActivity;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPresentationTest extends AdTestSupport {

    /**
     * Robolectric records each PopupWindow the app shows and this returns only the most recent
     * one, so a later show changes what place() reads.
     */
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The popup's place and size: gravity x y width height. */
    private String place() {
        // The popup's window params hang off the root of the content view, not the content view
        // itself; they are WindowManager.LayoutParams because the popup is added as a window.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams();
        // Gravity is made absolute for left-to-right so START and END read as LEFT and RIGHT, then
        // printed in hex: TOP (0x30) | LEFT (0x03) gives "33", followed by x, y, width and height
        // in pixels.
        return Integer.toHexString(Gravity.getAbsoluteGravity(params.gravity, View.LAYOUT_DIRECTION_LTR)) + " " + params.x + " " + params.y + " " + params.width + " " + params.height;
    }

    private int dp(int dp) {
        return ScreenUtil.dpToPx(activity, dp);
    }

    private NativeAdLayout layout(String title) {
        // Only the title view's name varies; passing another view name, such as native_cta, sends
        // the ad's title there, so title() then reads native_title's own text instead.
        return new UnityNativeAdLayout("unity_native_ad", title, "native_body", "native_cta").toNativeAdLayout(activity);
    }

    private static String title(View adView) {
        // Looks the id up by name in the app package at run time, so it works on whichever layout
        // was inflated; it throws if that view is absent or is not a TextView.
        return ((TextView) adView.findViewById(adView.getResources().getIdentifier("native_title", "id",
                adView.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void unityBannerIsShownOverTheActivityWherePlacedAndRefreshesOnlyWhileSeen() throws Exception {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        Events events = new Events();
        FrameLayout bannerContainer = new FrameLayout(activity);
        BannerAdController banner = new BannerAdController(activity, bannerContainer);
        banner.setAdUnitId("banner");
        banner.setAdListener(events);
        banner.setAutoRefresh(true);
        banner.setWindowVisibility(View.VISIBLE);
        // With one argument resize sets only the vertical offset, which puts the popup top-left at
        // x 0 and y 120, full screen width and 50 dp tall.
        banner.resize(120);
        banner.loadAdForUnity();
        waitUntil(banner::isAdReady);
        idle();
        assertTrue(popup().isShowing());
        assertEquals("33 0 120 " + screenWidth + " " + dp(50), place());

        // With two arguments both offsets move and the size stays.
        banner.resize(30, 40);
        assertEquals("33 30 40 " + screenWidth + " " + dp(50), place());

        // Thirty seconds of looper time bring one refresh, so the list reaches loaded, shown,
        // loaded, shown.
        ShadowLooper.idleMainLooper(30000, TimeUnit.MILLISECONDS);
        waitUntil(() -> events.size() == 4);
        // While paused, a refresh still loads (the fifth event), but the view in the container
        // must stay the same one.
        banner.setPaused(true);
        View shownView = bannerContainer.getChildAt(0);
        ShadowLooper.idleMainLooper(30000, TimeUnit.MILLISECONDS);
        waitUntil(() -> events.size() == 5);
        assertEquals(shownView, bannerContainer.getChildAt(0));

        // From here to the check below no further event may arrive, across 120 s of looper time
        // with the popup hidden, first with the screen off and then with the window GONE.
        banner.hideUnityPop();
        assertFalse(popup().isShowing());
        shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIsInteractive(false);
        ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
        shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIsInteractive(true);
        banner.setWindowVisibility(View.GONE);
        ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("loaded", "shown", "loaded", "shown", "loaded"), events);
        assertFalse(popup().isShowing());

        // Showing again places the loaded banner at new offsets: showUnityPop takes y,
        // showUnityPopSized takes x and y, and the size stays full width by 50 dp.
        banner.showUnityPop(90);
        assertTrue(popup().isShowing());
        assertEquals("33 0 90 " + screenWidth + " " + dp(50), place());
        banner.showUnityPopSized(15, 25);
        assertEquals("33 15 25 " + screenWidth + " " + dp(50), place());
        banner.destroy();
    }

    @Test
    public void unityMixViewIsShownAtThePlaceAskedAtItsSize() throws Exception {
        MixViewAdapter banner = new MixViewAdapter(activity);
        banner.setAdUnitId("banner");
        banner.showUnity(8);
        banner.loadAdUnity();
        waitUntil(banner::isAdReady);
        // Position code 8 puts the popup bottom-right with no offset, at 320 by 50 dp.
        banner.showUnity(8);
        assertEquals(Integer.toHexString(Gravity.BOTTOM | Gravity.RIGHT) + " 0 0 " + dp(320) + " " + dp(50), place());
        // Absolute placement is top-left at the given x and y.
        banner.showUnityAt(10, 20);
        assertEquals(Integer.toHexString(Gravity.TOP | Gravity.LEFT) + " 10 20 " + dp(320) + " " + dp(50), place());
        // With 1 as the first argument the gravity is top centre, and 5 and 6 become the offsets.
        banner.showUnityRelative(1, 5, 6);
        assertEquals(Integer.toHexString(Gravity.TOP | Gravity.CENTER_HORIZONTAL) + " 5 6 " + dp(320) + " " + dp(50), place());

        MixViewAdapter nativeAd = new MixViewAdapter(activity);
        nativeAd.setUnityNativeAdLayout(new UnityNativeAdLayout("unity_native_ad", "native_title", "native_body", "native_cta"));
        // These values reach the popup as pixels unchanged, giving 300 by 200 with no dp
        // conversion.
        nativeAd.setUnityWidth(300);
        nativeAd.setUnityHeight(200);
        nativeAd.setAdUnitId("native");
        nativeAd.loadAdUnity();
        waitUntil(nativeAd::isAdReady);
        // Position code 4 centres the popup.
        nativeAd.showUnity(4);
        assertEquals(Integer.toHexString(Gravity.CENTER) + " 0 0 300 200", place());
        // The first child of the popup content is the inflated native view.
        assertEquals("Title of stub-native", title(((ViewGroup) popup().getContentView()).getChildAt(0)));

        MixViewAdapter express = new MixViewAdapter(activity);
        express.setAdUnitId("mix-express");
        express.loadAdUnity();
        waitUntil(express::isAdReady);
        express.showUnityAt(0, 0);
        View expressView = ((ViewGroup) popup().getContentView()).getChildAt(0);
        // Cutting at the first space drops the gravity; the popup takes the express view's
        // measured size, which must be positive and narrower than the screen.
        assertEquals("0 0 " + expressView.getMeasuredWidth() + " " + expressView.getMeasuredHeight(), place().substring(place().indexOf(' ') + 1));
        assertTrue(expressView.getMeasuredWidth() > 0 && expressView.getMeasuredWidth() < ScreenUtil.getScreenWidth(activity));
    }

    @Test
    public void unitySplashActivityShowsTheSplashAndFinishesWhenItClosesOrTimesOut() throws Exception {
        SplashAdapter splash = new SplashAdapter(activity);
        splash.setAdUnitId("splash");
        // The splash activity is finishing after 5000 ms of looper time, matching the value passed
        // here.
        splash.startUnitySplash(5000);
        // Robolectric only records the start request without launching anything, so the test
        // builds the activity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnitySplashActivity.class.getName(), intent.getComponent().getClassName());

        final UnitySplashActivity shown = Robolectric.buildActivity(UnitySplashActivity.class, intent).setup().get();
        final ViewGroup content = shown.findViewById(android.R.id.content);
        // Polls until the first child of the content holds exactly one view, the splash ad.
        waitUntil(() -> ((ViewGroup) content.getChildAt(0)).getChildCount() == 1);
        assertEquals("Splash stub-splash", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText());
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertTrue(shown.isFinishing());

        // A copy of the intent with tolerateTimeoutMs set to 0 finishes after one idle, with no
        // time passing.
        UnitySplashActivity late = Robolectric.buildActivity(UnitySplashActivity.class,
                new Intent(intent).putExtra("tolerateTimeoutMs", 0)).setup().get();
        idle();
        assertTrue(late.isFinishing());
    }

    @Test
    public void nativeAdsShowTheirDataInTheLayoutTheyAreGiven() throws Exception {
        NativeAdapter given = new NativeAdapter(activity);
        given.setNativeAdLayout(layout("native_title"));
        given.setAdUnitId("native");
        given.loadAd();
        waitUntil(given::isAdReady);
        assertEquals("Title of stub-native", title(given.getAdView()));
        // The overload that takes a layout also shows the ad's title in native_title.
        assertEquals("Title of stub-native", title(given.getAdView(layout("native_title"))));

        NativeAdapter policy = new NativeAdapter(activity);
        policy.setNativeAdLayoutPolicy(new INativeAdLayoutPolicy() {
            @Override public NativeAdLayout getNativeAdLayout(NativeData nativeData) {
                // The policy chooses per ad: "Title of stub-native" ends with "native", so the
                // native_title layout is picked and the title shows.
                return layout(nativeData.getTitle().endsWith("native") ? "native_title" : "native_body");
            }
        });
        policy.setAdUnitId("native");
        policy.loadAd();
        waitUntil(policy::isAdReady);
        assertEquals("Title of stub-native", title(policy.getAdView()));

        MixViewAdapter multiStyle = new MixViewAdapter(activity);
        // Two styles: the first maps the title to native_title, the second maps it to native_cta.
        multiStyle.setMultiStyleNativeAdLayout(new MultiStyleNativeAdLayout().addStyle(layout("native_title")).addStyle(layout("native_cta")));
        multiStyle.setAdUnitId("mix-feed");
        multiStyle.loadAd();
        waitUntil(multiStyle::isAdReady);
        assertEquals("Title of stub-feed#0", title(multiStyle.getAdView()));
        // The second getAdView call leaves native_title empty, which fits the second style.
        assertEquals("", title(multiStyle.getAdView()));
    }
}
