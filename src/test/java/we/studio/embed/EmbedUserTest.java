package we.studio.embed;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class EmbedUserTest extends EmbedTestBase {

    @Test
    public void reflectiveCallsLogTheAbsentSdks() {
        // Firebase is off by default: the user property is not even logged
        EmbedSDK.setUserProperty(app, "vip", "gold");
        assertEquals(0, logs("vipgold"));

        EmbedSDK.getInstance().enableFireBase(true);
        ShadowLog.clear();
        EmbedSDK.setUserProperty(app, "vip", "gold");
        EmbedSDK.setUserAppId(app, "user42");
        assertEquals(1, logs("vipgold"));
        // the user id goes to Firebase, AppsFlyer and GoEvent; none of them is there
        assertEquals(3, logs("user42"));
        assertEquals(4, missingSdkLogs());

        // with Firebase on, the remote config is asked whether to drop an event: absent, so it goes on
        ShadowLog.clear();
        EmbedSDK.reportCustomEvent(app, "fb_event", Collections.singletonMap("k", "v"));
        assertEquals(1, logs("kv"));
    }
}
