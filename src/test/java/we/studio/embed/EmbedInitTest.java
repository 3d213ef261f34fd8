package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmbedInitTest extends EmbedTestBase {

    @Test
    public void initReportsFirstInstallOnceAndRegistersBothListeners() {
        // setUp ran init: the first-install report, without params, remembered in the SDK's preferences
        assertEquals(1, sent.size());
        assertNull(sent.get(0)[1]);
        assertEquals("true", app.getSharedPreferences("embed_sdk", 0).getString("", null));

        // the ad tracker listener reports a line item request
        TorneRelAdsTracker.getInstance().track(TorneRelAdsTracker.Event.REQUEST, lineItem(AdType.Banner), "r1", null);
        assertEquals("Lobby", values().get(1));

        // the lifecycle listener reports the app start (a minute after the last report: none yet)
        pass(61);
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(3, sent.size());
        assertNull(sent.get(2)[1]);

        // a later init finds the install recorded
        sent.clear();
        EmbedSDK.getInstance().init(app);
        assertTrue(sent.isEmpty());
    }
}
