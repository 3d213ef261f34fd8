package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker.Event;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmbedAdTrackingTest extends EmbedTestBase {

    private static final TorneRelAdsTracker TRACKER = TorneRelAdsTracker.getInstance();
    private static final AdContentInfo CONTENT = new AdContentInfo("Title", "Sub", "Body", "Install",
            "Studio", "com.example.game", true, AdContentInfo.ContentType.VIDEO, "https://example.com/ad");

    @Test
    public void eachEventReportedAndTheEcTimerAroundTheClick() {
        ILineItem banner = lineItem(AdType.Banner);
        sent.clear();
        TRACKER.track(Event.REQUEST, banner, "r1", null);
        TRACKER.track(Event.LOADED, banner, "r1", null);
        TRACKER.trackAdCallShow(banner, "r1", null);
        TRACKER.track(Event.SHOWN, banner, "r1", null);
        pass(3);
        TRACKER.track(Event.CLICKED, banner, "r1", null);
        TRACKER.track(Event.REWARDED, banner, "r1", null);
        TRACKER.track(Event.VIDEO_COMPLETED, banner, "r1", null);
        TRACKER.track(Event.CLOSED, banner, "r1", null);
        // request, fill, show, impression, EC (clicked 3 s after shown), click, reward, close;
        // each ends on the ad unit name (the EC report on the one the timer stored)
        assertEquals(Collections.nCopies(8, "Lobby"), values());

        sent.clear();
        TRACKER.track(Event.SHOWN, banner, "r2", null);
        pass(200);
        TRACKER.track(Event.CLICKED, banner, "r2", null);
        // clicked past the 180 s threshold: impression and click only
        assertEquals(2, sent.size());

        sent.clear();
        TRACKER.trackAdCallShow(banner, "r3", CONTENT);
        // the show with what the ad says ends on its click url
        assertEquals(Collections.singletonList("https://example.com/ad"), values());
    }

    @Test
    public void rewardedVideoShowReportedWhenItsScreenComesUp() {
        ILineItem video = lineItem(AdType.RewardedVideo);
        sent.clear();
        TRACKER.trackAdCallShow(video, "v1", null);
        assertTrue(sent.isEmpty());

        // the network tells the content meanwhile, then the ad's activity comes up
        TRACKER.track(Event.VIDEO_STARTED, video, "v1", CONTENT);
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, Collections.frequency(values(), "https://example.com/ad"));
    }
}
