/*
 * Checks the values each EmbedSDK report method hands to TrackManager.sendEvent, as EmbedTestBase
 * records them. It also covers reasons cut to 100 characters, dropping a custom event that has an
 * empty name, and debug mode suppressing every report.
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class EmbedReportTest extends EmbedTestBase {

    /**
     * 150 copies of 'r': a new char array is all '\0', and each of those is replaced by 'r', which
     * is long enough to show the cut at 100.
     */
    private static final String LONG = new String(new char[150]).replace('\0', 'r');
    private static final String CUT = LONG.substring(0, 100);

    @Test
    public void reportsReachSendEventWithTheirParams() {
        // Drops the first-install report that init already sent during setup.
        sent.clear();
        EmbedSDK.reportSignUpSuccess(app, "u1");
        EmbedSDK.reportSignUpFailed(app, "u1", "taken");
        EmbedSDK.reportLogInSuccess(app, "u1");
        EmbedSDK.reportLogInFailed(app, "u1", LONG);
        EmbedSDK.reportLogOutSuccess(app);
        EmbedSDK.reportLogOutFailed(app, "offline");
        EmbedSDK.reportPurchaseRequest(app, "gems", "USD", "0.99");
        EmbedSDK.reportPurchaseSuccess(app, "gems", "USD", "0.99");
        EmbedSDK.reportPurchaseFailed(app, "gems", "USD", "0.99", LONG);
        EmbedSDK.reportPurchaseCancel(app, "gems", "USD", "0.99");
        EmbedSDK.reportSubRequest(app, "vip", "EUR", "4.99");
        EmbedSDK.reportSubSuccess(app, "vip", "EUR", "4.99");
        EmbedSDK.reportSubFailed(app, "vip", "EUR", "4.99", "declined");
        EmbedSDK.reportSubCancel(app, "vip", "EUR", "4.99");
        EmbedSDK.reportUserADReward(app, "ad1", "video", "coins", "50");
        // every key is hidden, so each map holds the last value put: the user, the reason (cut to
        // 100 characters), the currency code (put after the price), the reward value
        assertEquals(Arrays.asList("u1", "taken", "", CUT, "", "offline", "USD", "USD", CUT, "USD",
                "EUR", "EUR", "declined", "EUR", "50"), values());

        sent.clear();
        Map<String, String> params = Collections.singletonMap("level", "3");
        EmbedSDK.reportCustomEvent(app, "level_up", params);
        // A custom event with an empty name is not sent, so only level_up is recorded.
        EmbedSDK.reportCustomEvent(app, "", params);
        assertEquals(1, sent.size());
        assertEquals("level_up", sent.get(0)[0]);
        // The recorded copy of the params equals the map passed in.
        assertEquals(params, sent.get(0)[1]);
    }

    @Test
    public void debugModeSkipsEveryReport() {
        sent.clear();
        // EmbedTestBase resets the debug flag after each test, so it does not carry into the next
        // one.
        EmbedSDK.getInstance().enableDebugMode(true);
        EmbedSDK.reportSignUpSuccess(app, "u1");
        EmbedSDK.reportLogOutFailed(app, "offline");
        EmbedSDK.reportPurchaseSuccess(app, "gems", "USD", "0.99");
        EmbedSDK.reportUserADReward(app, "ad1", "video", "coins", "50");
        EmbedSDK.reportCustomEvent(app, "level_up", null);
        assertTrue(sent.isEmpty());
    }
}
