package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EmbedLifecycleTest extends EmbedTestBase {

    @Test
    public void appStartOnceAMinuteAndEngagementWhileInFront() {
        pass(61);
        sent.clear();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(605);
        activity.pause().stop();
        // app start (no params), one full engagement session, then the 5 s left when going to the back
        assertEquals(Arrays.asList(null, "600", "5"), values());

        sent.clear();
        pass(30);
        Robolectric.buildActivity(Activity.class).setup();
        // back within a minute: no app start, no engagement yet
        assertEquals(0, sent.size());
    }

    @Test
    public void launcherStartReportsTheClockOffset() {
        pass(61);
        sent.clear();
        Intent launcher = new Intent().addCategory(StringFog.decrypt(""));
        Robolectric.buildActivity(Activity.class, launcher).setup();
        // app start, then the clock offset report; the first install was reported by init already
        assertEquals(2, sent.size());
        assertNull(sent.get(0)[1]);
        assertNotNull(sent.get(1)[1]);
    }

    @Test
    public void brTimerStoppedOnReturnToTheApp() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        TorneRelAdsTracker.getInstance().track(TorneRelAdsTracker.Event.CLICKED, lineItem(AdType.Banner), "c1", null);
        activity.pause().stop();
        pass(30);
        sent.clear();
        activity = Robolectric.buildActivity(Activity.class).setup();
        // 30 s away after an ad click (under the 180 s threshold): the BR report
        assertEquals(1, sent.size());
    }
}
