package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Every event carries the property k=v, logged when merged (1), with the GoEvent params (2) and,
 * once past the expiry and white list checks, with the AppsFlyer params (3).
 */
public class EmbedFilterTest extends EmbedTestBase {

    @Before
    public void setProperty() {
        EmbedSDK.setEventProperty(app, "k", "v");
    }

    private int reach(Runnable report) {
        ShadowLog.clear();
        report.run();
        return logs("kv");
    }

    private int reach(String customEvent) {
        return reach(() -> EmbedSDK.reportCustomEvent(app, customEvent, null));
    }

    @Test
    public void blackAndWhiteListsAndTheirSwitches() {
        EmbedSDK.setBlacklist(Collections.singletonList("bl_event"));
        assertEquals(0, reach("bl_event"));
        EmbedSDK.getInstance().enableBlackList(false);
        assertEquals(2, reach("bl_event"));

        assertEquals(2, reach("wl_event"));
        EmbedSDK.setWhitelist(Collections.singletonList("wl_event"));
        assertEquals(3, reach("wl_event"));
        EmbedSDK.getInstance().enableWhiteList(false);
        assertEquals(3, reach("any_event"));
    }

    @Test
    public void eventsExpireLaterOnThePriorityWhiteList() {
        EmbedSDK.setWhitelist(Collections.singletonList("wl_expiring"));
        // events expire 2 units after install, those on the priority white list 4 units after
        EmbedSDK.getInstance().setExpiredTimeUnit(10);
        pass(30);
        assertEquals(3, reach(() -> EmbedSDK.reportSignUpSuccess(app, "u1")));
        assertEquals(2, reach("wl_expiring"));
        pass(20);
        assertEquals(2, reach(() -> EmbedSDK.reportSignUpSuccess(app, "u1")));
    }

    @Test
    public void expiryDateReadFromTheConfigUrl() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"\":{\"\":\"3\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            EmbedSDK.setWhitelist(Collections.singletonList("wl_remote"));
            EmbedSDK.getInstance().enableEventExpired(false)
                    .setEventExpiredConfigUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress()
                            + ":" + server.getAddress().getPort() + "/");
            // two hours on: the config is due, and with no expiry date known yet the event expires
            pass(2 * 3600);
            assertEquals(2, reach("wl_remote"));
            for (int i = 0; i < 250 && EmbedConstant.eventExpiredDate == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // expiry date 3 (days): the event goes out
            assertEquals(3, reach("wl_remote"));
        } finally {
            server.stop(0);
        }
    }
}
