package we.studio.embed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class EmbedEventPropertyTest extends EmbedTestBase {

    @Test
    public void propertyGoesWithEveryLaterEventUntilRemoved() {
        EmbedSDK.setEventProperty(app, "channel", "store");
        ShadowLog.clear();
        EmbedSDK.reportLogOutSuccess(app);
        EmbedSDK.reportCustomEvent(app, "open_shop", null);
        // logged when merged and with the GoEvent params of both events, and with the AppsFlyer
        // params of the white-listed log-out
        assertEquals(5, logs("channelstore"));

        EmbedSDK.removeEventProperty(app, "channel");
        ShadowLog.clear();
        EmbedSDK.reportLogOutSuccess(app);
        assertEquals(0, logs("channelstore"));
    }
}
